/*
 * Checked exception that carries one of the ApkChannelUtils ERROR_ codes together with a message.
 */
package jaldalix.common.host;

public class ApkChannelException extends Exception {
    public int errorCode = 0;

    public ApkChannelException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }
}
