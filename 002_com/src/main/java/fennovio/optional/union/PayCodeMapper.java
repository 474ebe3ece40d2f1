package fennovio.optional.union;

/**
 * Turns the code the pay page hands to invokePayCallback into the pay mode that
 * PayResultHandler.dispatchResult understands. A code it knows passes through; any other code
 * keeps the mode openScheme starts with (104).
 */
public final class PayCodeMapper {
    private static final int DEFAULT_MODE = 104;

    private PayCodeMapper() {
    }

    public static int fromCode(int code) {
        switch (code) {
            case 0:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 112:
                return code;
            default:
                return DEFAULT_MODE;
        }
    }
}
