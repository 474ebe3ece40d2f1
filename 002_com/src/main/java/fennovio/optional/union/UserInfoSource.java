/*
 * Declares the login call that takes a stored UserInfoData record and returns the login result as
 * LiveData wrapped in a Resource.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.LiveData;

/**
 * 调用登录接口，获取data层数据
 */
public interface UserInfoSource {

    LiveData<Resource<LoginResult>> loginWithUserInfo(UserInfoData accountData);
}
