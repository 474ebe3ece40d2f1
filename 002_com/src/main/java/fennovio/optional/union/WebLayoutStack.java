/*
 * Holds BaseWebLayout instances in last-in-first-out order: push adds one, pop returns the newest,
 * and releaseAll calls release on each held layout before emptying the stack. Every method first
 * defers to a Robust patch when PatchProxy returns a result.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Stack;

public class WebLayoutStack {

    public static ChangeQuickRedirect quickRedirect;
    private Stack<BaseWebLayout> stack = new Stack<>();

    WebLayoutStack() {}

    BaseWebLayout pop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "");
        if (result != null) {
            return (BaseWebLayout) result.result;
        }
        // Popping an empty stack throws EmptyStackException, so isEmpty has to be checked first.
        return (BaseWebLayout) ZeusTransformUtils.preCheckCast(stack.pop(), BaseWebLayout.class, "jaldalix.plugin.union");
    }

    void push(BaseWebLayout handle) {
        if (PatchProxy.proxy(new Object[]{handle}, this, quickRedirect, false, "") != null) {
            return;
        }
        stack.push(handle);
    }

    boolean isEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "");
        if (result != null) {
            return (Boolean) result.result;
        }
        return stack.isEmpty();
    }

    void releaseAll() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "") != null) {
            return;
        }
        if (isEmpty()) {
            return;
        }
        // Stack iteration runs from the oldest pushed layout to the newest; if a release call
        // throws, the clear below is skipped and the stack stays full.
        for (Object item : stack) {
            ((BaseWebLayout) ZeusTransformUtils.preCheckCast(item, BaseWebLayout.class, "jaldalix.plugin.union")).release();
        }
        stack.clear();
    }
}
