/*
 * Abstract clip view that shows one image whose size is set first: setImageSize or
 * setImageAspectRatio create imageRect, and drawable layers and region-decoded tiles are then
 * drawn through a LayerManager, placed by displayMatrix. A MatrixStrategy turns the view rect and
 * imageRect into the best matrix and the scale limits; resizing, rotating or swapping the strategy
 * recomputes them. Decoding runs on a shared thread pool and returns through post, and results are
 * dropped when imageRect was replaced meanwhile. Appear, disappear and aspect-ratio animations are
 * tracked in appearAnimator and ratioSwitchAnimator. Work queued with runWhenIdle runs when those
 * animations end.
 */
package fennovio.optional.union;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.view.ViewCompat;
import jaldalix.android.support.v4.view.animation.FastOutSlowInInterpolator;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基于AnimatedClipView扩展的图片预览控件
 */
public abstract class TouchBaseImageView extends AnimatedClipView {

    /**
     * Passed to PatchProxy.proxy at the top of many methods. When that call returns non-null, the
     * method returns at once, with result.result where it returns a value.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = "TouchBaseImageView";

    /**
     * Height used by setImageAspectRatio and setImageAspectRatioWithConfig; the width is this
     * times the ratio, so ratio 1.5 gives a 3000 by 2000 imageRect.
     */
    private static final int DEFAULT_RECT_SIZE = 2000;
    /**
     * Length of the ratio switch, the fade-in fallback, the disappear fallback and a disappear
     * animation without config.
     */
    private static final long ANIMATION_DURATION = 200L;
    private static final int DECODE_THREAD_COUNT = 2;
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * Names pool threads with a counter starting at 1 (TouchTileImageViewExecutor #1, #2, and so
     * on). The factory is static, so all instances share the counter.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        public static ChangeQuickRedirect quickRedirect;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, this, quickRedirect, false, "68ba3663dc12be560f169f7e2bd2d84e");
            if (result != null) {
                return (Thread) result.result;
            }
            runnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
            return new Thread(runnable, "TouchTileImageViewExecutor #" + threadNumber.getAndIncrement());
        }
    };
    /**
     * One pool shared by every instance: ImageDecodeTask runs here, and the same executor is
     * handed to each TileDecodeTask built in applyDecodedTiles.
     */
    private static final ExecutorService DECODE_EXECUTOR;

    static {
        // Core and maximum are both DECODE_THREAD_COUNT + 4, that is 6. With an unbounded
        // LinkedBlockingQueue, extra tasks wait in the queue instead of adding threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                DECODE_THREAD_COUNT + 4,
                DECODE_THREAD_COUNT + 4,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                THREAD_FACTORY
        );
        // Even core threads exit after KEEP_ALIVE_SECONDS (30 s) idle, so an unused pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
        DECODE_EXECUTOR = executor;
    }

    /**
     * Gates logDebug; setDebug also forwards the flag to tileManager.setOutline.
     */
    private boolean debug = false;
    /**
     * Passed to every MatrixStrategy computation; setImageRotateDegrees changes it, and reset()
     * leaves it as is.
     */
    private ImageRotation imageRotation = ImageRotation.ROTATE_NORMAL;
    /**
     * Holds the best matrix from the last resetDisplayMatrix. getBaseRectMatrix hands out copies,
     * and resetState replaces it with identity.
     */
    private Matrix baseRectMatrix = new Matrix();
    /**
     * Image bounds starting at 0,0, null until a size is set. Decode results are matched against
     * it by reference, so every setImageRect makes decodes still in flight be discarded.
     */
    RectF imageRect;
    /**
     * Maps imageRect to view coordinates for drawContent. setImageMatrix swaps in a new object, so
     * a reference kept elsewhere does not see later updates.
     */
    Matrix displayMatrix = new Matrix();
    private final LayerManager tileManager = new LayerManager();

    /**
     * Limits on the display-matrix scale, recomputed by updateScaleLimits; the getCurrent variants
     * divide them by the preview ratio.
     */
    private float maxScaleValue = 1f, minScaleValue = 1f;
    public MatrixStrategy configuration = new FillMatrixStrategy();
    private TimeInterpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Read by ImageDecodeTask on the pool thread: true opens two region decoders on separate
     * streams, false opens one.
     */
    boolean multiThreadDecode = false;
    /**
     * A value of -1 means no suggestion; each setter checks the pair against each other.
     */
    private float suggestMaxScale = -1f, suggestMinScale = -1f;
    /**
     * ImageDecodeTask uses it to make each RegionDecoder from an opened stream.
     */
    RegionDecoderFactory pictureRegionDecoderFactory = RegionDecoderFactory.DEFAULT;
    public ProgressCallback callback;

    /**
     * Appear action waiting for a ready display matrix. resetDisplayMatrix runs it through
     * runPendingAction, and each action reassigns this field when it starts.
     */
    Runnable pendingAction;
    /**
     * The running appear or disappear set. isIdle demands it be null whenever it is not running,
     * and every end listener attached to it in this code sets it back to null.
     */
    AnimatorSet appearAnimator;
    /**
     * The running aspect-ratio switch from animateToRect; its end listener clears it and drains
     * pendingRunnables.
     */
    private Animator ratioSwitchAnimator;
    /**
     * The MatrixUpdater of the current matrix transition; set in createMatrixTransitionAnimator
     * and cleared when that set ends.
     */
    private MatrixUpdater matrixHelper;
    /**
     * Work from runWhenIdle waiting for animations to end; drained by runPendingRunnables and
     * emptied by reset().
     */
    private final List<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * Optional sub-rect of the view passed to drawLayers; null means none, and it is stored as a
     * copy.
     */
    private RectF viewVisibleRect = null;
    /**
     * Read when applyDecodedTiles builds a TileDecodeTask, so a change only affects images decoded
     * afterwards.
     */
    private Bitmap.Config preferredBitmapConfig = Bitmap.Config.ARGB_8888;

    public TouchBaseImageView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        initialize();
    }

    public TouchBaseImageView(Context context, AttributeSet attributeSet) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "jaldalix.plugin.union"));
        initialize();
    }

    public TouchBaseImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "jaldalix.plugin.union"), defStyle);
        initialize();
    }

    private void initialize() {
    }

    /**
     * Stores the flag for logDebug and forwards it to tileManager.setOutline.
     */
    public void setDebug(boolean debug) {
        if (PatchProxy.proxy(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "adf8b6dbdae37799f534e835181f3e0f") != null) {
            return;
        }
        this.debug = debug;
        tileManager.setOutline(debug);
    }

    /**
     * Forwards to tileManager.setDimmed only on API 16 (JELLY_BEAN) and above; older versions
     * ignore the call.
     */
    public void setUseInBitmap(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "0737b3ab38a3e894dea25ac996866291") != null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        tileManager.setDimmed(enabled);
    }

    public void setUseLruCache(boolean usePool) {
        if (PatchProxy.proxy(new Object[]{new Byte(usePool ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "0aa8695dc9faf834087f9cced47abc3a") != null) {
            return;
        }
        tileManager.setHighlighted(usePool);
    }

    public void setUsePrefetch(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "1c1af09e11fb08787c9e735f0a867bed") != null) {
            return;
        }
        tileManager.setPressed(enabled);
    }

    public boolean isDebug() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "7b8c1d7ea606c3abe1086b84a946488b");
        if (result != null) {
            return (Boolean) result.result;
        }
        return tileManager.isDimmed();
    }

    public boolean isUseInBitmap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "65344dc84687b0a781119253500f6e69");
        if (result != null) {
            return (Boolean) result.result;
        }
        return tileManager.isHighlighted();
    }

    public boolean isUseLruCache() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "2bef75cf9c3d955467fc43ea6dc16b18");
        if (result != null) {
            return (Boolean) result.result;
        }
        return tileManager.isPressed();
    }

    public void setPreferredBitmapConfig(Bitmap.Config preferredBitmapConfig) {
        this.preferredBitmapConfig = preferredBitmapConfig;
    }

    public Bitmap.Config getPreferredBitmapConfig() {
        return preferredBitmapConfig;
    }


    /**
     * Replaces the image bounds without animation. resetState first clears layers and matrices and
     * ends running animations, whose end listeners and queued runnables can run before the new
     * rect is stored. resetDisplayMatrix then computes a matrix only if the view already has a
     * size.
     */
    private void setImageRect(RectF rectF) {
        if (PatchProxy.proxy(new Object[]{rectF}, this, quickRedirect, false, "cba31850fa1bf993ec9bdc8c2c640d76") != null) {
            return;
        }
        resetState();
        imageRect = rectF;
        resetDisplayMatrix();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Switches to a new image rect, animating from the old placement when it can. It falls back to
     * an instant setImageRect when the view has no size, no image was set, mapper is null or
     * another animation is running. Otherwise the display rect is read before and after
     * setImageRect (plus setConfiguration when the strategy differs), and the two feed
     * createMatrixAnimation.
     */
    private void animateToRect(RectF newDisplayRect, MatrixStrategy newConfiguration, MatrixMapper mapper) {
        if (PatchProxy.proxy(new Object[]{newDisplayRect, newConfiguration, mapper}, this, quickRedirect, false, "0d5955d7ba81ed949830f979812c6b8e") != null) {
            return;
        }
        newConfiguration = (MatrixStrategy) ZeusTransformUtils.wrapperContextForParams(newConfiguration, MatrixStrategy.class, "jaldalix.plugin.union");
        mapper = (MatrixMapper) ZeusTransformUtils.wrapperContextForParams(mapper, MatrixMapper.class, "jaldalix.plugin.union");
        // 当View Size为0或者是刚初始化时, 新的比例尺就替换旧的, 无动画
        if (getWidth() == 0 || getHeight() == 0 || getBaseOriginDisplayRect() == null
                || mapper == null || !isIdle()) {
            setImageRect(newDisplayRect);
            return;
        }

        // 获取现在的DisplayRect
        RectF startRect = getCurrentDisplayRect();
        // 设置新的mImageRect, 必要时将configuration替换为newConfiguration
        setImageRect(newDisplayRect);
        // equals decides the swap here, while setConfiguration skips only when the very same
        // object is passed.
        if (newConfiguration != null && !configuration.equals(newConfiguration)) {
            setConfiguration(newConfiguration);
        }
        // 获取切换后第一帧的displayRect
        RectF endRect = getCurrentDisplayRect();
        // 根据第一帧位置大小和旧位置大小变化方向和缩放并转换
        Animator animator = createMatrixAnimation(new RectF(startRect), new RectF(endRect),
                new Matrix(getCurrentDisplayMatrix()), mapper);
        // A null animator means mapper gave nothing or the same matrix, so the new layout simply
        // shows at once.
        if (animator == null) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        ratioSwitchAnimator = animator;
        // The listener clears ratioSwitchAnimator before draining queued runnables, so isIdle
        // inside them no longer counts this animation.
        ratioSwitchAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, "31bb0d06be2ede4710a203fafb8790ea") != null) {
                    return;
                }
                super.onAnimationEnd(animation);
                ratioSwitchAnimator = null;
                runPendingRunnables();
            }
        });
        ratioSwitchAnimator.setInterpolator(interpolator);
        ratioSwitchAnimator.setDuration(ANIMATION_DURATION);
        ratioSwitchAnimator.start();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Builds the ratio-switch animator, or returns null. mapper.map gets copies of both rects and
     * of startMatrix, and its result is the first frame. The animator then interpolates with
     * MatrixEvaluator towards startMatrix, which animateToRect passes as the new layout's matrix.
     * A null or unchanged result means there is nothing to animate.
     */
    private Animator createMatrixAnimation(RectF startRect, RectF endRect, Matrix startMatrix, MatrixMapper mapper) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{startRect, endRect, startMatrix, mapper}, this, quickRedirect, false, "0be13b964bbea945149a935bba9722da");
        if (result != null) {
            return (Animator) result.result;
        }
        mapper = (MatrixMapper) ZeusTransformUtils.wrapperContextForParams(mapper, MatrixMapper.class, "jaldalix.plugin.union");
        // 将两个rect, 比例尺放入mapper, 得到中间帧的matrix
        Matrix endMatrix = mapper.map(new RectF(startRect), new RectF(endRect), new Matrix(startMatrix));
        if (endMatrix == null || endMatrix.equals(startMatrix)) {
            return null;
        }
        // 方向和缩放都在这个动画中
        ValueAnimator animator = ValueAnimator.ofObject(new MatrixEvaluator(), new Matrix(endMatrix),
                new Matrix(startMatrix));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, "8c952fd721b37f2fe3310a188c935d7e") != null) {
                    return;
                }
                Matrix matrix = (Matrix) ZeusTransformUtils.preCheckCast(animation.getAnimatedValue(), Matrix.class, "jaldalix.plugin.union");
                // Stores a copy, so displayMatrix never shares the object handed out as the
                // animated value.
                setImageMatrix(new Matrix(matrix));
            }
        });
        return animator;
    }

    /**
     * 设置图片比例尺
     *
     * @param ratio 比例
     */
    public void setImageAspectRatio(float ratio) {
        if (PatchProxy.proxy(new Object[]{new Float(ratio)}, this, quickRedirect, false, "45c7ea69036a1f4585fb66c6048c5a2e") != null) {
            return;
        }
        checkMainThread();
        // Example: ratio 0.75 gives RectF(0, 0, 1500, 2000), and getImageAspectRatio then returns
        // 1500 / 2000 = 0.75.
        setImageRect(new RectF(0, 0, DEFAULT_RECT_SIZE * ratio, DEFAULT_RECT_SIZE));
    }

    /**
     * 设置图片尺寸
     */
    public void setImageSize(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, quickRedirect, false, "1c3f8290a77041bf8ed3d71c50a7c686") != null) {
            return;
        }
        checkMainThread();
        // Width and height are used as given, setting both the shape and the units of imageRect;
        // layers and decodes from before are dropped by setImageRect.
        setImageRect(new RectF(0, 0, width, height));
    }

    /**
     * 以默认mapper动画切换图片比例尺
     *
     * @param progress 新比例尺
     */
    public void applyAnimationFraction(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, quickRedirect, false, "a58876f12349b87df91a1915f955a1b2") != null) {
            return;
        }
        // progress is passed on as the aspect ratio; null keeps the current strategy, and
        // FitXyMapper.INSTANCE builds the frames.
        setImageAspectRatioWithConfig(progress, null, FitXyMapper.INSTANCE);
    }

    /**
     * 设置比例尺
     *
     * @param ratio         新比例尺
     * @param configuration 新配置, 为null时沿用当前配置
     * @param mapper        将新旧两个displayRect放入mapper, 得到中间帧的matrix
     */
    public void setImageAspectRatioWithConfig(float ratio, MatrixStrategy configuration, MatrixMapper mapper) {
        if (PatchProxy.proxy(new Object[]{new Float(ratio), configuration, mapper}, this, quickRedirect, false, "749ea496322b75dc4d72b4ffe99744e6") != null) {
            return;
        }
        configuration = (MatrixStrategy) ZeusTransformUtils.wrapperContextForParams(configuration, MatrixStrategy.class, "jaldalix.plugin.union");
        mapper = (MatrixMapper) ZeusTransformUtils.wrapperContextForParams(mapper, MatrixMapper.class, "jaldalix.plugin.union");
        checkMainThread();
        // Uses the same DEFAULT_RECT_SIZE rect as setImageAspectRatio, but animates through
        // animateToRect when the view is laid out and idle.
        animateToRect(new RectF(0, 0, DEFAULT_RECT_SIZE * ratio, DEFAULT_RECT_SIZE), configuration, mapper);
    }

    /**
     * 设置比例尺配置
     */
    public void setConfiguration(MatrixStrategy configuration) {
        if (PatchProxy.proxy(new Object[]{configuration}, this, quickRedirect, false, "02c9fdc1a78fa0478f19d379836d7ac3") != null) {
            return;
        }
        configuration = (MatrixStrategy) ZeusTransformUtils.wrapperContextForParams(configuration, MatrixStrategy.class, "jaldalix.plugin.union");
        // A null configuration throws NullPointerException with this message, before the
        // main-thread check.
        Objects.requireNonNull(configuration, "setConfiguration can't be null");
        checkMainThread();
        // Only the same instance is skipped; an equal but different strategy still recomputes the
        // matrix.
        if (this.configuration == configuration)
            return;

        this.configuration = configuration;
        // The new matrix comes first; refreshTileLayout then lets the strategy adjust the layer
        // matrix and recomputes the scale limits.
        resetDisplayMatrix();
        refreshTileLayout();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public MatrixStrategy getConfiguration() {
        return configuration;
    }

    /**
     * 获取加载图片宽高比
     *
     * @return 比例尺, 未设置时为-1
     */
    public float getImageAspectRatio() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "1cadf7deda168210c167d013a6db5619");
        if (result != null) {
            return (Float) result.result;
        }
        // -1 marks that no size has been set yet.
        if (imageRect == null) {
            return -1f;
        }
        return imageRect.width() / imageRect.height();
    }

    /**
     * 设置比例尺后设置加载第一帧之前占位背景
     *
     * @param color 占位背景颜色
     */
    public void setPlaceHolderBackgroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, quickRedirect, false, "65c36aef4a8d1ef297bc8916a3815425") != null) {
            return;
        }
        // imageRect is handed to ColorRectDrawable, so a size must be set first; this check runs
        // before checkMainThread.
        if (imageRect == null) {
            throw new IllegalArgumentException("call setImageAspectRatio first");
        }

        checkMainThread();
        tileManager.setBackground(new RoundedCornerDrawable<Drawable>(new ColorRectDrawable(color, imageRect)));
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 先加载预览图(preview)
     */
    public void setImageDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, quickRedirect, false, "942a19abb6f3f447a41d1d3408d378db") != null) {
            return;
        }
        setImageDrawableWithType(drawable, LayerType.NONE);
    }

    /**
     * 先加载预览图(preview)
     */
    public void setImageDrawableWithType(Drawable drawable, LayerType type) {
        if (PatchProxy.proxy(new Object[]{drawable, type}, this, quickRedirect, false, "bf424a770ee7901d2083775877bf0c1d") != null) {
            return;
        }
        // A null drawable is ignored silently, before the imageRect check.
        if (drawable == null) {
            return;
        }
        if (imageRect == null) {
            throw new IllegalArgumentException("call setImageAspectRatio first");
        }

        checkMainThread();
        // Each call adds another DrawableLayer built over the current imageRect; the next
        // setImageRect drops them all through tileManager.clearAll in resetState.
        DrawableLayer layer = new DrawableLayer(drawable, this, imageRect, type);
        tileManager.addLayer(layer);
        refreshTileLayout();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 从图层中移除指定drawable
     */
    public void addImageDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, quickRedirect, false, "6b901a242ea1d2f769423bb112ff8883") != null) {
            return;
        }
        if (drawable == null) {
            return;
        }

        checkMainThread();
        // refreshTileLayout runs after removal, so the scale limits follow the scales of the
        // layers that remain.
        tileManager.removeLayer(drawable);
        refreshTileLayout();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public List<Drawable> getImageDrawables() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "858aa62a773a9a45b8b8c74cdc5b9e45");
        if (result != null) {
            return (List<Drawable>) result.result;
        }
        checkMainThread();
        return tileManager.getDrawables();
    }

    public void clearImageDrawables() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "e2432f4ede5a17ecb3915142d30d92f7") != null) {
            return;
        }
        checkMainThread();
        // Iterates a copy, so removals cannot disturb the loop whatever list getImageDrawables
        // returns; each addImageDrawable call removes one drawable and redraws.
        List<Drawable> drawables = new ArrayList<>(getImageDrawables());
        for (int i = 0; i < drawables.size(); i++) {
            addImageDrawable((Drawable) ZeusTransformUtils.preCheckCast(drawables.get(i), Drawable.class, "jaldalix.plugin.union"));
        }
    }

    /**
     * 异步使用区域解码加载高清大图
     *
     * @param filePath 图片路径
     */
    public void setImageFile(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, quickRedirect, false, "b8891565bb9c6042da2fd4f89ef9810e") != null) {
            return;
        }
        // The path is not checked here; a missing file turns into a null stream in
        // ImageDecodeTask, which then stops without posting.
        setImageFile(new File(filePath));
    }

    public void setImageFile(final File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, quickRedirect, false, "f8fc800282038303e5abee86e9bc9b72") != null) {
            return;
        }
        // Each openStream call opens a fresh FileInputStream, because ImageDecodeTask reads one
        // stream for EXIF and one per decoder. The task closes those streams itself, so close()
        // has nothing to release.
        setImageFileInternal(new StreamProvider() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public InputStream openStream() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "20dd1af2ace5a1b0dcc56ad2e98a7dda");
                if (result != null) {
                    return (InputStream) result.result;
                }
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void close() {
            }
        });
    }

    public void setImageFile(final FileDescriptor descriptor) {
        if (PatchProxy.proxy(new Object[]{descriptor}, this, quickRedirect, false, "1c24299b503ed5539a15074fd065029c") != null) {
            return;
        }
        setImageFileInternal(new StreamProvider() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public InputStream openStream() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "9a1e08386b73e63063ba6203d35b1945");
                if (result != null) {
                    return (InputStream) result.result;
                }
                return new FileInputStream(descriptor);
            }

            @Override
            public void close() {
            }
        });
    }

    public void setImageFile(final Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, quickRedirect, false, "5b02463cf4fd3ce92cb2738c8f6ed233") != null) {
            return;
        }
        // Streams come from the view's ContentResolver. A FileNotFoundException is printed and
        // becomes null, which ends the decode with no result.
        setImageFileInternal(new StreamProvider() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public InputStream openStream() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "4c6e05d2d54ae9e5b64ea0b92d28a877");
                if (result != null) {
                    return (InputStream) result.result;
                }
                try {
                    return ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                            getContext(), "jaldalix.plugin.union"),
                            Context.class, "jaldalix.plugin.union"))
                            .getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void close() {
            }
        });
    }

    /**
     * A caller-supplied provider may have openStream called up to three times and must return a
     * new stream each time. ImageDecodeTask calls close() when it finishes or stops on a null
     * stream.
     */
    public void setImageFile(StreamProvider streamProvider) {
        if (PatchProxy.proxy(new Object[]{streamProvider}, this, quickRedirect, false, "1404c3fb89707d8870433e8639cea312") != null) {
            return;
        }
        setImageFileInternal((StreamProvider) ZeusTransformUtils.wrapperContextForParams(streamProvider, StreamProvider.class, "jaldalix.plugin.union"));
    }

    /**
     * Runs on the UI thread from DecodeCompleteCallback. The rect check is by reference, and
     * setImageRect always stores a new RectF, so any size call after setImageFile discards this
     * result even when the numbers match. Otherwise a TileLayer wrapping a TileDecodeTask
     * (decoders, rotation, preferredBitmapConfig, shared pool) becomes the layer target.
     */
    void applyDecodedTiles(RectF rect, List<RegionDecoder> tileDecoders, int rotation) {
        if (PatchProxy.proxy(new Object[]{rect, tileDecoders, new Integer(rotation)}, this, quickRedirect, false, "7268c82e0f8c7b92409c2eaea9535a8c") != null) {
            return;
        }
        tileDecoders = (List) ZeusTransformUtils.wrapperContextForParams(tileDecoders, List.class, "jaldalix.plugin.union");
        // 解码期间图片区域已被替换时丢弃结果
        if (imageRect != rect) {
            return;
        }
        TileLayer tileLayer = new TileLayer(new TileDecodeTask(tileDecoders, rotation, preferredBitmapConfig, DECODE_EXECUTOR), this, imageRect);
        tileManager.attachTarget(tileLayer);
        refreshTileLayout();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 设置是否允许多线程解码
     */
    public void setMultiThreadDecodeEnabled(boolean enabled) {
        // Read only when an ImageDecodeTask runs, so it must be set before setImageFile to take
        // effect.
        multiThreadDecode = enabled;
    }

    /**
     * 设置区域解码工厂
     */
    public void setPictureRegionDecoderFactory(RegionDecoderFactory factory) {
        if (PatchProxy.proxy(new Object[]{factory}, this, quickRedirect, false, "13dcec0c080b6ebff35cd89839e63f5e") != null) {
            return;
        }
        pictureRegionDecoderFactory = (RegionDecoderFactory) ZeusTransformUtils.wrapperContextForParams(factory, RegionDecoderFactory.class, "jaldalix.plugin.union");
    }

    /**
     * imageRect is captured now and compared later in applyDecodedTiles, so the size has to be set
     * before this call and left alone until decoding ends.
     */
    private void setImageFileInternal(StreamProvider provider) {
        if (PatchProxy.proxy(new Object[]{provider}, this, quickRedirect, false, "300b3e56d29afea3f537bcb6fa722b24") != null) {
            return;
        }
        provider = (StreamProvider) ZeusTransformUtils.wrapperContextForParams(provider, StreamProvider.class, "jaldalix.plugin.union");
        final RectF rect = imageRect;
        DECODE_EXECUTOR.execute(new ImageDecodeTask(this, provider, rect));
    }

    /**
     * Layers and fields are cleared first and animations ended last, so end listeners that run
     * inside cancelAnimations already see no image rect.
     */
    private void resetState() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "3dc7128ff0026385f81f885e7affd484") != null) {
            return;
        }
        tileManager.clearAll();
        imageRect = null;
        baseRectMatrix = new Matrix();
        displayMatrix = new Matrix();
        cancelAnimations();
    }

    /**
     * Note: 会立即调用end()
     */
    public void cancelAnimations() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "17df1e94065a244097a53bc62688722e") != null) {
            return;
        }
        // end() jumps to final values and runs end listeners at once. A disappear's end action or
        // queued runnables therefore run right here, and those listeners also clear these fields.
        if (appearAnimator != null) {
            appearAnimator.end();
            appearAnimator = null;
        }

        if (ratioSwitchAnimator != null) {
            ratioSwitchAnimator.end();
            ratioSwitchAnimator = null;
        }
    }

    /**
     * WARNING !!! UI thread only
     * Reset all properties
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "804cf2da8b7ecf6bf3651a00dae0268c") != null) {
            return;
        }
        checkMainThread();
        resetState();
        // Unlike resetState, this also drops queued work and the pending appear action, and
        // restores the interpolator, strategy and decode mode. Rotation, suggested scales,
        // callback, decoder factory, bitmap config and visible rect keep their values.
        pendingRunnables.clear();
        pendingAction = null;
        interpolator = new FastOutSlowInInterpolator();
        configuration = new FillMatrixStrategy();
        multiThreadDecode = false;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        if (PatchProxy.proxy(new Object[]{interpolator}, this, quickRedirect, false, "204e9e868ceb35465be7f79cb7f185ab") != null) {
            return;
        }
        this.interpolator = (TimeInterpolator) ZeusTransformUtils.wrapperContextForParams(interpolator, TimeInterpolator.class, "jaldalix.plugin.union");
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, quickRedirect, false, "b2d588d55cc5204efa7cc07e3ce03c98") != null) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the view rect the strategy fits into, so the matrix, the scale limits
        // and any pending appear action follow; at zero size both calls do nothing.
        resetDisplayMatrix();
        refreshTileLayout();
    }

    private void refreshTileLayout() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "7dd135750f047f5feabfbe1416a36264") != null) {
            return;
        }
        // Skipped until the view is laid out and a size is set; updateScaleLimits depends on that,
        // since it reads getBaseOriginDisplayRect.
        if (getWidth() > 0 && getHeight() > 0 && imageRect != null && configuration != null) {
            configuration.adjustScale(tileManager.getMatrix());
            updateScaleLimits();
        }
    }

    /**
     * 设置建议的最大缩放比例, 不能小于SuggestMinScaleValue
     */
    public void setSuggestMaxScaleValue(float value) {
        if (PatchProxy.proxy(new Object[]{new Float(value)}, this, quickRedirect, false, "16d370e395d2a41e8f572b854555c618") != null) {
            return;
        }
        // The value is stored before the check, so after the exception the new value stays in
        // place.
        suggestMaxScale = value;
        if (suggestMinScale > value) {
            throw new IllegalArgumentException("SuggestMinScaleValue > SuggestMaxScaleValue, error");
        }
    }

    public float getSuggestMaxScaleValue() {
        return suggestMaxScale;
    }

    /**
     * 设置建议的最小缩放比例, 不能大于SuggestMaxScaleValue
     *
     * @param value 缩放比例
     */
    public void setSuggestMinScaleValue(float value) {
        if (PatchProxy.proxy(new Object[]{new Float(value)}, this, quickRedirect, false, "284d4e9acea11ae9bd44afcd7c27087f") != null) {
            return;
        }
        // Both suggestions start at -1, so a positive minimum set first throws (0.5 > -1); call
        // setSuggestMaxScaleValue before this one.
        suggestMinScale = value;
        if (value > suggestMaxScale) {
            throw new IllegalArgumentException("SuggestMinScaleValue > SuggestMaxScaleValue, error");
        }
    }

    public float getSuggestMinScaleValue() {
        return suggestMinScale;
    }

    /**
     * 获取最大能够缩放的比例
     */
    public float getCurrentMaxScaleValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "1d752ab8ac2b8c8f070bbb8bf49faf87");
        if (result != null) {
            return (Float) result.result;
        }
        // Example: layer scales 0.5 and 0.25 give a rate of 4, so a maxScaleValue of 6 is reported
        // as 1.5. The result is -1 when no layer reports a scale.
        float rate = getCurrentMaxPreviewRectToDrawableScaleValue();
        if (rate < 0) {
            return -1f;
        }
        return maxScaleValue / rate;
    }

    /**
     * 获取最小能够缩放的比例
     */
    public float getCurrentMinScaleValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "a14ac656c5107cd735f71638c3656596");
        if (result != null) {
            return (Float) result.result;
        }
        float rate = getCurrentMaxPreviewRectToDrawableScaleValue();
        if (rate < 0) {
            return -1f;
        }
        return minScaleValue / rate;
    }

    /**
     * 当前最大预览图Rect和DrawableRect的比值
     *
     * @return ratio
     */
    private float getCurrentMaxPreviewRectToDrawableScaleValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "6bc6a4ed4090acd6c69c3915852438c0");
        if (result != null) {
            return (Float) result.result;
        }
        // Takes the smallest layer scale and returns its inverse; for example, [0.5, 0.25] gives 1
        // / 0.25 = 4. An empty list gives -1, which callers treat as unknown.
        List<Float> rates = tileManager.getScales();
        if (rates.size() > 0) {
            float current = (Float) ZeusTransformUtils.preCheckCast(rates.get(0), Float.class, "jaldalix.plugin.union");
            for (Float rate : rates) {
                rate = (Float) ZeusTransformUtils.preCheckCast(rate, Float.class, "jaldalix.plugin.union");
                if (rate < current) {
                    current = rate;
                }
            }
            return 1f / current;
        }
        return -1f;
    }

    // 根据建议值和当前配置计算缩放上下限
    private void updateScaleLimits() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "7b5ea7d42e03b37e5d8301df6d5d56c7") != null) {
            return;
        }
        // ratio converts suggested scales into display-matrix scale; ratio 4 and suggestMaxScale 2
        // give 8. A non-positive suggestion or ratio yields -1, meaning unused.
        float ratio = getCurrentMaxPreviewRectToDrawableScaleValue();
        float maxSuggestScale = suggestMaxScale > 0 && ratio > 0 ? suggestMaxScale * ratio : -1f;
        float minSuggestScale = suggestMinScale > 0 && ratio > 0 ? suggestMinScale * ratio : -1f;
        float maxScale = MatrixUtils.getScale(configuration.computeMaxScaleMatrix(getImageRotateDegrees()));
        // The strategy's minimum is loosened by 20%, so 0.5 allows zooming out to 0.4.
        float minScale = MatrixUtils.getScale(configuration.computeMinScaleMatrix(getImageRotateDegrees())) * 0.8f;
        if (minSuggestScale > 0) {
            minScaleValue = Math.min(minSuggestScale, minScale);
        } else {
            float scaleX;
            float scaleY;
            // Without a suggestion, the floor is the larger of two shares of the view, taken with
            // integer division. Example: in a 1080 by 1920 view, scaleX 270 and scaleY 384 against
            // a 2000 by 3000 imageRect give max(0.135, 0.128) = 0.135, then the smaller of that
            // and minScale.
            if (getHeight() > getWidth()) {
                scaleX = getWidth() / 4;
                scaleY = getHeight() / 5;
            } else if (getHeight() < getWidth()) {
                scaleX = getWidth() / 5;
                scaleY = getHeight() / 4;
            } else {
                scaleX = getWidth() / 5;
                scaleY = getHeight() / 5;
            }
            RectF baseDisplayRect = getBaseOriginDisplayRect();
            minScaleValue = Math.min(
                    Math.max(scaleX / baseDisplayRect.width(), scaleY / baseDisplayRect.height()),
                    minScale);
        }
        // A suggestion only counts when it is above the strategy's maximum; without one, the limit
        // is 1.5 times that maximum. The last line keeps the maximum at least the minimum.
        if (maxSuggestScale > 0) {
            maxScaleValue = Math.max(maxScale, maxSuggestScale);
        } else {
            maxScaleValue = maxScale * 1.5f;
        }
        maxScaleValue = Math.max(maxScaleValue, minScaleValue);
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, quickRedirect, false, "501fba5eb9df775b2ccd27735e1e55c8") != null) {
            return;
        }

        if (imageRect != null) {
            // Nothing is drawn before a size is set; viewVisibleRect may be null here.
            tileManager.drawLayers(canvas, imageRect, getViewRect(), viewVisibleRect, displayMatrix);
        }
    }

    public void setImageMatrix(Matrix matrix) {
        if (PatchProxy.proxy(new Object[]{matrix}, this, quickRedirect, false, "25f06eb7c22c4a0cf9e18a3acb6289f1") != null) {
            return;
        }
        // Stores the reference without copying; callers in this class pass freshly built Matrix
        // objects.
        this.displayMatrix = matrix;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 设置Alpha进度变化监听器
     */
    public void setCallback(ProgressCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, quickRedirect, false, "c579d18122090959fb3b882cd49f3f35") != null) {
            return;
        }
        this.callback = (ProgressCallback) ZeusTransformUtils.wrapperContextForParams(callback, ProgressCallback.class, "jaldalix.plugin.union");
    }


    /**
     * 等待动画结束后再执行后续操作
     *
     * @see #isIdle() =true
     */
    public void runWhenIdle(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, quickRedirect, false, "d8ee051574e08802654541b52cf2a957") != null) {
            return;
        }
        runnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
        // Runs at once on the calling thread when no appear, disappear or ratio animation is
        // recorded. Otherwise the runnable waits for that animation's end listener to call
        // runPendingRunnables.
        if (isIdle()) {
            runnable.run();
        } else {
            pendingRunnables.add(runnable);
        }
    }

    void runPendingRunnables() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "9d6338d384a71659426fc43062081b06") != null) {
            return;
        }
        // Works on a snapshot, so runnables queued while these run wait for the next drain.
        // removeAll then drops every entry equal to one that ran, including the same object queued
        // again meanwhile.
        List<Runnable> copy = new ArrayList<>(pendingRunnables);
        for (int i = 0; i < copy.size(); i++) {
            Runnable runnable = (Runnable) ZeusTransformUtils.preCheckCast(copy.get(i), Runnable.class, "jaldalix.plugin.union");
            runnable.run();
        }
        pendingRunnables.removeAll(copy);
    }

    /**
     * 出现动画
     *
     * @param startRect 开始位置矩形
     * @param endRect   结束位置矩形
     */
    public void animateRectTransition(Rect startRect, Rect endRect, boolean animateMask, RectMatrixMapper mapper) {
        if (PatchProxy.proxy(new Object[]{startRect, endRect, new Byte(animateMask ? (byte) 1 : (byte) 0), mapper}, this, quickRedirect, false, "d23268f47d1645316e92d8c68a82aa14") != null) {
            return;
        }
        mapper = (RectMatrixMapper) ZeusTransformUtils.wrapperContextForParams(mapper, RectMatrixMapper.class, "jaldalix.plugin.union");
        // No mask inset, no alpha inset, a 0 ratio and no config.
        animateRectTransitionWithMask(startRect, null, endRect, animateMask, 0, 0f, mapper, null);
    }

    /**
     * @see #animateRectTransition(Rect, Rect, boolean, RectMatrixMapper)
     */
    public void animateRectTransitionWithMask(Rect startRect, int[] maskInsetPixel, Rect endRect, boolean animateMask, int maskAlphaInset, float scaleAnimationMaskInsetRatio, RectMatrixMapper mapper, AnimationConfig config) {
        if (PatchProxy.proxy(new Object[]{startRect, maskInsetPixel, endRect, new Byte(animateMask ? (byte) 1 : (byte) 0), new Integer(maskAlphaInset), new Float(scaleAnimationMaskInsetRatio), mapper, config}, this, quickRedirect, false, "b6897cbe01713383038aed5694d8ea83") != null) {
            return;
        }
        mapper = (RectMatrixMapper) ZeusTransformUtils.wrapperContextForParams(mapper, RectMatrixMapper.class, "jaldalix.plugin.union");
        // An empty or missing rect, or a null mapper, selects a 200 ms fade-in that drives
        // setAlpha and the callback progress from 0 to 1.
        final boolean startInvalid = startRect == null || startRect.isEmpty();
        final boolean endInvalid = endRect == null || endRect.isEmpty();
        if (startInvalid || endInvalid || mapper == null) {
            // 参数无效时只做透明度渐显
            pendingAction = new Runnable() {
                public static ChangeQuickRedirect quickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "f2485a5a7b17ae11787c6f33eeffc219") != null) {
                        return;
                    }
                    pendingAction = (Runnable) ZeusTransformUtils.wrapperContextForParams(null, Runnable.class, "jaldalix.plugin.union");
                    appearAnimator = new AnimatorSet();
                    appearAnimator.addListener(new AnimatorListenerAdapter() {
                        public static ChangeQuickRedirect quickRedirect;
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, "a4e8485de2e82dfea6930505b8ac69d9") != null) {
                                return;
                            }
                            super.onAnimationEnd(animation);
                            // Nulled before draining, so runWhenIdle work queued during the fade
                            // sees no appear animation.
                            appearAnimator = null;
                            runPendingRunnables();
                        }
                    });
                    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1f);
                    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public static ChangeQuickRedirect quickRedirect;
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, "af7edeaf9af96d0508336cb490938cce") != null) {
                                return;
                            }
                            if (callback != null) {
                                callback.setProgress((Float) ZeusTransformUtils.preCheckCast(animation.getAnimatedValue(), Float.class, "jaldalix.plugin.union"));
                            }
                            setAlpha((Float) ZeusTransformUtils.preCheckCast(animation.getAnimatedValue(), Float.class, "jaldalix.plugin.union"));
                        }
                    });
                    appearAnimator.playTogether(alphaAnimator);
                    appearAnimator.setInterpolator(getInterpolator());
                    appearAnimator.setDuration(ANIMATION_DURATION);
                    appearAnimator.start();
                }
            };
        } else {
            // The caller's rects are kept, not copied; RectAnimationTask offsets them in place
            // when it runs.
            pendingAction = new RectAnimationTask(this, startRect, endRect, mapper,
                    config, maskInsetPixel, scaleAnimationMaskInsetRatio,
                    animateMask, maskAlphaInset);
        }
        // 如果已经有图片了直接执行pending动作
        if (imageRect != null && !displayMatrix.isIdentity()) {
            // An identity displayMatrix is taken as "no layout yet", since resetState sets
            // identity. The action then waits for resetDisplayMatrix, for example the one
            // triggered by onSizeChanged.
            pendingAction.run();
        }
    }

    /**
     * 遮罩延伸动画
     *
     * @param matrixValues  动画结束时的matrix
     * @param maskInsetRect 遮罩区域
     * @param inversion     true时动画进度反向
     * @return Animator
     */
    Animator createRectAnimator(Matrix matrixValues, Rect maskInsetRect, boolean inversion) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{matrixValues, maskInsetRect, new Byte(inversion ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "c3d547b671a0d7ede21b8e5bfb23f915");
        if (result != null) {
            return (Animator) result.result;
        }
        // Edge gaps are measured against the image as placed by matrixValues, as fractions of its
        // size. Example: image mapped to (0, 0, 1000, 2000) and mask (100, 200, 900, 1800) give
        // 0.1 on all four sides.
        RectF endImageRect = new RectF(imageRect);
        matrixValues.mapRect(endImageRect, endImageRect);

        float startLeftRatio = (maskInsetRect.left - endImageRect.left) / endImageRect.width();
        float startTopRatio = (maskInsetRect.top - endImageRect.top) / endImageRect.height();
        float startRightRatio = (endImageRect.right - maskInsetRect.right) / endImageRect.width();
        float startBottomRatio = (endImageRect.bottom - maskInsetRect.bottom) / endImageRect.height();

        // Values run from 1 to 0. With inversion, the ratio is 1 - value and runs from 0 to 1, so
        // the appear call (false) scales the gaps from full to zero and the disappear call (true)
        // from zero to full.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, "73f240bd4cbcf7ebcf45024b925299e9") != null) {
                    return;
                }

                Float value = (Float) ZeusTransformUtils.preCheckCast(animation.getAnimatedValue(), Float.class, "jaldalix.plugin.union");
                float ratio = inversion ? 1f - value : value;

                // 裁剪框与图片四边的距离比例
                float distanceLeftRight = startLeftRatio * ratio;
                float distanceTopBottom = startTopRatio * ratio;
                float distanceRightLeft = startRightRatio * ratio;
                float distanceBottomTop = startBottomRatio * ratio;

                tileManager.updateBounds(distanceLeftRight, distanceTopBottom, distanceRightLeft, distanceBottomTop, true, ratio);
            }
        });
        return animator;
    }

    /**
     * 中心位移动画
     *
     * @param startMatrix 开始时候的matrix
     * @param endMatrix   结束时候的matrix
     * @param config      动画配置, 可为null
     * @return AnimatorSet 位移和缩放的组合动画集合
     */
    Animator createMatrixTransitionAnimator(Matrix startMatrix, Matrix endMatrix, AnimationConfig config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{startMatrix, endMatrix, config}, this, quickRedirect, false, "e052bd3a9c37eb4724829cad56049ff4");
        if (result != null) {
            return (Animator) result.result;
        }
        // Splits the transition in two. The scale animator interpolates all nine values from
        // startMatrix to endMatrix with MatrixValuesEvaluator, while the translation animator
        // moves a target point along a path between the image centres. MatrixUpdater combines
        // both: it applies the nine values, then shifts the result so the mapped image centre sits
        // on the target.
        float[] startMatrixValues = new float[9];
        startMatrix.getValues(startMatrixValues);
        float[] endMatrixValues = new float[9];
        endMatrix.getValues(endMatrixValues);
        // Each call makes a new MatrixUpdater, replacing any earlier one; the field is nulled only
        // when this set ends.
        matrixHelper = new MatrixUpdater(this, startMatrixValues);
        PropertyValuesHolder propertyScale = PropertyValuesHolder.ofObject(MATRIX_VALUES_PROPERTY,
                new MatrixValuesEvaluator(new float[9]),
                new float[][]{startMatrixValues, endMatrixValues});
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(matrixHelper, propertyScale);
        if (config != null) {
            scaleAnimator.setDuration(config.getRotateDuration());
            scaleAnimator.setInterpolator(config.getScaleInterpolator());
        }
        // With no config or no path provider, AnimationConfig.DEFAULT_PATH_PROVIDER builds the
        // path.
        PathProvider provider = config != null ? config.getPathProvider() : null;
        if (provider == null) {
            provider = AnimationConfig.DEFAULT_PATH_PROVIDER;
        }
        // Centres come from imageRect mapped by each matrix. At the end, the nine values equal
        // endMatrix and the target is its centre, so the shift is zero and the view shows
        // endMatrix exactly.
        RectF baseRect = new RectF(getBaseOriginDisplayRect());

        // scaledImageRect
        RectF startImageRect = new RectF();
        RectF endImageRect = new RectF();
        startMatrix.mapRect(startImageRect, baseRect);
        endMatrix.mapRect(endImageRect, baseRect);
        Path path = provider.createPath(
                startImageRect.centerX(), startImageRect.centerY(),
                endImageRect.centerX(), endImageRect.centerY());

        PropertyValuesHolder translationValues = PathValuesHolderFactory.createValues(TRANSLATION_PROPERTY, path);
        ObjectAnimator translationAnimator = ObjectAnimator.ofPropertyValuesHolder(matrixHelper, translationValues);
        if (config != null) {
            translationAnimator.setDuration(config.getMoveDuration());
            translationAnimator.setInterpolator(config.getMoveInterpolator());
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimator, translationAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, "6417c81aac63807f05ff8b0ea2dc4d82") != null) {
                    return;
                }
                super.onAnimationEnd(animation);
                matrixHelper = null;
            }
        });
        return animatorSet;
    }

    /**
     * Animated property that feeds each interpolated nine-value array to
     * MatrixUpdater.setMatrixValues.
     */
    private static final Property<MatrixUpdater, float[]> MATRIX_VALUES_PROPERTY = new Property<MatrixUpdater, float[]>(float[].class, "nonTranslations") {
        public static ChangeQuickRedirect quickRedirect;
        @Override
        public float[] get(MatrixUpdater object) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, quickRedirect, false, "4bcac94d35bdae8dec5bba83458ed5d4");
            if (result != null) {
                return (float[]) result.result;
            }
            object = (MatrixUpdater) ZeusTransformUtils.preCheckCast(object, MatrixUpdater.class, "jaldalix.plugin.union");
            return null;
        }
        @Override
        public void set(MatrixUpdater object, float[] value) {
            if (PatchProxy.proxy(new Object[]{object, value}, this, quickRedirect, false, "2b0e51ae73fcbd3d3c5c6fea3e9fc092") != null) {
                return;
            }
            object = (MatrixUpdater) ZeusTransformUtils.preCheckCast(object, MatrixUpdater.class, "jaldalix.plugin.union");
            if (PatchProxy.proxy(new Object[]{object, value}, this, quickRedirect, false, "7ed1ed3397116bf6c720b345c15de91c") != null) {
                return;
            }
            object.setMatrixValues(value);
        }
    };
    /**
     * Feeds each path point to MatrixUpdater.setTarget as the centre where the image should sit.
     */
    private static final Property<MatrixUpdater, PointF> TRANSLATION_PROPERTY = new Property<MatrixUpdater, PointF>(PointF.class, "translations") {
        public static ChangeQuickRedirect quickRedirect;
        @Override
        public PointF get(MatrixUpdater object) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, quickRedirect, false, "885edb3e0e49de50f03886f7c4757ad1");
            if (result != null) {
                return (PointF) result.result;
            }
            object = (MatrixUpdater) ZeusTransformUtils.preCheckCast(object, MatrixUpdater.class, "jaldalix.plugin.union");
            return null;
        }
        @Override
        public void set(MatrixUpdater object, PointF value) {
            if (PatchProxy.proxy(new Object[]{object, value}, this, quickRedirect, false, "8173b63dd98bf49e93b1506a044c0630") != null) {
                return;
            }
            object = (MatrixUpdater) ZeusTransformUtils.preCheckCast(object, MatrixUpdater.class, "jaldalix.plugin.union");
            value = (PointF) ZeusTransformUtils.preCheckCast(value, PointF.class, "jaldalix.plugin.union");
            if (PatchProxy.proxy(new Object[]{object, value}, this, quickRedirect, false, "bed11114b5c5ea2a3d9e80aff4e274ac") != null) {
                return;
            }
            object.setTarget(value);
        }
    };

    /**
     * Subclass alpha animators; the disappear paths accept null from
     * getAlphaToFullTransparentAnimator and then play without it.
     */
    public abstract Animator getAlphaToOpacityAnimator();

    public abstract Animator getAlphaToFullTransparentAnimator();

    /**
     * Fallback fade-out from alpha 1 to 0 through setAlpha; animateRectTransitionFull attaches the
     * end action to it.
     */
    public ValueAnimator getDefaultDisappearFallbackAnimator() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "573b7bba08046ba0ad2efa4fe2079019");
        if (result != null) {
            return (ValueAnimator) result.result;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, "b877cf65fa725d9ebead74c5ed544913") != null) {
                    return;
                }
                setAlpha((Float) ZeusTransformUtils.preCheckCast(animation.getAnimatedValue(), Float.class, "jaldalix.plugin.union"));
            }
        });
        return animator;
    }

    /**
     * 消失动画
     *
     * @param startRect 开始位置矩形
     * @param endAction 结束需要执行的动作
     */
    public void animateRectDisappear(Rect startRect, Runnable endAction) {
        if (PatchProxy.proxy(new Object[]{startRect, endAction}, this, quickRedirect, false, "e2e81d1c3f6d6c6fec4ad36238982be7") != null) {
            return;
        }
        endAction = (Runnable) ZeusTransformUtils.wrapperContextForParams(endAction, Runnable.class, "jaldalix.plugin.union");
        // Start and end are the same object, so animateRectTransitionFull offsets it only once;
        // CenterCropMapper.INSTANCE builds the end matrix.
        animateRectTransitionFull(startRect, null, startRect, false, 0, 0f, CenterCropMapper.INSTANCE, null, endAction);
    }

    /**
     * 消失动画
     *
     * @param startRect 开始位置矩形
     * @param endRect   结束位置矩形
     * @param endAction 结束需要执行的动作
     */
    public void animateRectTransitionAndRun(Rect startRect, Rect endRect, boolean animateMask, RectMatrixMapper mapper, Runnable endAction) {
        if (PatchProxy.proxy(new Object[]{startRect, endRect, new Byte(animateMask ? (byte) 1 : (byte) 0), mapper, endAction}, this, quickRedirect, false, "b1513da1a1ff764657d1b302a75b10f9") != null) {
            return;
        }
        mapper = (RectMatrixMapper) ZeusTransformUtils.wrapperContextForParams(mapper, RectMatrixMapper.class, "jaldalix.plugin.union");
        endAction = (Runnable) ZeusTransformUtils.wrapperContextForParams(endAction, Runnable.class, "jaldalix.plugin.union");
        animateRectTransitionFull(startRect, null, endRect, animateMask, 0, 0f, mapper, null, endAction);
    }

    /**
     * 消失动画, 可指定遮罩裁剪插值
     */
    public void animateRectTransitionWithInset(Rect startRect, Rect endRect, boolean animateMask,
                                               int maskAlphaInset,
                                               RectMatrixMapper mapper, Runnable endAction) {
        if (PatchProxy.proxy(new Object[]{startRect, endRect, new Byte(animateMask ? (byte) 1 : (byte) 0), new Integer(maskAlphaInset), mapper, endAction}, this, quickRedirect, false, "5f24bee49485a5ffd1879d771ba87940") != null) {
            return;
        }
        mapper = (RectMatrixMapper) ZeusTransformUtils.wrapperContextForParams(mapper, RectMatrixMapper.class, "jaldalix.plugin.union");
        endAction = (Runnable) ZeusTransformUtils.wrapperContextForParams(endAction, Runnable.class, "jaldalix.plugin.union");
        animateRectTransitionFull(startRect, null, endRect, animateMask, maskAlphaInset, 0f, mapper, null, endAction);
    }

    /**
     * 消失动画
     *
     * @param startRect 开始位置矩形
     * @param endRect   结束位置矩形
     * @param endAction 结束需要执行的动作
     * @param animateMask 是否需要实现mask效果
     * @param maskAlphaInset mask透明度动画裁剪插值
     * @param scaleAnimationMaskInsetRatio scale动画时候裁剪比例
     */
    public void animateRectTransitionFull(Rect startRect, int[] maskInsetPixel, Rect endRect, boolean animateMask,
                                          int maskAlphaInset, float scaleAnimationMaskInsetRatio,
                                          RectMatrixMapper mapper, AnimationConfig config, Runnable endAction) {
        if (PatchProxy.proxy(new Object[]{startRect, maskInsetPixel, endRect, new Byte(animateMask ? (byte) 1 : (byte) 0), new Integer(maskAlphaInset), new Float(scaleAnimationMaskInsetRatio), mapper, config, endAction}, this, quickRedirect, false, "fe60b73cef32f80ee4f7eba1bfb6b9ae") != null) {
            return;
        }
        mapper = (RectMatrixMapper) ZeusTransformUtils.wrapperContextForParams(mapper, RectMatrixMapper.class, "jaldalix.plugin.union");
        endAction = (Runnable) ZeusTransformUtils.wrapperContextForParams(endAction, Runnable.class, "jaldalix.plugin.union");
        // While an appear or disappear is still running, this returns without running endAction.
        if (appearAnimator != null && appearAnimator.isRunning()) {
            return;
        }
        // A detached view skips all animation and runs endAction at once on the calling thread.
        if (!ViewCompat.isAttachedToWindow(this)) {
            endAction.run();
            return;
        }
        // Subclass hook, called on every path that animates.
        onInitComplete();

        final boolean startInvalid = startRect == null || startRect.isEmpty();
        final boolean endInvalid = endRect == null || endRect.isEmpty();
        // Without an image or valid rects, the view fades out. endAction runs when the fallback
        // animator ends, through RunnableEndListener; the set's own listener only clears
        // appearAnimator.
        if (imageRect == null || startInvalid || endInvalid || mapper == null) {
            ValueAnimator animator = getDefaultDisappearFallbackAnimator();
            animator.addListener(new RunnableEndListener(this, endAction));

            appearAnimator = new AnimatorSet();
            appearAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect quickRedirect;
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, "c14d6253efdbd16782c3a1840e85164f") != null) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    appearAnimator = null;
                }
            });
            Animator alphaAnimator = getAlphaToFullTransparentAnimator();
            if (alphaAnimator != null) {
                appearAnimator.playTogether(animator, alphaAnimator);
            } else {
                appearAnimator.play(animator);
            }
            appearAnimator.setInterpolator(getInterpolator());
            appearAnimator.setDuration(ANIMATION_DURATION);
            appearAnimator.start();
            return;
        }

        // 获取当前控件到屏幕左上角的距离
        int[] locationOfScreen = new int[2];
        getLocationOnScreen(locationOfScreen);
        // The caller's Rect objects are moved in place from screen to view coordinates, so pass
        // copies if they are reused. One rect passed as both start and end is moved once.
        startRect.offset(-locationOfScreen[0], -locationOfScreen[1]);
        if (endRect != startRect) {
            endRect.offset(-locationOfScreen[0], -locationOfScreen[1]);
        }

        // 中心位移、缩放动画
        Matrix endMatrix = mapper.buildMatrix(imageRect, startRect);
        // endMatrix places the image into the offset startRect, and the centre animator goes from
        // the current displayMatrix to it.
        Animator centerAnimator = createMatrixTransitionAnimator(
                new Matrix(displayMatrix), new Matrix(endMatrix), config);
        // 裁剪图片动画
        Rect clipStartRect = new Rect(startRect);
        // maskInsetPixel is read as left, top, right, bottom and shrinks the clip start: (100,
        // 200, 500, 800) with {10, 20, 30, 40} becomes (110, 220, 470, 760). Any length other than
        // 4 throws.
        if (maskInsetPixel != null) {
            if (maskInsetPixel.length != 4) {
                throw new IllegalArgumentException("maskInsetPixel length must equal 4");
            }
            clipStartRect.left += maskInsetPixel[0];
            clipStartRect.top += maskInsetPixel[1];
            clipStartRect.right -= maskInsetPixel[2];
            clipStartRect.bottom -= maskInsetPixel[3];
        }
        // true is passed where RectAnimationTask passes false.
        Animator clipAnimator = createRectTransitionAnimator(
                clipStartRect, endRect, scaleAnimationMaskInsetRatio, true);
        // 遮罩图片延伸动画
        Animator maskAnimator = null;
        if (animateMask) {
            Rect maskInsetRect = new Rect(startRect);
            // Shrinks the mask rect by maskAlphaInset on every side; 20 turns (100, 200, 500, 800)
            // into (120, 220, 480, 780).
            maskInsetRect.inset(maskAlphaInset, maskAlphaInset);
            maskAnimator = createRectAnimator(endMatrix,
                    maskInsetRect, true);
        }

        AnimatorSet maskGroupAnimator = new AnimatorSet();
        boolean clipAnimatorEnable = false;
        if (maskAnimator != null) {
            RectF rect = getCurrentDisplayRect();

            // inside is true when the current display rect lies fully within the view; otherwise
            // the clip part is delayed below.
            boolean inside = !(rect.left < 0
                    || rect.top < 0
                    || rect.right > getWidth()
                    || rect.bottom > getHeight());

            if (inside) {
                maskGroupAnimator.playTogether(clipAnimator, maskAnimator);
            } else {
                // 图片超出View边界时, 裁剪动画延后执行
                maskGroupAnimator.playTogether(maskAnimator, clipAnimator);
                clipAnimatorEnable = true;
            }
        } else {
            maskGroupAnimator.playTogether(clipAnimator);
        }

        if (config != null) {
            maskGroupAnimator.setDuration(config.getAlphaDuration());
            maskGroupAnimator.setInterpolator(config.getRotateInterpolator());
        }

        Animator alphaAnimator = getAlphaToFullTransparentAnimator();
        if (config != null && alphaAnimator != null) {
            alphaAnimator.setDuration(config.getScaleDuration());
            alphaAnimator.setInterpolator(config.getAlphaInterpolator());
        }

        tileManager.notifyDetached();
        appearAnimator = new AnimatorSet();
        if (alphaAnimator != null) {
            appearAnimator.playTogether(centerAnimator, maskGroupAnimator, alphaAnimator);
        } else {
            appearAnimator.playTogether(centerAnimator, maskGroupAnimator);
        }

        appearAnimator.setInterpolator(getInterpolator());
        if (config == null) {
            appearAnimator.setDuration(ANIMATION_DURATION);
        }
        // When the image overflowed the view, the clip moves into the second half: its start delay
        // and duration are both half the longest of the three durations read here. Example: config
        // alpha duration 400 makes the group report 400, and appearAnimator reports -1 since no
        // duration was set. Unless the mask animator reports longer, the clip waits 200 ms and
        // runs 200 ms.
        if (clipAnimatorEnable) {
            // 裁剪动画只在后半段执行
            long rotateDuration = Math.max(
                    Math.max(maskGroupAnimator.getDuration(), maskAnimator.getDuration()),
                    appearAnimator.getDuration()
            ) / 2;
            clipAnimator.setStartDelay(rotateDuration);
            clipAnimator.setDuration(rotateDuration);

        }
        // ClearAndRunListener clears appearAnimator and then runs endAction once the whole set
        // ends.
        appearAnimator.addListener(new ClearAndRunListener(this, endAction));
        appearAnimator.start();
    }

    /**
     * Fits the image to the view. The strategy gets the view rect and a copy of imageRect, and its
     * best matrix for the current rotation becomes both the base and the display matrix. Scale
     * limits follow, and then the pending appear action runs, since appear animations start from
     * this matrix. Nothing happens until the view has a size and imageRect is set.
     */
    private void resetDisplayMatrix() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "ad0e6dcdaa223c31f1ef5d98f822e9ec") != null) {
            return;
        }
        if (getWidth() > 0 && getHeight() > 0 && imageRect != null && configuration != null) {
            RectF cacheRect = new RectF(imageRect);
            configuration.setRects(getViewRect(), cacheRect);
            Matrix matrix = new Matrix(configuration.computeBestMatrix(getImageRotateDegrees()));
            baseRectMatrix.set(matrix);
            displayMatrix.set(matrix);
            // setImageMatrix swaps in a copy, so displayMatrix and baseRectMatrix stay separate
            // objects.
            setImageMatrix(new Matrix(displayMatrix));
            updateScaleLimits();
            runPendingAction();
        }
    }

    public ImageRotation getImageRotateDegrees() {
        return imageRotation;
    }

    public void setImageRotateDegrees(ImageRotation rotateDegrees) {
        if (PatchProxy.proxy(new Object[]{rotateDegrees}, this, quickRedirect, false, "9db3d49c961f5419eb3283244c8586a8") != null) {
            return;
        }
        checkMainThread();
        // The same rotation returns early. Otherwise the new value is stored even when the view is
        // not ready, and the next resetDisplayMatrix applies it.
        if (this.imageRotation == rotateDegrees) {
            return;
        }
        this.imageRotation = rotateDegrees;
        // View尺寸或图片未就绪时只记录旋转角度
        if (getWidth() <= 0 || getHeight() <= 0 || imageRect == null || configuration == null) {
            return;
        }
        cancelAnimations();
        // save original mapped point
        float[] mappedPoint = null;
        // Keeps the image point seen at the centre of the visible part. The display rect is
        // intersected with the view in place, its centre is taken, and the inverse matrix turns
        // that centre into image coordinates. Example: display rect (-500, 0, 1500, 2000) in a
        // 1000 by 2000 view gives the visible centre (500, 1000).
        if (!displayMatrix.isIdentity()) {
            RectF currentDisplayRect = getCurrentDisplayRect();
            if (currentDisplayRect.intersect(getViewRect())) {
                mappedPoint = new float[]{
                        currentDisplayRect.centerX(),
                        currentDisplayRect.centerY()
                };
            }
            if (mappedPoint != null) {
                Matrix mappedInvert = new Matrix();
                displayMatrix.invert(mappedInvert);
                mappedInvert.mapPoints(mappedPoint);
            }
        }
        // do new match task
        resetDisplayMatrix();
        refreshTileLayout();
        // patch translation
        if (mappedPoint != null) {
            // The saved point is mapped with the new matrix and moved to the view centre. The
            // clamp then centres an axis that fits the view, or closes a gap at one edge when it
            // does not; for example, width 1000 and a rect with left 50 and width 1200 shifts by
            // -50. The rect is read once, after the first shift, and serves both axes.
            RectF parentRect = getViewRect(), rect;
            displayMatrix.mapPoints(mappedPoint);
            displayMatrix.postTranslate(
                    parentRect.centerX() - mappedPoint[0],
                    parentRect.centerY() - mappedPoint[1]);
            rect = getCurrentDisplayRect();
            if (rect.width() <= parentRect.width()) {
                displayMatrix.postTranslate(parentRect.centerX() - rect.centerX(), 0);
            } else if (rect.left > 0) {
                displayMatrix.postTranslate(-rect.left, 0);
            } else if (rect.right < parentRect.right) {
                displayMatrix.postTranslate(parentRect.right - rect.right, 0);
            }
            if (rect.height() <= parentRect.height()) {
                displayMatrix.postTranslate(0, parentRect.centerY() - rect.centerY());
            } else if (rect.top > 0) {
                displayMatrix.postTranslate(0, -rect.top);
            } else if (rect.bottom < parentRect.bottom) {
                displayMatrix.postTranslate(0, parentRect.bottom - rect.bottom);
            }
        }
        // refresh
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void runPendingAction() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "b4d4d503cbc7a856fbc181b952273888") != null) {
            return;
        }
        // Runs the action without clearing it here; each pending action reassigns the field itself
        // when it starts.
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    /**
     * Note: 退出动画中也不是idle
     *
     * @return true if no animation is running
     */
    public boolean isIdle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "6afc180f23c5ee2a424fc2dc29375f3f");
        if (result != null) {
            return (Boolean) result.result;
        }
        // A non-null animator that no longer runs means its field was not cleared at the end; this
        // is reported as IllegalStateException instead of a wrong answer.
        if (appearAnimator != null && !appearAnimator.isRunning()) {
            throw new IllegalStateException("mAppearOrDisAppearAnimator is not null but not running");
        }

        if (ratioSwitchAnimator != null && !ratioSwitchAnimator.isRunning()) {
            throw new IllegalStateException("mImageRatioSwitchAnimator is not null but not running");
        }
        return appearAnimator == null && ratioSwitchAnimator == null;
    }

    /**
     * @return 当前的DisplayMatrix副本
     */
    public Matrix getCurrentDisplayMatrix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "6980126afb4f8376be4f71d7837d64b7");
        if (result != null) {
            return (Matrix) result.result;
        }
        // Returns a copy, so callers cannot change the drawn matrix.
        return new Matrix(this.displayMatrix);
    }

    /**
     * @return 当前的baseRectMatrix副本
     */
    public Matrix getBaseRectMatrix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "5870cee89598f5f781fc20f3e4aef592");
        if (result != null) {
            return (Matrix) result.result;
        }
        return new Matrix(this.baseRectMatrix);
    }

    /**
     * @return 当前的mImageRect
     */
    public RectF getBaseOriginDisplayRect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "171e89acae451e4ae3212bb5d1055ea6");
        if (result != null) {
            return (RectF) result.result;
        }
        // A copy of imageRect, or null before a size is set; the other rect getters build on it
        // and need a size.
        return imageRect != null ? new RectF(imageRect) : null;
    }

    /**
     * @return 当前的mImageRect通过mBaseRectMatrix映射的结果RectF
     */
    public RectF getBaseDisplayRect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "b850ff0dbb6f8415aa3845166974a81f");
        if (result != null) {
            return (RectF) result.result;
        }
        RectF rectF = new RectF(getBaseOriginDisplayRect());
        Matrix maps = getBaseRectMatrix();
        maps.mapRect(rectF);
        return rectF;
    }

    /**
     * @return 当前的mImageRect通过mConfiguration.computeMinScaleMatrix(mImageRotateDegrees)映射的结果RectF
     */
    public RectF getMiniBaseDisplayRect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "ac9a56a6eb9578d777baf70d19500d9b");
        if (result != null) {
            return (RectF) result.result;
        }
        RectF rectF = new RectF(getBaseOriginDisplayRect());
        Matrix maps = getMiniMatrix();
        maps.mapRect(rectF);
        return rectF;
    }

    /**
     * @return mConfiguration.computeMinScaleMatrix(mImageRotateDegrees)
     */
    public Matrix getMiniMatrix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "5856f80132420d4f77c139f3896c8344");
        if (result != null) {
            return (Matrix) result.result;
        }
        return configuration.computeMinScaleMatrix(getImageRotateDegrees());
    }

    /**
     * @return 当前的RectF(0, 0, FrameWidth,  FrameHeight)
     */
    public RectF getViewRect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "eefd3ec36be6f38404691190f9e05ed0");
        if (result != null) {
            return (RectF) result.result;
        }
        // View-local bounds at the current size; (0, 0, 0, 0) before layout.
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * @return 当前的DisplayRect
     */
    public RectF getCurrentDisplayRect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "d05701e58ff2d50b750006c212de32ab");
        if (result != null) {
            return (RectF) result.result;
        }
        // imageRect mapped through a copy of displayMatrix, in view coordinates.
        RectF rectF = new RectF(getBaseOriginDisplayRect());
        Matrix maps = getCurrentDisplayMatrix();
        maps.mapRect(rectF);
        return rectF;
    }

    public RectF getDefaultDisplayRect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "0089322550bdaf2de6e5828b68349cfa");
        if (result != null) {
            return (RectF) result.result;
        }
        RectF rectF = new RectF(getBaseOriginDisplayRect());
        // Calls computeBestMatrix without setRects, so the result relies on what the strategy last
        // received; nothing in the view changes.
        Matrix defaultMatrix = new Matrix(configuration.computeBestMatrix(getImageRotateDegrees()));
        defaultMatrix.mapRect(rectF);
        return rectF;
    }

    public float getMaxScaleValue() {
        return maxScaleValue;
    }

    public float getMinScaleValue() {
        return minScaleValue;
    }

    public void logDebug(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, quickRedirect, false, "a003fb9a98190af2414c270deea2da9b") != null) {
            return;
        }
        // Logs under TAG only when debug is on.
        if (debug) {
            Log.d(TAG, message);
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, quickRedirect, false, "19e6b3987a5f94fe1631841b22450992") != null) {
            return;
        }
        // Drawables held by tileManager count as this view's own, so their invalidation redraws
        // the whole view.
        if (verifyDrawable(drawable)) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{who}, this, quickRedirect, false, "0036d28165241be4cda62e4f135cf3dd");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (super.verifyDrawable(who)) {
            return true;
        }
        return tileManager.containsDrawable(who);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "7084ef232d18ae2eeddba9241bd444cb") != null) {
            return;
        }
        super.onDetachedFromWindow();
        tileManager.detachTarget();
    }

    public void onInitComplete() {
        // 供子类覆写
    }

    private void checkMainThread() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "a1befedbda40b9b496f157df9c739a25") != null) {
            return;
        }
        // Throws AndroidRuntimeException when the current thread's looper is not the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AndroidRuntimeException("TouchTileImageView method can only be call on main thread");
        }
    }

    /**
     * 设置View可见区域
     */
    public void setViewVisibleRect(RectF rect) {
        if (PatchProxy.proxy(new Object[]{rect}, this, quickRedirect, false, "585e461ecc4925535c5a5a96598176f5") != null) {
            return;
        }
        checkMainThread();
        // Stores a copy, and invalidate runs only when the value changes; null removes the visible
        // rect.
        if (rect != null) {
            if (!rect.equals(viewVisibleRect)) {
                viewVisibleRect = new RectF(rect);
                invalidate();
            }
        } else {
            if (viewVisibleRect != null) {
                viewVisibleRect = null;
                invalidate();
            }
        }
    }

    public RectF getViewVisibleRect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "85409bae31e9cdfbc6d78554fce40e96");
        if (result != null) {
            return (RectF) result.result;
        }
        if (viewVisibleRect == null) {
            return null;
        }
        return new RectF(viewVisibleRect);
    }

    /**
     * Target object of the matrix transition. It holds the interpolated nine values and a target
     * centre, and after any change to either it pushes a matrix to the view whose mapped imageRect
     * centre equals the target. Example: values mapping the centre to (300, 400) with target (500,
     * 500) add a translation of (200, 100).
     */
    public static class MatrixUpdater {
        public static ChangeQuickRedirect quickRedirect;
        private final Matrix matrix = new Matrix();
        private final RectF baseRect;
        private final RectF mappedRect = new RectF();
        private final TouchBaseImageView view;
        private final float[] matrixValues;
        private float targetX;
        private float targetY;

        MatrixUpdater(TouchBaseImageView v, float[] matrixValues) {
            this.view = v;
            // imageRect is captured at construction; a later setImageRect does not change this
            // copy.
            this.baseRect = new RectF(view.getBaseOriginDisplayRect());
            // Cloned, so setMatrixValues never writes into the caller's start array.
            this.matrixValues = matrixValues.clone();
            updateMatrix();
        }

        void setMatrixValues(float[] nonTranslations) {
            if (PatchProxy.proxy(new Object[]{nonTranslations}, this, quickRedirect, false, "ba07190e02da150f5f5147114ee7d4b8") != null) {
                return;
            }
            // Copies nonTranslations.length values into the nine-slot array, then rebuilds and
            // pushes the matrix.
            System.arraycopy(nonTranslations, 0, matrixValues, 0, nonTranslations.length);
            updateMatrix();
        }

        void setTarget(PointF baseCenter) {
            if (PatchProxy.proxy(new Object[]{baseCenter}, this, quickRedirect, false, "c451b94d8a84bf329aee88ff9521e897") != null) {
                return;
            }
            this.targetX = baseCenter.x;
            this.targetY = baseCenter.y;
            updateMatrix();
        }

        private void updateMatrix() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "90cbc5dd7b76ac5ee44ead293df23b0b") != null) {
                return;
            }
            matrix.setValues(matrixValues);
            matrix.mapRect(mappedRect, baseRect);
            float transX = targetX - mappedRect.centerX();
            float transY = targetY - mappedRect.centerY();
            matrix.postTranslate(transX, transY);
            view.setImageMatrix(new Matrix(matrix));
        }

        Matrix getMatrix() {
            return matrix;
        }
    }
}
