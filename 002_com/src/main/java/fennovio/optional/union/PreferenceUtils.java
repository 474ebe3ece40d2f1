/*
 * Static helpers store and read single typed values in named SharedPreferences files of the app
 * context. Both putValue and getValue go through getPreferences, which fetches the context from
 * the core data service on every call and caches each opened SharedPreferences by file name in a
 * shared static HashMap. The type that is written or read is chosen from the runtime class of the
 * value or default: String, Boolean, Long, Float, Integer or Set. A value must be read back with a
 * default of the same class it was stored with, or the getter throws and the default is returned.
 */
package fennovio.optional.union;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PreferenceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    // SharedPreferences instances cached by file name
    private static final Map<String, SharedPreferences> preferencesCache = new HashMap<>();

    /**
     * The constructor is private because every member is static.
     */
    private PreferenceUtils() {
    }

    private static SharedPreferences getPreferences(String preferenceName) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{preferenceName}, null, changeQuickRedirect, true, "13ab87647ff205f136f3f9bc81dd118f");
        if (patch != null) {
            return (SharedPreferences) patch.result;
        }
        // The context is resolved through ServiceManager and ZeusTransformUtils on each call, even
        // when the file is already cached.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        // A null context raises IllegalArgumentException before the cache is consulted.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        Map<String, SharedPreferences> map = preferencesCache;
        SharedPreferences sharedPreferences = (SharedPreferences) ZeusTransformUtils.preCheckCast(map.get(preferenceName), SharedPreferences.class, "jaldalix.plugin.union");
        // On a cache miss the file is opened in mode 0, which is Context.MODE_PRIVATE, and stored,
        // so later calls for the same name reuse that instance.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(preferenceName, 0);
            map.put(preferenceName, sharedPreferences);
        }
        return sharedPreferences;
    }

    public static <T> void putValue(String preferenceName, String key, T value) {
        if (PatchProxy.proxy(new Object[]{preferenceName, key, value}, null, changeQuickRedirect, true, "68a8b627292a177807fcc8bc311cf291") == null) {
            // An editor is opened and applied even when key is null or the value type matches none
            // of the checks below, and in that case nothing is written.
            SharedPreferences.Editor editor = getPreferences(preferenceName).edit();
            if (key != null) {
                Class<String> cls = String.class;
                // The checks run in the order String, Boolean, Long, Float, Integer, Set, and the
                // first match picks the editor method. For example, value 5 is an Integer, so it
                // fails the first four checks and is saved with putInt, while 5L would be saved
                // with putLong.
                if (ZeusTransformUtils.instanceOf(value, cls)) {
                    editor.putString(key, String.valueOf(value));
                } else {
                    Class<Boolean> cls2 = Boolean.class;
                    if (ZeusTransformUtils.instanceOf(value, cls2)) {
                        boolean booleanValue = ((Boolean) ZeusTransformUtils.preCheckCast(value, cls2, "jaldalix.plugin.union")).booleanValue();
                        editor.putBoolean(key, booleanValue);
                    } else {
                        Class<Long> cls3 = Long.class;
                        if (ZeusTransformUtils.instanceOf(value, cls3)) {
                            long longValue = ((Long) ZeusTransformUtils.preCheckCast(value, cls3, "jaldalix.plugin.union")).longValue();
                            editor.putLong(key, longValue);
                        } else {
                            Class<Float> cls4 = Float.class;
                            if (ZeusTransformUtils.instanceOf(value, cls4)) {
                                float floatValue = ((Float) ZeusTransformUtils.preCheckCast(value, cls4, "jaldalix.plugin.union")).floatValue();
                                editor.putFloat(key, floatValue);
                            } else {
                                Class<Integer> cls5 = Integer.class;
                                if (ZeusTransformUtils.instanceOf(value, cls5)) {
                                    int intValue = ((Integer) ZeusTransformUtils.preCheckCast(value, cls5, "jaldalix.plugin.union")).intValue();
                                    editor.putInt(key, intValue);
                                } else {
                                    Class<Set> cls6 = Set.class;
                                    if (ZeusTransformUtils.instanceOf(value, cls6)) {
                                        Set set2 = (Set) ZeusTransformUtils.preCheckCast(value, cls6, "jaldalix.plugin.union");
                                        editor.putStringSet(key, set2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // apply() writes to disk asynchronously, so a read right after returns the new value
            // from memory while the disk write may still be pending.
            editor.apply();
        }
    }

    public static <T> T getValue(String preferenceName, String key, T defaultValue) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{preferenceName, key, defaultValue}, null, changeQuickRedirect, true, "3f995f8d870d2cd577583f38752c92e9");
        if (patch != null) {
            return (T) patch.result;
        }
        try {
            SharedPreferences preferences = getPreferences(preferenceName);
            // Dispatch uses the exact runtime class of the default, so a null default throws
            // NullPointerException here, and the catch then returns that null.
            Class<?> cls = defaultValue.getClass();
            if (cls == String.class) {
                return (T) preferences.getString(key, (String) ZeusTransformUtils.preCheckCast(defaultValue, String.class, "jaldalix.plugin.union"));
            }
            if (cls == Integer.class) {
                Object intDefault = (Integer) ZeusTransformUtils.preCheckCast(defaultValue, Integer.class, "jaldalix.plugin.union");
                // Example: a key saved with putValue(name, k, 5) and read with getValue(name, k,
                // 0) gives 5. Read with getValue(name, k, 0L), the getLong call throws
                // ClassCastException and the catch returns 0L.
                return (T) Integer.valueOf(preferences.getInt(key, ((Integer) intDefault).intValue()));
            } else if (cls == Float.class) {
                Object floatDefault = (Float) ZeusTransformUtils.preCheckCast(defaultValue, Float.class, "jaldalix.plugin.union");
                return (T) Float.valueOf(preferences.getFloat(key, ((Float) floatDefault).floatValue()));
            } else if (cls == Long.class) {
                Object longDefault = (Long) ZeusTransformUtils.preCheckCast(defaultValue, Long.class, "jaldalix.plugin.union");
                return (T) Long.valueOf(preferences.getLong(key, ((Long) longDefault).longValue()));
            } else if (cls == Boolean.class) {
                Object booleanDefault = (Boolean) ZeusTransformUtils.preCheckCast(defaultValue, Boolean.class, "jaldalix.plugin.union");
                return (T) Boolean.valueOf(preferences.getBoolean(key, ((Boolean) booleanDefault).booleanValue()));
            } else if (Set.class.isAssignableFrom(cls)) {
                return (T) preferences.getStringSet(key, (Set) ZeusTransformUtils.preCheckCast(defaultValue, Set.class, "jaldalix.plugin.union"));
            } else {
                // Any other default type reaches AssertionError, which is an Error rather than an
                // Exception, so the catch below does not handle it and it propagates to the
                // caller.
                throw new AssertionError();
            }
        } catch (Exception e) {
            // Handled failures, such as a null context, a type mismatch or a null default, are
            // printed and the default is returned.
            e.printStackTrace();
            return defaultValue;
        }
    }
}
