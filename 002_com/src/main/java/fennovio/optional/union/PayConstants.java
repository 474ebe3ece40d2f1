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
}
