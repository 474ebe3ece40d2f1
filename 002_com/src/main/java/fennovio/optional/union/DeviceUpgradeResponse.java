package fennovio.optional.union;

/**
 * The passport's answer to the device-upgrade check: whether this device's account is still a
 * visitor.
 */
public class DeviceUpgradeResponse extends BaseResponse2 {
    public boolean isVisitor;
    public String errorMsg;

    public DeviceUpgradeResponse(boolean success, int requestCode) {
        super(success, requestCode);
    }
}
