package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

/**
 * The account's phone number (encrypted) for filling in the reserved-phone field.
 */
public class CJPayGetRealPhoneNumberResponseBean extends CJPayBindCardBaseBean {
    public String mobile = "";
}
