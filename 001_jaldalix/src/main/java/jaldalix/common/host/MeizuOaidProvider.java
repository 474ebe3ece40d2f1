/*
 * Provides an OAID by querying the content provider registered under com.meizu.flyme.openidsdk.
 * isSupported passes the context to a LazyValue, which checks whether that provider authority can
 * be resolved. getOaid reads the value column of the first row of a query whose selection
 * arguments are {"oaid"}. It returns null when the query gives no cursor or throws, and returns a
 * result whose oaid is null when the value column is absent.
 */
package jaldalix.common.host;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 魅族OAID提供
 */
public final class MeizuOaidProvider implements OaidProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LazyValue<Boolean> supportChecker;

    public MeizuOaidProvider() {
        this.supportChecker = new LazyValue<Boolean>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean checkInstalled(Object[] params) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "680e53a9cfaa47852d232818af9abb61");
                if (result != null) {
                    return (Boolean) result.result;
                }
                try {
                    PackageManager packageManager = ((Context) params[0]).getPackageManager();
                    // A resolvable provider authority means the feature is supported. A missing
                    // package manager, or any exception, counts as unsupported.
                    return packageManager == null ? false : packageManager.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }

    @Override
    public boolean isSupported(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "071f7dbd919d137edb48bc776b95bc4c");
        if (result != null) {
            return (Boolean) result.result;
        }
        // A null context returns false before the checker runs, because the checker casts and uses
        // params[0].
        if (context == null) {
            return false;
        }
        return this.supportChecker.get(context).booleanValue();
    }

    @Override
    public OaidProvider.OaidResult getOaid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "e215a10cfd70a06e4d2ca8d925340e76");
        if (result != null) {
            return (OaidProvider.OaidResult) result.result;
        }
        Cursor cursor = null;
        OaidProvider.OaidResult oaidResult;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.meizu.flyme.openidsdk/"), null, null, new String[]{"oaid"}, null);
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            oaidResult = new OaidProvider.OaidResult();
            oaidResult.oaid = null;
            // If the cursor has no rows, moveToFirst returns false and getString throws. The catch
            // below then turns that into a null return.
            if (!cursor.isClosed()) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("value");
                if (columnIndex >= 0) {
                    oaidResult.oaid = cursor.getString(columnIndex);
                }
            }
        } catch (Throwable th) {
            // The throwable is printed, the cursor is closed and null is returned, so a failed
            // query does not propagate out of getOaid.
            try {
                th.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
        // On success the cursor is closed here, after the value has been copied into oaidResult.
        cursor.close();
        return oaidResult;
    }
}
