package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * Told of every successful payment, whichever screen started it.
 */
public interface PaySuccessListener {
    void onPaySuccess(int payResult, String cpOrderId, String sdkOrderId);
}
