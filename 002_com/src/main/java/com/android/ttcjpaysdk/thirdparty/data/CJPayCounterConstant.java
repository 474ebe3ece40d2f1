/*
 * Holds shared constants for the checkout counter. It defines integer show types that select which
 * screen is displayed, string keys naming payment methods, server response codes in a nested
 * class, countdown timing values, and parameter keys for passing data between screens. No logic
 * lives here: callers compare incoming values against these fields, so changing a value changes
 * which branch matches everywhere it is used. CJ_PAY_PAY_SIGN is the only non-final field.
 */
package com.android.ttcjpaysdk.thirdparty.data;

public class CJPayCounterConstant {
    //支付确认界面
    public static final int CJ_PAY_PAYMENT_CONFIRM_FRAGMENT_SHOW_TYPE = 0;
    //支付方式选择界面
    public static final int CJ_PAY_PAYMENT_METHOD_FRAGMENT_SHOW_TYPE = 1;
    //密码框界面
    public static final int CJ_PAY_PASSWORD_FRAGMENT_SHOW_TYPE = 2;
    //支付完成界面
    public static final int CJ_PAY_PAYMENT_COMPLETE_SHOW_TYPE = 3;
    //短信验证码界面
    public static final int CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE = 4;
    //免密按钮
    public static final int SKIP_NO_PWD_BUTTON = 1;
    /**
     * SKIP_NO_PWD_BUTTON and SHOW_NO_PWD_BUTTON form a separate code space from the show types
     * above. The value 1 here therefore does not clash with
     * CJ_PAY_PAYMENT_METHOD_FRAGMENT_SHOW_TYPE, even though the numbers are equal.
     */
    public static final int SHOW_NO_PWD_BUTTON = 2;


    //拓展
    public static final int CJ_PAY_AGREEMENT_LIST_FRAGMENT_SHOW_TYPE = 6;
    /**
     * The extension show types continue from 6, so no show type shown here uses 5. A new screen
     * type needs a number no other show type uses, or the two screens cannot be told apart.
     */
    public static final int CJ_PAY_AGREEMENT_DETAIL_FRAGMENT_SHOW_TYPE = 7;
    public static final int CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION_FRAGMENT_SHOW_TYPE = 8;
    public static final int CJ_PAY_FINGERPRINT_GUIDE_SHOW_TYPE = 9;

    //支付方式
    public static final String CJ_PAY_KEY_FOR_ADD_BANK_CARD = "addcard";
    /**
     * These keys are compared as exact, case-sensitive strings, so their mixed styles must match
     * character for character wherever they are read. The styles are lower case, camelCase and
     * underscored forms.
     */
    public static final String CJ_PAY_KEY_FOR_ADD_NORMAL_BANK_CARD = "addnormalcard";
    public static final String CJ_PAY_KEY_FOR_ADD_SPECIFIC_BANK_CARD = "addspecificcard";
    public static final String CJ_PAY_KEY_FOR_ALL_PAYMENT = "allPayment";
    public static final String CJ_PAY_KEY_FOR_BALANCE = "balance";
    public static final String CJ_PAY_KEY_FOR_BALANCE_AND_BANK_CARD = "balanceAndBankCard";
    public static final String CJ_PAY_KEY_FOR_BANK_CARD = "bankCard";
    public static final String CJ_PAY_KEY_FOR_COMBINE = "combinepay";
    public static final String CJ_PAY_KEY_FOR_CREDIT_PAY = "creditpay";
    public static final String CJ_PAY_KEY_FOR_INCOME = "income";
    public static final String CJ_PAY_KEY_FOR_PAY_AFTER_USE = "pay_after_use";
    public static final String CJ_PAY_KEY_FOR_QUICK_PAY = "quickpay";
    /**
     * The Pre_Pay_ keys are a distinct set from the plain method keys above. For example, balance
     * and Pre_Pay_Balance are different strings and never compare equal.
     */
    public static final String CJ_PAY_KEY_PRE_PAY_BALANCE = "Pre_Pay_Balance";
    public static final String CJ_PAY_KEY_PRE_PAY_BANK_CARD = "Pre_Pay_BankCard";
    public static final String CJ_PAY_KEY_PRE_PAY_CREDIT = "Pre_Pay_Credit";
    public static final String CJ_PAY_KEY_PRE_PAY_NEW_CARD = "Pre_Pay_NewCard";
    public static final String CJ_PAY_KEY_PRE_PAY_PAY_AFTER_USE = "Pre_Pay_PayAfterUse";

