package fennovio.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;

import jaldalix.android.support.v4.app.FragmentActivity;

/**
 * Pay flow for one union mode. PayStrategyManager builds a fresh implementation for every call.
 */
public interface PayStrategy {
    void startPay(Activity activity, PayInfo payInfo, PayResultDispatcher payResultDispatcher);

    void startPayInFragment(FragmentActivity activity, ExistingPayOrder payParams, ExistingOrderPayCallback callback);

    boolean checkPayState(int requestCode, int resultCode);
}
