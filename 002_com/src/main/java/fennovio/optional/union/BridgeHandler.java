/*
 * Shared contract for bridge message handlers, plus the method names the dispatcher keys its
 * default handlers on.
 */
package fennovio.optional.union;

public interface BridgeHandler {

    String DIALOG_SIZE = "bytedcert.dialogSize";
    String PAGE_END = "bytedcert.pageEnd";
    String GET_TOUCH = "bytedcert.getTouch";
    String GET_DATA = "bytedcert.getData";
    String VERIFY_RESULT = "bytedcert.verifyResult";

    String getKey();

    String handle(BridgeHost container, BridgeMessage msg);

}
