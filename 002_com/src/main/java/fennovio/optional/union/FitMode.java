/*
 * Lists two ways of fitting an image: centered, or by width from the top.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

/** 图片的缩放方式 */
public enum FitMode {
    FIT_CENTER,
    FIT_WIDTH_TOP;

    public static ChangeQuickRedirect changeQuickRedirect;
}
