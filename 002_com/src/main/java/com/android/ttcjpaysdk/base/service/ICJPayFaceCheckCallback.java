package com.android.ttcjpaysdk.base.service;

/**
 * Told when the face check got its ticket (the check page is about to show).
 */
public interface ICJPayFaceCheckCallback {
    void onGetTicket();

    /** The retry dialog's callback: also told when the user taps try again. */
    interface ICJFaceDialogCallback extends ICJPayFaceCheckCallback {
        void onClickTryAgain();
    }
}
