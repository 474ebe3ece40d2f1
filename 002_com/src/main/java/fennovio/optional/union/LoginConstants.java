/*
 * Holds string keys for the protocol-agreement flag and the platform login name.
 */
package fennovio.optional.union;

public class LoginConstants {

    public interface Keys {
        String AGREE_PROTOCOL_KEY = "key_cb_agree_protocol";
        String PLATFORM_LOGIN = "Login";
    }
}
