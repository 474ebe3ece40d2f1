package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * The host's phone carrier service: the current carrier, the masked phone number and its token.
 */
public interface ITTCJPayPhoneCarrierService {
    String getCurrentPhoneCarrier();

    String getPhoneToken();

    void getMaskedPhoneInfo(ITTCJPayPhoneInfoCallback callback);

    interface ITTCJPayPhoneInfoCallback {
        void getPhoneInfoSuccess(String info);

        void getPhoneInfoFailure(String info);
    }
}
