/*
 * Helpers that check strings for emptiness and for an http or https prefix.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "7ebe324e311b9e1a8333e1a9b677f36a");
        if (patchProxyResult != null) {
            return (Boolean) patchProxyResult.result;
        }
        // Only null and "" count as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }

    /**
     * 是否是 http 链接
     */
    public static boolean isHttpUrl(String url) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, "92c6eadbe5be7b23a6c89b51ec7171d5");
        if (patchProxyResult != null) {
            return (Boolean) patchProxyResult.result;
        }
        if (isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
