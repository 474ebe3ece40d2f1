/*
 * Indexes a list of LoginAccount objects by their passportUid and returns a new HashMap; a null or
 * empty list gives an empty map.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号列表映射工具类
 */
public class AccountListMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<Long, LoginAccount> toMap(List<LoginAccount> accounts) {
        // A non-null result from PatchProxy.proxy is returned as the map, and the mapping below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{accounts}, null, changeQuickRedirect, true,
                "d54898884ac5c80c28f49421e25d1721");
        if (result != null) {
            return (Map) result.result;
        }
        List wrappedAccounts = (List) ZeusTransformUtils.wrapperContextForParams(accounts, List.class, "jaldalix.plugin.union");
        Map<Long, LoginAccount> map = new HashMap<>();
        if (wrappedAccounts != null && !wrappedAccounts.isEmpty()) {
            for (Object account : wrappedAccounts) {
                LoginAccount loginAccount = (LoginAccount) ZeusTransformUtils.preCheckCast(account, LoginAccount.class, "jaldalix.plugin.union");
                // Map keys are unique, so when two accounts share a passportUid, the one later in
                // the list replaces the earlier one.
                map.put(loginAccount.passportUid, loginAccount);
            }
        }
        return map;
    }
}
