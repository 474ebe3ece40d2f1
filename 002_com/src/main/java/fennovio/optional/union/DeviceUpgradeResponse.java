package fennovio.optional.union;

/**
 * The passport's answer to the device-upgrade check: whether this device's account is still a
 * visitor.
 */
public class DeviceUpgradeResponse extends PassportBaseResponse {
    public boolean isVisitor;
    public String errorMsg;
    /** A failed check's tries and URL, and the answer's data (or the error answer). */
    public int retryCount;
    public String url;
    public org.json.JSONObject rawJson;

    public DeviceUpgradeResponse(boolean success, int requestCode) {
        super(success, requestCode);
    }
}
