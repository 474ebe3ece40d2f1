package jaldalix.common.host;

import android.content.Context;

/**
 * A source of service modules and of their classes (ExtManager combines them).
 */
public interface ServiceExtension {
    /** The module names this extension provides, or null for none. */
    String[] getModules(Context context);

    /** The class of that name, or null when this extension cannot load it. */
    Class loadClass(String cls);
}
