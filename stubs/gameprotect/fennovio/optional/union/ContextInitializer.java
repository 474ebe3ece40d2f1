// Stand-in for the gameprotect SDK's context set-up on the main thread (it hands the context to the native side): keeps the context.
package fennovio.optional.union;

import android.content.Context;

public class ContextInitializer {
    private static final ContextInitializer INSTANCE = new ContextInitializer();
    volatile Context context;

    public static ContextInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
