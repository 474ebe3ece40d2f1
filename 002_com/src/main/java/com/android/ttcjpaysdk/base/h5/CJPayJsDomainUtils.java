/*
 * Decides whether a URL's host is on the H5 domain list; only http and https URLs can pass.
 * isWhiteUrl parses the URL and walks the list built by getH5WhiteListDomain, which merges the
 * cjpay_sec_domain setting with a fixed default list. matchesDomain applies the rule for each
 * entry. Nothing is cached, so each check rereads the settings.
 */
package com.android.ttcjpaysdk.base.h5;

import android.net.Uri;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CJPayJsDomainUtils {
    static boolean isWhiteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }

        String host = uri.getHost();
        String scheme = uri.getScheme();

        if ("http".equals(scheme) || "https".equals(scheme)) {
            if (host == null) {
                return false;
            }

            if (getH5WhiteListDomain() == null) {
                return false;
            }

            // Returns on the first matching entry. Any other scheme, such as file or javascript,
            // falls through to false.
            for (String trustDomain : getH5WhiteListDomain()) {
                if (matchesDomain(host, trustDomain)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean matchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        // A leading dot means suffix-only matching: ".wallet-pay.example" accepts
        // "m.wallet-pay.example" but not the bare "wallet-pay.example". Without the dot, the exact
        // host or any subdomain matches, and the added dot keeps "xwallet-pay.example" from
        // matching "wallet-pay.example".
        if (domain.startsWith(".")) {
            return host.endsWith(domain);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /*读取settings中的H5白名单域名，如果不存在，使用默认域名*/
    private static List<String> getH5WhiteListDomain() {
        String h5DomainSettingsStr = CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_sec_domain");
        List<String> h5WhiteDoamin = new ArrayList<>();
        List<String> h5WhiteDoaminDefault = new ArrayList<>();

        h5WhiteDoaminDefault.add(".app-api.example");
        h5WhiteDoaminDefault.add(".wallet-pay.example");
        h5WhiteDoaminDefault.add(".loan-service.example");
        h5WhiteDoaminDefault.add(".insure-service.example");
        h5WhiteDoaminDefault.add(".corp-internal.example");
        h5WhiteDoaminDefault.add(".corp-org.example");
        h5WhiteDoaminDefault.add(".news-portal.example");
        h5WhiteDoaminDefault.add("203.0.113.46");

        if (TextUtils.isEmpty(h5DomainSettingsStr)) {
            return h5WhiteDoaminDefault;
        }

        // Settings entries come first and the defaults are appended, so the defaults always apply
        // and duplicates are kept. If the setting is not a JSON array, the partly filled list is
        // discarded and only the defaults are returned.
        try {
            JSONArray jsonArray = new JSONArray(h5DomainSettingsStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                h5WhiteDoamin.add(jsonArray.getString(i));

            }
            h5WhiteDoamin.addAll(h5WhiteDoaminDefault);
        } catch (Exception e) {
            h5WhiteDoamin = h5WhiteDoaminDefault;
        }

        return h5WhiteDoamin;
    }
}
