package fennovio.optional.union;

/**
 * 平台账户信息
 */
public class PlatformAccountRequest extends PassportBaseResponse {
    /**
     * 平台名称（平台Key）
     */
    public String platformKey;

    /**
     * Passes success and errorCode to PassportBaseResponse unchanged. platformKey stays null until
     * assigned.
     */
    public PlatformAccountRequest(boolean success, int errorCode) {
        super(success, errorCode);
    }
}
