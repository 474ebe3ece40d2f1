package com.android.ttcjpaysdk.base.service.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The server's answer to switching fingerprint payment on: its code, whether it is on, the ticket.
 */
public class CJPayFingerprintOpenResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public boolean is_open;
    public String ticket = "";

    public String getCode() {
        return code;
    }

    public boolean isOpen() {
        return is_open;
    }

    public String getTicket() {
        return ticket;
    }
}
