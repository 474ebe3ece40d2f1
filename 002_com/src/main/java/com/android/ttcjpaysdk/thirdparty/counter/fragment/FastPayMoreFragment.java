/*
 * Shows a detail page for a fast-pay option, built from a FastPayGuideInfo, and lets the user sign
 * up from it through FastPayPaySignPresenter. newInstance stores the guide info in the arguments,
 * initData reads it back, bindViews looks up the views, and initViews fills the text, the
 * promotion block, the sign-up button and the clickable agreement links. A button tap switches to
 * a loading state and calls the presenter, which answers through onFastPaySignSuccess or
 * onFastPaySignFail; these restore the button, show a toast and log the outcome. Every analytics
 * event merges the params from setLogCommonParams with the current method taken from
 * CJPayCompleteFragment.responseBean.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayFastPayOpenSuccessEvent;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.mvp.base.MvpBaseFragment;
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.android.ttcjpaysdk.thirdparty.counter.BdPayCounterContract;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPayGuideInfo;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPaySignBean;
import com.android.ttcjpaysdk.thirdparty.counter.model.BdPayCounterModel;
import com.android.ttcjpaysdk.thirdparty.counter.presenter.FastPayPaySignPresenter;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CJPayResultPageLogUtils;
import com.android.ttcjpaysdk.thirdparty.counter.view.FastPayMoreDescView;
import com.android.ttcjpaysdk.thirdparty.utils.NoLineColorSpan;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FastPayMoreFragment extends MvpBaseFragment<FastPayPaySignPresenter> implements BdPayCounterContract.FastPaySignView {
    private TextView mTitleTv;
    private ImageView mBackArrow;

    private LinearLayout mPromotionContainer;
    private TextView mPromotionTitleTv;
    private TextView mPromotionDescTv;

    private TextView mDescTitleTv;
    private FastPayMoreDescView fastPayMoreDescView;

    private CJPayCustomButton fastPayBtn;
    private ProgressBar btnLoading;

    private TextView agreementTv;

    /**
     * Measured height of the content view, captured after the first layout pass; it stays 0 until
     * then and is passed as the height of the agreement page.
     */
    private int rootViewHeight;

    /**
     * Filled by initData from the "guideInfo" argument; initViews and the button-state helpers
     * dereference it without checks, so it must be non-null before initViews runs.
     */
    private FastPayGuideInfo mFastPayGuideInfo;

    /**
     * Optional; when never set, addCommonLogParams adds nothing and events carry only their own
     * fields.
     */
    private JSONObject mCommonLogParams;

    /**
     * The key "guideInfo" must match the one read in initData; keeping the info in the arguments
     * bundle lets the fragment be recreated with the same data.
     */
    public static FastPayMoreFragment newInstance(FastPayGuideInfo fastPayGuideInfo) {
        Bundle bundle = new Bundle();
        FastPayMoreFragment fastPayMoreFragment = new FastPayMoreFragment();
        bundle.putSerializable("guideInfo", fastPayGuideInfo);
        fastPayMoreFragment.setArguments(bundle);
        return fastPayMoreFragment;
    }

    /**
     * The field holds the caller's object itself, so keys the caller adds later also appear in
     * events logged afterwards.
     */
    public void setLogCommonParams(JSONObject jsonObject) {
        this.mCommonLogParams = jsonObject;
    }

    @Override
    public MvpModel getModel() {
        return new BdPayCounterModel();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_view_fast_pay_desc_layout;
    }

    @Override
    public void bindViews(final View contentView) {
        mTitleTv = contentView.findViewById(R.id.cj_pay_middle_title);
        mBackArrow = contentView.findViewById(R.id.cj_pay_back_view);

        mPromotionContainer = contentView.findViewById(R.id.fast_pay_more_promotion_container);
        mPromotionTitleTv = contentView.findViewById(R.id.fast_pay_more_prom_title);
        mPromotionDescTv = contentView.findViewById(R.id.fast_pay_more_prom_desc);

        mDescTitleTv = contentView.findViewById(R.id.fast_pay_more_desc_title);
        fastPayMoreDescView = contentView.findViewById(R.id.fast_pay_desc_content);

        fastPayBtn = contentView.findViewById(R.id.fast_pay_more_btn);
        btnLoading = contentView.findViewById(R.id.fast_pay_more_btn_loading);

        agreementTv = contentView.findViewById(R.id.fast_pay_more_agreement);

        // Posting defers the read until after layout; calling getMeasuredHeight directly here
        // would still return 0.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                FastPayMoreFragment.this.rootViewHeight = contentView.getMeasuredHeight();
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFastPayGuideInfo = (FastPayGuideInfo) bundle.getSerializable("guideInfo");
        }
    }

    /**
     * Relies on bindViews having set every view field and on initData having set
     * mFastPayGuideInfo.
     */
    @Override
    public void initViews(View view, Bundle bundle) {
        mTitleTv.setText(mFastPayGuideInfo.more.title);
        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                logBtnclicked("返回");
            }
        });

        // An empty title hides the whole promotion block even if a description exists; an empty
        // description hides only its own text. Both texts are still set either way.
        if (TextUtils.isEmpty(mFastPayGuideInfo.more.promotion_info.title)) {
            mPromotionContainer.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mFastPayGuideInfo.more.promotion_info.description)) {
            mPromotionDescTv.setVisibility(View.GONE);
        }
        CJPayFakeBoldUtils.fakeBold(mPromotionTitleTv);
        mPromotionTitleTv.setText(mFastPayGuideInfo.more.promotion_info.title);
        mPromotionDescTv.setText(mFastPayGuideInfo.more.promotion_info.description);

        CJPayFakeBoldUtils.fakeBold(mDescTitleTv);
        mDescTitleTv.setText(mFastPayGuideInfo.more.description.title);
        fastPayMoreDescView.setData(mFastPayGuideInfo.more.description.content);

        fastPayBtn.setText(mFastPayGuideInfo.button_text);
        // Besides the debouncing, showBtnLoading makes the button unclickable, so no second sign
        // request starts until a presenter callback calls hideBtnLoading.
        fastPayBtn.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                showBtnLoading();
                getPresenter().fastPaySigin();

                logBtnclicked("开通抖音极速支付");
            }
        });

        Context context = getContext();
        // The agreement text is the suffix string plus a space, followed by the group names joined
        // by the separator; promptLen tracks where the next name will start.
        String agreementPrompt = context.getString(R.string.cj_pay_fast_pay_agreement_suffix) + " ";
        int promptLen = agreementPrompt.length();
        SpannableStringBuilder agreementSpannableStringBuilder = new SpannableStringBuilder(agreementPrompt);
        int currentIndex = promptLen;
        // Each protocol group name becomes a clickable span, separated by "、"
        for (Iterator<Map.Entry<String, String>> it = mFastPayGuideInfo.protocol_group_names.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            String protocolGroupName = entry.getValue();
            String protocolGroupKey = entry.getKey();
            agreementSpannableStringBuilder.append(protocolGroupName);
            int startIndex = promptLen;
            // endIndex is the start plus the name length. Example: a prompt of length 6 and a
            // first name of length 4 give a span from 6 to 10.
            int endIndex = currentIndex = promptLen + protocolGroupName.length();

            // On tap, opens the agreement page with the protocols of this entry's group key and
            // rootViewHeight; nothing happens when the fragment is no longer attached to a
            // context.
            NoLineColorSpan colorSpan = new NoLineColorSpan() {
                @Override
                public void doClick(View view) {
                    if (getContext() != null) {
                        ICJPayAgreementService iCJPayAgreementService = (ICJPayAgreementService) CJPayServiceManager.getInstance().getIService(ICJPayAgreementService.class);
                        if (iCJPayAgreementService != null) {
                            iCJPayAgreementService.startCJPayAgreementActivityWithHeight(getContext(),
                                    mFastPayGuideInfo.getProtocolJsonListByGroup(protocolGroupKey),
                                    rootViewHeight,
                                    false,
                                    false, null);
                        }

                        logBtnclicked("极速支付协议");
                    }
                }
            };
            // With SPAN_EXCLUSIVE_EXCLUSIVE, the separator appended right after the name is not
            // pulled into the clickable span.
            agreementSpannableStringBuilder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next name starts one character after the separator. Continuing the example, the
            // separator sits at index 10 and promptLen becomes 11 for the second name.
            if (it.hasNext()) {
                agreementSpannableStringBuilder.append("、");
                promptLen = currentIndex + 1;
                currentIndex = promptLen;
            } else {
                promptLen = currentIndex;
            }
        }
        // LinkMovementMethod is what routes taps to the clickable spans; the transparent highlight
        // color hides the tap highlight.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setHighlightColor(ContextCompat.getColor(getContext(), R.color.cj_pay_color_trans));
        agreementTv.setText(agreementSpannableStringBuilder);
    }

    @Override
    public void initActions(View view) {
        logFastpayMorePageShow();
    }

    @Override
    public void inOrOutWithAnimation(boolean isEnter, boolean needAnimation) {
    }

    @Override
    public void onFastPaySignSuccess(FastPaySignBean fastPaySignBean) {
        hideBtnLoading();
        // A null bean leaves the button restored, with no toast and no log.
        if (fastPaySignBean == null) {
            return;
        }
        if ("CD000000".equals(fastPaySignBean.code)) {
            // When the account was opened, the button switches to its after-open text and stays
            // disabled, overriding the reset done above, and result 1 is logged.
            if (fastPaySignBean.onekeypay_open_status) {
                CJPayBasicUtils.displayToast(getActivity(), getActivity().getString(R.string.cj_pay_fast_pay_open_success), 3000);
                fastPayOpenSuccess();

                // The event is sent 500 ms later and only while the activity is still present and
                // not finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            EventManager.INSTANCE.notify(new CJPayFastPayOpenSuccessEvent());
                        }
                    }
                }, 500);
                logFastpaySignResult(1, fastPaySignBean.code, fastPaySignBean.msg);
            } else {
                // Success code but not opened: the toast shows the server's onekeypay_open_msg,
                // the same event is still sent after 500 ms, and result 0 is logged with that
                // message.
                CJPayBasicUtils.displayToast(getActivity(), fastPaySignBean.onekeypay_open_msg, 3000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            EventManager.INSTANCE.notify(new CJPayFastPayOpenSuccessEvent());
                        }
                    }
                }, 500);
                logFastpaySignResult(0, fastPaySignBean.code, fastPaySignBean.onekeypay_open_msg);
            }
        } else {
            // Any other code shows the generic network toast and logs result 0 with the response's
            // msg.
            showNetworkErrorDialog();
            logFastpaySignResult(0, fastPaySignBean.code, fastPaySignBean.msg);
        }
    }

    @Override
    public void onFastPaySignFail(String errorCode, String errorMsg) {
        hideBtnLoading();
        showNetworkErrorDialog();
    }

    /**
     * Uses getActivity() without a check, so it must only run while the fragment is attached.
     */
    public void showNetworkErrorDialog() {
        CJPayBasicUtils.displayToast(this.getActivity(), this.getActivity().getResources().getString(R.string.cj_pay_network_exception));
    }

    private void showBtnLoading() {
        // The text is cleared so the progress bar shows in its place.
        fastPayBtn.setText("");
        fastPayBtn.setClickable(false);
        btnLoading.setVisibility(View.VISIBLE);
    }

    private void fastPayOpenSuccess() {
        // Leaves the button unclickable for good, since the option is already open.
        fastPayBtn.setText(mFastPayGuideInfo.button_text_after_open);
        fastPayBtn.setClickable(false);
        btnLoading.setVisibility(View.GONE);
    }

    private void hideBtnLoading() {
        // Restores the original button text and makes the button clickable again.
        fastPayBtn.setText(mFastPayGuideInfo.button_text);
        fastPayBtn.setClickable(true);
        btnLoading.setVisibility(View.GONE);
    }

    @Override
    public String getSource() {
        return "支付收银台";
    }

    private void logFastpayMorePageShow() {
        // Common params are added first, so a later put with the same key overrides them. An
        // exception from getCurrentMethod is swallowed, and the event is still sent with whatever
        // was added.
        JSONObject params = new JSONObject();
        addCommonLogParams(params);
        try {
            String currentMethod = CJPayResultPageLogUtils.getCurrentMethod(CJPayCompleteFragment.responseBean);
            if (!TextUtils.isEmpty(currentMethod)) {
                params.put("method", currentMethod);
            }
        } catch (Exception e) {

        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fastpay_detail_page_visit", params);
    }

    /**
     * iconName is a fixed label passed by each caller and is recorded as icon_name.
     */
    private void logBtnclicked(String iconName) {
        JSONObject params = new JSONObject();
        addCommonLogParams(params);
        try {
            params.put("icon_name", iconName);
            String currentMethod = CJPayResultPageLogUtils.getCurrentMethod(CJPayCompleteFragment.responseBean);
            if (!TextUtils.isEmpty(currentMethod)) {
                params.put("method", currentMethod);
            }
        } catch (Exception e) {

        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fastpay_detail_click", params);
    }

    /**
     * result is 1 when the option was opened and 0 otherwise; the source field is always the same
     * fixed string.
     */
    private void logFastpaySignResult(int result, String errorCode, String errorMsg) {
        JSONObject params = new JSONObject();
        addCommonLogParams(params);
        try {
            params.put("source", "支付完成后");
            params.put("result", result);
            params.put("error_code", errorCode);
            params.put("error_message", errorMsg);
            String currentMethod = CJPayResultPageLogUtils.getCurrentMethod(CJPayCompleteFragment.responseBean);
            if (!TextUtils.isEmpty(currentMethod)) {
                params.put("method", currentMethod);
            }
        } catch (Exception e) {

        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fastpay_setting_result", params);
    }

    /**
     * A null mCommonLogParams throws inside the try and is caught, so the object is returned
     * unchanged. If a key fails partway through, the keys copied before it stay.
     */
    private JSONObject addCommonLogParams(JSONObject jsonObject) {
        try {
            for(Iterator<String> it = mCommonLogParams.keys(); it.hasNext(); )  {
                String key = it.next();
                jsonObject.put(key, mCommonLogParams.get(key));
            }
        } catch (Exception e) {

        }
        return jsonObject;
    }
}
