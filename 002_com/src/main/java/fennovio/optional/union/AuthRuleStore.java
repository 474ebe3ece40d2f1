/*
 * Puts each loaded rule into one static map keyed by path, shared by every subclass instance.
 * DefaultAuthChecker reads the same map when it checks methods.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AuthRuleStore extends ExpiringCache<String, AuthRule> {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Static and shared across all instances. ConcurrentHashMap rejects null keys and values, so
     * putRules with either one null throws NullPointerException.
     */
    public static final Map<String, AuthRule> RULES = new ConcurrentHashMap<>();
    @Override
    public void onLoaded(String path, AuthRule rule) {
        if (PatchProxy.proxy(new Object[]{path, rule}, this, patchRedirect, false, "a5cdc3309dab7136be6f72ac48ff24e1") != null) {
            return;
        }
        putRules((String) ZeusTransformUtils.preCheckCast(path, String.class, "jaldalix.plugin.union"), (AuthRule) ZeusTransformUtils.preCheckCast(rule, AuthRule.class, "jaldalix.plugin.union"));
    }

    public void putRules(String key, AuthRule AuthRule) {
        if (PatchProxy.proxy(new Object[]{key, AuthRule}, this, patchRedirect, false, "99c289e61f3d5c7347c2cd98043ffcd7") != null) {
            return;
        }
        // A rule for a path that is already stored replaces the earlier one.
        RULES.put(key, AuthRule);
    }
}
