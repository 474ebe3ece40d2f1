/*
 * Holds a shared Generator that returns a new random version-4 UUID string, in the 36-character
 * hyphenated form, on each call to generate. Its params are ignored unless a patch handles the
 * call.
 */
package jaldalix.common.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.UUID;

/**
 * 生成唯一的Id
 */
public class UniqueIds {
    // Id的供应商，使用uuid生成
    public static Generator<String> uuidSupplier = new Generator<String>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String generate(Object[] params) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "09f173dc4faec1058b4e9e4410ed842f");
            return proxy != null ? (String) proxy.result : UUID.randomUUID().toString();
        }
    };
}
