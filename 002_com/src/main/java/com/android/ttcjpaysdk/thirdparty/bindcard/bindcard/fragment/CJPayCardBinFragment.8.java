package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDyBrandLoadingUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.android.ttcjpaysdk.base.utils.CJPayThreadUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySupportBankBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputWrapperB;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;
import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;
import org.json.JSONObject;

// Card bin fragment of the bind-card flow: fetches the supported bank list and
// updates the card bin hint and voucher views.
public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mFetchingSupportedBank = false;
    private LinearLayout mMoreCardBinInfo;
    private int mCardBinType = 0;
    private int mCardBinVoucherLocation = 0;
    private CJPaySupportBankBean mSupportBankBean;
    private ImageView mMiddleSubTitleIcon;
    private TextView mMiddleSubTitleBlackText;
    private CJPayBindCardPresenter mBindCardPresenter;
    private TextView mMiddleSubTitleRedText;
    String iconUrl;
    String voucherText;
    String bankText;
    String cardBinInfo;
    private CJPayCardAddBean mParamsBean;
    private RelativeLayout mRootView;
    OCRInputBaseWrapper mBankCardNumberWrapper;

    /**
     * Fetches the supported bank list and updates the card bin subtitle or input wrapper. At most
     * one request is in flight: the flag is set once the request is issued and cleared on
     * response, on failure, or when offline.
     */
    private void fetchSupportedBankList() {
        // A non-null PatchProxy result means the call was handled there, so the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b904f3fa1b77258da8ce57f5e57e32df") == null) {
            // 判断网络断线状态，如断线不调用fetch接口
            if (!CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
                // Cleared so that a later call can retry once the network is back.
                this.mFetchingSupportedBank = false;
                return;
            }

            // Needs the presenter and params bean, and drops calls while a fetch is already
            // running.
            if (mBindCardPresenter == null || mFetchingSupportedBank || mParamsBean == null) return;

            ICJPayCallback supportedCallBack = new ICJPayCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "f08affdf0db1d42af83cbc1fa35f26ec") != null) {
                        return;
                    }
                    // Cleared before parsing so a new fetch may start even while this result is
                    // still being applied.
                    mFetchingSupportedBank = false;
                    // Parse on a worker thread, then apply the parsed bean on the UI thread.
                    CJPayThreadUtils.getInstance().runOnWorkSyncUI(new CJPayThreadUtils.SyncCallBack<CJPaySupportBankBean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public CJPaySupportBankBean onWorkerExecute() {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ab59b7914ff87e93a9df007fd1cb8e57");
                            if (proxy != null) {
                                return (CJPaySupportBankBean) proxy.result;
                            }
                            CJPaySupportBankBean supportBankBean = (CJPaySupportBankBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(jsonObject), CJPaySupportBankBean.class), CJPaySupportBankBean.class, "jaldalix.plugin.union");
                            return supportBankBean;
                        }

                        @Override
                        public void onUIExecute(CJPaySupportBankBean bankBean) {
                            if (PatchProxy.proxy(new Object[]{bankBean}, this, changeQuickRedirect, false, "4946a0746fa78f3375a467d90eb94ad0") != null) {
                                return;
                            }
                            // A null bean skips all view updates, but the steps from the
                            // hideOneKeyBindCards check onward still run.
                            mSupportBankBean = bankBean;
                            if (mSupportBankBean != null) {
                                // Type 1 fills the subtitle views here; any other type hands the
                                // data to the card number wrapper instead.
                                if (mCardBinType == 1) {
                                    voucherText = mSupportBankBean.voucher_msg;
                                    bankText = mSupportBankBean.voucher_bank;
                                    iconUrl = mSupportBankBean.card_bind_copywriting_info.display_icon;

                                    String displayDesc = mSupportBankBean.card_bind_copywriting_info.display_desc;
                                    // cardBinInfo is the first card bin voucher with the "bank："
                                    // prefix (full-width colon) stripped. It stays null when that
                                    // entry is just "bank：voucher" again. Example: bank "B",
                                    // voucher "V", entry "B：W" gives "W"; entry "B：V" gives null.
                                    if (!TextUtils.isEmpty(bankText) && mSupportBankBean.card_bin_vouchers.size() != 0 && !((String) ZeusTransformUtils.preCheckCast(mSupportBankBean.card_bin_vouchers.get(0), String.class, "jaldalix.plugin.union")).equals(bankText + "：" + voucherText)) {
                                        cardBinInfo = ((String) ZeusTransformUtils.preCheckCast(mSupportBankBean.card_bin_vouchers.get(0), String.class, "jaldalix.plugin.union")).replace(bankText + "：", "");
                                    } else {
                                        cardBinInfo = null;
                                    }
                                    // Icon and description are applied only when both are present.
                                    if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(displayDesc)) {
                                        if (HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union") != null) {
                                            ImageLoader.Companion.getInstance().loadImage(HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union"), iconUrl, mMiddleSubTitleIcon);
                                        }

                                        mMiddleSubTitleBlackText.setText(displayDesc);
                                    }
                                    // With location 1 and a B wrapper, none of the subtitle
                                    // branches below run.
                                    if (mCardBinVoucherLocation == 1 && ZeusTransformUtils.instanceOf(CJPayCardBinFragment.this.mBankCardNumberWrapper, OCRInputWrapperB.class)) {
                                        CJPayCardBinFragment.access$2200(CJPayCardBinFragment.this);
                                    } else if (TextUtils.isEmpty(bankText) || (TextUtils.isEmpty(voucherText) && TextUtils.isEmpty(cardBinInfo))) {
                                        if (!TextUtils.isEmpty(voucherText)) {
                                            mMiddleSubTitleBlackText.setText(ZeusTransformUtils.mapRes(R.string.cj_pay_card_bin_b_subtitle_default_text, "string", "cj_pay_card_bin_b_subtitle_default_text"));
                                            mMiddleSubTitleRedText.setText(voucherText);
                                            mMiddleSubTitleRedText.setVisibility(View.VISIBLE);
                                            CJPayFakeBoldUtils.fakeBold(mMiddleSubTitleRedText);
                                            // The colour is only applied while a context is
                                            // available.
                                            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                                                mMiddleSubTitleBlackText.setTextColor(ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823")));
                                            }
                                            mMiddleSubTitleIcon.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mMiddleSubTitleIcon.setVisibility(View.GONE);
                                        if (!TextUtils.isEmpty(voucherText)) {
                                            mMiddleSubTitleRedText.setText(voucherText);
                                        } else {
                                            mMiddleSubTitleRedText.setText(cardBinInfo);
                                        }
                                        mMiddleSubTitleRedText.setVisibility(View.VISIBLE);
                                        CJPayFakeBoldUtils.fakeBold(mMiddleSubTitleRedText);
                                        // The "more" entry appears only when both a voucher and
                                        // separate bin info exist.
                                        if (TextUtils.isEmpty(voucherText) || TextUtils.isEmpty(cardBinInfo)) {
                                            mMoreCardBinInfo.setVisibility(View.GONE);
                                        } else {
                                            mMoreCardBinInfo.setVisibility(View.VISIBLE);
                                            mMoreCardBinInfo.setOnClickListener(new View.OnClickListener() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void onClick(View v) {
                                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "0bd7a963c1248c3a1e314eb652ddab01") != null) {
                                                        return;
                                                    }
                                                    CJPayCardBinFragment.access$000(CJPayCardBinFragment.this);
                                                }
                                            });
                                        }

                                        // Measure with UNSPECIFIED to get the natural widths the
                                        // texts want, since layout has not run yet.
                                        int widthDiff = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
                                        int heightMode = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
                                        mMiddleSubTitleRedText.measure(widthDiff, heightMode);
                                        mMoreCardBinInfo.measure(widthDiff, heightMode);
                                        int screenW = CJPayBasicUtils.getScreenWidth((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                                        int edgesWidth = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 48.0F);
                                        int redTextWidth = mMiddleSubTitleRedText.getMeasuredWidth();
                                        int blackTextWidth = mMoreCardBinInfo.getVisibility() == View.VISIBLE ? mMoreCardBinInfo.getMeasuredWidth() : 0;
                                        // Room left for the bank name on one row. Example: screen
                                        // 1080px, 48dp = 144px at density 3, red text 300px,
                                        // "more" view 200px gives 1080-144-300-200 = 436px.
                                        int maxBlackTextVisibleWidth = (int) (screenW - edgesWidth - redTextWidth - blackTextWidth);
                                        if (mMiddleSubTitleBlackText.getPaint().measureText(bankText) > maxBlackTextVisibleWidth) {
                                            int bankTextLength = bankText.length();
                                            String lengthSampleStr = bankText;
                                            // Drop one trailing char at a time until the sample
                                            // plus "..." fits. Stop at 1 char so the substrings
                                            // below never get a negative index.
                                            while (mMiddleSubTitleBlackText.getPaint().measureText(lengthSampleStr + "...") > maxBlackTextVisibleWidth && bankTextLength > 1) {
                                                bankTextLength--;
                                                lengthSampleStr = lengthSampleStr.substring(0, bankTextLength);
                                            }
                                            // Middle ellipsis: keep the first half and the last
                                            // half of the fitted length. With a 10-char bankText
                                            // fitted to 6, this gives the first 3 chars, "...",
                                            // then substring(7), the last 3 chars.
                                            bankText = bankText.substring(0, bankTextLength / 2) + "..." + bankText.substring(bankText.length() - (bankTextLength - (bankTextLength / 2)));
                                        }
                                        mMiddleSubTitleBlackText.setText(bankText);
                                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                                            mMiddleSubTitleBlackText.setTextColor(ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_161823, "color", "cj_pay_color_black_161823")));
                                        }

                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mMiddleSubTitleBlackText.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
                                        // Left margin forced to 0, other margins kept.
                                        params.setMargins(0, params.topMargin, params.rightMargin, params.bottomMargin);
                                        mMiddleSubTitleBlackText.setLayoutParams(params);
                                    }
                                } else {
                                    // Only the first voucher is passed on, and only when a voucher
                                    // bank is named.
                                    String cardBinVoucher = !TextUtils.isEmpty(mSupportBankBean.voucher_bank) && mSupportBankBean.card_bin_vouchers.size() != 0
                                            ? (String) ZeusTransformUtils.preCheckCast(mSupportBankBean.card_bin_vouchers.get(0), String.class, "jaldalix.plugin.union") : null;
                                    mBankCardNumberWrapper.bindData(new OCRInputBaseWrapper.OCRInputData(CJPayCardBinFragment.access$4900(CJPayCardBinFragment.this), mSupportBankBean.voucher_bank, mSupportBankBean.voucher_msg, cardBinVoucher));
                                }
                            }
                            if (!mParamsBean.hideOneKeyBindCards) {
                                CJPayCardBinFragment.access$5500(CJPayCardBinFragment.this);
                            }
                            if (CJPayCardBinFragment.this.mCardBinType == 1) {
                                // Reveal the root view 100 ms later, hiding the brand loading at
                                // the same time.
                                mRootView.postDelayed(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;
                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1f6e43ce2942b32bd99183d43a1df537") != null) {
                                            return;
                                        }
                                        // Skip once the activity is gone or finishing, since the
                                        // fragment may have been left during the delay.
                                        if (HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayCardBinFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                            return;
                                        }
                                        CJPayDyBrandLoadingUtils.INSTANCE.hideLoading();
                                        mRootView.setVisibility(View.VISIBLE);
                                    }
                                }, 100);
                            }
                            CJPayCardBinFragment.access$5700(CJPayCardBinFragment.this);

                        }
                    });
                }

                @Override
                public void onFailure(JSONObject jsonObject) {
                    if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "e5016e04c3a0fda17a90b0f9c99cbd69") != null) {
                        return;
                    }
                    mFetchingSupportedBank = false;
                    CJPayCardBinFragment.access$5700(CJPayCardBinFragment.this);
                }
            };
            // The request carries the experiment value, the sign order number and the smch_id from
            // the url params.
            mBindCardPresenter.fetchSupportedBanks((String) ZeusTransformUtils.preCheckCast(CJPayABExperimentKeys.getCjPayBindCardKeepDialog().value(true), String.class, "jaldalix.plugin.union"), mParamsBean.url_params.sign_order_no, mParamsBean.url_params.smch_id, supportedCallBack);
            this.mFetchingSupportedBank = true;
        }
    }

    /**
     * Applies only to a B wrapper. It shows bank plus voucher when both exist, the voucher alone
     * when there is no bank, and nothing when the voucher is empty.
     */
    private void showVoucherInputLable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5616781b6c484299ce22b2d0f75a8bde") != null) {
            return;
        }
        if (!ZeusTransformUtils.instanceOf(this.mBankCardNumberWrapper, OCRInputWrapperB.class)) return;

        if (!TextUtils.isEmpty(voucherText) && !TextUtils.isEmpty(bankText) && mBankCardNumberWrapper != null) {
            ((OCRInputWrapperB) ZeusTransformUtils.preCheckCast(mBankCardNumberWrapper, OCRInputWrapperB.class, "jaldalix.plugin.union")).setInputLable(bankText, "", voucherText, cardBinInfo);
        } else if (!TextUtils.isEmpty(voucherText)) {
            ((OCRInputWrapperB) ZeusTransformUtils.preCheckCast(mBankCardNumberWrapper, OCRInputWrapperB.class, "jaldalix.plugin.union")).setInputLable("", "", voucherText, cardBinInfo);
        }
    }
}
