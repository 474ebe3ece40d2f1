package fennovio.optional.union;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Property（属性访问器） —— 职责：把 float 进度 (0→1) 映射到 Path 上的坐标
 *
 * - 动画驱动本属性的 float 值
 * - set() 中把 float 值转换为 Path 坐标，再通过 target.set() 更新目标
 */
public class PathPositionProperty<T> extends Property {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ★ pathMeasure —— 职责：从一个 Path 中计算坐标点
     *
     * - getLength()：返回 Path 的长度
     * - getPosTan(distance, pos[], tan[])：根据距离起点的距离，返回坐标和切向量
     */
    private final PathMeasure pathMeasure;

    /**
     * ★ pathLength —— Path 的固定长度
     *
     * 在构造时一次性计算，不会变化
     */
    private final float pathLength;

    /**
     * tmpPosition —— 临时坐标数组，用来接收 getPosTan() 的返回值
     */
    private final float[] tmpPosition = new float[2];

    /**
     * tmpPoint —— 复用的 PointF，传给 target.set()
     */
    private final PointF tmpPoint = new PointF();

    /**
     * ★ target —— 目标对象的坐标属性（Property<T, PointF>）
     */
    private final Property<T, PointF> target;

    /**
     * ★ currentValue —— 当前进度值（0.0 ~ 1.0）
     *
     * @see #setCurrentValue(Object, Float) 更新这个值
     * @see #getCurrentValue(Object) 读取这个值
     */
    private float currentValue;

    /**
     * get() —— Property 的 getter 回调入口
     */
    @Override
    public Object get(Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false,
                "d8d90e4bcd9e190f83a16f2b86acb56e");
        if (result != null) {
            return result.result;
        }
        // Returns the last value given to set, not one read from the target; before any set it is
        // 0.
        return getCurrentValue((T) object);
    }

    /**
     * set() —— Property 的 setter 回调入口，驱动目标对象沿 Path 移动
     *
     * @param object   目标对象
     * @param fraction 插值进度 0.0 ~ 1.0
     */
    @Override
    public void set(Object object, Object fraction) {
        if (PatchProxy.proxy(new Object[]{object, fraction}, this, changeQuickRedirect, false,
                "fad4a4979e8d8c0c1ff5fc24f8d57739") != null) {
            return;
        }
        // The value must be a Float.
        this.setCurrentValue((T) object,
                (Float) ZeusTransformUtils.preCheckCast(fraction, Float.class, "jaldalix.plugin.union"));
    }

    /**
     * 构造函数 —— 职责：初始化目标操作器、PathMeasure 和长度缓存
     *
     *   target: 目标坐标属性
     *   path  : 需要沿其移动的 Path
     */
    PathPositionProperty(Property<T, PointF> target, Path path) {
        // 属性值类型为 Float，名称沿用目标属性的名称
        super(Float.class, target.getName());
        this.target = target;
        // Measured as drawn, not force-closed. The length is taken once here, so later edits to
        // the path do not change the distance scale.
        this.pathMeasure = new PathMeasure(path, false);
        this.pathLength = pathMeasure.getLength();
    }

    /**
     * ★ getCurrentValue() —— 获取当前 fraction 值（Path 进度）
     *
     * @param object 目标对象
     * @return 当前 Path 进度值 0.0 ~ 1.0
     */
    public Float getCurrentValue(T object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false,
                "d8d90e4bcd9e190f83a16f2b86acb56e");
        if (result != null) {
            return (Float) result.result;
        }
        return currentValue;
    }

    /**
     * ★ setCurrentValue() —— 职责：用 PathMeasure 把 float 值映射到实际坐标，驱动对象
     *
     * - distance: Path 上的实际距离 = fraction * pathLength
     * - pos[]: 输出该距离对应的坐标 (x, y)
     * - tan[]: 不需要，传 null
     *
     * @param object 目标对象
     * @param value  当前进度 0→1
     */
    public void setCurrentValue(T object, Float value) {
        // Value must not be null, since unboxing it throws. Value 0.5 on a path 200 long samples
        // at distance 100. tmpPosition and tmpPoint are reused, so the target gets the same PointF
        // each frame and must copy it to keep it.
        if (PatchProxy.proxy(new Object[]{object, value}, this, changeQuickRedirect, false,
                "ceda6dec429c9b7cbe1892819a6daddc") != null) {
            return;
        }
        // ★ 保存当前值，以便 get() 时使用
        this.currentValue = value;

        // ★ 从 Path 起点沿曲线走 value * pathLength 的距离，取该点坐标
        pathMeasure.getPosTan(value * pathLength, tmpPosition, null);

        // ★ 把数组坐标复制到复用的 PointF
        this.tmpPoint.x = tmpPosition[0];
        this.tmpPoint.y = tmpPosition[1];

        // ★ 更新目标对象的坐标属性
        target.set(object, tmpPoint);
    }
}
