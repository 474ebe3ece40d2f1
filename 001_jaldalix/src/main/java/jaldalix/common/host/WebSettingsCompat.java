/*
 * Applies two WebView settings that exist only from API 21 (Lollipop): the mixed-content mode and
 * third-party cookie acceptance. A single implementation is chosen when the class loads.
 * LollipopWebSettingsCompat makes the real calls, while LegacyWebSettingsCompat on older levels
 * ignores both requests. Callers go through the two static methods, which forward to that shared
 * instance.
 */
package jaldalix.common.host;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebSettingsCompat {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static LegacyWebSettingsCompat impl;

    static {
        // Example: SDK_INT 19 selects the legacy class, so both setters return without changing
        // anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new LollipopWebSettingsCompat();
        } else {
            impl = new LegacyWebSettingsCompat();
        }
    }

    public static void setMixedContentMode(WebSettings webSettings, int mode) {
        if (PatchProxy.proxy(new Object[]{webSettings, new Integer(mode)}, null, changeQuickRedirect, true,
                "726e09eedb873044c8e415bcb0ca2f72") != null) {
            return;
        }
        impl.setMixedContentMode(webSettings, mode);
    }

    public static void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        if (PatchProxy.proxy(new Object[]{webView, new Byte(accept ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, "0d1fbf5105f45e09d0889bf7d209a2ae") != null) {
            return;
        }
        impl.setAcceptThirdPartyCookies(webView, accept);
    }

    public static class LegacyWebSettingsCompat {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LegacyWebSettingsCompat() {
        }

        /**
         * Does nothing below API 21, where neither the mixed-content mode nor per-WebView
         * third-party cookie control is available.
         */
        public void setMixedContentMode(WebSettings webSettings, int mode) {
        }

        public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        }
    }

    public static class LollipopWebSettingsCompat extends LegacyWebSettingsCompat {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LollipopWebSettingsCompat() {
            super();
        }

        @Override
        public void setMixedContentMode(WebSettings webSettings, int mode) {
            if (PatchProxy.proxy(new Object[]{webSettings, new Integer(mode)}, this, changeQuickRedirect, false,
                    "0284a3b7dd95f470178445aad4c6aad0") != null) {
                return;
            }
            if (webSettings != null) {
                try {
                    // mode is passed unchanged to WebSettings, whose MIXED_CONTENT_* constants
                    // define the accepted values, and errors are printed, not thrown.
                    webSettings.setMixedContentMode(mode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
            if (PatchProxy.proxy(new Object[]{webView, new Byte(accept ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "030ddf321518ad697484a018dfa7a4b9") != null) {
                return;
            }
            if (webView != null) {
                try {
                    // The setting is stored per WebView in the process-wide CookieManager, a null
                    // webView skips the call, and errors are only printed.
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
