package jaldalix.common.host;

/**
 * The APK has no readable APK Signing Block.
 */
public class ApkSigningBlockException extends Exception {
    public ApkSigningBlockException(String message) {
        super(message);
    }
}
