/*
 * Gathers constants for the login code: string keys, service addresses, small integer codes, and
 * nested groups for user-info timing, device-upgrade states, standalone phone login keys and
 * platform tags. Fields declared in an interface, including those in its nested interfaces, are
 * implicitly public static final, so the literals are compile-time constants copied into the code
 * that uses them, and any change needs a rebuild of that code. The nested PlatformTagKeys is a
 * class instead, and its fields are ordinary mutable statics.
 */
package fennovio.optional.union;

public interface LoginKeys {
    String VISITOR_SDK_O_ID = "visitor_sdk_o_id";
    String IS_SWITCH = "is_switch";
    String IS_LOGIN = "is_login";
    String IS_OPEN_USER_CENTER = "is_open_user_center";
    String IS_NEED_SHOU_BACK = "is_need_shou_back";


    /**
     * MOBILE has the same value as PlatformNames.MOBILE and the LoginPlatform.Mobile value, so a
     * string compared against any of them matches all three.
     */
    String UNICOM = "unicom";
    String TELECOM_V2 = "telecom_v2";
    String MOBILE = "mobile";

    String IS_PWD_LOGIN = "is_pwd_login";
    String IS_SWITCH_ACCOUNT = "is_switch_account";
    String GSDK_VISITOR_LOGIN_NOT_IN_MORE = "gsdk_visitor_login_not_in_more";

    String IS_SHOW_MORE_LOGIN_WAY = "is_show_more_login_way";
    String IS_CHECK_BIND = "is_check_bind";
    String VERIFY_TICKET = "verify_ticket";

    String COUNTDOWN_TIME = "countdown_time";
    String PROFILE_KEY = "profile_key";

    String RISK_AUTH_WAY = "risk_auth_way";

    String NEED_TICKET = "need_ticket";
    String ERROR_CODE = "error_code";
    /**
     * Unlike most of its neighbours, this value is an address rather than a key name.
     */
    String CUSTOMER_SERVICE_URL = "https://cs.sdkhost.example";
    String VERIFY_FROM_USERCENTER = "verify_from_usercenter";
    /**
     * Same string as UserInfoKeys.userInfoKey, so both constants name the same entry.
     */
    String USER_INFO = "user_info";
    String IS_VISITOR = "is_visitor";
    String ALLOW_CLOSE = "allow_close";
    String ALLOW_BACK = "allow_back";
    String HINT = "hint";

    /**
     * The name and the value differ here: code refers to visitorOpenId, but the stored key is
     * is_auto_login_enable, which is separate from the is_auto_login value of isAutoLogin.
     */
    String visitorOpenId = "is_auto_login_enable";
    String exitAction = "exit";
    String realNameAuth = "real_name_auth";

    String curfew = "curfew";
    String loginFail = "login_fail";
    String warning = "warning";
    String curfewBeginTime= "curfew_begin_time";
    String curfewEndTime= "curfew_end_time";

    String isFromHealth = "is_from_health";

    String enterFrom = "enter_from";
    String popupWindowId = "popup_window_id";
    String verifyName = "verify_name";
    String verifyType = "verify_type";
    String visitorNotFirstLogin = "visitor_not_first_login";

    String realNameMask="real_name_mask";
    String guardianNameMask = "guardian_name_mask";
    String idNumberMask = "id_number_mask";

    String selfRole="self";
    String guardianRole = "guardian";
    String confirmAction="confirm";
    String doneAction="done";

    /**
     * timeoutMillis is 3000 milliseconds, that is three seconds, and retryCount is 1. Like the
     * outer fields, both are implicitly static final.
     */
    interface UserInfoKeys {
        String userInfoKey = "user_info";
        long timeoutMillis = 3000L;
        int retryCount = 1;
    }

    String isAutoLogin = "is_auto_login";

    String gsdkHost = "https://gsdk.sdkhost.example/";
    String bsdkHost = "https://bsdk.sdkhost.example/";

    int codeOne = 1;
    int codeTwo = 2;
    int codeThree = 3;
    int codeFour = 4;
    int codeNinetyNine=99;
    int codeZero=0;

    String userId = "user_id";
    String userType = "user_type";
    String code = "code";
    String toUserId = "to_user_id";
    String protocolInfo = "protocol_info";

    String token = "token";
    String phone = "phone";
    String password = "password";
    String isSetpassword = "is_setpassword";
    String verifyLogin = "verify_login";

    /**
     * The value keeps an upper-case I, and string keys are case-sensitive, so readers and writers
     * must use this constant and not retype the key.
     */
    String identifyId = "identify_Id";

    String loginStatus = "login_status";

    String ticket = "ticket";
    String operateInfo = "operate_info";
    String protocolFromUsercenter = "protocol_from_usercenter";
    String netType = "net_type";

    /**
     * The upgrade states run as consecutive integers from -1 (upgradeUnknown) through 3
     * (upgradeDone), with upgradeNone at 0.
     */
    interface DeviceUpgradeKeys {
        String deviceUpgradeScene = "device_upgrade_scene";
        String isDeviceUpgrade = "is_device_upgrade";
        String forceNotClose="force_not_close";
        int upgradeUnknown = -1;
        int upgradeNone = 0;
        int upgradeOptional = 1;
        int upgradeRequired = 2;
        int upgradeDone = 3;
    }
    interface StandAlonePhoneLoginKeys{
        String isStandAlonePhoneLogin= "is_stand_alone_phone_login";
        String standAlonePhoneLoginToken="stand_alone_phone_login_token";
        String standAlonePhoneLoginTokenExpired="stand_alone_phone_login_token_expired";
        String standAloneSdkOpenId="stand_alone_sdk_open_id";
        String standAlonePhoneLoginHint="stand_alone_phone_login_hint";
    }
    /**
     * These statics are non-final and stay null until something assigns them.
     * LoginServiceImpl.init copies the Aweme and Toutiao tag and label values into LoginPlatform
     * at the moment it runs, so if they are assigned after init, the enum keeps null.
     */
    class PlatformTagKeys {
        public static String awemeTag;
        public static String toutiaoTag;
        public static String awemeLabel;
        public static String toutiaoLabel;
        public static String mobileTag;
        public static String mobileLabel;
        public static String deviceTag;
        public static String deviceLabel;
        public static String extraTagOne;
        public static String extraTagTwo;
        public static String extraTagThree;
    }
}
