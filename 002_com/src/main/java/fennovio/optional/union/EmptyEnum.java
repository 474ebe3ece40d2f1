/*
 * Enum with no constants; it declares only the patchRedirect field.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public enum EmptyEnum {
    ;

    public static ChangeQuickRedirect patchRedirect;

}
