/*
 * Checks, as the intercept step of a filter chain, whether the URL passed as data may use the
 * requested bridge. intercept reloads the rule map, the enabled flag and a channel prefix from
 * BridgeSettings into fields on every call, then either falls back to resolve, which asks the
 * BaseAuthChecker, or finds the ScopeInfo list for the URL's host and hands it to matchRules.
 * matchRules takes the first rule whose regex matches at the start of the URL and compares access
 * levels and scope lists. A true result ends the chain as true; false lets AbstractFilter pass the
 * call on through chain.proceed.
 */
package fennovio.optional.union;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivilegeFilter<T, B> extends AbstractFilter<T> {
    public static ChangeQuickRedirect redirect2;
    private static final String tag = "PrivilegeAuthFilter";
    /**
     * These three fields are overwritten at the start of each intercept, so they hold only the
     * most recent call's settings and are shared across calls on one instance.
     */
    private Map<String, List<ScopeInfo>> privilegeMap;
    private boolean authEnabled;
    private String filterPrefix;
    private BaseAuthChecker<T, B> callback;

    public PrivilegeFilter(BaseAuthChecker<T, B> callback) {
        this.callback = callback;
    }

    @Override
    public boolean intercept(T data, BridgeRequest req) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data, req}, this, redirect2, false,
            "0314aca9d68a94b087e8668ac69c185c");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        privilegeMap = BridgeSettings.getInstance().getCache();
        authEnabled = BridgeSettings.getInstance().isEnabled();
        filterPrefix = BridgeSettings.getInstance().getChannel();
        // With auth off, resolve runs without clearing the checker; with auth on but an empty map,
        // it clears the checker first.
        if (!authEnabled || privilegeMap.isEmpty()) {
            return resolve(data, req, authEnabled);
        }
        // Data that is not a String cannot be matched against host rules, so it goes to resolve
        // with clearing.
        if (!ZeusTransformUtils.instanceOf(data, String.class)) {
            return resolve(data, req, true);
        }
        String url = (String) ZeusTransformUtils.preCheckCast(data, String.class, "jaldalix.plugin.union");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A URL that begins with the channel prefix returns true at once, before the http check,
        // so a non-http prefix still passes.
        if (!TextUtils.isEmpty(filterPrefix) && url.startsWith(filterPrefix)) {
            return true;
        }
        if (!isHttpUrl(url)) {
            return false;
        }
        try {
            String host = hostOf(url);
            BridgeLogger.INSTANCE.logDebug(tag, "auth url = " + url);
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            String name = req.getBridgeName();
            String privilege = req.getPrivilege();
            // A missing bridge name or privilege is reported as status 1 or 2 and then decided by
            // resolve instead of by the rule map.
            if (TextUtils.isEmpty(name)) {
                JSONObject metricFlag = new JSONObject();
                try {
                    metricFlag.put("error_msg", "bridgeName is empty");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BridgeMonitor.INSTANCE.reportCallStatus(1,
                        "newAuth", null, metricFlag);
                return resolve(data, req, true);
            }
            if (TextUtils.isEmpty(privilege)) {
                JSONObject metricFlag = new JSONObject();
                try {
                    metricFlag.put("error_msg", "bridgePrivilege is empty");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BridgeMonitor.INSTANCE.reportCallStatus(2,
                        "newAuth", null, metricFlag);
                return resolve(data, req, true);
            }
            privilegeMap = BridgeSettings.getInstance().getCache();
            String domain;
            // The exact lookup key is the last two host labels; e.g. host m.shop.example.com gives
            // example.com, and a single-label host such as localhost is used whole.
            String[] dominoes = host.split("\\.");
            if (dominoes != null && dominoes.length > 1) {
                // 取根域名
                domain = dominoes[dominoes.length - 2] + "."
                        + dominoes[dominoes.length - 1];
            } else {
                domain = host;
            }
            List<ScopeInfo> rule = (List<ScopeInfo>) ZeusTransformUtils.preCheckCast(privilegeMap.get(domain),
                    List.class, "jaldalix.plugin.union");
            if (rule != null) {
                return matchRules(url, name, privilege, rule);
            }
            // Without an exact entry, the first key in the map's iteration order that equals the
            // host or is a dot-suffix of it wins; e.g. for host a.example.co.uk the lookup of
            // co.uk fails, then key example.co.uk matches, while ample.co.uk would not because of
            // the leading dot.
            for (Map.Entry<String, List<ScopeInfo>> entry :
                    privilegeMap.entrySet()) {
                Map.Entry<String, List<ScopeInfo>> rulePrivilege =
                        (Map.Entry<String, List<ScopeInfo>>) ZeusTransformUtils.preCheckCast(entry, Map.Entry.class, "jaldalix.plugin.union");
                String keyStr = (String) ZeusTransformUtils.preCheckCast(rulePrivilege.getKey(), String.class,
                        "jaldalix.plugin.union");
                if (TextUtils.equals(host, keyStr) ||
                        host.endsWith("." + keyStr)) {
                    return matchRules(url, name, privilege, (List<ScopeInfo>) ZeusTransformUtils.preCheckCast(rulePrivilege.getValue(),
                            List.class, "jaldalix.plugin.union"));
                }
            }
        } catch (RuntimeException e) {
            // Runtime errors, such as an invalid rule regex thrown by Pattern.compile in
            // matchRules, are reported as status 3 and end in false.
            e.printStackTrace();
            JSONObject categoryFlag = new JSONObject();
            JSONObject metricFlag = new JSONObject();
            try {
                metricFlag.put("error_msg", "exception : " + e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            BridgeMonitor.INSTANCE.reportCallStatus(3,
                    "newAuth", categoryFlag, metricFlag);
        }
        // Also reached when no map key matches the host.
        return false;
    }

    /**
     * The first rule in list order whose pattern matches at index 0 of the URL supplies the
     * visibility and both scope lists; later rules are not looked at.
     */
    private boolean matchRules(String url, String name, String privilege, List<ScopeInfo> rules) {
        PatchProxyResult p = PatchProxy.proxy(new Object[]{url, name, privilege, rules}, this, redirect2, false,
            "c2d43402d0b2afbfc6cee8b4cacca985");
        if (p != null) {
            return (Boolean) p.result;
        }
        List<ScopeInfo> rules2 = (List<ScopeInfo>) ZeusTransformUtils.wrapperContextForParams(rules, List.class,
            "jaldalix.plugin.union");
        String authorties = "";
        List<String> grandScopes = new ArrayList<>();
        List<String> requestedScopes = new ArrayList<>();
        if (rules2 != null && rules2.size() > 0) {
            for (Object item : rules2) {
                ScopeInfo rule = (ScopeInfo) ZeusTransformUtils.preCheckCast(item, ScopeInfo.class, "jaldalix.plugin.union");
                if (rule != null) {
                    Pattern pattern = Pattern.compile(rule.getName());
                    Matcher matcher = pattern.matcher(url);
                    boolean isMatch = false;
                    while (matcher.find()) {
                        BridgeLogger.INSTANCE.logDebug(tag, "match str = " + matcher.group()
                                + " matcher.start() " + matcher.start());
                        isMatch = matcher.start() == 0;
                        if (isMatch) {
                            break;
                        }
                    }
                    if (isMatch) {
                        authorties = rule.getVisibility();
                        grandScopes = rule.getGrantedScopes();
                        requestedScopes = rule.getRequestedScopes();
                        break;
                    }
                }

            }
        }
        // No matching rule, or a rule with an empty visibility, returns false.
        if (!TextUtils.isEmpty(authorties)) {
            // 权限可见范围对齐  private > protected > public
            if (isLevelAllowed(privilege, authorties)) {
                //只要禁用了就禁用
                if (requestedScopes.contains(name)) {
                    return false;
                }
                if (BridgeManager.INSTANCE.getBridgeConfig().isSecure()) {
                    // 子路径扩展支持 : 子路径不为空仅与被禁用对齐
                    String[] dominoes = name.split("\\.");
                    if (dominoes != null && dominoes.length >= 2) {
                        return !requestedScopes.contains(dominoes[dominoes.length - 1]);
                    }
                }
                return true;
            } else {
                // Below the rule's level, only names in the granted list can pass.
                if (grandScopes.contains(name)) {
                    // 准入列表有 且 禁用不响应, 则放通
                    return !requestedScopes.contains(name);
                }

                if (BridgeManager.INSTANCE.getBridgeConfig().isSecure()) {
                    // 子路径扩展支持
                    String[] dominoes = name.split("\\.");
                    if (dominoes != null && dominoes.length >= 2) {
                        String subChild = dominoes[dominoes.length - 1];
                        return grandScopes.contains(subChild) && !requestedScopes.contains(subChild);
                    }
                }

            }
        }
        return false;
    }

    /**
     * Fallback used without the rule map: with auth true the checker is cleared first; a public
     * privilege then returns true, the checker is asked by data, and a protected privilege gets a
     * second check by data and bridge name. With a null checker only public returns true.
     */
    private boolean resolve(T data, BridgeRequest req, boolean auth) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data, req, new Byte(auth ? (byte) 1 : (byte) 0)}, this,
            redirect2, false, "44ab53289af5bdbd177d63f676b2902e");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }
        if (auth && callback != null) {
            callback.clear();
        }
        if ("public".equals(req.getPrivilege())) {
            return true;
        }
        if (callback != null) {
            if (callback.contains(data)) {
                return true;
            } else if ("protected".equals(req.getPrivilege())) {
                return callback.contains(data, req.getBridgeName());
            }
        }
        return false;
    }

    private static boolean isHttpUrl(String url) {
        PatchProxyResult p = PatchProxy.proxy(new Object[]{url}, null, redirect2, true,
            "09e227da16e52df219007b7f22975f79");
        if (p != null) {
            return (Boolean) p.result;
        }
        if (TextUtils.isEmpty(url))
            return false;
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Allowed when the visibility's level is at least the privilege's; e.g. privilege private (3)
     * against visibility protected (2) fails. levelOf ignores case and maps unknown text to -1.
     */
    private static boolean isLevelAllowed(String privilege, String visibility) {
        PatchProxyResult p = PatchProxy.proxy(new Object[]{privilege, visibility}, null, redirect2, true,
            "89b52dccf91b26132053ac3cb4448bcd");
        if (p != null) {
            return (Boolean) p.result;
        }
        if (TextUtils.isEmpty(privilege) || TextUtils.isEmpty(visibility)) {
            return false;
        }
        int currentLevel = levelOf(privilege);
        int requiredLevel = levelOf(visibility);
        return requiredLevel >= currentLevel;
    }

    private static int levelOf(String level) {
        PatchProxyResult p = PatchProxy.proxy(new Object[]{level}, null, redirect2, true,
            "e28c885cbef04f386d1a0d29196b7703");
        if (p != null) {
            return (Integer) p.result;
        }
        if (TextUtils.isEmpty(level)) return -1;
        switch (level.toLowerCase()) {
            case "private":
                return 3;
            case "protected":
                return 2;
            case "public":
                return 1;
            default:
                return -1;
        }
    }

    private static String hostOf(String url) {
        PatchProxyResult p = PatchProxy.proxy(new Object[]{url}, null, redirect2, true,
            "ab1f0b5fb2e3e97936ca13d2382cc278");
        if (p != null) {
            return (String) p.result;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            // 低版本先截掉反斜杠之后的部分再解析 host
            int par;
            if ((par = url.indexOf('\\')) == -1) {
                return Uri.parse(url).getHost();
            }
            return Uri.parse(url.substring(0, par)).getHost();
        }
        return Uri.parse(url).getHost();
    }
}
