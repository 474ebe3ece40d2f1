package fennovio.optional.union;

public class PageEndHandler implements BridgeHandler {

    private String key = PAGE_END;

    /**
     * Hands the message to the worker as message 6 (the page has ended); no reply is returned
     * here.
     */
    @Override
    public String handle(BridgeHost wrapper, BridgeMessage msg) {
        TaskWorker.getInstance().sendMessage(6, msg);
        return null;
    }

    @Override
    public String getKey() {
        return key;
    }
}
