package jaldalix.common.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's start-up state, from prepare (GBCommonSDK.onCreate) to init (GBCommonSDK.init).
 * Listeners are told of every change, in the order they were added, on the changing thread.
 */
public enum InitStateManager {
    INSTANCE;

    /** In order: a failed init is past PREPARED, so a later init may run again. */
    public enum InitState {
        NONE, PREPARING, PREPARED, INIT_FAIL, INITIALIZING, INITIALIZED
    }

    public interface InitStateListener {
        void onStateChanged(InitState curState);
    }

    private volatile InitState state = InitState.NONE;
    private final List<InitStateListener> listeners = new CopyOnWriteArrayList<>();

    public InitState currentState() {
        return state;
    }

    public void updateState(InitState newState) {
        state = newState;
        for (InitStateListener listener : listeners) {
            listener.onStateChanged(newState);
        }
    }

    public boolean isInitializing() {
        return state == InitState.INITIALIZING;
    }

    public boolean isInitialized() {
        return state == InitState.INITIALIZED;
    }

    /** A listener already added is not added again. */
    public void addStateListener(InitStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
