package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.framework.BaseFragmentListener;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragmentListener;
import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction;
import com.android.ttcjpaysdk.thirdparty.counter.action.IRiskTypeAction;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPayGuideInfo;
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.BaseCompleteWrapper;
import com.android.ttcjpaysdk.thirdparty.counter.wrapper.CompleteNormalWrapper;

import org.json.JSONObject;

import java.util.Map;

import jaldalix.plugin.union.R;

/**
 * The counter's result page. It shows the trade the last query answered (the static
 * responseBean the activity sets before opening it), tells the caller the matching result code
 * and ends the counter when the user leaves it.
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
        mWrapper = new CompleteNormalWrapper(contentView, R.layout.cj_pay_view_complete_normal_layout, 4);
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
            }

            @Override
            public void onBackViewClick() {
                close();
            }

            @Override
            public void onFastPayMoreClick(FastPayGuideInfo fastPayGuideInfo) {
            }

            @Override
            public void onFastPayProtocolClick() {
            }

            @Override
            public void onFastPaySign(FastPayGuideInfo fastPayGuideInfo) {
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
