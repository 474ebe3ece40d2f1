package fennovio.optional.union;

/**
 * Converts between a platform code (PlatformHelper: 1 device, 2 mobile, 3 Toutiao, 4 Douyin) and
 * the login way a login result carries (1 one-click, 2 phone code, 3 Douyin, 4 Toutiao, 5 device).
 */
public final class LoginWayConverter {
    private LoginWayConverter() {
    }

    public static int toLoginWay(int platformCode) {
        switch (platformCode) {
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 3;
            default:
                return 5;
        }
    }

    /** One-click and phone-code logins are both the mobile platform. */
    public static int toPlatformCode(int loginWay) {
        switch (loginWay) {
            case 1:
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 3;
            default:
                return 1;
        }
    }
}
