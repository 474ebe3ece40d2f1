/*
 * Declares the three Anchor constants NONE, CENTER and TOP.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public enum Anchor {
    NONE,
    CENTER,
    TOP;

    public static ChangeQuickRedirect redirect;
}
