package fennovio.optional.union;

import android.content.Intent;

/**
 * Hands a plug-in activity its launch intent with the extras read through the plug-in's class
 * loader, marked so that the same intent is wrapped only once.
 */
public final class IntentWrapper {
    private static final String WRAPPED_KEY = "jaldalix.plugin.union.intent_wrapped";

    private IntentWrapper() {
    }

    public static boolean isWrapped(Intent intent) {
        return intent.hasExtra(WRAPPED_KEY);
    }

    public static Intent wrap(Intent intent) {
        Intent wrapped = new Intent(intent);
        wrapped.setExtrasClassLoader(IntentWrapper.class.getClassLoader());
        wrapped.putExtra(WRAPPED_KEY, true);
        return wrapped;
    }
}
