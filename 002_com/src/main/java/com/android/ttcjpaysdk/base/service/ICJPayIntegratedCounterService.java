package com.android.ttcjpaysdk.base.service;

/**
 * The integrated counter (the cashier a trade is paid in).
 */
public interface ICJPayIntegratedCounterService extends ICJPayService {

    /** Loading shown while the counter works for a caller. */
    interface OnLoadingListener {
        void onStartLoading();

        void onFinish();
    }
}
