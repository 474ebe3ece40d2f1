/*
 * Delayed main-thread task that makes the frame-capture manager report a timeout failure to one
 * callback, which has effect only while its status is still zero.
 */
package fennovio.optional.union;

import com.bytedance.gameprotect.IFrameCaptureCallBack;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class FrameCaptureTimeoutTask implements Runnable {
    final IFrameCaptureCallBack callback;

    FrameCaptureTimeoutTask(IFrameCaptureCallBack wrappedCallback) {
        this.callback = (IFrameCaptureCallBack) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IFrameCaptureCallBack.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        FrameCaptureCallbackManager.getInstance().onTimeout(this.callback);
    }
}
