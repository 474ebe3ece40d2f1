// Stand-in for the Alipay device-security SDK's error log: the error goes to android.util.Log.
package com.alipay.apmobilesecuritysdk.c;

import android.util.Log;

public final class a {
    public static void a(Throwable th) {
        Log.w("apsecurity", th);
    }
}
