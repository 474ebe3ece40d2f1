/*
 * Builds a curved path between two points. It finds a circle center equally far from both ends,
 * then moves that center toward or away from the chord midpoint so the bend stays between a
 * minimum and a maximum. It draws one cubic Bézier whose control points lie halfway from each end
 * to that center. The setters store an angle and precompute tan(angle/2), which createPath
 * squares. startTangent is the minimum for mostly horizontal moves, endTangent for mostly vertical
 * ones, and arcTangent is the shared maximum.
 */
package fennovio.optional.union;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CurvedArcPath extends BasePathMotion {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final float MIN_ANGLE = 0f, MAX_ANGLE = 70f;
    /**
     * Equals halfAngleTangent(MAX_ANGLE), so the default maximum tangent agrees with arcAngle's
     * default of 70 degrees.
     */
    private static final float DEFAULT_CURVE_TANGENT = (float) Math.tan(Math.toRadians(35d));
    private float startArc = 0f;
    private float endArc = 0f;
    private float arcAngle = MAX_ANGLE;
    private float startTangent = 0f;
    private float endTangent = 0f;
    private float arcTangent = DEFAULT_CURVE_TANGENT;

    public CurvedArcPath() {
        super();
    }

    public CurvedArcPath(Context ctx, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
    }

    /** 设置横向移动较多时弧线的最小弯曲角度 */
    public void setStartArc(float startArc) {
        if (PatchProxy.proxy(new Object[]{startArc}, this, changeQuickRedirect, false, "26a1366627133821cae5d397bbd4e9d1") != null) return;
        this.startArc = startArc;
        this.startTangent = halfAngleTangent(startArc);
    }

    public float getStartArc() {
        return startArc;
    }

    /** 设置纵向移动较多时弧线的最小弯曲角度 */
    public void setEndArc(float endArc) {
        if (PatchProxy.proxy(new Object[]{endArc}, this, changeQuickRedirect, false, "80a754a60047722d882d66aed49fbb46") != null) return;
        this.endArc = endArc;
        this.endTangent = halfAngleTangent(endArc);
    }

    public float getEndArc() {
        return endArc;
    }

    /** 设置弧线允许的最大弯曲角度 */
    public void setArcAngle(float arcAngle) {
        if (PatchProxy.proxy(new Object[]{arcAngle}, this, changeQuickRedirect, false, "649332c0c84e0b4e09e01a7bf8da2697") != null) return;
        this.arcAngle = arcAngle;
        this.arcTangent = halfAngleTangent(arcAngle);
    }

    public float getArcAngle() {
        return arcAngle;
    }

    /**
     * 将 0 到 90 度的角度转化为该角度一半的正切值，要求 {@code angle} 在给定范围内，
     * 否则抛出异常
     *
     * @return {@code tg(angle/2)}
     */
    private static float halfAngleTangent(float angle) {
        // Both ends of the range are allowed: 0 gives 0, 70 gives tan 35° ≈ 0.700, and 90 gives 1.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{angle}, null, changeQuickRedirect, true, "110faabc727c727c6f43aec66ed2d0cc");
        if (proxyResult != null) {
            return (Float) proxyResult.result;
        }
        if (angle < 0f || angle > 90f)
            throw new IllegalArgumentException("Arc must be between 0 and 90 degrees");
        var res = (float) Math.tan(Math.toRadians(angle / 2.0f));
        return res;
    }

    @Override
    public Path createPath(final float startX, final float startY, final float endX, final float endY) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{startX, startY, endX, endY}, this, changeQuickRedirect, false, "7d06294d1f62d75e49e8766cc393217a");
        if (proxyResult != null) {
            return (Path) proxyResult.result;
        }
        Path path = new Path();
        path.moveTo(startX, startY);
        // Calculate path points
        float dx = endX - startX, dy = endY - startY;
        // pathDistance is the squared length and midDistance the squared half-length; all
        // comparisons below use squared values, so the only square root is the one for k.
        float pathDistance = dx * dx + dy * dy;

        float midX = (startX + endX) / 2f, midY = (startY + endY) / 2f;
        float midDistance = 0.25f * pathDistance;
        boolean isArcBelow = startY > endY;
        float centerX, centerY;
        float tangent;

        // Calculate the center of the circle through both end points
        if (Math.abs(dx) < Math.abs(dy)) {
            // For a mostly vertical move the center goes directly below the end with the smaller
            // y, at r = d²/(2|dy|), which puts it equally far from the other end.
            float constant = Math.abs(pathDistance / (dy * 2f)); // Radius
            if (isArcBelow) {
                centerY = constant + endY;
                centerX = endX;
            } else {
                centerY = constant + startY;
                centerX = startX;
            }
            tangent = endTangent;
        } else {
            // For a mostly horizontal move the center lies on the horizontal line through one end,
            // shifted by the signed r = d²/(2dx). Example: start (0,0) and end (100,100) give r =
            // 100 and center (0,100), 100 away from both ends.
            float constant = pathDistance / (dx * 2f); // Radius
            if (isArcBelow) {
                centerY = startY;
                centerX = constant + startX;
            } else {
                centerX = endX - constant;
                centerY = endY;
            }
            tangent = startTangent;
        }
        // Squared minimum distance from the midpoint to the center; with the default tangent of 0
        // it is 0.
        float extent = midDistance * tangent * tangent;

        {
            // Move the point towards or away from the midpoint to keep the curvature in range
            float cdx = midX - centerX, cdy = midY - centerY;
            float cDistance = cdx * cdx + cdy * cdy;
            float extentMax = midDistance * arcTangent * arcTangent;
            // cDistance < extent => extent; cDistance > extentMax => extentMax; otherwise no change.
            // A center on the midpoint (cDistance 0, end points level or plumb) gives no direction
            // to move in, so it stays and the curve is a straight line.
            if (!(cDistance < extent)) {
                // Continuing the example: mid (50,50), cDistance 5000, extentMax = 5000·tan²35° ≈
                // 2451 and extent 0. Since 5000 exceeds 2451, extent becomes 2451.
                extent = cDistance > extentMax ? extentMax : 0f;
            }

            if (extent != 0f && cDistance != 0f) {
                // k scales the midpoint-to-center vector so its squared length equals extent. Here
                // k ≈ 0.700, which moves the center from (0,100) to about (15,85).
                float k = (float) Math.sqrt(extent / cDistance);
                centerX = (centerX - midX) * k + midX;
                centerY = midY + k * (centerY - midY);
            }
        }
        // With the example center the control points are about (7.5,42.5) and (57.5,92.5).
        path.cubicTo((startX + centerX) / 2f, (startY + centerY) / 2f, (centerX + endX) / 2f, (centerY + endY) / 2f, endX, endY);

        return path;
    }

}
