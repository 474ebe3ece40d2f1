/*
 * Handler that posts Runnables as asynchronous messages when the running Android release allows
 * it, so a synchronous barrier in the looper's queue does not hold them back. The constructor sets
 * the asyncEnabled flag once, and postAsync reads it on every post.
 */
package fennovio.optional.union;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AsyncHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean asyncEnabled = true;

    AsyncHandler(Looper looper) {
        super(looper);
        // Releases before JELLY_BEAN never post async messages. From LOLLIPOP_MR1 on, the flag
        // stays true without a probe.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.asyncEnabled = false;
        } else if (this.asyncEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Probe whether asynchronous messages are supported on this release
            Message message = Message.obtain();

            try {
                // A NoSuchMethodError means this release lacks the call, so async posting is
                // turned off. The probe message is recycled either way.
                message.setAsynchronous(true);
            } catch (NoSuchMethodError e) {
                this.asyncEnabled = false;
            }

            message.recycle();
        }

    }

    public void postAsync(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false,
                "ac8a908ce0d5984a5c05f4260a5dc5ed") != null) {
            return;
        }
        Message msg = Message.obtain(this,
                (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union"));
        if (this.asyncEnabled) {
            msg.setAsynchronous(true);
        }

        this.sendMessage(msg);
    }
}
