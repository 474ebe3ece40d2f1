package com.android.ttcjpaysdk.thirdparty.fingerprint;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

/**
 * The answer to turning fingerprint payment on: a code, its message, the encrypted token file
 * the device keeps, and the server's button when it refuses.
 */
public class CJPayFingerprintEnableBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String token_file_str = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
}
