/*
 * Keeps one active WsChannel and forwards pause, resume, disconnect, app-state updates and HTTP
 * responses to it. connect passes the listener, run through ZeusTransformUtils with the plugin
 * tag, into a new WsConnector, along with this manager, the config and the handler. The wrapping
 * listener notifies the caller and then acquires the shared WsConnectionManager on success;
 * disconnect releases it. switchChannel must have installed a channel before any forwarding method
 * runs. The last app state is remembered so each newly switched-in channel starts with it.
 */
package fennovio.optional.union;

import android.os.Handler;

import com.bytedance.common.utility.Logger;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

public class WsChannelManager extends WsBaseChannel<WsConfig> {
    /**
     * Null until switchChannel first runs, which is why getState checks for null.
     */
    private WsChannel currentChannel;
    private AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Last value given to updateAppState, replayed onto every channel that switchChannel installs.
     */
    private AppState appState;

    public WsChannelManager(WsConfig config) {
        super(config);
    }

    @Override
    public void connect(final ConnectListener wrapped, Handler handler) {
        final ConnectListener target = (ConnectListener) ZeusTransformUtils.wrapperContextForParams(wrapped, ConnectListener.class, "jaldalix.plugin.union");
        new WsConnector().connect(
                new ConnectListener() {
                    private final ConnectListener delegate = target;

                    // The caller is told first; the shared acquire happens only on success, so a
                    // failed connect leaves nothing to release.
                    @Override
                    public void onConnected() {
                        delegate.onConnected();
                        WsConnectionManager.getInstance().acquire();
                    }

                    @Override
                    public void onFailed() {
                        delegate.onFailed();
                    }
                },
                this, (WsConfig) ZeusTransformUtils.preCheckCast(config, WsConfig.class, "jaldalix.plugin.union"), handler
        );
    }

    @Override
    public void disconnect() {
        currentChannel.disconnect();
        // Pairs with the acquire done in the connect listener's onConnected.
        WsConnectionManager.getInstance().release();
    }

    @Override
    public void pause() {
        paused.set(true);
        currentChannel.pause();
    }

    @Override
    public void updateAppState(AppState appState) {
        Logger.d("WsChannelSdk_ok", "update current appstate: " + appState + " " + currentChannel + " " + Thread.currentThread().getName());
        this.appState = appState;
        currentChannel.updateAppState(appState);
    }

    @Override
    public void handleResponse(Response response) {
        currentChannel.handleResponse(response);
    }

    @Override
    public void resume() {
        currentChannel.resume();
    }

    void switchChannel(WsChannel channel) {
        channel = (WsChannel) ZeusTransformUtils.wrapperContextForParams(channel, WsChannel.class, "jaldalix.plugin.union");
        if (currentChannel != null) {
            // The outgoing channel's non-idle state is copied into the shared config before the
            // swap, so the config keeps the last active state; an IDLE state leaves the earlier
            // value untouched.
            if (currentChannel.getState() != ChannelState.IDLE) {
                ((WsConfig) ZeusTransformUtils.preCheckCast(config, WsConfig.class, "jaldalix.plugin.union")).setState(currentChannel.getState());
            }
        }
        currentChannel = channel;
        // If no app state has been reported yet, the new channel is treated as background:
        // updateAppState never called means STATE_BACKGROUND is sent.
        if (appState != null) {
            channel.updateAppState(appState);
        } else {
            channel.updateAppState(AppState.STATE_BACKGROUND);
        }
        // Start comes after the app state is set, so the channel begins with the right foreground
        // or background mode.
        currentChannel.start();
    }

    ChannelState getState() {
        if (currentChannel == null) {
            return null;
        }
        return currentChannel.getState();
    }


}
