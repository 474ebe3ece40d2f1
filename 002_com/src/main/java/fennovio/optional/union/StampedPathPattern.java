/*
 * Stores a pattern Path normalised into unitPath, which runs from (0,0) to (1,0). setPattern
 * normalises by translating, scaling and rotating the pattern. createPath applies the inverse kind
 * of transform to stretch, turn and place unitPath between two points. transformMatrix is scratch
 * space that both methods overwrite, so their calls must not interleave across threads.
 */
package fennovio.optional.union;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class StampedPathPattern extends PathPattern {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Path unitPath = new Path();
    private final Matrix transformMatrix = new Matrix();

    private Path patternPath;

    /**
     * The default pattern is a straight line from the implicit origin to (1,0), which is already
     * in unit form.
     */
    public StampedPathPattern() {
        unitPath.lineTo(1.0f, 0.0f);
        patternPath = unitPath;
    }

    /**
     * This constructor leaves unitPath empty and patternPath null until setPattern is called.
     */
    public StampedPathPattern(Context context, AttributeSet attrs) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        attrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class,
                "jaldalix.plugin.union");
    }

    public StampedPathPattern(Path pattern) {
        setPattern(pattern);
    }

    public Path getPattern() {
        return patternPath;
    }

    public void setPattern(Path pattern) {
        if (PatchProxy.proxy(new Object[]{pattern}, this, changeQuickRedirect, false,
                "c4894b0dae245e8f2a05eb84c0271402") != null) {
            return;
        }
        // The start and end points are read from the measured contour: getPosTan at distance
        // getLength gives the end, and at 0 gives the start.
        PathMeasure measure = new PathMeasure(pattern, false);
        float endX = measure.getLength();

        float[] points = new float[2];
        measure.getPosTan(endX, points, null);

        endX = points[0];
        float endY = points[1];

        measure.getPosTan(0, points, null);

        float startX = points[0];
        float startY = points[1];
        // Matching ends would give a zero span, and the 1/hypot scale below would divide by zero,
        // so such a pattern is rejected.
        if (startX == endX && startY == endY) {
            throw new IllegalArgumentException("pattern must not end at the starting point");
        }

        // 把 pattern 归一化为从 (0,0) 到 (1,0) 的单位路径
        transformMatrix.setTranslate(-startX, -startY);
        float dx = endX - startX;
        float dy = endY - startY;
        float dist = 1.0f / hypot(dx, dy);
        transformMatrix.postScale(dist, dist);
        double angle = Math.atan2(dy, dx);
        transformMatrix.postRotate((float) Math.toDegrees(-angle));

        // The normalised copy is written into unitPath. patternPath keeps the caller's untouched
        // Path for getPattern.
        pattern.transform(transformMatrix, unitPath);
        patternPath = pattern;
    }

    @Override
    public Path createPath(float fromX, float fromY, float toX, float toY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(fromX), new Float(fromY), new Float(toX),
                new Float(toY)}, this, StampedPathPattern.changeQuickRedirect, false,
                "2d8d4b67ed21913551ae4ae882b9944b");
        if (result != null) {
            return (Path) result.result;
        }
        // unitPath is scaled by the segment length, rotated to the segment angle, then moved to
        // the start point. Example: (0,0) to (3,4) gives a distance of 5 and an angle of about
        // 53.13°, so the end (1,0) maps to (3,4). Equal points collapse the path to one point.
        float dx = toX - fromX;
        float dy = toY - fromY;
        float dist = hypot(dx, dy);
        double angle = Math.atan2(dy, dx);

        transformMatrix.setScale(dist, dist);
        transformMatrix.postRotate((float) Math.toDegrees(angle));
        transformMatrix.postTranslate(fromX, fromY);

        // A new Path is created each call, so callers may keep or edit the result without touching
        // unitPath.
        Path path = new Path();
        unitPath.transform(transformMatrix, path);
        return path;
    }

    private static float hypot(float a, float b) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(a), new Float(b)}, null,
                changeQuickRedirect, true, "e8750e9dea6f3196303b7beae1b3688b");
        if (result != null) {
            return (Float) result.result;
        }
        // Computed in float, so very large inputs can overflow to Infinity.
        return (float) Math.sqrt(a * a + b * b);
    }

}
