package com.bytedance.ttgame.tob.optional.union.pay.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import jaldalix.android.support.v4.app.FragmentActivity;
import fennovio.optional.union.ExistingPayOrder;
import fennovio.optional.union.ExistingOrderPayCallback;

/**
 * A lifecycle service; its config class returns true from isLifecycle to match.
 */
public interface IPayService extends ILifecycleService {

    /**
     * 启动支付
     */
    void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> payCallback);

    /**
     * Unlike pay, this takes an order object that is already built, a FragmentActivity and a
     * ExistingOrderPayCallback.
     */
    void payWithExistedOrder(FragmentActivity topActivity, ExistingPayOrder order, ExistingOrderPayCallback payCallback);

    /**
     * 设置支付成功监听
     */
    void setPaySuccessListener(PaySuccessListener successListener);

    /**
     * 判断是否有支付渠道
     * @param channel 支付渠道
     * @param productId 商品Id
     * @return true 有支付渠道
     */
    boolean isPayChannelSupported(int channel, int productId);
}
