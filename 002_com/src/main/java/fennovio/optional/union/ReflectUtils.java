/*
 * Reads a field by reflection, either its value on a given object or the Field itself, after
 * making it accessible. Only fields declared on the given class are found, not inherited ones. Any
 * failure, such as NoSuchFieldException, is rethrown unchanged through sneakyThrow without a
 * throws clause.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

@KeepClass
public class ReflectUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static Object getFieldValue(Class<?> cls, Object obj, String fieldName) {
        try {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls, obj, fieldName}, null, patchRedirect, true, "50627555090736a9b271f77fc9a20835");
            if (proxy != null) {
                return proxy.result;
            }
            Field declaredField = cls.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            // Pass null as obj only for a static field; for an instance field, Field.get then
            // throws.
            return declaredField.get(obj);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static Field getField(Class<?> cls, String fieldName) {
        try {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls, fieldName}, null, patchRedirect, true, "43b276937ee2046cd5c1ca036a10b775");
            if (proxy != null) {
                return (Field) proxy.result;
            }
            Field declaredField = cls.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return declaredField;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // throwable propagates; the callers' throw keyword is only there for the compiler.
        throw (T) thrown;
    }
}
