/*
 * Holds a verify page height setting that defaults to 470.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayVerifyParams implements CJPayObject {
    public int pageHeight = 470;
}
