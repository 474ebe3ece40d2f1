/*
 * Shows a dismissible overlay that offers to fill the phone field with the account's mobile
 * number, whose masked form comes from the card-add bean's url_params.uid_mobile_mask. Both
 * constructors inflate the layout into the root view, find the views, hide the overlay and wire
 * the click handlers. The caller must then supply a QuickFillAction and a QuickFillLog through the
 * setters before the overlay is shown or tapped, because the handlers call them without checks.
 * tryShowQuickFill reveals the overlay, and tapping use asks the action to fetch the real number.
 * On success the number is stored in mResultMobile and the masked number is reported back, while
 * closing sets a flag that stops the overlay from ever showing again.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayGetRealPhoneNumberResponseBean;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import org.json.JSONObject;

/**
 * 一键填充手机号提示框wrapper
 * <p>
 * 页面依赖2个接口：
 * QuickFillAction：请求真实手机号，以及获取手机号后、关闭后的回调
 * QuickFillLog：埋点上报
 */
public class CJPayQuickFillWrapper extends BaseWrapper {

    // 教育一键填充
    public interface QuickFillAction {
        // 教育一键填充，请求获取新的手机号的接口
        void fetchRealPhoneNumber(ICJPayCallback callback);

        // 教育一键填充，获取到新的手机号后，更新model以及notify
        void afterGetRealPhoneNumber(String realPhoneNumber);

        // 教育一键填充，关闭后，更新model以及notify
        void afterCloseQuickFill();
    }

    // 教育一键填充
    public interface QuickFillLog {
        // 展示一键填充
        void logQuickFillInImp();

        // 一键填充点击
        void logQuickFillClick();

        // 获取一键填充，0：失败 1：成功
        void logQuickFillResult(int result, String msg_code, String msg);

        // 一键填充关闭
        void logQuickFillClose();
    }

    // 一键填充关闭按钮
    private ImageView mQuickFillCloseButton;
    // 一键填充手机号展示
    private TextView mQuickFillMobileMaskText;
    // 一键填充使用按钮
    private TextView mQuickFillUseButton;
    // 教育一键填充
    private QuickFillLog mQuickFillLog;
    // 教育一键填充
    private QuickFillAction mQuickFillAction;
    // 一键填充关闭后不能在展示
    private boolean mQuickFillFrameCanOpen = true;
    // 一键填充浮层
    private FrameLayout mQuickFillFrameLayout;
    // service接口获取到的手机号
    public String mResultMobile = "";
    // 是否是拿手机号的点击事件
    public boolean mIsAuthorizeUIDMobileClicked = false;
    /**
     * Source of the masked numbers that are shown and compared; when it is null the overlay never
     * shows and phone validation always fails.
     */
    private CJPayCardAddBean mCardAddBean;
    /**
     * Checked in each network callback so that results arriving after the page is gone or
     * finishing are dropped.
     */
    private Activity mParentActivity;

    /**
     * Variant that takes the layout resource to inflate; that layout must contain the four view
     * ids looked up in initView.
     */
    public CJPayQuickFillWrapper(Activity activity, FrameLayout rootView, int layout, CJPayCardAddBean cardAddBean) {
        super(rootView);
        // The wrapped activity both resolves mParentActivity and supplies the LayoutInflater
        // below.
        Activity wrapperForParams = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.mParentActivity = ZeusTransformUtils.wrapperContext2Activity(wrapperForParams, "jaldalix.plugin.union");
        mCardAddBean = cardAddBean;
        // Inflation into rootView has to happen before initView, which searches rootView for the
        // overlay views.
        ZeusTransformUtils.inflate(LayoutInflater.from(wrapperForParams), layout, rootView, "jaldalix.plugin.union");
        // initAction must follow initView because it attaches listeners to the views found there.
        initView(rootView);
        initAction();
    }

    /**
     * Same as the other constructor but always inflates the default quick-fill phone number
     * layout.
     */
    public CJPayQuickFillWrapper(Activity activity, FrameLayout rootView, CJPayCardAddBean cardAddBean) {
        super(rootView);
        Activity wrapperForParams = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.mParentActivity = ZeusTransformUtils.wrapperContext2Activity(wrapperForParams, "jaldalix.plugin.union");
        mCardAddBean = cardAddBean;
        ZeusTransformUtils.inflate(LayoutInflater.from(wrapperForParams), R.layout.cj_pay_quick_fill_in_phone_number_layout, rootView, "jaldalix.plugin.union");
        initView(rootView);
        initAction();
    }

