package com.android.ttcjpaysdk.ocr.utils;

import android.os.Build;

/**
 * Tells the phone maker's system apart where it handles the camera permission its own way.
 */
public class RomUtils {
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
