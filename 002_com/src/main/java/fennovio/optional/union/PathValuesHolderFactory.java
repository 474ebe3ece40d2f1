package fennovio.optional.union;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.Property;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * PathValuesHolderFactory — 根据系统版本选择 PathValuesStrategy 的工厂
 *
 *   Build.VERSION.SDK_INT >= 21 → NativePathValuesFactory（原生 API）
 *   Build.VERSION.SDK_INT < 21  → FloatPathValuesFactory（float 属性 + PathMeasure 模拟）
 *
 *   静态初始化块在类首次加载时执行，只会执行一次。
 */
public class PathValuesHolderFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the static block and not reassigned, so every call in a process uses the same
     * strategy.
     */
    private static PathValuesStrategy strategy;

    static {
        // ★ 静态初始化块：类加载时执行，确定 strategy 的具体实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 adds the PropertyValuesHolder overload that takes a Path; older systems walk
            // a float from 0 to 1 along a PathMeasure.
            strategy = new NativePathValuesFactory();
        } else {
            strategy = new FloatPathValuesFactory();
        }
    }

    /**
     * 创建 Path 动画的属性值持有者
     *
     * @param target      动画目标属性
     * @param path        Path 曲线
     * @return PropertyValuesHolder
     */
    public static PropertyValuesHolder createValues(Property<?, PointF> target, Path path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, path}, null, changeQuickRedirect, true,
                "95b8e982bb914eac88a2c3705c20e7c4");
        if (result != null) {
            return (PropertyValuesHolder) result.result;
        }
        // ★ 委托给选定的 strategy
        return strategy.createValues(target, path);
    }
}
