/*
 * Gson-mapped record of one device logged into the account, which can also ask the account service
 * to log that device out. logout looks up IAccountService through ServiceManager on each call,
 * passes this record's bdDid, and returns the service's LiveData for the caller to observe.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

// 账号绑定的登录设备信息，包含设备名、登录时间、是否当前设备等
public class LoginDevice {

    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("name")
    public String name;
    @SerializedName("bd_did")
    public String bdDid;
    /**
     * Parsed as a plain int; an absent login_time key leaves it 0.
     */
    @SerializedName("login_time")
    public int loginTime;
    // 是否是当前登录设备
    @SerializedName("is_current")
    public boolean current;

    // 踢出指定登陆设备
    public LiveData<ApiResponse<Response<Object>>> logout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ddc38fed8d21ce4fc0e801a6bdcb648b");
        if (proxy != null) {
            return (LiveData) proxy.result;
        }
        IAccountService accountService = (IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
        // bdDid is passed as it stands, so a record parsed without a bd_did key hands null to
        // logoutDevice.
        return accountService.logoutDevice(bdDid);
    }
}
