/*
 * Once per process, in an English-language host on API 24 or higher, creates a WebView on the
 * application context and destroys it at once.
 */
package com.android.ttcjpaysdk.base.h5;

import android.os.Build;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

/*
英文环境下（API 24及以上）提前创建并销毁一个WebView实例，只执行一次。
 */
public class H5FixSwitchLanguage {

    private static boolean isDo = false;

    public static void doFix() {
        if (!"en".equals(CJPayHostInfo.languageTypeStr)) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        if (isDo) {
            return;
        }

        try {
            if (CJPayHostInfo.applicationContext != null) {
                new WebView(CJPayHostInfo.applicationContext).destroy();
            }

            // Marked done even when no context was available. It stays unmarked if construction
            // threw, so that attempt is retried on the next call.
            isDo = true;
        } catch (Exception e) {

        }
    }
}
