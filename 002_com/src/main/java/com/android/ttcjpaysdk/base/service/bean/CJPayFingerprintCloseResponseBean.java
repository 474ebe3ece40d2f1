package com.android.ttcjpaysdk.base.service.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The server's answer to switching fingerprint payment off: its code and whether it is off.
 */
public class CJPayFingerprintCloseResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public boolean is_close;

    public String getCode() {
        return code;
    }

    public boolean isClose() {
        return is_close;
    }
}
