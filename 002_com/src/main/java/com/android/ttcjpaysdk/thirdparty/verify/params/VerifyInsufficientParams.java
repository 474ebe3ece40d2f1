/*
 * Carries four insufficient-balance flags as boxed Booleans that start false, not null, so
 * unboxing won't throw until null is assigned.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class VerifyInsufficientParams implements CJPayObject {
    public Boolean isInsufficientBalanceScene = false;
    public Boolean isFromInsufficientBalance = false;
    public Boolean isFromFrontMethod = false;
    public Boolean isDialogStyle = false;
}
