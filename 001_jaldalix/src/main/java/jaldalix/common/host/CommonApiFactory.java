package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.api.GBCommonApi;
import com.bytedance.ttgame.tob.common.host.main.BaseChannel;

/**
 * Makes the SDK's common api.
 */
public class CommonApiFactory {
    public GBCommonApi create() {
        return new BaseChannel();
    }
}
