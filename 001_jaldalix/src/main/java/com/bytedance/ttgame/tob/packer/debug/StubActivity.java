/*
 * Supplies the debug plugin package name to activity stubs built on the Zeus proxy activity bases.
 * Each public stub overrides getPluginPkgName, asks its own hook, and then defers to one of two
 * package-private bases. Those bases ask their own hook and then call the shared static
 * debugPluginPkgName, the one place where the name is produced. A lookup can therefore pass up to
 * three hooks in turn: the stub's, the base's and StubActivity's.
 */
package com.bytedance.ttgame.tob.packer.debug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.activity.GenerateProxyActivity;
import com.volcengine.zeus.activity.GenerateProxyAppCompatActivity;

// Every method first asks the Robust hotfix hook; a loaded patch may supply the result instead.
public class StubActivity {
    /**
     * Only debugPluginPkgName reads this field. Each nested class declares a field of the same
     * name that hides it, so a patch set on one class never reaches another.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String debugPluginPkgName() {
        // Passes null and true, where the instance overrides pass this and false, because a static
        // method has no receiver.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "d4eea4c665a3f3e6a25cd21520ac7783");
        if (result != null) {
            // A hook result that is not a String throws ClassCastException here.
            return (String) result.result;
        }
        // Yields "jaldalix.plugin.debug", because replace swaps "common" for "debug". Every debug
        // stub ends here unless a hook answers first.
        return "jaldalix.plugin.common".replace("common", "debug");
    }

    /**
     * Package-private, so only Activity and Activity_T in this file extend it.
     */
    static class ActivityProxy extends GenerateProxyActivity {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "1cfb3d3a2449a83b016a704bc374bfc7");
            if (result != null) {
                return (String) result.result;
            }
            // Example: Activity.getPluginPkgName gets null from its hook, calls this method, gets
            // null again, and ends at the static helper's debug name.
            return StubActivity.debugPluginPkgName();
        }
    }

    /**
     * Mirrors ActivityProxy on the AppCompat base; AppCompat, AppCompat_Portrait and AppCompat_T
     * extend it.
     */
    static class AppCompatProxy extends GenerateProxyAppCompatActivity {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "19999973723ab6d4c347f73fb7a8336f");
            if (result != null) {
                return (String) result.result;
            }
            return StubActivity.debugPluginPkgName();
        }
    }

    public static class Activity extends ActivityProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "d9024e8f418ad2de57a5396ce797efc0");
            if (result != null) {
                return (String) result.result;
            }
            // super is ActivityProxy, which consults its own hook before the shared static helper.
            return super.getPluginPkgName();
        }
    }

    /**
     * Behaves exactly like Activity unless a patch is set on Activity_T's own field.
     */
    public static class Activity_T extends ActivityProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "2e8ef4f81f61f07175b6fd1b607207bf");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    public static class AppCompat extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "aeb23083ea01126a269943c2de84428d");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    public static class AppCompat_Portrait extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "c680071b484d42719a94854ed7b7618f");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    public static class AppCompat_T extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "f0fa36959eb8d90e9086135dc019c878");
            if (result != null) {
                return (String) result.result;
            }
            // Reaches AppCompatProxy and then the static helper, so it yields the same debug name
            // as the Activity stubs.
            return super.getPluginPkgName();
        }
    }
}
