/*
 * Keeps a static copy of all stored user records, refreshed by a database observer, and answers
 * whether the current user counts as a visitor. The answer combines a cached "is_visitor" flag
 * with that copy. The flag is written by checkDeviceUpgrade when its request succeeds, or set
 * directly by setVisitor. observeUserInfo must be called first for the list to be known.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.Observer;

import java.util.List;
import java.util.Map;

public class UserInfoHelper {
    /**
     * Replaced on every database change; null until the first change arrives.
     */
    private static List<UserInfoData> userInfoList;

    public static void observeUserInfo() {
        // observeForever keeps the observer active with no lifecycle, so it is never removed
        // automatically.
        SdkDbManager.getInstance().getDatabase()
                .loadUserInfoDao()
                .getAllUsers()
                .observeForever(new Observer<List<UserInfoData>>() {
                    @Override
                    public void onChanged(List<UserInfoData> userInfoData) {
                        onUserInfoLoaded(userInfoData);
                    }

                    void onUserInfoLoaded(List<UserInfoData> infoList) {
                        userInfoList = infoList;
                    }
                });
    }

    public static void checkDeviceUpgrade(Map<String, String> params) {
        AccountRequestApi deviceUpgradeHandle = AccountServiceFactory.create(UnionManager.getInstance().getAppContext());
        deviceUpgradeHandle.fetchAll(params, new RequestCallback<DeviceUpgradeResponse>() {

            @Override
            public void handleCode(DeviceUpgradeResponse data, int errorCode) {
                onDeviceUpgradeError(data, errorCode);
            }

            @Override
            public void dispatchFinal(DeviceUpgradeResponse result) {
                onDeviceUpgradeSuccess(result);
            }

            void onDeviceUpgradeSuccess(DeviceUpgradeResponse result) {
                // The flag changes only on a non-null response whose success is true; failures and
                // errors keep the old value.
                if (result != null && result.success) {
                    CachedDataUtils.putBoolean("is_visitor", result.isVisitor);
                }
            }

            void onDeviceUpgradeError(DeviceUpgradeResponse result, int resultCode) {
                // An empty string is logged when the response itself is null.
                ALogger.e("union", "checkDeviceUpgrade error:" + resultCode + "," + (result == null ? "" : result.errorMsg));
            }
        });
    }

    public static boolean isVisitor() {
        // Set when any stored record has loginWay 5.
        boolean hasPhone = false;
        if (userInfoList != null) {
            for (UserInfoData userInfoData : userInfoList) {
                if (userInfoData.loginWay == 5) {
                    hasPhone = true;
                    break;
                }
            }
        }
        // The cached flag defaults to true. Example: with the flag true and records of loginWay 1
        // and 5, the result is true; with only a loginWay 1 record it is false. A null or empty
        // list yields the flag alone.
        return CachedDataUtils.getBoolean("is_visitor", true) && (userInfoList == null || userInfoList.size() <= 0 || hasPhone);
    }

    public static void setVisitor(boolean visitor) {
        CachedDataUtils.putBoolean("is_visitor", visitor);
    }
}
