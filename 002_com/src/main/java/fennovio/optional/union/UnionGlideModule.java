/*
 * Module class whose only override, isManifestParsingEnabled, logs each call under LOG_TAG and
 * returns false. A non-null PatchProxy.proxy result replaces that answer.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UnionGlideModule extends BaseGlideModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String LOG_TAG = "UnionGlideModuleImpl";

    @Override
    public boolean isManifestParsingEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "e19ed8d037f726271e9d1853a35ceaa8");
        if (result != null) {
            return (Boolean) result.result;
        }
        ALogger.i(LOG_TAG,"call method isManifestParsingEnabled");
        return false;
    }

}