    /**
     * A non-static inner class holding only compile-time constant strings. Its fields are read as
     * CJPayCounterConstant.CJPayCheckoutCounterResponseCode.NAME without creating an instance.
     */
    public class CJPayCheckoutCounterResponseCode {
        /**
         * Every code except RESPONSE_LIMIT_ERROR carries a letter prefix before its digits.
         * RESPONSE_LIMIT_ERROR is the bare string 4009, so matching must compare whole strings
         * rather than check a prefix.
         */
        public static final String RESPONSE_SUCCEED = "CD000000";
        public static final String RESPONSE_ACCOUNT_LIMITED = "CD001001";
        public static final String RESPONSE_REAL_NAME_CONFLICT_VERIFY = "CD001801";
        //银行卡有误
        public static final String RESPONSE_WRONG_CARD_INFO = "CD005006";
        //银行卡余额不足
        public static final String RESPONSE_INSUFFICIENT = "CD005002";
        //快捷余额不足
        public static final String RESPONSE_INSUFFICIENT_FAST_PAY = "CD005024";
        //CD002003输入手机号码
        public static final String RESPONSE_INPUT_PHONE_VERIFY = "CD002003";
        //CD002001短信验证码
        public static final String RESPONSE_SMS_CODE_VERIFY = "CD002001";
        //CD002005输入密码验证
        public static final String RESPONSE_INPUT_PWD_VERIFY = "CD002005";
        //CD002006指纹验证
        public static final String RESPONSE_FINGERPRINT_VERIFY = "CD002006";
        //CD002104face  check
        public static final String RESPONSE_NEED_FACE_CHECK = "CD002104";

        //CD002011面容验证失败
        public static final String RESPONSE_NEED_FACE_CHECK_FAILED = "CD002011";

        //CD002012指纹验证失败
        public static final String RESPONSE_FINGERPRINT_CHECK_FAILED = "CD002012";


        //CD006008 指纹验证服务端失败
        public static final String RESPONSE_FINGER_PRINT_SERVER_VERIFY_FAILED = "CD006008";

        //CD006012 密码输入错误
        public static final String RESPONSE_PWD_WRONG_VERIFY_FAILED = "CD006012";

        //CD006003 密码错误
        public static final String RESPONSE_PWD_WRONG = "CD006003";


        //限额错误
        public static final String RESPONSE_LIMIT_ERROR = "4009";

        //快捷支付受限
        public static final String RESPONSE_FAST_PAY_LIMITED = "CD002008";

        //授权信息失效
        public static final String RESPONSE_LOGIN_INVALID = "GW400008";

        //组合支付受限
        public static final String RESPONSE_COMBINE_PAY_LIMITED = "CD005022";

        //需要union check授权
        public static final String RESPONSE_NEED_UNION_PASS = "GW400009";

        //超单笔消费限额地提示
        public static final String RESPONSE_PAY_BEYOND_AMOUNT_LIMIT = "CD005008";

        //CD005009 交易金额超当日限额
        public static final String RESPONSE_PAY_BEYOND_AMOUNT_LIMIT_DAILY = "CD005009";

        //CD005010需要上传身份证
        public static final String RESPONSE_UPLOAD_ID_CARD_VERIFY = "CD005010";

        //限制提交身份证的tip
        public static final String RESPONSE_UPLOAD_ID = "CD005010";
        /**
         * RESPONSE_UPLOAD_ID_NO_BLOCK differs from RESPONSE_UPLOAD_ID. RESPONSE_UPLOAD_ID and
         * RESPONSE_UPLOAD_ID_CARD_VERIFY hold the same string, so a check against either one
         * matches the same response.
         */
        public static final String RESPONSE_UPLOAD_ID_NO_BLOCK = "CD005015";

        /**
         * The RESPONSE_INCOME_ constants are named by their own code strings, so a name carries
         * nothing beyond its value.
         */
        public static final String RESPONSE_INCOME_CD005102 = "CD005102";

        public static final String RESPONSE_INCOME_CD005103 = "CD005103";

        public static final String RESPONSE_INCOME_CD005104 = "CD005104";

        public static final String RESPONSE_INCOME_CD005105 = "CD005105";

        public static final String RESPONSE_INCOME_CD005111 = "CD005111";

        public static final String RESPONSE_INCOME_CD005112 = "CD005112";

        public static final String RESPONSE_INCOME_CD005113 = "CD005113";

        public static final String RESPONSE_INCOME_CD005114 = "CD005114";
    }

    /**
     * A full countdown is COUNT_DOWN_TOTAL_TIME ticks of COUNT_DOWN_TIME_INTERNAL_MILLISECOND
     * each. If one tick is counted per interval, that is 60 × 1000 ms = 60 seconds.
     */
    public class CJPayCheckoutCounterTimeParams {
        //TOTAL_TIME
        public static final int COUNT_DOWN_TOTAL_TIME = 60;
        public static final int COUNT_DOWN_TIME_INTERNAL_MILLISECOND = 1000;
        //state
        public static final int COUNT_DOWN_ING = 0;
        /**
         * COUNT_DOWN_ING and COUNT_DOWN_DONE are state markers, not durations, and they only need
         * to differ from each other.
         */
        public static final int COUNT_DOWN_DONE = 17;
    }

    /**
     * Keys for values passed between screens. Sender and receiver must use the same constant, or
     * the lookup finds nothing.
     */
    public static final String PARAM_CHECKOUT_COUNTER_BIND_CARD = "param_checkout_counter_bind_card";
    public static final String PARAM_CHECKOUT_COUNTER_UNION_PASS = "param_checkout_counter_union_pass";

    public static final String PARAM_SOURCE = "param_source";
    public static final String PARAM_CLOSE_WEBVIEW = "param_close_webview";

    public static final String PARAM_BIND_CARD_INFO = "param_bind_card_info";

    /**
     * A static, non-final String that starts as null and is shared by every user of the class in
     * the process. Readers must handle null until something assigns it.
     */
    public static String CJ_PAY_PAY_SIGN;
}
