/*
 * Abstract base for objects that produce a Path between two given points. Subclasses supply the
 * shape through createPath.
 */
package fennovio.optional.union;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public abstract class PathPattern {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PathPattern() {
    }

    public PathPattern(Context context, AttributeSet attrs) {
        // The wrapped context and attrs are assigned only to the parameters, so this constructor
        // stores no state.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        attrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class,
                "jaldalix.plugin.union");
    }

    /**
     * Subclasses return a Path for the segment from (fromX, fromY) to (toX, toY).
     */
    public abstract Path createPath(float fromX, float fromY, float toX, float toY);
}
