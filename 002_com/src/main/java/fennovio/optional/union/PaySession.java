/*
 * A payment session exposes start to launch payment and handlePayResult to receive the channel's
 * outcome.
 */
package fennovio.optional.union;

public interface PaySession extends PayErrorCodes {
    void handlePayResult(ChannelPayResult result);

    void start();
}
