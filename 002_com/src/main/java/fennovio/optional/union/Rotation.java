/*
 * Declares four rotation constants, ROTATE_NORMAL through ROTATE_270, plus a redirect field.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public enum Rotation {
    ROTATE_NORMAL,
    ROTATE_90,
    ROTATE_180,
    ROTATE_270;

    public static ChangeQuickRedirect redirect;
}
