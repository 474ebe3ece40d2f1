package fennovio.optional.union;

/**
 * The passport's answer to a device (visitor) sign-in: the auth code the SDK login exchanges.
 */
public class DeviceLoginResponse extends BaseResponse2 {
    public String authCode;

    public DeviceLoginResponse(boolean success, int requestCode) {
        super(success, requestCode);
    }
}
