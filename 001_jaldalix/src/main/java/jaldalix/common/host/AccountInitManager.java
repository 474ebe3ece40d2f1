package jaldalix.common.host;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

/**
 * The host's part of account start-up: the game user already set (GBCommonSDK.setUserId) is
 * handed to the event log, so events of this start carry it.
 */
public enum AccountInitManager {
    INSTANCE;

    public void init(Application application) {
        String userId = CommonCoreData.getInstance().getUserId();
        IAppLogService appLog = ServiceManager.getService(IAppLogService.class);
        if (!TextUtils.isEmpty(userId) && appLog != null) {
            appLog.setUserUniqueID(userId);
        }
    }
}
