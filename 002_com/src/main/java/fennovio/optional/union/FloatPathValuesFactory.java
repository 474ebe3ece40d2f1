package fennovio.optional.union;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * FloatPathValuesFactory — API 21 以下使用 float 插值实现 Path 动画
 *
 * ★ 原理：对 PathPositionProperty 的 float 值 (0→1) 做插值，
 *   PathPositionProperty 内部调用 PathMeasure.getPosTan() 将 float 映射到 Path 上的实际坐标。
 */
public class FloatPathValuesFactory implements PathValuesStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    FloatPathValuesFactory() {
    }

    @Override
    public PropertyValuesHolder createValues(Property<?, PointF> target, Path path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, path}, this, changeQuickRedirect, false,
                "c94f9b67d80a616c4bb67065d68c8c19");
        if (result != null) {
            return (PropertyValuesHolder) result.result;
        }
        // Animates a float from 0 to 1 on a wrapper that turns each value into a point on the
        // path. Each call builds its own wrapper and PathMeasure.
        return PropertyValuesHolder.ofFloat(
                new PathPositionProperty(target, path), 0, 1);
    }
}
