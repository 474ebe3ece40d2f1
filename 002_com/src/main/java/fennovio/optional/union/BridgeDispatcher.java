/*
 * Routes bridge messages to handlers by method name. The constructor registers five defaults,
 * register and unregister edit the map, and dispatch hands each parsed message to its match.
 */
package fennovio.optional.union;

import java.util.HashMap;

public class BridgeDispatcher {

    private HashMap<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeDispatcher() {
        handlers.put(BridgeHandler.DIALOG_SIZE, new DialogSizeHandler());
        handlers.put(BridgeHandler.PAGE_END, new PageEndHandler());
        handlers.put(BridgeHandler.GET_DATA, new GetDataHandler());
        handlers.put(BridgeHandler.GET_TOUCH, new GetTouchHandler());
        handlers.put(BridgeHandler.VERIFY_RESULT, new VerifyResultHandler());
    }

    /**
     * A type already in the map, including a default, is replaced.
     */
    public void register(String type, BridgeHandler handler) {
        handlers.put(type, handler);
    }

    public void unregister(String type) {
        handlers.remove(type);
    }

    /**
     * Returns false when the message has no method or no handler is registered for it. The
     * handler's return value is dropped.
     */
    public boolean dispatch(BridgeHost container, String message) {
        BridgeMessage msg = new BridgeMessage(message);
        if (msg.method == null) {
            return false;
        }
        BridgeHandler delegate = handlers.get(msg.method);
        if (delegate == null) {
            return false;
        }
        delegate.handle(container, msg);
        return true;
    }

    public void clear() {
        handlers.clear();
    }
}
