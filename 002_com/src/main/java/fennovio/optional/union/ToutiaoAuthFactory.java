/*
 * Keeps one static ToutiaoConfig and builds a UnionStateListener backed by a config holder made
 * from that config and the given context.
 */
package fennovio.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ToutiaoAuthFactory {
    private static ToutiaoConfig config;

    public static boolean setConfig(ToutiaoConfig toutiaoConfig) {
        // A null config, or one with an empty appId, is rejected with false and the stored config
        // stays as it was. create then keeps using the earlier config, which is null if none was
        // ever accepted.
        if (toutiaoConfig == null || TextUtils.isEmpty(toutiaoConfig.appId)) {
            return false;
        }
        config = toutiaoConfig;
        return true;
    }

    public static UnionStateListener create(Context context) {
        Context currentContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        ToutiaoConfigHolder configHolder = ToutiaoConfigHolderFactory.create(currentContext, config);
        return new ToutiaoAuthChecker(currentContext, configHolder);
    }
}
