package fennovio.optional.union;

import android.graphics.Rect;
import android.view.View;

import jaldalix.android.support.v4.view.ViewCompat;

/**
 * 提供布局边界（rect）及相关信息
 */
public abstract class ViewRectProvider {
    /**
     * Returns null when findView gives null or the view is not attached to a window.
     */
    public Rect getScreenRect(Object layout) {
        return computeScreenRect(findView(layout));
    }

    public Rect getVisibleRect(Object layout) {
        View v = findView(layout);
        if (v == null) {
            return null;
        }

        if (!ViewCompat.isAttachedToWindow(v)) {
            return null;
        }

        Rect rect = new Rect();
        // The boolean returned by getGlobalVisibleRect is ignored, so a rect is returned even when
        // the view is fully hidden.
        v.getGlobalVisibleRect(rect);
        return rect;
    }

    private static Rect computeScreenRect(View v) {
        if (v == null) {
            return null;
        }

        if (!ViewCompat.isAttachedToWindow(v)) {
            return null;
        }

        int y2[] = new int[2];
        v.getLocationOnScreen(y2);
        int x = y2[0];
        int y = y2[1];
        // The size is multiplied by scale, but the origin comes straight from the screen location,
        // and the casts truncate. For example, x 10, width 100 and scaleX 0.5 give a right edge of
        // 60.
        return new Rect(x, y,
                (int) (x + v.getWidth() * v.getScaleX()),
                (int) (y + v.getHeight() * v.getScaleY()));
    }

    /**
     * 返回所索引的视图，可能为 null
     */
    public abstract View findView(Object layout);

    /**
     * 超出 rect 的偏移量（ Left, Top, Right, Bottom ）
     */
    public int[] getInsets(Object layout) {
        // The default null means no insets are reported.
        return null;
    }

    /**
     * 层级，越大离用户越近
     *
     * @param layout 被考察的视图
     */
    public int getDepth(Object layout) {
        return 0;
    }

    /**
     * 考察视图是否被裁切
     *
     * @param layout 被考察的视图
     */
    public boolean isClipped(Object layout) {
        return false;
    }

    /**
     * 透明度
     */
    public float getAlpha(Object layout) {
        // The default alpha is 0 unless a subclass overrides it.
        return 0;
    }
}
