/*
 * Maps between the LoginPlatform enum, integer platform codes, display names and icons. The codes
 * are 1 Device, 2 Mobile, 3 Toutiao and 4 Aweme, and getPlatformId, getPlatformFromCode,
 * getPlatformName and getPlatformIcon all follow that table, so an id from getPlatformId can be
 * passed back to the others. getPlatformGroup collapses the enum into 1 for Device and 2 for the
 * other three platforms. Unknown codes fall back to the device icon, the name unknown, or null
 * from getPlatformFromCode.
 */
package fennovio.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class PlatformHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getPlatformGroup(LoginPlatform platform) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{platform}, null, changeQuickRedirect, true, "c7effa5596a87eebbcaf985353046da4");
        if (proxyResult != null) {
            return (int) proxyResult.result;
        }
        // Switching on a null enum value throws NullPointerException, so platform must not be
        // null.
        switch (platform) {
            case Aweme:
            case Toutiao:
            case Mobile:
                return 2;

            case Device:
                return 1;
        }
        // Reached only by enum constants not listed above; they are grouped like Device.
        return 1;
    }

    public static int getPlatformId(LoginPlatform platform) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{platform}, null, changeQuickRedirect, true, "1e30488b6aaf9e214707055f408be8d3");
        if (proxyResult != null) {
            return (int) proxyResult.result;
        }
        switch (platform) {
            case Aweme:
                return 4;
            case Toutiao:
                return 3;
            case Mobile:
                return 2;

            case Device:
                return 1;
        }
        // Any constant other than the four listed maps to 1, the same id as Device, so
        // getPlatformFromCode on the result gives Device.
        return 1;
    }

    public static Drawable getPlatformIcon(Context context, int userType) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, userType}, null, changeQuickRedirect, true, "42974546e817d16d728d88661646d775");
        if (proxyResult != null) {
            return (Drawable) proxyResult.result;
        }

        // Resources are read through the wrapped context so the R ids resolve within
        // jaldalix.plugin.union.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
		// A null wrapped context yields a null drawable, so callers must handle null as well as a
		// real icon.
		if (wrappedContext == null) {
            return null;
        }

        Drawable drawable;
        // userType uses the same codes as getPlatformId. For example, 3 yields icon_tt, while 0 or
        // 5 fall through to the device icon.
        switch (userType) {
            case 2: {
                drawable = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_mobile, "drawable", "icon_mobile"));
                break;
            }
            case 3: {
                drawable = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_tt, "drawable", "icon_tt"));
                break;
            }
            case 1: {
                drawable = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_device, "drawable", "icon_device"));
                break;
            }
            case 4: {
                drawable = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_dy, "drawable", "icon_dy"));
                break;
            }
            default: {
                drawable = ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_device, "drawable", "icon_device"));
                break;
            }
        }
        return drawable;
    }

    /**
     * Reverses getPlatformId; codes outside 1 to 4 return null instead of a default, unlike the
     * other lookups here.
     */
    public static LoginPlatform getPlatformFromCode(int platformCode) {
        switch (platformCode) {
            case 1:
                return LoginPlatform.Device;
            case 2:
                return LoginPlatform.Mobile;
            case 3:
                return LoginPlatform.Toutiao;
            case 4:
                return LoginPlatform.Aweme;
            default:
                return null;
        }
    }

    /**
     * Codes 2 and 4 map to phone and douyin, names that differ from the enum constants Mobile and
     * Aweme.
     */
    public static String getPlatformName(int platformCode) {
        switch (platformCode) {
            case 1:
                return "device";
            case 2:
                return "phone";
            case 3:
                return "toutiao";
            case 4:
                return "douyin";
        }
        return "unknown";
    }

    public static Drawable getDefaultIcon(Context context) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "72cf1e73071f824fff858ffee9f58c6d");
        if (proxyResult != null) {
            return (Drawable) proxyResult.result;
        }

        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
		if (wrappedContext == null) {
            return null;
        }

        // Uses the same device icon that getPlatformIcon returns for code 1 and for unknown codes.
        return ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.icon_device, "drawable", "icon_device"));
    }
}
