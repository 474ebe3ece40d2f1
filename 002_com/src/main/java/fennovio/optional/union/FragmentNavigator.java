/*
 * Drives fragment navigation inside one container of a FragmentManager, both fixed at
 * construction. navigate pushes a replacement onto the back stack under a name, and addFragment
 * stacks a fragment over the current one. replaceFragment empties the back stack first so the new
 * fragment becomes the root. popBackStack, popToTag and isTheLastFragment then work on that stack.
 * Add and replace transactions use commitAllowingStateLoss and run at once through
 * executePendingTransactions, so the back-stack count is current on return. Each method logs and
 * returns early when the manager is null.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentManager;

public class FragmentNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "NavController";
    private final int containerId;
    FragmentManager fragmentManager;

    public FragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }


    public void navigate(Fragment fragment,String coordinate) {
        if (PatchProxy.proxy(new Object[]{fragment, coordinate}, this, changeQuickRedirect, false,
                "6ebee5d76c444eda66a947109d727493") != null) {
            return;
        }
        if(fragmentManager == null || fragment == null) {
            ALogger.i(TAG,"navigate fail due to null fragment manager or null fragment target");
            return;
        }
        // commitAllowingStateLoss lets the commit go through after the host has saved its state,
        // where commit would throw. The coordinate becomes the back-stack entry name that popToTag
        // can match later.
        try {
            fragmentManager.beginTransaction()
                    .replace(containerId, fragment)
                    .addToBackStack(coordinate)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller gets no signal that navigation
            // failed.
            e.printStackTrace();
        }

    }

    public void replaceFragment(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false,
                "85d5aac4ccd6c3f0b942d730e7ed91e9") != null) {
            return;
        }
        if(fragmentManager == null || fragment == null) {
            ALogger.i(TAG,"replace fail due to null fragment manager or null fragment target");
            return;
        }
        try {
            // clearBackStack only queues its pops. The executePendingTransactions below runs them
            // before this replace, so afterwards the back stack is empty and isTheLastFragment
            // returns true.
            clearBackStack();
            fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addFragment(Fragment fragment,String coordinate) {
        if (PatchProxy.proxy(new Object[]{fragment, coordinate}, this, changeQuickRedirect, false,
                "5bab07950933261a08b022d7cdf94abb") != null) {
            return;
        }
        if(fragmentManager == null || fragment == null) {
            ALogger.i(TAG,"navigate fail due to null fragment manager or null fragment target");
            return;
        }
        // Unlike replace, add leaves the current fragment in the container underneath it, and
        // popping this entry removes only the added one. There is no try/catch here, so exceptions
        // reach the caller.
        fragmentManager.beginTransaction().add(containerId, fragment).addToBackStack(coordinate).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

    }

    public boolean isTheLastFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "07a33b6c5f1219dbe913b7b5e3093e4a");
        if (result != null) {
            return (Boolean) result.result;
        }
        if(fragmentManager == null) {
            ALogger.i(TAG,"isTheLastFragment fail due to null fragment manager");
            return false;
        }
        // True only when the back stack is empty, for example right after replaceFragment. A null
        // manager gives false.
        return 0 == fragmentManager.getBackStackEntryCount();
    }

    public void popBackStack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "9ef0be001927a942015065addf8302d9") != null) {
            return;
        }
        // Pops one entry; the pop is queued rather than run here. On an empty stack the call is
        // skipped and logged.
        if(fragmentManager == null || 0 == fragmentManager.getBackStackEntryCount()) {
            ALogger.i(TAG,"popBackStack fail due to null fragment manager or no back stack entry");
            return;
        }
        fragmentManager.popBackStack();
    }

    public void popToTag(String tag, int flags) {
        if (PatchProxy.proxy(new Object[]{tag, new Integer(flags)}, this, changeQuickRedirect, false,
                "99e319bd53b152964180e0a277547444") != null) {
            return;
        }
        if(fragmentManager == null) {
            ALogger.i(TAG,"popToTag fail due to null fragment manager");
            return;
        }
        // The tag is matched against the names passed to navigate and addFragment. Flags 0 stops
        // at that entry, while POP_BACK_STACK_INCLUSIVE pops it as well.
        fragmentManager.popBackStack(tag, flags);

    }

    public void clearBackStack(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "92e480c4392d11c21263ed9c12ba3939") != null) {
            return;
        }
        if(fragmentManager == null) {
            ALogger.i(TAG,"clearBackStack fail due to null fragment manager");
            return;
        }
        // The count is read once up front because queued pops do not lower it until they run. A
        // loop that waited for zero would never end.
        int count= fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            fragmentManager.popBackStack();
        }
    }

}
