/*
 * Combines several ServiceExtension sources behind one ServiceExtension, shared as INSTANCE. The
 * constructor registers DefaultExtension first, then tries to create each class named in
 * EXTENSION_CLASSES by reflection, logging and skipping any that fail; addExtensions appends more
 * later. getModules merges the module names of all extensions without duplicates. loadClass asks
 * extensions in registration order and returns the first non-null class, so DefaultExtension is
 * asked first.
 */
package jaldalix.common.host;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtManager implements ServiceExtension {
    private static final String TAG = "ExtManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    // Optional extensions, loaded reflectively when present
    private static final String[] EXTENSION_CLASSES = new String[] {
            "com.bytedance.ttgame.tob.framework.service.extension.zeus.ZeusExtension"
    };

    /**
     * Created eagerly when the class initializes, so the reflective loading in the constructor
     * runs once.
     */
    public static final ExtManager INSTANCE = new ExtManager();

    /**
     * Copy-on-write lets getModules and loadClass iterate over a snapshot while addExtensions
     * appends from another thread.
     */
    private final List<ServiceExtension> extensions = new CopyOnWriteArrayList<>();

    private ExtManager() {
        extensions.add(new DefaultExtension());
        for (String cls : EXTENSION_CLASSES) {
            try {
                // Needs a public no-arg constructor; Throwable is caught so a missing class or a
                // linkage error only drops that one extension.
                ServiceExtension extension = (ServiceExtension) Class.forName(cls).newInstance();
                extensions.add(extension);
            } catch (Throwable e) {
                Log.w(TAG, "Load extension " + cls + " failed", e);
            }
        }
    }

    /**
     * Appends after the extensions registered in the constructor, so these are asked last by
     * loadClass; a null list makes addAll throw NullPointerException.
     */
    public void addExtensions(List<ServiceExtension> extensions) {
        if (PatchProxy.proxy(new Object[]{extensions}, this, changeQuickRedirect, false,
                "d93ae9b78d8cba7b8377ed2b7eb8bedb") != null) {
            return;
        }
        this.extensions.addAll(extensions);
    }

    @Override
    public String[] getModules(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "8f0ac91ac96bc92e8f8d62ceac64655e");
        if (proxyResult != null) {
            return (String[]) proxyResult.result;
        }
        // The HashSet drops names reported by more than one extension, and the order of the
        // returned array is not defined; for example {"a","b"} and {"b","c"} give three names.
        Set<String> modules = new HashSet<>();
        for (ServiceExtension extension : extensions) {
            String[] result = extension.getModules(context);
            // An extension may return null, as DefaultExtension does when listing assets fails,
            // and is then skipped.
            if (result != null) {
                modules.addAll(Arrays.asList(result));
            }
        }
        return modules.toArray(new String[modules.size()]);
    }

    @Override
    public Class loadClass(String cls) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false,
                "06f5cef712576fd43d84964a24592376");
        if (proxyResult != null) {
            return (Class) proxyResult.result;
        }
        // First extension that can load the class wins
        for (ServiceExtension extension : extensions) {
            Class result = extension.loadClass(cls);
            if (result != null) {
                return result;
            }
        }
        // Null when no extension could load the class.
        return null;
    }

    /**
     * Lists the asset entries under jaldalix_services as module names and loads classes with
     * Class.forName.
     */
    public static class DefaultExtension implements ServiceExtension {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DefaultExtension() {}

        @Override
        public String[] getModules(Context context) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                    "8436b48b5293301d14f0b6a4887231a4");
            if (proxyResult != null) {
                return (String[]) proxyResult.result;
            }
            String[] modules = null;
            try {
                // On failure modules stays null, which the outer getModules skips.
                modules = context.getAssets().list("jaldalix_services");
            } catch (Exception exception) {
                Log.w(TAG, "list jaldalix_services failed", exception);
            }
            return modules;
        }

        @Override
        public Class loadClass(String cls) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false,
                    "b0596473835d84ee9e5e6481353b43e6");
            if (proxyResult != null) {
                return (Class) proxyResult.result;
            }
            try {
                // Uses the defining loader of DefaultExtension; an exception is logged and null
                // returned so the outer loop moves on to the next extension.
                return Class.forName(cls);
            } catch (Exception exception) {
                Log.w(TAG, "load class for " + cls + " failed", exception);
            }
            return null;
        }
    }
}
