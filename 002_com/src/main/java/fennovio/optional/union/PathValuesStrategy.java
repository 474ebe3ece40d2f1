package fennovio.optional.union;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

/**
 * PathValuesStrategy — Path 动画的属性值策略接口
 *
 * ★ API 21 以下无法用 PropertyValuesHolder.ofObject(Property, TypeConverter, Path)，
 *   因此按系统版本选择不同实现。
 *
 * ★ PathValuesHolderFactory 在静态初始化块中选择策略
 */
public interface PathValuesStrategy {

    /**
     * 创建 Path 动画的属性值持有者
     *
     * @param target      动画的目标对象属性
     * @param path        目标属性沿其变化的 Path
     * @return PropertyValuesHolder
     */
    PropertyValuesHolder createValues(Property<?, PointF> target, Path path);
}
