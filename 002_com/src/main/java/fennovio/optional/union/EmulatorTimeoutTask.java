/*
 * Delayed main-thread task that asks the emulator manager to fail one callback with a timeout,
 * which has effect only while no result is stored.
 */
package fennovio.optional.union;

import com.bytedance.gameprotect.IEmulatorCallback;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class EmulatorTimeoutTask implements Runnable {
    final IEmulatorCallback callback;

    EmulatorTimeoutTask(IEmulatorCallback wrappedCallback) {
        this.callback = (IEmulatorCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IEmulatorCallback.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        EmulatorCallbackManager.getInstance().onTimeout(this.callback);
    }
}
