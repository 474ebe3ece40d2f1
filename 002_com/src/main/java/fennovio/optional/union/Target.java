/*
 * Pairs a TargetDrawable, wrapped in a RoundedCornerDrawable whose callback is the given View,
 * with a placement matrix computed once from a rectangle. LayerStack draws content through
 * transform and calls refresh when this target is replaced or detached.
 */
package fennovio.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class Target {
    public static ChangeQuickRedirect redirect;
    /**
     * LayerStack unwraps this with getDrawable whenever it forwards flags, bounds updates or
     * refresh to the TargetDrawable.
     */
    final RoundedCornerDrawable<TargetDrawable> content;
    final Matrix transform;

    /**
     * content must be assigned before computeMatrix runs, because the matrix is built from
     * content's intrinsic bounds. Using the View as the drawable callback lets the drawable's
     * invalidation requests reach that view.
     */
    Target(TargetDrawable drawable, View carrier, RectF element) {
        this.content = new RoundedCornerDrawable<>(drawable);
        this.content.setCallback(carrier);
        this.transform = computeMatrix(element);
    }

    private Matrix computeMatrix(RectF shape) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shape}, this, redirect, false, "bf3e578b7ec6f81079c062c48c11699d");
        if (proxy != null) {
            return (Matrix) proxy.result;
        }
        // Computed once, in the constructor; a later change to content's intrinsic size does not
        // update transform.
        return MatrixFitUtils.cropCenterMatrix(MatrixFitUtils.getIntrinsicBounds(this.content), new RectF(shape));
    }

    void refresh() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, "076f0c6e8ba8351d288b26a1f1ebd6b4");
        if (proxy != null) {
            return;
        }
        ((TargetDrawable) ZeusTransformUtils.preCheckCast(this.content.getDrawable(), TargetDrawable.class, "jaldalix.plugin.union")).refresh();
    }
}
