package fennovio.optional.union;

/**
 * 平台账户信息
 */
public class PlatformAccountRequest extends BaseResponse2 {
    /**
     * 平台名称（平台Key）
     */
    public String platformKey;

    /**
     * Passes success and errorCode to BaseResponse2 unchanged. platformKey stays null until
     * assigned.
     */
    public PlatformAccountRequest(boolean success, int errorCode) {
        super(success, errorCode);
    }
}
