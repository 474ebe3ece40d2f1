// Stand-in for the carriers' one-click login SDK: the service that reads the SIM's masked number and its login token.
package fennovio.optional.union;

public interface OneKeyLoginService {
    /** Success bundle: "security_phone" (masked number) and "net_type" (the carrier). */
    void requestPhoneMask(OneKeyLoginListener listener);

    /** Success bundle: "access_token" and "net_type". */
    void requestToken(OneKeyLoginListener listener);

    /** Drops the results of the requests still running. */
    void cancel();
}
