/*
 * Exposes cloud data loaded from a CloudDataSource and refreshed on demand. reset pushes a value
 * into dataTrigger. The switchMap sees it and calls apply, which hands off to load, and load
 * returns whatever LiveData the source's getCloudData gives. getCloudData always returns the same
 * switchMap result, so observers attach once and see each new load.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;

public class CloudDataViewModel {
    public static ChangeQuickRedirect patchRedirect;
    private final LiveData<Resource<RequestCloudData>> cloudData;
    /**
     * Its values act only as signals: the null that reset sets works as well as any other value,
     * since load ignores its argument.
     */
    private final MutableLiveData<Resource<RequestCloudData>> dataTrigger;

    public CloudDataViewModel(CloudDataSource source) {
        final CloudDataSource cloudDataSource = (CloudDataSource) ZeusTransformUtils.wrapperContextForParams(source, CloudDataSource.class, "jaldalix.plugin.union");
        this.dataTrigger = new MutableLiveData<>();
        // Every trigger value reloads the data from the source
        this.cloudData = Transformations.switchMap(this.dataTrigger, new Function<Resource<RequestCloudData>, LiveData<Resource<RequestCloudData>>>() {
            public static ChangeQuickRedirect patchRedirect;
            private final CloudDataSource dataSource = (CloudDataSource) ZeusTransformUtils.wrapperContextForParams(cloudDataSource, CloudDataSource.class, "jaldalix.plugin.union");

            @Override
            public LiveData<Resource<RequestCloudData>> apply(Resource<RequestCloudData> trigger) {
                // A non-null proxy result replaces the body's return value, and the same pattern
                // repeats in every method here.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{trigger}, this, patchRedirect, false, "a92b5050cb9d050b292e3b07d8724321");
                if (proxy != null) {
                    return (LiveData) proxy.result;
                }
                return load((Resource) ZeusTransformUtils.preCheckCast(trigger, Resource.class, "jaldalix.plugin.union"));
            }

            public LiveData<Resource<RequestCloudData>> load(Resource<RequestCloudData> resource) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resource}, this, patchRedirect, false, "18619dbeb7413213fe73f8c8315210cc");
                return proxy != null ? (LiveData) proxy.result : this.dataSource.getCloudData();
            }
        });
    }

    /**
     * Starts a fresh load. Until the first call the trigger holds no value, so the LiveData from
     * getCloudData emits nothing from the source. LiveData.setValue must run on the main thread.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "18a6d55f56e7fb51c9700a48eab5dbe0") != null) {
            return;
        }
        this.dataTrigger.setValue(null);
    }

    public LiveData<Resource<RequestCloudData>> getCloudData() {
        return this.cloudData;
    }
}
