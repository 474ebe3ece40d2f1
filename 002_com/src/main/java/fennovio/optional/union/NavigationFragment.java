/*
 * Fragment that takes the navigator registered for the nearest enclosing container view.
 * onViewCreated looks it up with NavigationUtils.find. When none is registered, it logs a warning
 * and falls back to a navigator with no fragment manager and container id 0, so
 * getNavigationController returns non-null from then on.
 */
package fennovio.optional.union;

import android.os.Bundle;
import android.view.View;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.fragment.ZeusFragmentV4;

import jaldalix.android.support.v4.app.FragmentManager;

public class NavigationFragment extends ZeusFragmentV4 {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "NavigationFragment";
    private FragmentNavigator navigationController;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, patchRedirect, false, "a2282420b6cca7d669c047f9e7986a08") != null) {
            return;
        }
        super.onViewCreated(view, bundle);
        this.navigationController = NavigationUtils.find(view);
        if (this.navigationController == null) {
            ALogger.w(TAG, "warning: null fragment navigation controller");
            this.navigationController = new FragmentNavigator((FragmentManager) null, 0);
        }
    }

    /**
     * Null until onViewCreated has run.
     */
    public FragmentNavigator getNavigationController() {
        return this.navigationController;
    }

    /**
     * Returns the fixed plugin package name.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
