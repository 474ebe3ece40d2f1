/*
 * Shared result constants: int codes 10 and 11 for success and failure, plus five string key
 * names.
 */
package fennovio.optional.union;

public class ResultConstants {
    // code 值定义
    public static final int CODE_SUCCESS = 10;
    public static final int CODE_FAILURE = 11;

    public static final String KEY_SUCCESS = "success";
    public static final String KEY_ERROR = "error";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DATA = "data";
    public static final String KEY_EXCEPTION = "exception";

}
