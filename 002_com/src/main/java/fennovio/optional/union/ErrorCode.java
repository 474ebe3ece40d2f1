/*
 * Shared result codes: two negative error codes and one positive success code.
 */
package fennovio.optional.union;

public interface ErrorCode {
    // 错误码

    int ERROR_CODE_5001 = -5001;

    int ERROR_CODE_5003 = -5003;

    int SUCCESS_CODE_5003 = 5003;

}
