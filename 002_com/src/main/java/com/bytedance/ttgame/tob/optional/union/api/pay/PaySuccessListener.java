package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * Told of every successful payment, whichever screen started it: the game's order id and the
 * product id of its PayInfo.
 */
public interface PaySuccessListener {
    void onPaySuccess(int payResult, String cpOrderId, String productId);
}
