package fennovio.optional.union;

public class GetTouchHandler implements BridgeHandler {

    private String key = GET_TOUCH;

    /**
     * Hands the message to the worker as message 5 (the page asks for its touches); no reply is
     * returned here.
     */
    @Override
    public String handle(BridgeHost wrapper, BridgeMessage msg) {
        TaskWorker.getInstance().sendMessage(5, msg);
        return null;
    }

    @Override
    public String getKey() {
        return key;
    }
}
