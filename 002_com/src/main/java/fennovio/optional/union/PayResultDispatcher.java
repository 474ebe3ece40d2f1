/*
 * Hands pay outcomes to the caller on the main thread. Each notify method posts a Runnable to the
 * AppExecutors main-thread executor, which first calls the stored callback if one is present.
 * Success then forwards to PaySuccessNotifier; failure then shows a toast with the result's SDK
 * message, using the union application context.
 */
package fennovio.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

//传递结果到主线程
public class PayResultDispatcher {

    private AppExecutors appExecutors;
    /**
     * May be null; both runnables then skip it but still notify or show the toast.
     */
    private IPayCallback<PayResult> callback;

    public PayResultDispatcher(AppExecutors appExecutors, IPayCallback<PayResult> callback) {
        callback = (IPayCallback<PayResult>) ZeusTransformUtils.wrapperContextForParams(callback, IPayCallback.class, "jaldalix.plugin.union");
        this.appExecutors = appExecutors;
        this.callback = callback;
    }

    /**
     * result must be non-null, since its order and product ids are read even when callback is
     * null; the result code 1 passed on is fixed.
     */
    public void notifySuccess(final PayResult result) {
        appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }

                PaySuccessNotifier.notifyPaySuccess(
                    1,
                    result.getGameOrderId(),
                    result.getGameProductId()
                );
            }
        });
    }

    public void notifyFailed(final PayResult result) {
        appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed(result);
                }

                PayJsonUtils.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), result.getSdkMessage());
            }
        });
    }
}
