/*
 * Collects shared constants for the counter: business scene names, relative page paths, keys
 * naming payment methods, theme values, animation and verification type ids, and server response
 * codes in a nested class. The static final String and int fields are compile-time constants that
 * the compiler copies into any code using them. The fields without final are ordinary static
 * fields that can be reassigned at runtime and are read anew on each use.
 */
package com.android.ttcjpaysdk.integrated.counter;

public class CJPayBaseConstant {
    /**
     * Five scene strings, each the prefix Pre_Pay_ followed by a funding source name.
     */
    public static final String CJ_PAY_BUSINESS_SCENE_PRE_PAY_BALANCE = "Pre_Pay_Balance";
    public static final String CJ_PAY_BUSINESS_SCENE_PRE_PAY_BANKCARD = "Pre_Pay_BankCard";
    public static final String CJ_PAY_BUSINESS_SCENE_PRE_PAY_CREDIT = "Pre_Pay_Credit";
    public static final String CJ_PAY_BUSINESS_SCENE_PRE_PAY_INCOME = "Pre_Pay_Income";
    public static final String CJ_PAY_BUSINESS_SCENE_PRE_PAY_NEWCARD = "Pre_Pay_NewCard";
    /**
     * These paths start with a slash and have no scheme or host.
     */
    public static final String CJ_PAY_CARDBIND_OPTIONS_NATIONALITY = "/cardbind/options/nationality";
    public static final String CJ_PAY_DOUYIN_1128 = "1128";
    public static final String CJ_PAY_DOUYIN_2329 = "2329";
    public static final String CJ_PAY_DOUYIN_DARK = "dark";
    public static final String CJ_PAY_DOUYIN_LIGHT = "light";
    public static final String CJ_PAY_FORGOT_PASSWORD_URL = "/usercenter/setpass/guide";
    /**
     * Each payment method key is a distinct string, so they can serve as map or switch keys
     * without clashing.
     */
    public static final String CJ_PAY_KEY_FOR_ADD_BANK_CARD = "addcard";
    public static final String CJ_PAY_KEY_FOR_ALI = "alipay";
    public static final String CJ_PAY_KEY_FOR_BALANCE = "balance";
    public static final String CJ_PAY_KEY_FOR_CMB = "cmb_net";
    public static final String CJ_PAY_KEY_FOR_COMBINE = "combinepay";
    public static final String CJ_PAY_KEY_FOR_CREDIT = "creditpay";
    public static final String CJ_PAY_KEY_FOR_INCOME = "income";
    public static final String CJ_PAY_KEY_FOR_QRCODE = "qrcode";
    public static final String CJ_PAY_KEY_FOR_QUICK_PAY = "quickpay";
    public static final String CJ_PAY_KEY_FOR_WX = "wx";
    /**
     * Not final, so this is one shared mutable field that any code may overwrite, and its value
     * depends on what ran earlier.
     */
    public static String CJ_PAY_PAY_SIGN = "";
    public static final String CJ_PAY_UNBIND_CARD_URL = "/usercenter/cards/unbind";
    public static final String INVOKE_FROM = "invoke_from";
    public static final String PARAM_CHECKOUT_ENTER_FROM_DY_OUTER = "param_checkout_counter_enter_from_dy_outer";
    /**
     * The two values are 1 and 2, so an unset int field, which defaults to 0, matches neither.
     */
    public static final int SHOW_NO_PWD_BUTTON = 2;
    public static final int SKIP_NO_PWD_BUTTON = 1;
    /**
     * Animation ids run from 0 to 2 but are not final, so reassigning one changes it for every
     * later reader.
     */
    public static int START_ANIM_DONN_UP = 2;
    public static int START_ANIM_NONE = 0;
    public static int START_ANIM_RIGHT_LEFT = 1;
    /**
     * Verification types run from 0 to 3, with the password type at 0, which equals an int field's
     * default value.
     */
    public static int VERIFY_TYPE_CARD_SIGN = 1;
    public static int VERIFY_TYPE_FINGERPRINT = 2;
    public static int VERIFY_TYPE_ONE_STEP_PAYMENT = 3;
    public static int VERIFY_TYPE_PWD = 0;

    /**
     * An inner class used only to group response code strings; as compile-time constants they are
     * read without any instance, which would otherwise need an enclosing CJPayBaseConstant.
     */
    public class CJPayBaseResponseCode {
        public static final String RESPONSE_ACCOUNT_LIMITED = "CD001001";
        public static final String RESPONSE_COMBINE_PAY_CD005104 = "CD005104";
        public static final String RESPONSE_COMBINE_PAY_CD005105 = "CD005105";
        public static final String RESPONSE_COMBINE_PAY_LIMITED = "CD005022";
        public static final String RESPONSE_INCOME_CD005102 = "CD005102";
        public static final String RESPONSE_INCOME_CD005103 = "CD005103";
        public static final String RESPONSE_INCOME_CD005111 = "CD005111";
        public static final String RESPONSE_INCOME_CD005112 = "CD005112";
        public static final String RESPONSE_INCOME_CD005113 = "CD005113";
        public static final String RESPONSE_INCOME_CD005114 = "CD005114";
        public static final String RESPONSE_INCOME_CHANGE_WHEN_CONFIRM = "CA3006";
        public static final String RESPONSE_INCOME_NOT_ENOUGH = "CA3005";
        public static final String RESPONSE_INSUFFICIENT = "CD005002";
        public static final String RESPONSE_LOGIN_INVALID = "GW400008";
        public static final String RESPONSE_NEED_UNION_PASS = "GW400009";
        public static final String RESPONSE_SMS_CODE_VERIFY = "CD002001";
        public static final String RESPONSE_SUCCEED = "CA0000";
        public static final String RESPONSE_WRONG_CARD_INFO = "CD005006";

        public CJPayBaseResponseCode() {
        }
    }
}
