package com.bytedance.ttgame.tob.optional.union.api;

/**
 * Reports the game's login and purchase events.
 */
public interface IDataReporter {
    void onEventLoginRequest(String method);

    void onEventLogin(String method, boolean isSuccess);

    void onEventCreateProductRequest(String productType, String productName, String productId, int productNumber);

    void onEventCheckOut(String productType, String productName, String productId, int productNumber,
                         String currency, boolean isSuccess, int totalAmount);

    void onEventPayRequest(String productType, String productName, String productId, int productNumber,
                           String currency, boolean isSuccess, int totalAmount);

    void onEventPurchase(String productType, String productName, String productId, int productNumber,
                         String paymentChannel, String currency, boolean isSuccess, int totalAmount);
}
