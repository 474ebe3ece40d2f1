package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Declaration order fixes ordinal() values, so append new modes rather than insert.
 */
public enum TransitionMode {
    TransitionAndScale,
    Transition,
    None;

    public static ChangeQuickRedirect redirect;
}
