/*
 * Reports whether an app with a given package name is installed by scanning the list from
 * PackageManager.getInstalledPackages. It returns false for an empty name, a null context, a null
 * or empty list, or no match. It returns true on the first entry whose packageName equals the
 * argument exactly.
 */
package fennovio.optional.union;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;

public class PackageChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断手机是否安装指定包名的App
     *
     * @param context     上下文信息
     * @param packageName 包名
     * @return 安装：true 未安装：false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true,
                "1162803d198842ef2539f8895a5d4bf4");
        if (result != null) {
            return (Boolean) result.result;
        }
        context= (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,"jaldalix.plugin.union");
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }

        // Flags 0 asks for basic package info only. On Android 11 and later the list includes only
        // packages visible to this app, so the result depends on that visibility.
        List<PackageInfo> packageInfos = context.getPackageManager()
                .getInstalledPackages(0);
        if (packageInfos == null || packageInfos.isEmpty()) {
            return false;
        }
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo= (PackageInfo) ZeusTransformUtils.preCheckCast(packageInfos.get(i),PackageInfo.class,"jaldalix.plugin.union");
            if (packageName.equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

}
