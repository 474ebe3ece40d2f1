package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Stack;

public class WebLayoutStack {

    public static ChangeQuickRedirect quickRedirect;
    private Stack<WebLayoutHandle> stack = new Stack<>();

    WebLayoutStack() {}

    WebLayoutHandle pop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "");
        if (result != null) {
            return (WebLayoutHandle) result.result;
        }
        return (WebLayoutHandle) ZeusTransformUtils.preCheckCast(stack.pop(), WebLayoutHandle.class, "jaldalix.plugin.union");
    }

    void push(WebLayoutHandle handle) {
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
        for (Object item : stack) {
            ((WebLayoutHandle) ZeusTransformUtils.preCheckCast(item, WebLayoutHandle.class, "jaldalix.plugin.union")).release();
        }
        stack.clear();
    }
}
