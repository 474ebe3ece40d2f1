// Stand-in for the security SDK's core (ms.bd.c): holds the context the SDK was initialised with.
package ms.bd.c;

import android.content.Context;

public final class a {
    private static final a INSTANCE = new a();
    private volatile Context context;

    private a() {
    }

    public static a o() {
        return INSTANCE;
    }

    /** The context given to f1.a(context, config, name), or null before that. */
    public Context p() {
        return context;
    }

    void setContext(Context context) {
        this.context = context;
    }
}
