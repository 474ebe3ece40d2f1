/*
 * Supplies cloud data as LiveData wrapped in Resource, for CloudDataViewModel to load on each
 * trigger.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;

import jaldalix.android.arch.lifecycle.LiveData;

public interface CloudDataSource {
    LiveData<Resource<RequestCloudData>> getCloudData();
}
