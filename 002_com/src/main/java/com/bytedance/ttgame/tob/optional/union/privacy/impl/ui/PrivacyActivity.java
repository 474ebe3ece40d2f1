/*
 * Full-screen activity that hosts a PrivacyProtectionFragment. onCreate inflates the layout and
 * picks sensor portrait or sensor landscape from the core config's screenOrientation. It then
 * gives the fragment the launching intent's extras as its arguments. The fragment field is shared
 * with onBackPressed, which first lets the fragment's AgentWeb step back in its own history and
 * pops the fragment back stack only when that fails.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.impl.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.just.agentweb.AgentWeb;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.PrivacyProtectionFragment;
import jaldalix.plugin.union.R;

public class PrivacyActivity extends GeneratePluginAppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate and null until then, which getAgentWeb checks for.
     */
    PrivacyProtectionFragment fragment;

    /**
     * Fixed plugin package name, the same one passed to preCheckCast in onCreate.
     */
    public String getPluginPkgName() {

        return "jaldalix.plugin.union";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e833450b6ed1d35ffaa1322e2e864163") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Resource ids go through ZeusTransformUtils.mapRes with their type and name, here and for
        // the fragment container below.
        setContentView(ZeusTransformUtils.mapRes(R.layout.union_privacy_activity_privacy, "layout", "union_privacy_activity_privacy"));
        // Any failure here, such as a missing service or config, is only logged, so the screen
        // still opens in its default orientation.
        try {
            // orientation is not requested on Android 8.0 (API 26)
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                ICoreDataService coreDataService = (ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union");
                String callToOrientation = coreDataService.getConfig().screenOrientation;
                // Only the exact string "sensorPortrait" selects portrait; null, empty or any
                // other value falls through to sensor landscape.
                if ("sensorPortrait".equals(callToOrientation)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle bundle = new Bundle();
        // Without an intent the fragment gets an empty Bundle; with one it gets the extras, which
        // may be null.
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        fragment = new PrivacyProtectionFragment();
        fragment.setArguments(bundle);
        if (null != getSupportFragmentManager()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ZeusTransformUtils.mapRes(R.id.nav_host_fragment,"id","nav_host_fragment"), fragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "87fc6ac1e274f75122a1ae1438e6ec42") != null) {
            return;
        }
        // With an empty back stack the press is consumed and nothing happens, because this method
        // never calls super.onBackPressed.
        if (null != getSupportFragmentManager() && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (null == getAgentWeb() || !getAgentWeb().back()) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Returns the hosted fragment's AgentWeb, or null before onCreate has created the fragment.
     */
    private AgentWeb getAgentWeb() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a5b6cedeae3d81c3ecc287e0bb38e273");
        if (result != null) {
            return (AgentWeb) result.result;
        }
        if (null != fragment) {
            return fragment.getAgentWeb();
        }
        return null;
    }
}
