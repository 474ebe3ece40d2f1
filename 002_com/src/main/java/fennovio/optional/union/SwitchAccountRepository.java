/*
 * Declares four account operations, each returning LiveData of a Resource: listing stored user
 * info, fetching an item's detail by id, updating one user info record, and querying login data
 * for one.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.List;

public interface SwitchAccountRepository {

    LiveData<Resource<List<UserInfoData>>> getUserInfoList();

    LiveData<Resource<SwitchAccountResponse>> getItemDetail(long itemId);

    LiveData<Resource<UserInfoData>> updateUserInfo(UserInfoData data);

    LiveData<Resource<LoginResult>> queryUserInfo(UserInfoData data);
}
