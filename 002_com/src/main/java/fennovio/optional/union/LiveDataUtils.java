/*
 * Provides a switchMap that returns a MediatorSingleLiveEvent instead of plain LiveData. Each
 * value from source is passed through the function, and the LiveData it returns replaces the inner
 * source observed before. Every value that inner source emits is pushed into the mediator, so
 * observers see only the latest inner source. Because the result is a single-event mediator, each
 * forwarded value reaches an observer once.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;

public class LiveDataUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <X, Y> MediatorSingleLiveEvent<Y> switchMap(final LiveData<X> source, final Function<X, LiveData<Y>> function) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source, function}, null, changeQuickRedirect, true,
                "d5ddb50835cc0c25eedc0ee38a24dec8");
        if (result != null) {
            return (MediatorSingleLiveEvent) result.result;
        }
        final Function<X, LiveData<Y>> wrappedFunction = (Function<X, LiveData<Y>>) ZeusTransformUtils
                .wrapperContextForParams(function, Function.class, "jaldalix.plugin.union");
        final MediatorSingleLiveEvent<Y> mediator = new MediatorSingleLiveEvent<>();
        mediator.addSource(source, new Observer<X>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // The inner LiveData currently attached to the mediator; it is null until the first
            // source value arrives, and again whenever the function returns null.
            LiveData<Y> currentSource;
            final Function<X, LiveData<Y>> mapper = (Function<X, LiveData<Y>>) ZeusTransformUtils
                    .wrapperContextForParams(wrappedFunction, Function.class, "jaldalix.plugin.union");

            @Override
            public void onChanged(X x) {
                if (PatchProxy.proxy(new Object[]{x}, this, changeQuickRedirect, false,
                        "5bbad49749de59345e5959316c417771") != null) {
                    return;
                }
                final LiveData<Y> newLiveData = (LiveData<Y>) ZeusTransformUtils.preCheckCast(mapper.apply(x),
                        LiveData.class, "jaldalix.plugin.union");
                // If the function hands back the same LiveData object, the existing subscription
                // stays and nothing is re-added.
                if (currentSource == newLiveData) {
                    return;
                }
                // The previous inner source is detached before the new one is attached; otherwise
                // its late values would still reach the mediator.
                if (currentSource != null) {
                    mediator.removeSource(currentSource);
                }
                currentSource = newLiveData;
                // A null mapping leaves the mediator with no inner source until source emits
                // again.
                if (currentSource != null) {
                    mediator.addSource(currentSource, new Observer<Y>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onChanged(Y y) {
                            if (PatchProxy.proxy(new Object[]{y}, this, changeQuickRedirect, false,
                                    "dae50de2b87dc47c943f5c1bfaa4602e") != null) {
                                return;
                            }
                            // Goes through MediatorSingleLiveEvent.setValue, which marks the value
                            // pending so that an observer receives it once.
                            mediator.setValue(y);
                        }
                    });
                }
            }
        });
        return mediator;
    }
}
