// Stand-in for the account SDK's session-token keeper: remembers its settings and counts launches; no token beat is sent.
package com.ss.android.account.token;

import android.content.Context;

public class AuthToken {
    private static volatile AuthTokenConfig config;
    private static volatile int launches;

    public static void initialize(Context context, AuthTokenConfig tokenConfig) {
        config = tokenConfig;
    }

    public static void onAppLaunch() {
        launches++;
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
