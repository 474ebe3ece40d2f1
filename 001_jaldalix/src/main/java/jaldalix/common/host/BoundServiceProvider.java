package jaldalix.common.host;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * An OAID provider that reads the id from a bound service of the maker's package: supported when
 * that package is installed.
 */
public abstract class BoundServiceProvider<T> implements OaidProvider {
    private final String packageName;

    protected BoundServiceProvider(String packageName) {
        this.packageName = packageName;
    }

    public abstract Intent createBindIntent(Context context);

    public abstract ServiceBinding.Converter<T, String> createConverter();

    @Override
    public boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    @Override
    public OaidResult getOaid(Context context) {
        String id = ServiceBinding.bindAndRead(context, createBindIntent(context), createConverter());
        if (id == null) {
            return null;
        }
        OaidResult result = new OaidResult();
        result.oaid = id;
        return result;
    }
}
