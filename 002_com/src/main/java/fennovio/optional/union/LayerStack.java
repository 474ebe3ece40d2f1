/*
 * Keeps a drawing stack for one view: an optional background, a list of Layer objects kept sorted
 * by matrix scale, and at most one Target. drawLayers applies a shared canvas matrix, then paints
 * the outline, the background, the layers and finally the target on top. Four display flags live
 * here. They are copied onto the target's TargetDrawable whenever they change and again when a
 * target is attached, so they carry over when one target replaces another. updateBounds pushes one
 * set of insets, and optionally a corner radius, to every drawable held. Each method first offers
 * its call to the PatchProxy redirect and returns that result instead when one is given.
 */
package fennovio.optional.union;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LayerStack {
    public static ChangeQuickRedirect redirect;
    /**
     * Optional bottom-most drawable, drawn at its intrinsic size beneath every layer; clearAll
     * sets it back to null.
     */
    private RoundedCornerDrawable<Drawable> background;
    /**
     * At most one target at a time; it is drawn above all layers and is the only receiver of the
     * four display flags.
     */
    private Target target;
    private final Paint paint = new Paint();
    /**
     * Invariant: sorted by ascending matrix scale after every addLayer; removal keeps that order
     * because it only deletes an element.
     */
    private final List<Layer> layers = new ArrayList();
    /**
     * These four flags are the source of truth: attachTarget copies them into a newly attached
     * target, and clearAll does not reset them.
     */
    private boolean showOutline = false;
    private boolean dimmed = false;
    private boolean highlighted = false;
    private boolean pressed = false;

    LayerStack() {
        // Opaque stroke paint; this paint draws the outline rectangle in drawLayers.
        this.paint.setColor(Color.RED);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Stores the flag and, if a target is attached, pushes it to the target's TargetDrawable at
     * once; the same flag also decides whether drawLayers strokes the outline rectangle.
     */
    public void setOutline(boolean show) {
        // A non-null result from the PatchProxy redirect ends the call here, and the field keeps
        // its old value.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, redirect, false, "1f352d4e1e2d51821d08fa4ff6f25c83");
        if (proxy != null) {
            return;
        }
        this.showOutline = show;
        Target target = this.target;
        if (target != null) {
            ((TargetDrawable) ZeusTransformUtils.preCheckCast(target.content.getDrawable(), TargetDrawable.class, "jaldalix.plugin.union")).setOutline(this.showOutline);
        }
    }

    /**
     * Same pattern as setOutline: store the value, then forward it to an attached target; with no
     * target, the value waits until attachTarget copies it over.
     */
    public void setDimmed(boolean dim) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(dim ? (byte) 1 : (byte) 0)}, this, redirect, false, "2ab27b9ec842f6674f1b1fd051113820");
        if (proxy != null) {
            return;
        }
        this.dimmed = dim;
        Target target = this.target;
        if (target != null) {
            ((TargetDrawable) ZeusTransformUtils.preCheckCast(target.content.getDrawable(), TargetDrawable.class, "jaldalix.plugin.union")).setDimmed(this.dimmed);
        }
    }

    /**
     * Stores the flag and forwards it to an attached target; attachTarget copies it to any later
     * target.
     */
    public void setHighlighted(boolean highlight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(highlight ? (byte) 1 : (byte) 0)}, this, redirect, false, "e9e89360e5d95bf6133de9be7eaed94d");
        if (proxy != null) {
            return;
        }
        this.highlighted = highlight;
        Target target = this.target;
        if (target != null) {
            ((TargetDrawable) ZeusTransformUtils.preCheckCast(target.content.getDrawable(), TargetDrawable.class, "jaldalix.plugin.union")).setHighlighted(this.highlighted);
        }
    }

    /**
     * Stores the flag and forwards it to an attached target; attachTarget copies it to any later
     * target.
     */
    public void setPressed(boolean press) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(press ? (byte) 1 : (byte) 0)}, this, redirect, false, "a4be706e82e988eed662552fb938cad9");
        if (proxy != null) {
            return;
        }
        this.pressed = press;
        Target target = this.target;
        if (target != null) {
            ((TargetDrawable) ZeusTransformUtils.preCheckCast(target.content.getDrawable(), TargetDrawable.class, "jaldalix.plugin.union")).setPressed(this.pressed);
        }
    }

    public boolean isDimmed() {
        return this.dimmed;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    /**
     * Appends, then re-sorts the whole list, so each insert costs a full sort. Collections.sort is
     * stable, so layers whose scales compare equal keep their insertion order. Nothing checks for
     * duplicates, so the same Layer can be added twice.
     */
    void addLayer(Layer layer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layer}, this, redirect, false, "7193061bf66ada21f44dd9b94c3d8055");
        if (proxy != null) {
            return;
        }
        this.layers.add(layer);
        // Keeps layers ordered by ascending matrix scale
        Collections.sort(this.layers, new Comparator() {
            public static ChangeQuickRedirect redirect;

            @Override
            public int compare(Object first, Object second) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{first, second}, this, redirect, false, "9425bf62989ace00b4afb3b24fcd6162");
                if (proxy2 != null) {
                    return ((Integer) proxy2.result).intValue();
                }
                return compareLayers((Layer) ZeusTransformUtils.preCheckCast(first, Layer.class, "jaldalix.plugin.union"),
                        (Layer) ZeusTransformUtils.preCheckCast(second, Layer.class, "jaldalix.plugin.union"));
            }

            // Uses a tolerance-based float comparison, so nearly equal scales count as ties.
            // Example: scales 1.0 and 2.0 give -1, which places the 1.0 layer first in the list;
            // drawLayers then paints the 2.0 layer before it.
            public int compareLayers(Layer layer1, Layer layer2) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{layer1, layer2}, this, redirect, false, "38f20bf97fbca473e880d80e24f51835");
                if (proxy2 != null) {
                    return ((Integer) proxy2.result).intValue();
                }
                float scale1 = MatrixUtils.getScale(layer1.matrix);
                float scale2 = MatrixUtils.getScale(layer2.matrix);
                if (FloatCompare.essentiallyEqual(scale1, scale2)) {
                    return 0;
                }
                if (FloatCompare.essentiallyGreater(scale1, scale2)) {
                    return 1;
                }
                return -1;
            }
        });
    }

    /**
     * Matches by identity against the drawable each Layer wraps, not against the
     * RoundedCornerDrawable wrapper. Only the first match is removed; an unknown drawable leaves
     * the list unchanged.
     */
    void removeLayer(Drawable drawable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, redirect, false, "01c11b901b4091d044672c7e1e61d0f1");
        if (proxy != null) {
            return;
        }
        Layer target = null;
        int i = 0;
        while (true) {
            if (i >= this.layers.size()) {
                break;
            }
            Layer layer = (Layer) ZeusTransformUtils.preCheckCast(this.layers.get(i), Layer.class, "jaldalix.plugin.union");
            if (layer.drawable.getDrawable() == drawable) {
                target = layer;
                break;
            }
            i++;
        }
        if (target != null) {
            // Removing by object after the loop, rather than inside it, means the loop never walks
            // a list that is shrinking.
            this.layers.remove(target);
        }
    }

    void setBackground(RoundedCornerDrawable<Drawable> drawable) {
        this.background = drawable;
    }

    /**
     * The previous target, if any, is refreshed before it is dropped. The new target must be
     * non-null, because its content is read straight away.
     */
    void attachTarget(Target target) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target}, this, redirect, false, "e47808fbdfeeee9169c95fd829f7e8b6");
        if (proxy != null) {
            return;
        }
        Target target2 = this.target;
        if (target2 != null) {
            target2.refresh();
            this.target = null;
        }
        this.target = target;
        // Copies every stored flag, so the new target shows the same state the old one had.
        TargetDrawable carrier = (TargetDrawable) ZeusTransformUtils.preCheckCast(target.content.getDrawable(), TargetDrawable.class, "jaldalix.plugin.union");
        carrier.setOutline(this.showOutline);
        carrier.setDimmed(this.dimmed);
        carrier.setHighlighted(this.highlighted);
        carrier.setPressed(this.pressed);
    }

    /**
     * Applies the same insets to the background, every layer and the target content. The corner
     * radius is set only when roundRect is true; when it is false, each drawable keeps the radius
     * it already had.
     */
    void updateBounds(float insetLeft, float insetTop, float insetRight, float insetBottom, boolean roundRect, float cornerRadius) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(insetLeft), new Float(insetTop), new Float(insetRight), new Float(insetBottom), new Byte(roundRect ? (byte) 1 : (byte) 0), new Float(cornerRadius)}, this, redirect, false, "70fba244bb5d53c7ff098b5eb344b3b2");
        if (proxy != null) {
            return;
        }
        RoundedCornerDrawable<Drawable> roundedCornerDrawable = this.background;
        if (roundedCornerDrawable != null) {
            roundedCornerDrawable.setInsets(insetLeft, insetTop, insetRight, insetBottom);
            if (roundRect) {
                this.background.setCornerRadius(cornerRadius);
            }
        }
        for (int i = 0; i < this.layers.size(); i++) {
            Layer layer = (Layer) ZeusTransformUtils.preCheckCast(this.layers.get(i), Layer.class, "jaldalix.plugin.union");
            RoundedCornerDrawable<Drawable> drawable = layer.drawable;
            drawable.setInsets(insetLeft, insetTop, insetRight, insetBottom);
            if (roundRect) {
                drawable.setCornerRadius(cornerRadius);
            }
        }
        Target target = this.target;
        if (target != null) {
            target.content.setInsets(insetLeft, insetTop, insetRight, insetBottom);
            if (roundRect) {
                this.target.content.setCornerRadius(cornerRadius);
            }
        }
    }

    /**
     * Paints inside one save/restore pair in this order: outline, background, layers from last to
     * first, then the target, so the target always ends up on top. Because layers are sorted by
     * ascending scale, the largest-scale layer is drawn first and smaller-scale layers cover it.
     */
    void drawLayers(Canvas canvas, RectF targetBounds, RectF srcRegionBounds, RectF visibleBounds, Matrix canvasMatrix) {
        if (PatchProxy.proxy(new Object[]{canvas, targetBounds, srcRegionBounds, visibleBounds, canvasMatrix}, this, redirect, false, "bb4a82c7e97d466a4d0c2d33546c92fa") != null) {
            return;
        }
        canvas.save();
        // Everything below, including the outline rectangle, is drawn in the space given by
        // canvasMatrix.
        canvas.concat(canvasMatrix);
        if (this.showOutline) {
            canvas.drawRect(targetBounds, this.paint);
        }
        RoundedCornerDrawable<Drawable> roundedCornerDrawable = this.background;
        if (roundedCornerDrawable != null) {
            // Bounds are reset to the intrinsic size on every draw, so position and scale come
            // only from the matrices.
            roundedCornerDrawable.setBounds(0, 0, roundedCornerDrawable.getIntrinsicWidth(), this.background.getIntrinsicHeight());
            this.background.draw(canvas);
        }
        for (int i = this.layers.size() - 1; i >= 0; i--) {
            Layer layer = (Layer) ZeusTransformUtils.preCheckCast(this.layers.get(i), Layer.class, "jaldalix.plugin.union");
            // Each layer gets its own save/restore, so its matrix does not carry over to the next
            // layer or to the target.
            canvas.save();
            canvas.concat(layer.matrix);
            layer.drawable.setBounds(0, 0, layer.drawable.getIntrinsicWidth(), layer.drawable.getIntrinsicHeight());
            layer.drawable.draw(canvas);
            canvas.restore();
        }
        Target target = this.target;
        if (target != null) {
            canvas.save();
            canvas.concat(target.transform);
            RoundedCornerDrawable<TargetDrawable> roundedCornerDrawable2 = target.content;
            roundedCornerDrawable2.setBounds(0, 0, roundedCornerDrawable2.getIntrinsicWidth(), roundedCornerDrawable2.getIntrinsicHeight());
            ((TargetDrawable) ZeusTransformUtils.preCheckCast(roundedCornerDrawable2.getDrawable(), TargetDrawable.class, "jaldalix.plugin.union")).updateTransform(target.transform, canvasMatrix, srcRegionBounds, visibleBounds);
            roundedCornerDrawable2.draw(canvas);
            canvas.restore();
        }
        // Balances the save at the top of the method.
        canvas.restore();
    }

    /**
     * Only notifies the target's TargetDrawable; the layers, background, flags and target
     * reference all stay as they are.
     */
    void notifyDetached() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, "5e2d3921e43fe326184f588a09d85e30");
        if (proxy != null) {
            return;
        }
        Target target = this.target;
        if (target != null) {
            ((TargetDrawable) ZeusTransformUtils.preCheckCast(target.content.getDrawable(), TargetDrawable.class, "jaldalix.plugin.union")).onDetached();
        }
    }

    /**
     * Returns a new list of the wrapped drawables in stack order, smallest scale first; changing
     * that list does not change the stack.
     */
    public List<Drawable> getDrawables() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, "a2aec0c0c5c665f2c30086c2d97ba82c");
        if (proxy != null) {
            return (List) proxy.result;
        }
        List<Drawable> drawables = new ArrayList<>();
        for (int i = 0; i < this.layers.size(); i++) {
            Layer layer = (Layer) ZeusTransformUtils.preCheckCast(this.layers.get(i), Layer.class, "jaldalix.plugin.union");
            drawables.add(layer.drawable.getDrawable());
        }
        return drawables;
    }

    /**
     * Index i here matches index i of getDrawables, because both walk the layer list in the same
     * order.
     */
    public List<Float> getScales() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, "a274c6b4aa4964075d8b9334ccb53c46");
        if (proxy != null) {
            return (List) proxy.result;
        }
        List<Float> scales = new ArrayList<>();
        for (int i = 0; i < this.layers.size(); i++) {
            scales.add(Float.valueOf(MatrixUtils.getScale(((Layer) ZeusTransformUtils.preCheckCast(this.layers.get(i), Layer.class, "jaldalix.plugin.union")).matrix)));
        }
        return scales;
    }

    /**
     * Prefers the target's transform, then the matrix of the first (smallest-scale) layer; either
     * one is returned as the stored Matrix object itself, not a copy. With no target and no
     * layers, a new Matrix is returned.
     */
    Matrix getMatrix() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, "dba9e6ab426ab9ebf03f58dfb2bbdcbe");
        if (proxy != null) {
            return (Matrix) proxy.result;
        }
        Target target = this.target;
        if (target != null) {
            return target.transform;
        }
        if (this.layers.size() > 0) {
            return ((Layer) ZeusTransformUtils.preCheckCast(this.layers.get(0), Layer.class, "jaldalix.plugin.union")).matrix;
        }
        return new Matrix();
    }

    /**
     * Checks identity against both each wrapper and the drawable inside it, first for the layers,
     * then the background, then the target; returns false when nothing matches.
     */
    boolean containsDrawable(Drawable drawable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, redirect, false, "a43b75d1e975e1555fd70a0693a56379");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        for (int i = 0; i < this.layers.size(); i++) {
            if (drawable == ((Layer) ZeusTransformUtils.preCheckCast(this.layers.get(i), Layer.class, "jaldalix.plugin.union")).drawable || drawable == ((Layer) ZeusTransformUtils.preCheckCast(this.layers.get(i), Layer.class, "jaldalix.plugin.union")).drawable.getDrawable()) {
                return true;
            }
        }
        RoundedCornerDrawable roundedCornerDrawable = this.background;
        if (roundedCornerDrawable != null && (roundedCornerDrawable == drawable || roundedCornerDrawable.getDrawable() == drawable)) {
            return true;
        }
        Target target = this.target;
        return target != null && (target.content == drawable || this.target.content.getDrawable() == drawable);
    }

    /**
     * Drops the background, then refreshes and drops the target, then empties the layers. The four
     * display flags are left unchanged.
     */
    void clearAll() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, "6cf44dbaffbf40dacf26a0ddeffcda60");
        if (proxy != null) {
            return;
        }
        this.background = null;
        detachTarget();
        this.layers.clear();
    }

    /**
     * Refreshes the target before dropping it, just as attachTarget does with a target it
     * replaces; does nothing when no target is attached.
     */
    void detachTarget() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, "248a7b384f134395be8c4a66832ff10d");
        if (proxy != null) {
            return;
        }
        Target target = this.target;
        if (target != null) {
            target.refresh();
            this.target = null;
        }
    }
}
