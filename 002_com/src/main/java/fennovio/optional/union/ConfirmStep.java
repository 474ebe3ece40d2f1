/*
 * Names four flow stages and maps each one to and from a lowercase wire string; for the four known
 * values toWireName and fromWireName undo each other.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 流程中各阶段的标识枚举，可与字符串形式互相转换
 */
public enum ConfirmStep {
    SELF,      // 本人
    GUARDIAN,   // 监护人
    CONFIRM,    // 确认
    DONE;       // 完成

    public static ChangeQuickRedirect patchRedirect;

    /**
     * A null step throws NullPointerException from the enum switch, and any non-null step maps,
     * for example GUARDIAN gives "guardian".
     */
    public static String toWireName(ConfirmStep step) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{step}, null, patchRedirect, true, "b4e5cc733ff3f396dac06a665402da17");
        if (proxy != null) {
            return (String) proxy.result;
        }
        switch (step) {
            case SELF: return "self";
            case GUARDIAN: return "guardian";
            case CONFIRM: return "confirm";
            case DONE: return "done";
            default: return null;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Self" or an unknown name returns null, while a
     * null name throws NullPointerException from the string switch.
     */
    public static ConfirmStep fromWireName(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, patchRedirect, true, "53db0dde3a790ecf7754e20842c88dc9");
        if (proxy != null) {
            return (ConfirmStep) proxy.result;
        }
        switch (name) {
            case "self": return SELF;
            case "guardian": return GUARDIAN;
            case "confirm": return CONFIRM;
            case "done": return DONE;
            default: return null;
        }
    }
}
