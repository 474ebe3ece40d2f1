/*
 * A MediatorLiveData that delivers each set value at most once. setValue raises the pending flag
 * before storing the value. The wrapper observer registered by observe forwards a change only when
 * it can flip that flag from true back to false. As a result, a late or re-activated observer does
 * not get the stored value again, and only one observer receives each value. call emits null as a
 * bare signal.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LifecycleOwner;
import jaldalix.android.arch.lifecycle.MediatorLiveData;
import jaldalix.android.arch.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class MediatorSingleLiveEvent<T> extends MediatorLiveData<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MediatorSingleLiveEvent";

    /**
     * Shared by all wrapper observers of this instance; being atomic, the test-and-clear in
     * onChanged happens as one step.
     */
    final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (PatchProxy.proxy(new Object[]{owner, observer}, this, changeQuickRedirect, false,
                "5409747ad2239f7093fa4f2a40b64bdd") != null) {
            return;
        }
        LifecycleOwner wrappedOwner = (LifecycleOwner) ZeusTransformUtils.wrapperContextForParams(owner,
                LifecycleOwner.class, "jaldalix.plugin.union");
        final Observer<T> wrappedObserver = (Observer<T>) ZeusTransformUtils.wrapperContextForParams(observer,
                Observer.class, "jaldalix.plugin.union");
        // This is only a warning: the extra observer is still registered, but the first wrapper to
        // clear pending takes the value and the others skip it.
        if (hasActiveObservers()) {
            ALogger.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }
        // Forwards a value only once per setValue call
        super.observe(wrappedOwner, new Observer<T>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            final Observer<T> target = (Observer<T>) ZeusTransformUtils.wrapperContextForParams(wrappedObserver,
                    Observer.class, "jaldalix.plugin.union");

            @Override
            public void onChanged(T t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false,
                        "8c1ab9c3a5f8157e6a9334ab638f8493") != null) {
                    return;
                }
                // Trace: setValue("a") sets pending to true, so the first wrapper flips it to
                // false and forwards "a". A second observer, or this one re-activated later, sees
                // false and forwards nothing.
                if (pending.compareAndSet(true, false)) {
                    target.onChanged(t);
                }
            }
        });
    }

    @Override
    public void setValue(T t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false,
                "7c8164d317de91d4dc5038acdfea1d9d") != null) {
            return;
        }
        // The flag must be set first, because super.setValue can dispatch to active observers
        // before it returns.
        pending.set(true);
        super.setValue(t);
    }

    public void call() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "64fe3f5510ee16f25c6980d8c2b909ad") != null) {
            return;
        }
        // Emits null so that observers of a signal-only event get one callback.
        setValue(null);
    }
}
