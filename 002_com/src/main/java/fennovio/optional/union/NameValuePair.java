/*
 * Stores one immutable pair of strings, either of which may be null, and gives it value equality,
 * a matching hash and "name: value" text. equals, hashCode and toString each first call Robust's
 * PatchProxy and return its non-null result instead of running their own bodies.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class NameValuePair {
    private final String name;

    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean equals(Object localObject) {
        PatchProxyResult localResult = PatchProxy.proxy(new Object[]{localObject}, this, patchRedirect, false, "d7b13b0b6a9bcc98e1474552cb900352");
        if (localResult != null) {
            return (Boolean) localResult.result;
        }
        if (this == localObject) {
            return true;
        }
        if ((localObject == null) || (getClass() != localObject.getClass())) {
            return false;
        }
        NameValuePair that = (NameValuePair) ZeusTransformUtils.preCheckCast(localObject, NameValuePair.class, "jaldalix.plugin.union");
        // Names are compared null-safely: two null names count as equal, but a null and a non-null
        // do not; the value is compared the same way below.
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        PatchProxyResult localResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8b7f9b94c6ed33de59b249d36b2d0066");
        if (localResult != null) {
            return (Integer) localResult.result;
        }
        // The hash is 31 * hash(name) + hash(value), with null counting as 0. Both null gives 0,
        // and pairs that are equal under equals share a hash.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult localResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "aceee592aec8928cd4dea3d753a364d0");
        if (localResult != null) {
            return (String) localResult.result;
        }
        StringBuilder withString = new StringBuilder();
        // Null parts print as empty text, so name "a" with a null value gives "a: ".
        withString.append(name != null ? name : "");
        withString.append(": ");
        withString.append(value != null ? value : "");
        return withString.toString();
    }
}
