/*
 * Registry of FragmentNavigator objects keyed by container view id, held in one lazily built
 * singleton. push creates a navigator and stacks it under its id, pop removes the one bound to a
 * given FragmentManager, and peek returns the newest. find walks from a view up through its
 * parents to the first view whose id has a navigator. Empty stacks are dropped from the map, so
 * every stack left in it holds at least one navigator.
 */
package fennovio.optional.union;

import android.view.View;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class NavigationUtils {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "NavigationUtils";
    // Navigators per container id, the newest on top
    private final Map<Integer, Stack<FragmentNavigator>> stackMap;

    /**
     * The JVM initialises INSTANCE on first use of InstanceHolder, which makes the singleton lazy
     * without explicit locking.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        private static final NavigationUtils INSTANCE = new NavigationUtils();

        private InstanceHolder() {
        }
    }

    private NavigationUtils() {
        this.stackMap = new HashMap();
    }

    public static FragmentNavigator push(int containerId, FragmentManager fragmentManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(containerId), fragmentManager}, (Object) null, patchRedirect, true, "4dfcf6301bbc4b2dc43a7913188a7933");
        if (proxy != null) {
            return (FragmentNavigator) proxy.result;
        }
        FragmentNavigator navigator = new FragmentNavigator(fragmentManager, containerId);
        Stack stack = (Stack) ZeusTransformUtils.preCheckCast(InstanceHolder.INSTANCE.stackMap.get(Integer.valueOf(containerId)), Stack.class, "jaldalix.plugin.union");
        // First navigator for this id, so a new stack is started. Example: push(7, a) then push(7,
        // b) leaves [a, b] under 7, with b on top.
        if (stack == null) {
            stack = new Stack();
        }
        stack.push(navigator);
        InstanceHolder.INSTANCE.stackMap.put(Integer.valueOf(containerId), stack);
        return navigator;
    }

    public static void pop(int containerId, FragmentManager fragmentManager) {
        if (PatchProxy.proxy(new Object[]{new Integer(containerId), fragmentManager}, (Object) null, patchRedirect, true, "867ff6797e614c2d3a3a50b04074ac91") != null) {
            return;
        }
        Stack stack = (Stack) ZeusTransformUtils.preCheckCast(InstanceHolder.INSTANCE.stackMap.get(Integer.valueOf(containerId)), Stack.class, "jaldalix.plugin.union");
        if (stack != null) {
            // The Stack iterator runs from the oldest entry, and the match is by reference; only
            // the first navigator with this exact fragmentManager is removed. Example: with [a, b]
            // under 7, pop(7, a's manager) leaves [b].
            Iterator it = stack.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (((FragmentNavigator) ZeusTransformUtils.preCheckCast(it.next(), FragmentNavigator.class, "jaldalix.plugin.union")).fragmentManager == fragmentManager) {
                    it.remove();
                    break;
                }
            }
            // Dropping the empty stack keeps the invariant peek depends on, since Stack.peek on an
            // empty stack throws EmptyStackException.
            if (stack.isEmpty()) {
                InstanceHolder.INSTANCE.stackMap.remove(Integer.valueOf(containerId));
            }
        }
    }

    public static FragmentNavigator peek(int containerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(containerId)}, (Object) null, patchRedirect, true, "83fedebd61941cacbc3f331ca756b65d");
        if (proxy != null) {
            return (FragmentNavigator) proxy.result;
        }
        Stack stack = (Stack) ZeusTransformUtils.preCheckCast(InstanceHolder.INSTANCE.stackMap.get(Integer.valueOf(containerId)), Stack.class, "jaldalix.plugin.union");
        if (stack != null) {
            // The top navigator is the last one pushed for this id and not yet popped; a null
            // return means no navigator is registered.
            return (FragmentNavigator) ZeusTransformUtils.preCheckCast(stack.peek(), FragmentNavigator.class, "jaldalix.plugin.union");
        }
        return null;
    }

    public static FragmentNavigator find(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, (Object) null, patchRedirect, true, "2e0a49825553bd70db8cf7bfcc95457c");
        return proxy != null ? (FragmentNavigator) proxy.result : findInParents(view);
    }

    // Walks up the view tree until a view id has a registered navigator
    private static FragmentNavigator findInParents(View view) {
        FragmentNavigator findById;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, (Object) null, patchRedirect, true, "1d92ae6a1360f7c273e6d4a4961cde62");
        if (proxy != null) {
            return (FragmentNavigator) proxy.result;
        }
        while (view != null) {
            findById = findById(view);
            if (findById != null) {
                return findById;
            }
            ViewParent parent = view.getParent();
            // Stops when the parent is not a View, such as at the root of the hierarchy, so the
            // walk ends with null if no id on the path matched.
            if (ZeusTransformUtils.instanceOf(parent, View.class)) {
                view = (View) ZeusTransformUtils.preCheckCast(parent, View.class, "jaldalix.plugin.union");
            } else {
                view = null;
            }
        }
        return null;
    }

    private static FragmentNavigator findById(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, (Object) null, patchRedirect, true, "16f3ff02954fcfa87dc6615989138b0b");
        // A view with no id reports View.NO_ID, which matches only if something was pushed under
        // that value.
        return proxy != null ? (FragmentNavigator) proxy.result : peek(view.getId());
    }
}
