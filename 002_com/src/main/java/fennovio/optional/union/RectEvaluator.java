package fennovio.optional.union;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * ★ 自定义运行值评估器 (TypeEvaluator) —— 职责：矩形范围的插值计算
 * <p>
 * 构造参数 target（可选）：
 * - 有值：每次 evaluate 都 set 到同一个 target Rect 上
 * - 无值：每次 evaluate 都 new 一个新 Rect
 * <p>
 * 用途：避免在动画的每一帧都 new Rect
 */
public class RectEvaluator implements TypeEvaluator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * evaluate() — TypeEvaluator 的核心回调
     *
     * @param fraction   插值进度，0.0 ~ 1.0
     * @param rect       动画开始时的值
     * @param pathBounds 动画结束时的值
     * @return 插值结果 Rect
     */
    @Override
    public Object evaluate(float fraction, Object rect, Object pathBounds) {
        // A non-null proxy result replaces the whole evaluation.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(fraction), rect, pathBounds}, this,
                changeQuickRedirect, false, "dcf7cb61959866d7d22a135f78afcafa");
        if (result != null) {
            return result.result;
        }
        // Both values must be Rect. The first is the start and the second the end, following the
        // TypeEvaluator argument order.
        return interpolateRect(fraction,
                (Rect) ZeusTransformUtils.preCheckCast(rect, Rect.class, "jaldalix.plugin.union"),
                (Rect) ZeusTransformUtils.preCheckCast(pathBounds, Rect.class, "jaldalix.plugin.union"));
    }

    /**
     * ★ target — 插值结果存放处
     * <p>
     * - 如果 target 非空：每次 evaluate 都 set 到同一个 Rect
     * - 如果 target 为空：每次 evaluate 都 new 一个新 Rect
     */
    private Rect target;

    /**
     * 构造函数（传入复用 Rect）
     *
     * @param target 插值结果的输出目标，若为 null，每次 evaluate 都 new 新 Rect
     */
    public RectEvaluator(Rect target) {
        // With a target, every result is this one object, so a caller keeping results across
        // frames must copy them.
        this.target = target;
    }

    /**
     * 默认构造函数，不复用 Rect（每次 evaluate 都 new）
     */
    public RectEvaluator() {
    }

    /**
     * ★ 核心插值算法 —— 职责：两个 Rect 之间线性插值
     * <p>
     * 结果 = startRect + (endRect - startRect) * fraction
     *
     * @param t          插值进度，0.0 ~ 1.0
     * @param startRect  动画开始的矩形
     * @param pathBounds 动画结束的矩形
     * @return 插值中间结果
     */
    public Rect interpolateRect(float t, Rect startRect, Rect pathBounds) {
        // Each edge is computed on its own. The int cast truncates toward zero, so movement in
        // either direction falls short: left 0 to 10 at 0.55 gives 5, and 10 to 0 also gives 5.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(t), startRect, pathBounds}, this,
                changeQuickRedirect, false, "43b85d969107d86cab910c13c6b2abe1");
        if (result != null) {
            return (Rect) result.result;
        }
        // 线性插值公式：newX = startX + (endX - startX) * fraction，结果截断为 int
        int left = startRect.left + (int) ((pathBounds.left - startRect.left) * t);

        // 计算新的 top 坐标
        int top = startRect.top + (int) ((pathBounds.top - startRect.top) * t);

        // 计算新的 right 坐标
        int right = startRect.right + (int) ((pathBounds.right - startRect.right) * t);

        // 计算新的 bottom 坐标
        int bottom = startRect.bottom + (int) ((pathBounds.bottom - startRect.bottom) * t);

        if (this.target == null) {
            // 没有复用的 target：每次 new 新的 Rect 对象
            return new Rect(left, top, right, bottom);
        } else {
            // 有复用的 target：结果写入同一个 Rect，会被下一次 evaluate 覆盖
            this.target.set(left, top, right, bottom);
            return this.target;
        }
    }
}
