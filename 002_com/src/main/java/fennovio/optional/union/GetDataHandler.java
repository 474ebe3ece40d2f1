/*
 * Forwards data requests to the shared TaskWorker and gives no reply of its own.
 */
package fennovio.optional.union;

public class GetDataHandler implements BridgeHandler {

    private String key = GET_DATA;

    /**
     * Passes the whole message on under code 4 and returns null.
     */
    @Override
    public String handle(BridgeHost wrapper, BridgeMessage msg) {
        //执行参数获取
        TaskWorker.getInstance().sendMessage(4, msg);
        return null;
    }

    @Override
    public String getKey() {
        return key;
    }
}
