/*
 * Holds four feature flags parsed from the data part of the function switch response, each true by
 * default. FunctionManager reads them once a response has stored an instance. toString lists all
 * four values.
 */
package jaldalix.common.host;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SwitchData {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The true initializers run when the object is built through this class's implicit no-arg
     * constructor, so a key missing from the JSON leaves that feature enabled.
     */
    @SerializedName("douyin_auth")
    public boolean douyinAuth = true;

    @SerializedName("douyin_share")
    public boolean douyinShare = true;

    @SerializedName("screen_cap")
    public boolean screenCap = true;

    @SerializedName("video_edit")
    public boolean videoEdit = true;

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "2dc3f6c63a9d6b2f2b82d39c16dfa103");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        return "SwitchData{" +
                "douyinAuth=" + douyinAuth +
                ", douyinShare=" + douyinShare +
                ", screenCap=" + screenCap +
                ", videoEdit=" + videoEdit +
                '}';
    }
}
