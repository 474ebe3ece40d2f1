package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.framework.BaseFragmentListener;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragmentListener;
import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction;
import com.android.ttcjpaysdk.thirdparty.counter.action.IRiskTypeAction;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPayGuideInfo;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPaySignBean;
import com.android.ttcjpaysdk.thirdparty.counter.model.BdPayCounterModel;
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper;
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.CompleteDialogWrapper;
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.CompleteNormalIESNewWrapper;
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.CompleteNormalWrapper;
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.CompleteScreenFullWrapper;

import org.json.JSONObject;

import java.util.Map;

import jaldalix.plugin.union.R;

/**
 * The counter's result page. It shows the trade the last query answered (the static
 * responseBean the activity sets before opening it), tells the caller the matching result code
 * and ends the counter when the user leaves it. Its look follows the counter's (show_style: 1
 * full screen, 2 the game's, which only tells the result, 3, 4 and 6 the new look, else normal).
 */
public class CJPayCompleteFragment extends CJPayBaseFragment {
    public static CJPayCounterTradeQueryResponseBean responseBean;

    private BaseCompleteWrapper mWrapper;
    private JSONObject mLogCommonParams;
    private IFingerprintAction mFingerprintGuide;
    private IRiskTypeAction mRiskTypeAction;
    private Map<String, String> mSharedParams;

    public interface OnFragmentListener extends CJPayBaseFragmentListener, BaseFragmentListener {
        void closeAll();
    }

    /** The fingerprint-open guide the page hands on after a paid trade. */
    public void setFingerprintGuide(IFingerprintAction fingerprintGuide) {
        mFingerprintGuide = fingerprintGuide;
    }

    public void setRiskTypeAction(IRiskTypeAction riskTypeAction) {
        mRiskTypeAction = riskTypeAction;
    }

    /** What the verify flow shared (the password among it). */
    public void setSharedParams(Map<String, String> sharedParams) {
        mSharedParams = sharedParams;
    }

    public void setLogCommonParams(JSONObject logCommonParams) {
        mLogCommonParams = logCommonParams;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_complete_layout;
    }

    @Override
    public void bindViews(View contentView) {
        int style = CJPayCheckoutCounterActivity.checkoutResponseBean == null ? 0
                : CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.show_style;
        if (style == 1) {
            mWrapper = new CompleteScreenFullWrapper(contentView, R.layout.cj_pay_view_complete_screen_full_layout);
        } else if (style == 2) {
            mWrapper = new CompleteDialogWrapper(contentView, R.layout.cj_pay_view_integrated_complete_dialog);
        } else if (style == 3 || style == 4 || style == 6) {
            mWrapper = new CompleteNormalIESNewWrapper(contentView, R.layout.cj_pay_view_complete_ies_new_layout, style);
        } else {
            mWrapper = new CompleteNormalWrapper(contentView, R.layout.cj_pay_view_complete_normal_layout, 4);
        }
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
    }

    @Override
    public void initActions(View contentView) {
        mWrapper.initActions();
        mWrapper.setOnCompleteWrapperListener(new BaseCompleteWrapper.OnCompleteWrapperListener() {
            @Override
            public void onAgreementClick() {
                logClick("免密支付协议");
            }

            @Override
            public void onBackViewClick() {
                close();
            }

            @Override
            public void onFastPayMoreClick(FastPayGuideInfo fastPayGuideInfo) {
                FastPayMoreFragment more = FastPayMoreFragment.newInstance(fastPayGuideInfo);
                more.setLogCommonParams(mLogCommonParams);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(((View) getView().getParent()).getId(), more).commitAllowingStateLoss();
            }

            @Override
            public void onFastPayProtocolClick() {
                logClick("极速支付协议");
            }

            @Override
            public void onFastPaySign(FastPayGuideInfo fastPayGuideInfo) {
                signFastPay();
            }

            @Override
            public void onPayStatusButtonClick(String payStatus) {
                close();
            }

            @Override
            public void onPayWithoutPwdButtonClick() {
            }
        });
    }

    @Override
    public void initData() {
        if (responseBean == null) {
            return;
        }
        int status = getPayStatus(responseBean.trade_info.trade_status);
        CJPayCallBackCenter.getInstance().setResultCode(getResultCode(status));
        mWrapper.updateView(status, false, true, responseBean);
        if (status == 1 && responseBean.fast_pay_guide_info != null) {
            mWrapper.updateFastPayView(responseBean.fast_pay_guide_info);
        }
        // The game's look has no page to leave: the result is told and the counter ends.
        if (mWrapper instanceof CompleteDialogWrapper) {
            close();
        }
    }

    /** Turns fast pay on from the result page's offer; the offer's button shows how it went. */
    private void signFastPay() {
        mWrapper.showFastPaySignLoading();
        new BdPayCounterModel().fastPaySign(new ICJPayNetWorkCallback<FastPaySignBean>() {
            @Override
            public void onSuccess(FastPaySignBean bean) {
                if ("CD000000".equals(bean.code) && bean.onekeypay_open_status) {
                    mWrapper.fastPayOpenSuccess();
                    CJPayBasicUtils.displayToast(getActivity(), getString(R.string.cj_pay_fast_pay_open_success));
                } else {
                    mWrapper.hideFastPaySignLoading();
                    CJPayBasicUtils.displayToast(getActivity(), bean.onekeypay_open_msg.isEmpty() ? bean.msg : bean.onekeypay_open_msg);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                mWrapper.hideFastPaySignLoading();
                CJPayBasicUtils.displayToast(getActivity(), getString(R.string.cj_pay_network_exception));
            }
        });
    }

    /** Reports a tap on the result page (an agreement opened from it), with the counter's common params. */
    private void logClick(String iconName) {
        try {
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_pay_finish_page_icon_click", mLogCommonParams,
                    new JSONObject().put("icon_name", iconName));
        } catch (org.json.JSONException e) {
        }
    }

    @Override
    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
        if (getView() != null) {
            getView().setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The wrapper's page states: 1 paid, 2 processing, 3 timed out, 4 failed.
     */
    static int getPayStatus(String tradeStatus) {
        if ("SUCCESS".equals(tradeStatus)) {
            return 1;
        } else if ("TIMEOUT".equals(tradeStatus)) {
            return 3;
        } else if ("FAIL".equals(tradeStatus)) {
            return 4;
        }
        return 2;
    }

    static int getResultCode(int payStatus) {
        switch (payStatus) {
            case 1:
                return 0;
            case 3:
                return 103;
            case 4:
                return 101;
            default:
                return 105;
        }
    }

    private void close() {
        CJPayCallBackCenter.getInstance().notifyPayResult();
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener != null) {
            listener.closeAll();
        }
    }
}
