package com.android.ttcjpaysdk.base.service.bean;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The "new_cjpay_host_domain" setting: the domain the payment requests go to, when the host
 * shares its own.
 */
public class ReuseHostDomain implements CJPayObject {
    public String host_domain = "";

    public static ReuseHostDomain fromJson(String json) {
        ReuseHostDomain domain = CJPayJsonParser.fromJson(json, ReuseHostDomain.class);
        return domain == null ? new ReuseHostDomain() : domain;
    }
}
