/*
 * Main-thread task that hands one emulator callback to the manager's addCallback, which queues it
 * or answers it at once if a result is already stored.
 */
package fennovio.optional.union;

import com.bytedance.gameprotect.IEmulatorCallback;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class EmulatorRegisterTask implements Runnable {
    final IEmulatorCallback callback;

    EmulatorRegisterTask(IEmulatorCallback wrappedCallback) {
        this.callback = (IEmulatorCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, IEmulatorCallback.class, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        EmulatorCallbackManager.getInstance().addCallback(this.callback);
    }
}
