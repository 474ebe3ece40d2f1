/*
 * Declares the data-access contract for a single RequestCloudData record: reading it as LiveData
 * and inserting one.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;

import jaldalix.android.arch.lifecycle.LiveData;

public interface RequestCloudDao {
    LiveData<RequestCloudData> getRequestCloudData();

    void insert(RequestCloudData requestCloudData);
}
