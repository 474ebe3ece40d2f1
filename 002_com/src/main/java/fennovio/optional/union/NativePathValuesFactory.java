/*
 * Strategy that animates a PointF property along a Path through the platform's Path-based
 * PropertyValuesHolder.ofObject overload. That overload requires API 21 or newer.
 */
package fennovio.optional.union;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * NativePathValuesFactory — API 21+ 使用原生 API 实现 Path 动画
 *
 * ★ 直接用 PropertyValuesHolder.ofObject(Property, TypeConverter, Path) 让属性沿 Path 变化。
 */
public class NativePathValuesFactory implements PathValuesStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so only code in this package can create the strategy.
     */
    NativePathValuesFactory() {
    }

    @Override
    public PropertyValuesHolder createValues(Property<?, PointF> target, Path path) {
        // When PatchProxy.proxy returns a non-null result, that holder is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, path}, this, changeQuickRedirect, false,
                "86e199a1d0eea7d012a84ef7009ed62b");
        if (result != null) {
            return (PropertyValuesHolder) result.result;
        }
        // With a null TypeConverter, the points sampled along the path are set on target directly
        // as PointF values, running from the path's start to its end.
        return PropertyValuesHolder.ofObject(target, null, path);
    }
}
