/*
 * Declares a single lookup that takes a list of ids and returns LiveData holding a login-list
 * Resource.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.List;

public interface BatchRepository {
    LiveData<Resource<LoginListResponse>> fetchByIds(List<String> list);
}
