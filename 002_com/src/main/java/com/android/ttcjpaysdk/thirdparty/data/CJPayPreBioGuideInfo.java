/*
 * Holds the fields of a pre-trade biometric guide prompt: title, type strings and a chosen flag.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayPreBioGuideInfo implements CJPayObject {

    public String apple_verify_type = "";
    public String title = "";
    public String bio_type = "";
    public boolean choose;
}
