/*
 * Answers permission checks for the bridge from the rules in AuthRuleStore.RULES. contains(key,
 * method) passes its key, cast to a path, to isMethodAllowed. When the bridge config is secure,
 * isMethodAllowed also accepts a method that matches the last dot-separated part of a wildcard
 * entry. clear() starts AuthManager's request to load the rules.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;

public class DefaultAuthChecker extends BaseAuthChecker {

    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "adrz";

    @Override
    public boolean contains(Object path) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path}, this, patchRedirect, false, "3142666b9b3a396745cbe35caf90195b");
        if (patchProxyResult != null) {
            return (Boolean) patchProxyResult.result;
        }
        if (isPathAllowed((String) ZeusTransformUtils.preCheckCast(path, String.class, "jaldalix.plugin.union"))) {
            return true;
        }
        return false;
    }

    public boolean isPathAllowed(String path) {
        return false;
    }

    @Override
    public boolean contains(Object key, String method) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, method}, this, patchRedirect, false, "f6ef4478192bb86c75bcaeeb2b4579c9");
        if (patchProxyResult != null) {
            return (Boolean) patchProxyResult.result;
        }
        // key must be the path string that AuthRuleStore.RULES is keyed by.
        String path = (String) ZeusTransformUtils.preCheckCast(key, String.class, "jaldalix.plugin.union");
        return isMethodAllowed(path, method);
    }

    /**
     * Does not remove anything; it calls requestAuth, which returns at once if a request is
     * pending or rules were already accepted.
     */
    @Override
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bc042b013c29cbf6377c3cff29b3e16f") != null) {
            return;
        }
        AuthManager.getInstance().requestAuth();
    }

    /**
     * A path with no stored rule always yields false. Otherwise the method is allowed when it
     * appears exactly in wildcardMethods or exactMethods; excludedMethods is not read here.
     */
    public boolean isMethodAllowed(String path, String method) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path, method}, this, patchRedirect, false, "1b211ac5de3d5c596e8631c19450e4e9");
        if (patchProxyResult != null) {
            return (Boolean) patchProxyResult.result;
        }
        AuthRule authRule = (AuthRule) ZeusTransformUtils.preCheckCast(AuthRuleStore.RULES.get(path), AuthRule.class, "jaldalix.plugin.union");
        if (authRule != null) {
            boolean isContained = authRule.wildcardMethods.contains(method) || authRule.exactMethods.contains(method);
            RequestOptions requestOptions = BridgeManager.INSTANCE.getBridgeConfig();
            // The secure flag only widens the match. For example, for the method "share" with the
            // wildcard entry "app.share", the check passes only when isSecure() is true.
            if (requestOptions != null && requestOptions.isSecure()) {
                return isContained || matchesLastSegment(method, authRule.wildcardMethods);
            } else {
                return isContained;
            }
        }
        return false;
    }

    /**
     * Returns true when some pattern has at least two dot-separated parts and its last part equals
     * method. Any RuntimeException while scanning is logged and the result is false.
     */
    private boolean matchesLastSegment(String method, List<String> patterns) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{method, patterns}, this, patchRedirect, false, "111323955704eba8a337b830cc61a7af");
        if (patchProxyResult != null) {
            return (Boolean) patchProxyResult.result;
        }

        List<String> patternList = (List) ZeusTransformUtils.wrapperContextForParams(patterns, List.class, "jaldalix.plugin.union");
        try {
            for (int i = 0; i < patternList.size(); i++) {
                String[] words = ((String) ZeusTransformUtils.preCheckCast(patternList.get(i), String.class, "jaldalix.plugin.union")).split("\\.");
                // Patterns with one part are skipped. For example, "share" splits into ["share"],
                // and "app." also gives one part because split drops trailing empty strings.
                if (words != null && words.length > 1) {
                    if (TextUtils.equals(words[words.length - 1], method)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            BridgeLogger.INSTANCE.logDebug(TAG, e.getMessage());
        }
        return false;
    }
}
