/*
 * Builds a fresh UserInfoResult for account callbacks on each call. unknownResult,
 * restrictedResult and failureResult set only code and message, taking the message from
 * AccountConfig. resultOf and resultOfWithAge take the caller's code and message and also attach a
 * UserInfo. Its ExtraData carries the privacy-agreement flag from UnionManager and the identity
 * type from CloudManager, both read when the result is built.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.optional.union.api.account.ExtraData;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

// 构造各类 UserInfoResult 结果对象的工具方法
public class UserInfoResults {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Each builder returns a new object and reads its message from AccountConfig.load() on every
     * call. This and the next two do not set data, so callers must not assume it is present.
     */
    public static com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult unknownResult() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b4111eae364f0f7bf55c3619d2f184a5");
        if (proxy != null) {
            return (com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult) proxy.result;
        }
        com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult userInfoResult = new com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult();
        userInfoResult.message = AccountConfig.load().loginFailHints;
        // unknownResult and failureResult both use -1, so only the message, loginFailHints here
        // and notLoginHints there, tells them apart.
        userInfoResult.code = -1;
        return userInfoResult;
    }

    /**
     * Code -100030, with loginCancelHints as the message.
     */
    public static com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult restrictedResult() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "7d1d496118eb716cc4e41762dd43562a");
        if (proxy != null) {
            return (com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult) proxy.result;
        }
        com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult userInfoResult = new com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult();
        userInfoResult.message = AccountConfig.load().loginCancelHints;
        userInfoResult.code = -100030;
        return userInfoResult;
    }

    /**
     * Same code as unknownResult, but with notLoginHints as the message.
     */
    public static com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult failureResult() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d583f580321b4d9659ede05689c52488");
        if (proxy != null) {
            return (com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult) proxy.result;
        }
        com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult userInfoResult = new com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult();
        userInfoResult.message = AccountConfig.load().notLoginHints;
        userInfoResult.code = -1;
        return userInfoResult;
    }

    /**
     * data is always set here; age type is never set, so ExtraData keeps whatever default it has.
     */
    public static com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult resultOf(int code, String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(code), message}, null, patchRedirect, true, "703d77cc2625b6d89ced3b47be733392");
        if (proxy != null) {
            return (com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult) proxy.result;
        }
        com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult userInfoResult = new com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult();
        userInfoResult.message = message;
        userInfoResult.code = code;
        UserInfo userInfo = new UserInfo();
        ExtraData extraData = new ExtraData();
        // The verified flag comes from the privacy-agreement state, not from any identity check,
        // and is fixed when the result is built, so a later change in agreement does not update an
        // earlier result.
        extraData.setVerified(UnionManager.getInstance().isPrivacyAgreed());
        extraData.setIdentityType(CloudManager.getInstance().getIdentityType());
        userInfo.setExtraData(extraData);
        userInfoResult.data = userInfo;
        return userInfoResult;
    }

    /**
     * Same as resultOf but also sets the age type; for example, resultOfWithAge(0, "ok", 18) gives
     * code 0, message "ok" and an ExtraData age type of 18.
     */
    public static com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult resultOfWithAge(int code, String message, int ageType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(code), message, new Integer(ageType)}, null, patchRedirect, true, "54d7e81bc0122640750dec414797e6e7");
        if (proxy != null) {
            return (com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult) proxy.result;
        }
        com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult userInfoResult = new com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult();
        userInfoResult.message = message;
        userInfoResult.code = code;
        UserInfo userInfo = new UserInfo();
        ExtraData extraData = new ExtraData();
        extraData.setAgeType(ageType);
        extraData.setVerified(UnionManager.getInstance().isPrivacyAgreed());
        extraData.setIdentityType(CloudManager.getInstance().getIdentityType());
        userInfo.setExtraData(extraData);
        userInfoResult.data = userInfo;
        return userInfoResult;
    }
}
