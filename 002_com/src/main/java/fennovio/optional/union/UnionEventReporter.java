/*
 * Builds analytics payloads for login, logout, name verification, tips pop-ups, account updates
 * and play sessions, and hands each one to UnionManager.getInstance().sendLog under an event name.
 * The class keeps no state: most methods fill a fresh JSONObject from their arguments and the key
 * constants declared here, and two send a null payload instead. Login outcomes also reach other
 * sinks. The IUnionService data reporter receives login-request and login callbacks, and
 * reportLoginRegister first notifies IAppLogService. reportLoginResult, reportLoginSuccess and
 * reportLoginRegister all build on buildLoginResult, so their login_result and login_register
 * payloads share core fields and a trace id read from ICoreDataService.
 */
package fennovio.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and nothing is cached between calls. The String constants serve as JSON
 * keys, event names or field values, and the int constants are values written into fields such as
 * account_type, login_type and is_one_click_login.
 */
public class UnionEventReporter {

    /* 步骤 */
    public static final String STEP = "step";

    /* 用户id */
    public static final String USER_ID = "user_id";

    /* 游戏名字 */
    public static final String GAME_NAME = "game_name";

    /* app_id */
    public static final String APP_ID = "app_id";

    /* 注册方式 */
    public static final String METHOD = "method";

    /* 是否成功 */
    public static final String IS_SUCCESS = "is_success";

    /*实名认证场景 支付*/
    public static final String PAY_SCENE = "pay";

    /*实名认证场景 个人中心*/
    public static final String USER_CENTER_PAGE = "usercenter";

    /*实名认证场景 角标提醒*/
    public static final String TIPS_PAGE = "tips";

    /*实名认证场景 未知*/
    public static final String OTHER_PAGE = "other";
    /*页面类型 - 首页*/
    public static final String MAIN_PAGE = "main";
    /*页面类型 - 更新弹窗*/
    public static final String UPDATE_PAGE = "update";

    /*页面类型 - auth页面*/
    public static final String AUTH_PAGE = "auth";

    /**
     * Numeric codes written into payloads. CODE_ZERO and CODE_ONE serve as account_type, where 0
     * means mobile and 1 means other, matching ACCOUNT_TYPE_MOBILE and ACCOUNT_TYPE_NON_MOBILE.
     * They also serve as the is_one_click_login flag. CODE_FIVE is the login type code that
     * buildLoginResult compares against.
     */
    public static final int CODE_ZERO = 0;

    public static final int CODE_ONE = 1;

    public static final int CODE_TWO = 2;

    public static final int CODE_THREE = 3;

    public static final int CODE_FOUR = 4;

    public static final int CODE_FIVE = 5;

    public static final int CODE_SIX = 6;

    public static final int CODE_SEVEN = 7;


    /*账户信息变更流程开始*/
    public static final String ACCOUNT_UPDATE_START_EVENT = "account_update_start";

    /*账户信息变更结果*/
    public static final String ACCOUNT_UPDATE_RESULT_EVENT = "account_update_result";

    /*初始化完成时间*/
    public static final String TIMESTAMP_AFTER_INITED = "timestamp_after_inited";

    /*游戏时长*/
    public static final String PLAY_SESSION_EVENT = "play_session";

    /*时长duration*/
    public static final String PLAY_DURATION = "duration";

    /*实名认证点击*/
    public static final String NAME_VERIFY_CLICK_EVENT = "name_verify_click";

    /*实名认证请求*/
    public static final String NAME_VERIFY_REQUEST_EVENT = "name_verify_request";

    /*实名认证结果*/
    public static final String NAME_VERIFY_RESULT_EVENT = "name_verify_result";

    /*监护人页面显示事件名*/
    public static final String NAME_GUARDIAN_VERIFY_PAGE_SHOW_EVENT = "name_guardian_verify_page_show";

    /*设备删除*/
    public static final String DEV_DELETE_EVENT = "dev_delete";

    /*用户协议点击*/
    public static final String TREATY_CLICK_EVENT = "treaty_click";

    /*角标提醒弹窗展示*/
    public static final String TIPS_SHOW_EVENT = "tips_show";

