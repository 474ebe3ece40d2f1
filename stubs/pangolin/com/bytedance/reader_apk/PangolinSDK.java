// Stand-in for the reader SDK's entry (com.bytedance.reader_apk.PangolinSDK): no reader SDK is
// packed here, so no reader channel is written into the APK and getChannel answers null.
package com.bytedance.reader_apk;

import android.content.Context;

public class PangolinSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
