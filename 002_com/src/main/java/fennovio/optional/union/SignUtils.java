package fennovio.optional.union;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The authorize page's signature: the MD5 of each signing certificate of the caller package, and
 * the sign made from them.
 */
public final class SignUtils {

    private SignUtils() {
    }

    /** The certificates' MD5s (hex); empty when the package is not installed. */
    public static List<String> collectSignParams(Context context, String packageName) {
        List<String> params = new ArrayList<>();
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    params.add(Md5Utils.md5OfBytes(signature.toByteArray()));
                }
            }
        } catch (Exception e) {
            // unknown package: no certificates
        }
        return params;
    }

    /** The MD5 of the collected values joined by commas. */
    public static String computeSign(List<String> params) {
        return Md5Utils.md5OfString(TextUtils.join(",", params));
    }
}
