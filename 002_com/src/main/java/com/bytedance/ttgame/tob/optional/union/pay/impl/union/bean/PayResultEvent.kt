package com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean

/**
 * 支付结果eventBus事件
 */
class PayResultEvent(val resultCode: Int, val orderId: String)