    /*角标提醒弹窗按钮点击*/
    public static final String TIPS_ACTION_EVENT = "tips_action";

    /*登出*/
    public static final String LOGOUT_EVENT = "logout";

    /*一键登录页退出*/
    public static final String PHONE_AUTO_LOGIN_WINDOW_EXIT_EVENT = "phoneauto_login_window_exit";

    /*一键登录页退出类型*/
    public static final int ALT_CODE_ONE = 1;

    /*一键登录页退出类型*/
    public static final int ALT_CODE_TWO = 2;

    /*设备绑定弹窗展示*/
    public static final String DEVICE_BIND_SHOW_EVENT = "device_bind_show";


    /**
     * JSON key for the page argument of reportLoginShow.
     */
    public static final String PAGE = "page";

    /*发送验证码事件*/
    public static final String SEND_AUTHCODE_EVENT = "send_authcode";

    /*退出类型*/
    public static final String EXIT_TYPE = "exit_type";


    /*登录关键事件 登录注册*/
    public static final String LOGIN_REGISTER_EVENT = "login_register";

    /*登录关键事件 login_request*/
    public static final String LOGIN_REQUEST_EVENT = "login_request";

    /*登录关键事件 login_result*/
    public static final String LOGIN_RESULT_EVENT = "login_result";

    /*登录页拉起*/
    public static final String LOGIN_WINDOW_EVENT = "login_window";

    /*登录框关闭*/
    public static final String LOGIN_WINDOW_CANCEL_EVENT = "login_window_cancel";

    /*错误码*/
    public static final String ERROR_CODE = "error_code";

    /*错误信息*/
    public static final String ERROR_MSG = "error_msg";

    /*是否本机号码一键登录*/
    public static final String IS_ONE_CLICK_LOGIN = "is_one_click_login";

    /*手机号登录方式*/
    public static final String PHONE_LOGIN_TYPE = "phone_login_type";


    /*结果成功*/
    public static final String RESULT_SUCCESS = "success";

    /*结果失败*/
    public static final String RESULT_FAIL = "fail";

    /*链路id*/
    public static final String TRACE_ID = "trace_id";

    /*账户类型字段*/
    public static final String ACCOUNT_TYPE = "account_type";

    /*账户类型：手机号账户*/
    public static final int ACCOUNT_TYPE_MOBILE = 0;

    /*账户类型：非手机号账户*/
    public static final int ACCOUNT_TYPE_NON_MOBILE = 1;

    /*登录关键事件 登录方式字段*/
    public static final String LOGIN_TYPE = "login_type";

    /*登出类型字段*/
    public static final String LOGOUT_TYPE = "logout_type";

    /* 请求结果 */
    public static final String RESULT = "result";

    /*失败码*/
    public static final String FAIL_STATUS = "fail_status";


    /*失败信息*/
    public static final String FAIL_MSG = "fail_msg";

    /*账户Uid*/
    public static final String PASSPORT_UID = "passport_uid";

    /*sdk openid*/
    public static final String SDK_OPEN_ID = "sdk_open_id";

    /*要绑定的uid*/
    public static final String TO_PASSPORT_UID = "to_passport_uid";

    /*进入页面*/
    public static final String ENTER_FROM = "enter_from";

    /*时长*/
    public static final String DURATION_KEY = "duration";

    /*实名认证页面认证类型点击事件字段*/
    public static final String AUTH_TYPE = "auth_type";

    /*角标弹窗类型字段*/
    public static final String TIPS_TYPE = "tips_type";

    /*角标弹窗按钮点击 用户点击的action字段*/
    public static final String ACTION_FIELD = "action";

    /**
     * Holds the same "action" string as ACTION_FIELD, so both constants address one JSON field.
     */
    public static final String ACTION_KEY = "action";

    public static final String TIMESTAMP = "timestamp";


    /*登录窗口类型*/
    public static final String WINDOW_TYPE = "window_type";


