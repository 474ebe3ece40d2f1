package fennovio.optional.union;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;

import com.volcengine.zeus.transform.ZeusProviderTransform;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Collects device attributes as strings. Most lookups swallow failures and return "" instead of
 * throwing.
 */
public class DeviceInfoCollector {
    /**
     * Gives a comma-separated ABI list. SUPPORTED_ABIS exists only from API 21, so older releases
     * fall back to CPU_ABI and CPU_ABI2.
     */
    public static String getCpuAbi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getSupportedAbis();
        } else {
            return getLegacyCpuAbi();
        }
    }

    /**
     * Either field may be null or empty. The comma is added only before CPU_ABI2, so an empty
     * CPU_ABI with CPU_ABI2 "x86" gives ",x86".
     */
    private static String getLegacyCpuAbi() {
        final StringBuilder sb = new StringBuilder();
        if (Build.CPU_ABI != null && !Build.CPU_ABI.isEmpty()) {
            sb.append(Build.CPU_ABI);
        }
        if (Build.CPU_ABI2 != null && !Build.CPU_ABI2.isEmpty()) {
            sb.append(',').append(Build.CPU_ABI2);
        }
        return sb.toString();
    }

    /**
     * Joins the ABIs in the device's order, e.g. {"arm64-v8a", "armeabi-v7a"} gives
     * "arm64-v8a,armeabi-v7a".
     */
    private static String getSupportedAbis() {
        final String[] SUPPORTED_ABIS = Build.SUPPORTED_ABIS;
        // This early return keeps deleteCharAt from being handed index -1 on an empty builder.
        if (SUPPORTED_ABIS.length == 0) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();
        for (String abi : SUPPORTED_ABIS) {
            sb.append(abi).append(',');
        }
        // Drops the trailing comma left by the loop.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    /**
     * Returns "" when the setting is absent or the lookup throws.
     */
    public static String getAndroidId(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                return androidId;
            }
        } catch (Throwable tr) {
        }
        return "";
    }

    /**
     * Passes the binder from the connection callback to the thread waiting in takeBinder. The
     * queue holds at most one binder.
     */
    public static final class AdServiceConnection implements ServiceConnection {
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
        boolean taken = false;

        /**
         * Instances are created only by getAdvertisingId in this class.
         */
        private AdServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            iBinder = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "jaldalix.plugin.union");
            try {
                // If this thread is interrupted, the binder is not queued.
                binderQueue.put(iBinder);
            } catch (InterruptedException ex) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

        // Blocks until the service is connected; may be called only once.
        public IBinder takeBinder() throws InterruptedException {
            if (taken) throw new IllegalStateException();
            taken = true;
            return (IBinder) ZeusTransformUtils.preCheckCast(binderQueue.take(), IBinder.class, "jaldalix.plugin.union");
        }
    }

    /**
     * Client-side proxy for the Play services advertising ID service, written directly against raw
     * Parcels.
     */
    public static final class AdvertisingIdBinder implements IInterface {
        private IBinder binder;

        private AdvertisingIdBinder(IBinder iBinder) {
            iBinder = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "jaldalix.plugin.union");
            this.binder = iBinder;
        }

        /**
         * Sends transaction code 1 with the interface token and reads the reply as a string. An
         * exception written by the service is rethrown by readException.
         */
        public String getAdvertisingIdString() throws RemoteException {
            Parcel parcel1 = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                parcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, parcel1, parcel2, 0);
                parcel2.readException();
                return parcel2.readString();
            } finally {
                // Both parcels return to the pool even when transact or readException throws.
                parcel2.recycle();
                parcel1.recycle();
            }
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }

    public static String getAdvertisingId(Context context) {
        final Context applicationContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        // takeBinder blocks until onServiceConnected runs, and that callback is delivered on the
        // main thread. Waiting there could never finish, so the main thread gets "" at once.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return "";
        }

        final String playServicesAction = "com.google.android.gms.ads.identifier.service.START";
        final String playServicesPackageName = "com.google.android.gms";
        final AdServiceConnection connection = new AdServiceConnection();
        final Intent intent = new Intent(playServicesAction);
        intent.setPackage(playServicesPackageName);

        String adv = "";
        // The intent is pinned to the Play services package. If binding fails, the result is "".
        if (ZeusTransformUtils.bindService(applicationContext, intent, connection, Context.BIND_AUTO_CREATE, "jaldalix.plugin.union")) {
            try {
                adv = new AdvertisingIdBinder(connection.takeBinder()).getAdvertisingIdString();
                if (adv != null) {
                    return adv;
                }
            } catch (Exception e) {

            } finally {
                // Once the bind succeeded, unbinding runs on every path, including a failed ID
                // read.
                ZeusTransformUtils.unbindService(applicationContext, connection, "jaldalix.plugin.union");
            }
        }
        // Reached after a failed bind, an exception or a null reply. A null reply becomes "".
        if (adv != null) {
            return adv;
        }
        return "";
    }

    /**
     * Reads the "bluetooth_name" secure setting, trimmed. An exception is printed and treated like
     * an absent value, giving "".
     */
    public static String getBluetoothName(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        String bluetoothName = "";
        try {
            bluetoothName = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bluetoothName != null) {
            return bluetoothName.trim();
        }
        return "";
    }

    /**
     * Reads "battery.capacity" from the internal PowerProfile class by reflection and truncates it
     * to an int, e.g. 4000.0 gives "4000". Any failure (missing class or method, failed
     * invocation, non-Double result) leaves "0".
     */
    public static String getBatteryCapacity(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        String cap = "0";
        try {
            Class powerProfileClass = ZeusTransformUtils.forName("com.android.internal.os.PowerProfile", "jaldalix.plugin.union");
            Object powerProfileInstance = powerProfileClass.getConstructor(Context.class).newInstance(context);
            Method methodGetAveragePower = powerProfileClass.getDeclaredMethod("getAveragePower", String.class);
            methodGetAveragePower.setAccessible(true);
            double batCapacity = (Double) ZeusTransformUtils.preCheckCast(methodGetAveragePower.invoke(powerProfileInstance, "battery.capacity"), Double.class, "jaldalix.plugin.union");
            cap = Integer.toString((int) batCapacity);
            return cap;
        } catch (Throwable e) {
        }
        return cap;
    }

    public static String getBatteryStatus(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without keeping
        // a receiver registered.
        Intent batteryStatus = ZeusTransformUtils.registerReceiver(context, null, ifilter, "jaldalix.plugin.union");

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        // A level or scale of 0 gives 0 percent rather than dividing by zero. Level 45 of scale 50
        // gives 0.9 * 100 = 90.
        int percent = (int) Math.round(((level != 0 && scale != 0) ? ((float) level / (float) scale) : 0.0f) * 100);

        // Format is status-plugged-percent-capacity, e.g. "2-1-90-4000".
        return status + "-" + plugged + "-" + percent + "-" + getBatteryCapacity(context);
    }

    /**
     * Reads the "connected" extra of the sticky USB_STATE broadcast. Returns false when there is
     * no broadcast, no extras, or an exception.
     */
    public static boolean isUsbConnected(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            Intent batteryStatus = ZeusTransformUtils.registerReceiver(context, null, new IntentFilter("android.hardware.usb.action.USB_STATE"), "jaldalix.plugin.union");
            if (batteryStatus == null) return false;
            Bundle extras = batteryStatus.getExtras();

            if (extras == null) return false;
            return extras.getBoolean("connected");
        } catch (Exception e) {
        }
        return false;
    }

    // Reads a secure (0), system (1) or global (2) setting through the settings provider.
    public static String getSettingValue(long type, String key, Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        String value = "";
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The provider's call method name, not this URI path, selects the secure, system or
            // global table.
            Uri uri = Uri.parse("content://settings/system");
            Bundle bundle;
            String method;
            if (type == 0) {
                bundle = Bundle.EMPTY;
                method = "GET_secure";
            } else if (type == 1) {
                bundle = Bundle.EMPTY;
                method = "GET_system";
            } else if (type == 2) {
                bundle = Bundle.EMPTY;
                method = "GET_global";
            } else {
                // Any other type returns "" without calling the provider.
                return "";
            }
            // A missing key yields "" through the default. A null Bundle from call throws here and
            // is swallowed, also leaving "".
            value = ZeusProviderTransform.call(contentResolver, uri, method, key, bundle, "jaldalix.plugin.union").getString("value", "");
        } catch (Throwable t) {
        }

        if (value != null) {
            return value;
        }
        return "";
    }
}
