package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.view.View;

import com.android.ttcjpaysdk.thirdparty.counter.action.IFingerprintAction;
import com.android.ttcjpaysdk.thirdparty.counter.action.IOneStepPaymentAction;
import com.android.ttcjpaysdk.thirdparty.counter.action.IPreBioFingerprintAction;

/**
 * The front counter's result page: the counter's result page for the trade the verify flow's
 * query answered. Over an empty counter (no verify page left) it is transparent and ends the
 * counter with the result at once; a paid trade whose answer carries a guide (fingerprint, one-step
 * payment) is handed to that guide instead.
 */
public class CJPayFrontCompleteFragment extends CJPayCompleteFragment {
    private IFingerprintAction mFingerprintGuide;
    private IOneStepPaymentAction mOneStepPaymentGuide;
    private IOneStepPaymentAction mAmountUpgradeGuide;
    private IPreBioFingerprintAction mPreBioFingerprintGuide;
    private String mTrackInfoSource;
    private boolean mIsTransparent;

    @Override
    public void setFingerprintGuide(IFingerprintAction fingerprintGuide) {
        super.setFingerprintGuide(fingerprintGuide);
        mFingerprintGuide = fingerprintGuide;
    }

    public void setOneStepPaymentGuide(IOneStepPaymentAction oneStepPaymentGuide) {
        mOneStepPaymentGuide = oneStepPaymentGuide;
    }

    public void setAmountUpgradeGuide(IOneStepPaymentAction amountUpgradeGuide) {
        mAmountUpgradeGuide = amountUpgradeGuide;
    }

    public void setPreBioFingerprintGuide(IPreBioFingerprintAction preBioFingerprintGuide) {
        mPreBioFingerprintGuide = preBioFingerprintGuide;
    }

    /** The source the counter was opened from (its track info). */
    public void setTrackInfoSource(String trackInfoSource) {
        mTrackInfoSource = trackInfoSource;
    }

    /** Transparent: nothing of the page shows, the counter ends as soon as the result is set. */
    public void isTransparent(boolean isTransparent) {
        mIsTransparent = isTransparent;
    }

    @Override
    public void initData() {
        super.initData();
        if (responseBean == null) {
            return;
        }
        if ("SUCCESS".equals(responseBean.trade_info.trade_status)) {
            if (responseBean.bio_open_guide != null && mFingerprintGuide != null) {
                mFingerprintGuide.showGuide(responseBean);
                return;
            }
            if (responseBean.nopwd_guide_info != null && mOneStepPaymentGuide != null) {
                mOneStepPaymentGuide.showGuide(responseBean);
                return;
            }
        }
        final View view = getView();
        if (mIsTransparent && view != null) {
            view.setVisibility(View.INVISIBLE);
            // After this page's transaction: ending the counter removes every page.
            view.post(new Runnable() {
                @Override
                public void run() {
                    OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
                    if (listener != null) {
                        listener.closeAll();
                    }
                }
            });
        }
    }
}
