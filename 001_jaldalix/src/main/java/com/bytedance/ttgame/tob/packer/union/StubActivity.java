/*
 * Declares the union plugin's stub classes, each overriding getPluginPkgName from a Zeus proxy
 * activity base. Every public stub extends one of two package-private bases: ActivityProxy over
 * GenerateProxyActivity, or AppCompatProxy over GenerateProxyAppCompatActivity. A stub first
 * consults PatchProxy with its own static hook field. A null result sends control to the base,
 * which returns BuildInfo.PLUGIN_PKG_NAME. With no hook answering, every stub returns that same
 * name, so the stubs differ only in class identity and base type.
 */
package com.bytedance.ttgame.tob.packer.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.activity.GenerateProxyActivity;
import com.volcengine.zeus.activity.GenerateProxyAppCompatActivity;

// Stub methods first ask the Robust hotfix hook; a loaded patch may supply the result instead.
public class StubActivity {

    /**
     * This base returns the BuildInfo constant without calling PatchProxy, so only a subclass hook
     * can replace "jaldalix.plugin.union".
     */
    static class ActivityProxy extends GenerateProxyActivity {
        /**
         * Each stub below declares a field of this name that hides this one, so a patch set on a
         * stub's field does not reach this class.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            // The constant is inlined when this class is compiled, so changing BuildInfo requires
            // rebuilding this file as well.
            return BuildInfo.PLUGIN_PKG_NAME;
        }
    }


    /**
     * Differs from ActivityProxy only in its base, GenerateProxyAppCompatActivity. The nine
     * ActivityProxy stubs never reach it, and the fifteen stubs that extend it reach it whenever
     * their hook returns null.
     */
    static class AppCompatProxy extends GenerateProxyAppCompatActivity {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            return BuildInfo.PLUGIN_PKG_NAME;
        }
    }


    public static class Activity extends ActivityProxy {
        /**
         * Hides ActivityProxy.changeQuickRedirect. The unqualified name in the method below
         * resolves to this field, so a patch for Activity affects no sibling stub.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            // Passes this and false for an instance call. Each stub in this file passes its own
            // distinct string here.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "0241fb2f989cd321a96b9555f3b6db49");
            if (result != null) {
                // A hook result that is not a String throws ClassCastException at this cast. A
                // result holding null makes the method return null instead of a name.
                return (String) result.result;
            }
            // Falls back to ActivityProxy, which yields "jaldalix.plugin.union".
            return super.getPluginPkgName();
        }
    }


    /**
     * Same body as Activity apart from its hook field and string. It returns a different name only
     * while a patch is set on Activity_Portrait.changeQuickRedirect.
     */
    public static class Activity_Portrait extends ActivityProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "1ecb604376b02deb3edd61411b7bfbdb");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }


    /**
     * Example: when PatchProxy returns null, Activity_Behind calls ActivityProxy and returns
     * "jaldalix.plugin.union".
     */
    public static class Activity_Behind extends ActivityProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "874b7eac286d1a3b5fd22cd416e26c33");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Shares its simple name with the debug package's Activity_T. The packages keep the two apart,
     * and this one falls back to the union name, not the debug one.
     */
    public static class Activity_T extends ActivityProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "ee342396614aff443abb4be92f69cbed");
            if (result != null) {
                return (String) result.result;
            }
            // Control reaches this line only when the hook returned null. A non-null result that
            // holds null has already been returned above.
            return super.getPluginPkgName();
        }
    }

    /**
     * AppCompat stubs fall back through AppCompatProxy to the same "jaldalix.plugin.union" as the
     * Activity stubs.
     */
    public static class AppCompat extends AppCompatProxy {
        /**
         * Hides AppCompatProxy.changeQuickRedirect in the same way the Activity stubs hide
         * ActivityProxy's field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "7b66becc7addf66c20d67a6655e731ed");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }


    /**
     * The AppCompat-based counterpart of Activity_Portrait; with no hook answering, both return
     * the same name.
     */
    public static class AppCompat_Portrait extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "be4a1dfc459975dbfafd680a279dc126");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }


    /**
     * Resolves to AppCompatProxy on fallback, as AppCompat does. Only the hook field and string
     * set it apart.
     */
    public static class AppCompat_T extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "2218fc8058f6c88fc2cc14c302f8b1a3");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }


    /**
     * The suffix changes nothing in the body; only the class identity and the hook field differ
     * from AppCompat_T.
     */
    public static class AppCompat_T_Behind extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "04369add5e0e9992d185d3fc17e50b4f");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Follows several AppCompat stubs in the source but extends ActivityProxy. The extends clause,
     * not the position, picks the base.
     */
    public static class Activity_T_NotchSupport extends ActivityProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "421a270e748d8a852994fed966acd1b4");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Falls back through ActivityProxy like the other Activity_T stubs.
     */
    public static class Activity_T_SingleTask extends ActivityProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "e1fda30f98f0b675f9bf7164142cdd08");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Activity_T_SingleInstance1 and Activity_T_SingleInstance2 have identical bodies; only their
     * class identity and hook fields differ.
     */
    public static class Activity_T_SingleInstance1 extends ActivityProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "b655ecaae0c525065d90d832e37fabcc");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    public static class Activity_T_SingleInstance2 extends ActivityProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "51fd7788d05fcce4e6bbabafabf955a2");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Another ActivityProxy stub, and the last of the nine in this file.
     */
    public static class Activity_T_SingleTop1 extends ActivityProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "a4f4200218a9fd53df01373ee5ea870b");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Extends AppCompatProxy despite its name, so its chain runs through
     * GenerateProxyAppCompatActivity.
     */
    public static class AppCompatActivity_NotchSupport extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "2d0d564dd79ab85df2794e93bfbf7cd0");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Combines the Behind and SingleTop1 suffixes, but behaves like every other AppCompatProxy
     * stub.
     */
    public static class AppCompat_T_Behind_SingleTop1 extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "136d43473ebb5e56db19361fc91c5e45");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    public static class AppCompat_T_SingleTask1 extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "4e6607d0539b48766b03162181a7200b");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Has no number suffix, unlike the Activity_T_SingleInstance pair; its behaviour matches the
     * other AppCompat stubs.
     */
    public static class AppCompat_T_SingleInstance extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "e82213aaf88983baaeb5292e6d7becb6");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * AppCompat_T_SingleTask1 through AppCompat_T_SingleTask4 share one body; they differ only in
     * their hook fields and strings.
     */
    public static class AppCompat_T_SingleTask2 extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "a9a3e550877002c712800814f910d461");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    public static class AppCompat_T_SingleTask3 extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "95c4c29d747788050b8643a46b71546c");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    public static class AppCompat_T_SingleTask4 extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "e68cf7dcfdf9b169a12b480c6370a5ea");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * AppCompat_T_SingleTop1 through AppCompat_T_SingleTop4 follow the same pattern as the
     * SingleTask group.
     */
    public static class AppCompat_T_SingleTop1 extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "48e3e224bc40a2bb6abe8f52771f5053");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    public static class AppCompat_T_SingleTop2 extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "11c6edbf1e19313c50f08053af1c877a");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    public static class AppCompat_T_SingleTop3 extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "7c3ee8f7e401bbffcc88b1e454ea5f62");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    public static class AppCompat_T_SingleTop4 extends AppCompatProxy {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "7d1ff3d11bfdea45b63b086a3bd558fa");
            if (result != null) {
                return (String) result.result;
            }
            // As in every stub here, at most this class's hook is consulted before the constant.
            // The debug package's bases and static helper add two more hooks.
            return super.getPluginPkgName();
        }
    }
}
