/*
 * Contract for a login data source. It exposes the login result as LiveData of Resource, starts a
 * login from an argument map and stores user info.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.HashMap;

public interface LoginSource {
    LiveData<Resource<LoginResult>> getLoginResult();
    LiveData<Resource<LoginResult>> loginWithParams(HashMap<String, Object> args);
    void saveUserInfo(UserInfoData userInfo);
}
