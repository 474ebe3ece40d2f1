package fennovio.optional.union;

/**
 * Internal constants for payment result handling.
 * 支付结果处理的内部常量定义。
 */
public interface PayConstants {

    // Result keys
    String KEY_PAY_RESULT = "pay_result";
    String KEY_PAY_REQUEST_DATA = "pay_request_data";
    String KEY_MOBILE_ACCESS_TOKEN = "mobile_access_token";
    String KEY_DATA = "data";

    // Default timeout
    int DEFAULT_TIMEOUT_SECONDS = 15;

    // Pay result status codes
    String CODE_PAY_SUCCESS = "9000";
    String CODE_USER_CANCELLED = "6001";

    // Result status
    String RESULT_SUCCESS = "success";
    String RESULT_ERROR = "error";
    String KEY_MESSAGE = "message";

    // WeChat app-pay parameters (PayParams): the pay request the WeChat OpenSDK sends to the
    // WeChat app (its PayReq extras; the request's transaction is the session), or the H5 pay link
    String ENTRY_PACKAGE_NAME = "com.tencent.mm";
    String ENTRY_CLASS_NAME = "WXEntryActivity";
    String URI_PREFIX = "weixin://wap/pay?";
    String EXTRA_APP_ID = "_wxapi_payreq_appid";
    String EXTRA_SESSION_ID = "_wxapi_basereq_transaction";
    String EXTRA_NONCE_STR = "_wxapi_payreq_noncestr";
    String EXTRA_TIME_STAMP = "_wxapi_payreq_timestamp";
    String EXTRA_SIGN = "_wxapi_payreq_sign";
    String EXTRA_PREPAY_ID = "_wxapi_payreq_prepayid";
    String EXTRA_PACKAGE = "_wxapi_payreq_packagevalue";
    // their keys in PayParams.toJson (short, as its "st" for the state)
    String JSON_APP_ID = "ai";
    String JSON_SESSION_ID = "si";
    String JSON_PREPAY_ID = "pi";
    String JSON_NONCE_STR = "ns";
    String JSON_TIME_STAMP = "ts";
    String JSON_SIGN = "sg";
    String JSON_PACKAGE = "pk";
    String JSON_RAW_DATA = "rd";
}