    /* 设置实名认证点击事件埋点 */
    public static void reportNameVerifyClick(String enterFrom, int authType) {
        // authType goes in as a JSON number and enterFrom as given. A null enterFrom leaves
        // enter_from out, because Android's JSONObject.put removes the mapping for a null value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ENTER_FROM, enterFrom);
            jsonObject.put(AUTH_TYPE, authType);
            // sendLog sits inside the try, so if a put throws JSONException the event is skipped
            // and only the stack trace is printed. Most report methods below follow this pattern.
            UnionManager.getInstance().sendLog(NAME_VERIFY_CLICK_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 实名认证请求埋点 */
    public static void reportNameVerifyRequest(String enterFrom, String step) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ENTER_FROM, enterFrom);
            jsonObject.put(STEP, step);
            // Uid and SDK open id are read from the UnionManager singleton at call time, so the
            // event reflects whoever is logged in when it fires.
            jsonObject.put(PASSPORT_UID, UnionManager.getInstance().getUid());
            jsonObject.put(SDK_OPEN_ID, UnionManager.getInstance().getSdkOpenId());
            UnionManager.getInstance().sendLog(NAME_VERIFY_REQUEST_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 实名认证页面结果埋点 */
    public static void reportNameVerifyResult(String enterFrom, boolean result, int statusCode, String statusMsg, String step) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ENTER_FROM, enterFrom);
            jsonObject.put(STEP, step);
            // The boolean becomes the string "success" or "fail". fail_status and fail_msg are
            // written even on success, so callers pass whatever code and message they hold.
            jsonObject.put(RESULT, result ? RESULT_SUCCESS : RESULT_FAIL);
            jsonObject.put(PASSPORT_UID, UnionManager.getInstance().getUid());
            jsonObject.put(SDK_OPEN_ID, UnionManager.getInstance().getSdkOpenId());
            jsonObject.put(FAIL_STATUS, statusCode);
            jsonObject.put(FAIL_MSG, statusMsg);

            UnionManager.getInstance().sendLog(NAME_VERIFY_RESULT_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 角标提醒弹窗展示 */
    public static void reportTipsShow(int tipsType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TIPS_TYPE, tipsType);
            UnionManager.getInstance().sendLog(TIPS_SHOW_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 角标提醒弹窗按钮点击
     */
    public static void reportTipsAction(String action) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ACTION_FIELD, action);
            UnionManager.getInstance().sendLog(TIPS_ACTION_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends login_show with the int flag under is_fast_login and the page name under page.
     */
    public static void reportLoginShow(int isFirstLogin, String page) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The int is sent as a decimal string, so 1 becomes "1". The login_request and
            // login_result events instead carry their codes as JSON numbers.
            jsonObject.put("is_fast_login", String.valueOf(isFirstLogin));
            jsonObject.put(PAGE, page);
            UnionManager.getInstance().sendLog("login_show", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends login_more_click with only the is_fast_login flag, stringified as in reportLoginShow.
     */
    public static void reportLoginMoreClick(int isFirstLogin) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_fast_login", String.valueOf(isFirstLogin));
            UnionManager.getInstance().sendLog("login_more_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a platform code into a login way name and reports a login with no one-click flag and
     * no phone login type.
     */
    public static void reportLoginByType(int platform, int isFirstLogin, String loginWayPosition) {
        // If PlatformHelper.getPlatformFromCode returns null for the code, the login way is
        // reported as "device". Otherwise the name comes from PlatformHelper.getPlatformName.
        String type = PlatformHelper.getPlatformFromCode(platform) != null ? PlatformHelper.getPlatformName(platform) : "device";
        // Passing false and "" means a "phone" or "douyin" type always gets is_one_click_login 0
        // and never gets phone_login_type.
        reportLogin(type, isFirstLogin, loginWayPosition, false, "");
    }

    /**
     * 上报登录成功
     *
     */
    public static void reportLoginSimple(int platform, int isFirstLogin) {
        // Unlike reportLoginByType there is no "device" fallback here. The name comes straight
        // from PlatformHelper.getPlatformName, and no position is sent.
        String type = PlatformHelper.getPlatformName(platform);
        reportLogin(type, isFirstLogin, "", false, "");
    }

    /**
     * 上报登录成功
     *
     */
    public static void reportLogin(String type, int isFirstLogin, String loginWayPosition, boolean isOneClickLogin, String phoneFastLoginType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_way", type);
            jsonObject.put("is_fast_login", String.valueOf(isFirstLogin));
            // The position key is added only for non-empty input, since TextUtils.isEmpty treats
            // null and "" alike.
            if (!TextUtils.isEmpty(loginWayPosition)) {
                jsonObject.put("login_way_position",loginWayPosition);
            }

            // 手机号登录
            if ("phone".equalsIgnoreCase(type)) {
                if (isOneClickLogin) {
                    jsonObject.put(IS_ONE_CLICK_LOGIN, CODE_ONE);
                } else {
                    jsonObject.put(IS_ONE_CLICK_LOGIN, CODE_ZERO);
                    if (!TextUtils.isEmpty(phoneFastLoginType)) {
                        jsonObject.put(PHONE_LOGIN_TYPE, phoneFastLoginType);
                    }
                }
            }

            // 抖音快登
            if ("douyin".equalsIgnoreCase(type)) {
                if (isOneClickLogin) {
                    jsonObject.put(IS_ONE_CLICK_LOGIN, CODE_ONE);
                } else {
                    jsonObject.put(IS_ONE_CLICK_LOGIN, CODE_ZERO);
                }
            }
            UnionManager.getInstance().sendLog("login", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same "device" fallback as reportLoginByType, so click and login events name an
     * unresolved platform the same way.
     */
    public static void reportLoginWayClickByType(int platform) {
        String type = PlatformHelper.getPlatformFromCode(platform) != null ? PlatformHelper.getPlatformName(platform) : "device";
        reportLoginWayClick(type);
    }

    /**
     * 登录页面选择某登录类型
     *
     */
    public static void reportLoginWayClick(String loginWayName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_way", loginWayName);
            UnionManager.getInstance().sendLog("login_way_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports one failure twice: a login_fail event keyed by platform name, then a login_result
     * failure through reportLoginResultFail using the mapped login type code.
     */
    public static void reportLoginFail(int type, int code, String msg, String detail) {
        // The platform name comes from PlatformHelper with no "device" fallback.
        String platformName = PlatformHelper.getPlatformName(type);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_way", platformName);
            // The code is stringified for login_fail, while reportLoginResultFail below receives
            // it as a number.
            jsonObject.put(ERROR_CODE, String.valueOf(code));
            jsonObject.put(ERROR_MSG, msg);
            if (!TextUtils.isEmpty(detail)) {
                jsonObject.put("detail", detail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This call sits outside the try. login_fail is therefore sent even if building the
        // payload threw partway, and it carries whatever keys were put before the failure.
        UnionManager.getInstance().sendLog("login_fail", jsonObject);

        // Platform code 1 counts as a mobile account, and the same code is translated by
        // mapLoginWayCode for login_result. Example: type 1 gives account_type 0 and login_type 5,
        // and type 3 gives account_type 1 and login_type 4.
        boolean isMobile = type == 1;
        reportLoginResultFail(isMobile, mapLoginWayCode(type), code, msg);

    }

    /**
     * 监护人页面展示事件
     *
     * @param enterFrom 进入来源
     */
    public static void reportGuardianVerifyPageShow(String enterFrom) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ENTER_FROM, enterFrom);
            jsonObject.put(PASSPORT_UID, UnionManager.getInstance().getUid());
            jsonObject.put(SDK_OPEN_ID, UnionManager.getInstance().getSdkOpenId());
            UnionManager.getInstance().sendLog(NAME_GUARDIAN_VERIFY_PAGE_SHOW_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 实名认证界面打开事件
     */
    public static void reportRealNameVerifyShow() {
        // Sends the event with no payload. The cast fixes the null argument to the JSONObject
        // parameter type of sendLog.
        UnionManager.getInstance().sendLog("real_name_verify_show", (JSONObject) null);
    }

    /**
     * 实名认证流程开始
     */
    public static void reportRealNameVerifyStart() {
        UnionManager.getInstance().sendLog("real_name_verify_start", (JSONObject) null);

    }

    /**
     * 实名认证流程成功
     */
    public static void reportRealNameVerifySuccess(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authorize_type", type);
            UnionManager.getInstance().sendLog("real_name_verify_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备绑定
     */
    public static void reportDeviceBindShow() {
        // An empty object rather than null is sent, so the event carries a payload with no keys.
        JSONObject jsonObject = new JSONObject();
        UnionManager.getInstance().sendLog(DEVICE_BIND_SHOW_EVENT, jsonObject);
    }

    /**
     * Returns a JSON string that always has detailErrorCode and has detailErrorMsg only when the
     * message is non-empty. For example, (1001, null) yields {"detailErrorCode":1001}. The String
     * result fits the detail parameter of reportLoginFail.
     */
    public static String buildErrorDetail(int detailCode, String detailMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("detailErrorCode", detailCode);
            if (!TextUtils.isEmpty(detailMsg)) {
                jsonObject.put("detailErrorMsg", detailMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // toString runs outside the try, so a string is returned even after a caught exception.
        return jsonObject.toString();
    }


    //*************************************************登录结果事件****************************************************

    /**
     * 上报登录请求
     *
     * @param isMobileAccount 是否手机号账户
     * @param loginType       登录类型
     */
    public static void reportLoginRequest(boolean isMobileAccount, int loginType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Mobile accounts are coded 0 and all others 1, the same values as ACCOUNT_TYPE_MOBILE
            // and ACCOUNT_TYPE_NON_MOBILE.
            if (isMobileAccount) {
                jsonObject.put(ACCOUNT_TYPE, CODE_ZERO);
            } else {
                jsonObject.put(ACCOUNT_TYPE, CODE_ONE);
            }
            jsonObject.put(LOGIN_TYPE, loginType);
            // After sendLog, the IUnionService data reporter receives onEventLoginRequest with the
            // login type as a decimal string, for example "3". Because it is inside the try, it is
            // skipped if any put threw.
            UnionManager.getInstance().sendLog(LOGIN_REQUEST_EVENT, jsonObject);
            ((IUnionService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUnionService.class), IUnionService.class, "jaldalix.plugin.union")).getDataReporter().onEventLoginRequest(String.valueOf(loginType));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报登录请求
     *
     * @param isMobileAccount 是否手机号账户
     * @param loginType       登录类型
     * @param uid             passport uid
     * @param sdkOpenId       sdkopenid
     */
    public static void reportLoginRequestDetail(boolean isMobileAccount, int loginType, Long uid, String sdkOpenId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isMobileAccount) {
                jsonObject.put(ACCOUNT_TYPE, CODE_ZERO);
            } else {
                jsonObject.put(ACCOUNT_TYPE, CODE_ONE);
            }
            jsonObject.put(LOGIN_TYPE, loginType);
            // uid is a boxed Long. A null uid or sdkOpenId leaves that key out, because Android's
            // JSONObject.put drops null values.
            jsonObject.put(PASSPORT_UID, uid);
            jsonObject.put(SDK_OPEN_ID, sdkOpenId);
            // Uses the same event name and data-reporter callback as reportLoginRequest; only the
            // payload gains the two identity fields.
            UnionManager.getInstance().sendLog(LOGIN_REQUEST_EVENT, jsonObject);
            ((IUnionService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUnionService.class), IUnionService.class, "jaldalix.plugin.union")).getDataReporter().onEventLoginRequest(String.valueOf(loginType));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报登录结果中的失败结果事件
     *
     * @param isMobileAccount 是否手机号登录
     * @param loginType       登录类型
     * @param failStatus      失败的错误码
     * @param failMsg         失败的msg信息
     */
    public static void reportLoginResultFail(boolean isMobileAccount, int loginType, int failStatus, String failMsg) {

        JSONObject jsonObject = new JSONObject();
        try {
            if (isMobileAccount) {
                jsonObject.put(ACCOUNT_TYPE, CODE_ZERO);
            } else {
                jsonObject.put(ACCOUNT_TYPE, CODE_ONE);
            }
            jsonObject.put(LOGIN_TYPE, loginType);
            // The result is fixed to "fail". The trace id is fetched from ICoreDataService at send
            // time, so the failure is tagged with the current trace.
            jsonObject.put(RESULT, RESULT_FAIL);
            jsonObject.put(FAIL_STATUS, failStatus);
            jsonObject.put(FAIL_MSG, failMsg);
            jsonObject.put(TRACE_ID, ((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getTraceId());
            // The union data reporter then receives onEventLogin with success false and the login
            // type as a string.
            UnionManager.getInstance().sendLog(LOGIN_RESULT_EVENT, jsonObject);
            ((IUnionService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUnionService.class), IUnionService.class, "jaldalix.plugin.union")).getDataReporter().onEventLogin(String.valueOf(loginType), false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报登录窗口拉起
     *
     * @param windowType 登录窗口类型
     */
    public static void reportLoginWindow(int windowType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends login_window with only window_type; reportLoginWindowOpen uses the same event
            // name with a larger payload.
            jsonObject.put(WINDOW_TYPE, windowType);
            UnionManager.getInstance().sendLog(LOGIN_WINDOW_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送验证码
     */
    public static void reportSendAuthCode(boolean result, int failStatus, String failMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The outcome is sent as "success" or "fail", and the failure status and message are
            // always included.
            jsonObject.put(RESULT, result ? RESULT_SUCCESS : RESULT_FAIL);
            jsonObject.put(FAIL_STATUS, failStatus);
            jsonObject.put(FAIL_MSG, failMsg);
            UnionManager.getInstance().sendLog(SEND_AUTHCODE_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏时长变更
     *
     */
    public static void reportPlaySession(boolean isGuestMobile, int loginType, Long passportUid, String sdkOpenId, int duration) {

        JSONObject jsonObject = new JSONObject();
        try {
            // isGuestMobile maps to account_type 0 when true and 1 otherwise, as in the login
            // request events.
            if (isGuestMobile) {
                jsonObject.put(ACCOUNT_TYPE, CODE_ZERO);
            } else {
                jsonObject.put(ACCOUNT_TYPE, CODE_ONE);
            }

            jsonObject.put(LOGIN_TYPE, loginType);
            jsonObject.put(PASSPORT_UID, passportUid);
            jsonObject.put(SDK_OPEN_ID, sdkOpenId);
            // Written under "duration", the same string held by DURATION_KEY, so both constants
            // address this field.
            jsonObject.put(PLAY_DURATION, duration);
            jsonObject.put(TRACE_ID, ((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getTraceId());
            UnionManager.getInstance().sendLog(PLAY_SESSION_EVENT, jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 账户信息变更流程开始
     *
     */
    public static void reportAccountUpdateStart(long uid, String sdkopenId, String enterFrom) {
        JSONObject jsonObject = new JSONObject();
        try {
            // uid is a primitive long here, so it is always written, unlike the boxed Long in
            // reportLoginRequestDetail.
            jsonObject.put(PASSPORT_UID, uid);
            jsonObject.put(SDK_OPEN_ID, sdkopenId);
            jsonObject.put(ENTER_FROM, enterFrom);
            UnionManager.getInstance().sendLog(ACCOUNT_UPDATE_START_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 账户信息变更结果
     *
     * @param result       结果
     * @param uid          账户uid
     * @param sdkopenId    sdkopenid
     * @param toPassportUid 要绑定的uid
     * @param failStatus   错误码
     * @param failMsg      错误信息
     * @param enterFrom    入口
     */
    public static void reportAccountUpdateResult(boolean result, long uid, String sdkopenId, long toPassportUid, int failStatus, String failMsg, String enterFrom) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(RESULT, result ? RESULT_SUCCESS : RESULT_FAIL);
            jsonObject.put(FAIL_STATUS, failStatus);
            jsonObject.put(FAIL_MSG, failMsg);
            jsonObject.put(PASSPORT_UID, uid);
            jsonObject.put(SDK_OPEN_ID, sdkopenId);
            // The uid to bind is written next to the current uid, so a single event records both
            // sides of the change.
            jsonObject.put(TO_PASSPORT_UID, toPassportUid);
            jsonObject.put(ENTER_FROM, enterFrom);

            UnionManager.getInstance().sendLog(ACCOUNT_UPDATE_RESULT_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //**********************************************登录页关键事件上报*****************************************************


    /**
     * 上报登录页面拉起事件
     */
    public static void reportLoginWindowOpen(boolean isGuestMobile, Long passportUid, String sdkOpenId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isGuestMobile) {
                jsonObject.put(ACCOUNT_TYPE, CODE_ZERO);
            } else {
                jsonObject.put(ACCOUNT_TYPE, CODE_ONE);
            }
            // Login type and window type are fixed to 0 for this entry. It shares the login_window
            // event name with reportLoginWindow, which sends only window_type.
            jsonObject.put(LOGIN_TYPE, CODE_ZERO);
            jsonObject.put(PASSPORT_UID, passportUid);
            jsonObject.put(SDK_OPEN_ID, sdkOpenId);
            jsonObject.put(WINDOW_TYPE, CODE_ZERO);
            UnionManager.getInstance().sendLog(LOGIN_WINDOW_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 一键登录页退出
     */
    public static void reportPhoneAutoLoginWindowExit(int exitType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(EXIT_TYPE, exitType);
            UnionManager.getInstance().sendLog(PHONE_AUTO_LOGIN_WINDOW_EXIT_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录框关闭事件
     */
    public static void reportLoginWindowCancel() {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty object, so the cancel event has a payload with no keys.
        UnionManager.getInstance().sendLog(LOGIN_WINDOW_CANCEL_EVENT, jsonObject);
    }

    /**
     * 上报登出事件
     *
     * @param accountType 账户类型
     * @param loginType   登录方式
     * @param logoutType  登出类型
     * @param result      登出结果：success / fail
     * @param failStatus  失败码
     * @param failMsg     失败原因
     */

    public static void reportLogout(int accountType, int loginType, int logoutType, boolean result, int failStatus, String failMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            // accountType is written exactly as supplied. The boolean-based methods above convert
            // to 0 or 1 themselves.
            jsonObject.put(ACCOUNT_TYPE, accountType);
            jsonObject.put(LOGIN_TYPE, loginType);
            jsonObject.put(RESULT, result ? RESULT_SUCCESS : RESULT_FAIL);
            jsonObject.put(FAIL_STATUS, failStatus);
            jsonObject.put(FAIL_MSG, failMsg);
            jsonObject.put(LOGOUT_TYPE, logoutType);
            UnionManager.getInstance().sendLog(LOGOUT_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建登录结果的json结构，方便复用非注册埋点上的内容
     */
    private static JSONObject buildLoginResult(String loginTypeCode, int accountType, long uid, String sdkOpenId, int failStatus, String failMsg, boolean result) {
        JSONObject jsonObject = new JSONObject();
        try {
            // 是否账密登录
            if (loginTypeCode.equals(String.valueOf(CODE_FIVE)) || accountType == CODE_ONE) {
                // account_type is 0 when the code string is "5" or accountType is 1, and 1
                // otherwise. Examples: ("5", 99) gives 0, ("2", 1) gives 0 and ("2", 99) gives 1.
                // loginTypeCode must be non-null, because equals is called on it and a null would
                // throw outside the caught exceptions.
                jsonObject.put(ACCOUNT_TYPE, CODE_ZERO);
            } else {
                jsonObject.put(ACCOUNT_TYPE, CODE_ONE);
            }
            // Integer.valueOf throws NumberFormatException for a non-numeric code such as "abc".
            // That exception is caught below, and the method returns a new empty object,
            // discarding the account_type already put.
            jsonObject.put(LOGIN_TYPE, Integer.valueOf(loginTypeCode));
            jsonObject.put(RESULT, result ? RESULT_SUCCESS : RESULT_FAIL);
            jsonObject.put(FAIL_STATUS, failStatus);
            jsonObject.put(FAIL_MSG, failMsg);

            jsonObject.put(PASSPORT_UID, uid);
            jsonObject.put(SDK_OPEN_ID, sdkOpenId);
            // The trace id is read from ICoreDataService on every call, so each payload carries
            // the trace current at send time.
            jsonObject.put(TRACE_ID, ((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getTraceId());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception. Callers still send the empty object they get
        // back.
        return new JSONObject();
    }

    /**
     * 上报登录结果的公共方法
     **/
    public static void reportLoginResult(String loginTypeCode, long uid, String sdkOpenId, int failStatus, String failMsg, boolean result) {
        // 注册事件
        if (result) {
            // result only decides whether a login_register event is sent first. That event, the
            // login_result payload and the onEventLogin callback are all built with false. The
            // fixed accountType 99 never equals CODE_ONE, so account_type depends only on whether
            // the code is "5".
            reportLoginRegister(loginTypeCode, 99, uid, sdkOpenId, failStatus, failMsg, false);
        }
        JSONObject jsonObject = buildLoginResult(loginTypeCode, 99, uid, sdkOpenId, failStatus, failMsg, false);
        UnionManager.getInstance().sendLog(LOGIN_RESULT_EVENT, jsonObject);
        ((IUnionService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUnionService.class), IUnionService.class, "jaldalix.plugin.union")).getDataReporter().onEventLogin(loginTypeCode, false);
    }

    /**
     * 上报登录结果的公共方法
     */
    public static void reportLoginSuccess(String loginTypeCode, int accountType, long uid, String sdkOpenId, int failStatus, String failMsg, boolean result) {

        if (result) {
            // When result is true, the register event goes out before login_result, with
            // accountType passed through. login_result and onEventLogin always carry true,
            // whatever result is.
            reportLoginRegister(loginTypeCode, accountType, uid, sdkOpenId, failStatus, failMsg, true);
        }
        JSONObject jsonObject = buildLoginResult(loginTypeCode, accountType, uid, sdkOpenId, failStatus, failMsg, true);
        UnionManager.getInstance().sendLog(LOGIN_RESULT_EVENT, jsonObject);
        ((IUnionService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUnionService.class), IUnionService.class, "jaldalix.plugin.union")).getDataReporter().onEventLogin(loginTypeCode, true);
    }

    /**
     * 上报登录注册埋点的公共方法
     */
    public static void reportLoginRegister(String loginTypeCode, int accountType, long uid, String sdkOpenId, int failStatus, String failMsg, boolean result) {

        ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).onEventRegister(loginTypeCode, result);
        // IAppLogService.onEventRegister runs before any payload is built, so it fires even if the
        // JSON work fails. The payload starts from buildLoginResult and so repeats account_type,
        // login_type, result, the fail fields, ids and trace id. The lines below add the
        // register-specific keys.
        JSONObject jsonObject = buildLoginResult(loginTypeCode, accountType, uid, sdkOpenId, failStatus, failMsg, result);
        ICoreDataService dataService = (ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union");
        try {
            jsonObject.put(USER_ID, dataService.getUserId());
            // game_name comes from AppInfoUtil.getAppName on the core service's app context, which
            // is wrapped and cast through ZeusTransformUtils before use.
            jsonObject.put(GAME_NAME, AppInfoUtil.getAppName((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(dataService.getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
            jsonObject.put(APP_ID, dataService.getConfig().appId);
            // method repeats the login type code as a string. is_success repeats result as a JSON
            // boolean beside the "success" or "fail" string already in result.
            jsonObject.put(METHOD, loginTypeCode);
            jsonObject.put(IS_SUCCESS, result);
            UnionManager.getInstance().sendLog(LOGIN_REGISTER_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 新老登录方式映射
    public static int mapLoginWayCode(int code) {

        // Unmatched codes keep the default 2. The mapping is 1 to 5, 2 to 2, 3 to 4 and 4 to 3, so
        // both 0 and 9 give 2.
        int type = 2;
        switch (code) {
            case 1:
                type = 5;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 4;
                break;
            case 4:
                type = 3;
                break;
            default:
                break;
        }
        return type;
    }

}