    /**
     * Looks up the close button, use button, overlay frame and mask text, and prefills the mask
     * text when the bean carries a masked mobile.
     */
    private void initView(View rootView) {
        mQuickFillCloseButton = (ImageView) ZeusTransformUtils.preCheckCast(rootView.findViewById(R.id.cj_pay_quick_fill_in_phone_number_close_button), ImageView.class, "jaldalix.plugin.union");
        mQuickFillUseButton = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(R.id.cj_pay_quick_fill_in_phone_number_use_button), TextView.class, "jaldalix.plugin.union");
        mQuickFillFrameLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(rootView.findViewById(R.id.cj_pay_quick_fill_phone_number), FrameLayout.class, "jaldalix.plugin.union");
        mQuickFillMobileMaskText = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(R.id.cj_pay_quick_fill_in_phone_number_phone_number_default), TextView.class, "jaldalix.plugin.union");

        if (mCardAddBean != null && mCardAddBean.url_params != null && !TextUtils.isEmpty(mCardAddBean.url_params.uid_mobile_mask)) {
            String maskedMobile = mCardAddBean.url_params.uid_mobile_mask;
            // Only 11-character masks are regrouped as 3-4-4, e.g. "138****5678" becomes "138 ****
            // 5678"; masks of any other length leave the layout's default text unchanged.
            if (maskedMobile.length() == 11) {
                maskedMobile = maskedMobile.substring(0, 3) + " " + maskedMobile.substring(3, 7) + " " + maskedMobile.substring(7, 11);
                mQuickFillMobileMaskText.setText(maskedMobile);
            }
        }
        // The overlay starts hidden; only tryShowQuickFill makes it visible.
        mQuickFillFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Wires the use button to the fetch-and-fill flow and the close button to closeQuickFill, and
     * gives the overlay an empty click handler.
     */
    private void initAction() {
        mQuickFillUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the request is made, so every tap counts as a click whatever the
                // outcome.
                mQuickFillLog.logQuickFillClick();

                ICJPayCallback callback = new ICJPayCallback() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Drops the response when the parent activity is null or finishing, so no
                        // toast or view update touches a closing page.
                        if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mParentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union") == null ||
                                ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mParentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                            return;
                        }

                        // Parses the response body, as extracted by CJPayResponseUtils, into the
                        // response bean.
                        CJPayGetRealPhoneNumberResponseBean realPhoneNumberResponseBean = (CJPayGetRealPhoneNumberResponseBean) ZeusTransformUtils.preCheckCast(
                                CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(response), CJPayGetRealPhoneNumberResponseBean.class),
                                CJPayGetRealPhoneNumberResponseBean.class,
                                "jaldalix.plugin.union"
                        );
                        // A bean that fails to parse shows the network error toast and logs no
                        // result.
                        if (realPhoneNumberResponseBean == null) {
                            CJPayBasicUtils.displayToast(
                                    (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mParentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"),
                                    ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(R.string.cj_pay_network_exception)
                            );
                            return;
                        }
                        // Any code other than PP0000 is logged with result 0; the server message
                        // is toasted if present, otherwise the generic network error string.
                        if (!TextUtils.equals(realPhoneNumberResponseBean.code, "PP0000")) {
                            mQuickFillLog.logQuickFillResult(0,
                                    TextUtils.isEmpty(realPhoneNumberResponseBean.code) ? "" : realPhoneNumberResponseBean.code,
                                    TextUtils.isEmpty(realPhoneNumberResponseBean.msg) ? "" : realPhoneNumberResponseBean.msg
                            );
                            if (!TextUtils.isEmpty(realPhoneNumberResponseBean.msg)) {
                                CJPayBasicUtils.displayToast(
                                        (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mParentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"),
                                        realPhoneNumberResponseBean.msg);
                            } else {
                                CJPayBasicUtils.displayToast(
                                        (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mParentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"),
                                        ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(R.string.cj_pay_network_exception)
                                );
                            }
                        } else {
                            mQuickFillLog.logQuickFillResult(1,
                                    TextUtils.isEmpty(realPhoneNumberResponseBean.code) ? "" : realPhoneNumberResponseBean.code,
                                    TextUtils.isEmpty(realPhoneNumberResponseBean.msg) ? "" : realPhoneNumberResponseBean.msg
                            );
                            // A success with an empty mobile is still logged as result 1 but
                            // leaves the overlay and stored state unchanged.
                            if (!TextUtils.isEmpty(realPhoneNumberResponseBean.mobile)) {
                                // Hidden rather than closed, so the open flag stays set and the
                                // overlay may be shown again.
                                hideQuickFill();
                                // The update is posted to the mask text view's queue, so it runs
                                // on the UI thread after the overlay has been hidden.
                                mQuickFillMobileMaskText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The real number is stored and the click flag set only
                                        // while the masked number is still present; the action
                                        // receives the masked number, and the caller reads the
                                        // real one through tryGetRealPhoneNumber.
                                        if (mCardAddBean != null && mCardAddBean.url_params != null && !TextUtils.isEmpty(mCardAddBean.url_params.uid_mobile_mask)) {
                                            mResultMobile = realPhoneNumberResponseBean.mobile;
                                            mQuickFillAction.afterGetRealPhoneNumber(mCardAddBean.url_params.uid_mobile_mask);
                                            mIsAuthorizeUIDMobileClicked = true;
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(JSONObject response) {
                        // Failures pass the same finishing-activity check and then always show the
                        // generic network error toast; no result is logged on this path.
                        if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mParentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union") == null ||
                                ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mParentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                            return;
                        }
                        CJPayBasicUtils.displayToast(
                                (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mParentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"),
                                ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(R.string.cj_pay_network_exception)
                        );
                    }
                };
                // The caller's action performs the request and reports back through this
                // callback's onResponse or onFailure.
                mQuickFillAction.fetchRealPhoneNumber(callback);
            }
        });

        // Closing is permanent for this instance, unlike the hide done after a successful fill.
        mQuickFillCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeQuickFill();
            }
        });

        // 拦截浮层点击，避免传递到下层view
        mQuickFillFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 设置日志开放类
     * QuickFillLog由调用处实现
     */
    public void setLogInterface(QuickFillLog quickFillLog) {
        // The log implementation must be set before the overlay is shown, tapped or closed, since
        // those paths call it directly.
        mQuickFillLog = (QuickFillLog) ZeusTransformUtils.wrapperContextForParams(quickFillLog, QuickFillLog.class, "jaldalix.plugin.union");
    }

    /**
     * 设置一键填充动作
     * QuickFillAction由调用处实现
     */
    public void setQuickFillAction(QuickFillAction action) {
        // The action must be set before the use or close button is tapped, since both paths call
        // it directly.
        mQuickFillAction = (QuickFillAction) ZeusTransformUtils.wrapperContextForParams(action, QuickFillAction.class, "jaldalix.plugin.union");
    }

    /**
     * 教育一键填充关闭
     */
    public void closeQuickFill() {
        // Clearing this flag makes every later tryShowQuickFill call return false.
        mQuickFillFrameCanOpen = false;
        mQuickFillFrameLayout.setVisibility(View.GONE);
        mQuickFillLog.logQuickFillClose();
        // Called after the overlay is hidden and the close is logged, so the caller updates its
        // model with the overlay already gone.
        mQuickFillAction.afterCloseQuickFill();
    }

    /**
     * 教育一键填充隐藏
     */
    public void hideQuickFill() {
        // Hides without clearing the open flag, so tryShowQuickFill can still show the overlay
        // again.
        mQuickFillFrameLayout.setVisibility(View.GONE);
    }

    /**
     * 教育一键填充
     *
     * @return 展示一键填充
     */
    public boolean tryShowQuickFill() {
        if (!mQuickFillFrameCanOpen) {
            return false;
        }
        // Shows only when the bean exists, no masked mobile is already set in mobile_mask, and a
        // masked UID mobile is available to offer.
        if (mCardAddBean != null && TextUtils.isEmpty(mCardAddBean.url_params.mobile_mask) && !TextUtils.isEmpty(mCardAddBean.url_params.uid_mobile_mask)) {
            mQuickFillLog.logQuickFillInImp();
            mQuickFillFrameLayout.setVisibility(View.VISIBLE);
            // Raises the overlay above its siblings in the parent so it is drawn over the form.
            mQuickFillFrameLayout.bringToFront();
            return true;
        }
        return false;
    }

    /**
     * 教育一键填充
     * 获取真实手机号
     *
     * @return 真实手机号
     */
    public String tryGetRealPhoneNumber() {
        // Returns the fetched number only after a successful fill has set both the flag and a
        // non-empty mResultMobile; otherwise returns an empty string.
        if (mIsAuthorizeUIDMobileClicked && !TextUtils.isEmpty(mResultMobile)) {
            return mResultMobile;
        } else {
            return "";
        }
    }

    /**
     * 教育一键填充
     * 校验手机号是否符合规则
     *
     * @param phoneNumber 手机号框的手机号
     * @return 是否符合规则
     */
    public boolean phoneNumberForQuickFillIsValid(String phoneNumber) {
        // 输入超过3位，或原始手机号不足3位时无效
        // 输入为空视为有效
        // 否则输入须与原始手机号前缀相同
        if (phoneNumber.length() > 3 || mCardAddBean == null || mCardAddBean.url_params.uid_mobile_mask.length() < 3) {
            return false;
        } else if (phoneNumber.length() == 0) {
            return true;
        } else {
            // Compares against the mask's prefix of the same length; with mask "138****5678",
            // input "13" matches "13" and passes, "14" fails, and "1380" was already rejected
            // above for being longer than 3.
            return TextUtils.equals(phoneNumber, mCardAddBean.url_params.uid_mobile_mask.substring(0, phoneNumber.length()));
        }
    }
}
