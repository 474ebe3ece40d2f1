/*
 * Callback contract that reports how an outer payment ended, as one of three result codes.
 */
package com.android.ttcjpaysdk.ttcjpayapi

interface CJOuterPayCallback {
    fun onPayResult(result: TTCJOuterPayResult)

    enum class TTCJOuterPayResult {
        CJ_PAY_PARAMS_ERROR, // 参数异常
        CJ_PAY_CREATE_FAILED, // 创建失败
        CJ_PAY_PROCESS_FINISH // 支付已结束
    }
}
