package com.android.ttcjpaysdk.base.service.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * A counter session's process: its id, creation time and the opaque info the server sent.
 */
public class CJPayProcessInfoBean implements CJPayObject {
    public String processId = "";
    public long createTime;
    public String processInfo = "";
}
