/*
 * Draws a pill-shaped on/off switch whose track colour shows the checked state and whose round
 * thumb slides between the two ends. The constructor reads three colours from styled attributes,
 * and onMeasure fixes the height at 0.55 of the width. onTouchEvent flips the state when the
 * finger lifts, sets slideProgress to 1 and notifies the listener. onDraw then lowers
 * slideProgress by 0.1 per frame and invalidates itself, so the thumb slides toward its new end.
 * Most methods first offer the call to the Robust PatchProxy and return early when it yields a
 * result.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * <p>
 * 类说明：定制的開關按鈕
 * </p>
 */
public class SwitchButton extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gap in pixels between the thumb circle and the track edge, taken off the thumb radius.
     */
    private static final int THUMB_PADDING = 3;
    /**
     * Height as a fraction of width, for example a width of 200 gives a height of 110.
     */
    private static final double HEIGHT_RATIO = 0.55;
    private final Paint paint = new Paint();
    /**
     * Share of the slide still to run, from 1 right after a tap down to 0 at rest.
     */
    private float slideProgress = 0f;
    private boolean checked = false;
    private int buttonColor;
    private int uncheckedColor;
    private int checkedColor;
    /**
     * Kept from onMeasure so onDraw can use half of it as the track corner radius, which makes the
     * ends fully round.
     */
    private int measuredHeight;
    /**
     * Reused on every draw instead of allocating a new rectangle each frame.
     */
    private RectF bounds = new RectF();
    private OnCheckedChangeListener checkedChangeListener;

    public SwitchButton(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context,
                                                        android.content.Context.class,
                                                        "jaldalix.plugin.union"), null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context,
                                                         android.content.Context.class,
                                                         "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs,
                                                                                                                           AttributeSet.class,
                                                                                                                           "jaldalix.plugin.union"));
        final TypedArray array =
                ((Context) ZeusTransformUtils.wrapperContextForParams(context,
                                                           android.content.Context.class,
                                                           "jaldalix.plugin.union"))
                        .obtainStyledAttributes((AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs,
                                                                                           AttributeSet.class,
                                                                                           "jaldalix.plugin.union"), R.styleable.SwitchButton);
        // When an attribute is missing, the defaults are opaque white for the thumb, grey for
        // unchecked and blue for checked.
        buttonColor = array.getColor(ZeusTransformUtils.mapRes(R.styleable.SwitchButton_union_drawer_buttonColor,
                                                               "styleable",
                                                               "SwitchButton_union_drawer_buttonColor"),
                                     0xFFFFFFFF);
        uncheckedColor = array.getColor(ZeusTransformUtils.mapRes(R.styleable.SwitchButton_union_drawer_uncheckedColor,
                                                                  "styleable",
                                                                  "SwitchButton_union_drawer_uncheckedColor"),
                                        0xFF888888);
        checkedColor = array.getColor(ZeusTransformUtils.mapRes(R.styleable.SwitchButton_union_drawer_checkedColor,
                                                                "styleable",
                                                                "SwitchButton_union_drawer_checkedColor"),
                                      0xFF0000FF);
        // The TypedArray is recycled once all three colours are read, so it must not be used after
        // this line.
        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, "7d5dbba7258f9970a5f239c919bb6097") != null) {
            return;
        }
        // Only the width spec's size is used, and the height is derived from it whatever the
        // height spec asks for.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = (int) (width * HEIGHT_RATIO);
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false,
                "55e05211ddec1f9ab70a04d494ce4f2a") != null) {
            return;
        }
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The whole track takes the colour of the new state at once, and only the thumb moves over
        // time.
        paint.setColor(checked ? checkedColor : uncheckedColor);
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, measuredHeight / 2f, measuredHeight / 2f, paint);
        canvas.save();
        paint.setColor(uncheckedColor);
        // Steps the slide by 0.1 per frame, clamped at 0, so a tap takes about ten frames to
        // settle.
        slideProgress = slideProgress - 0.1F > 0.0F ? slideProgress - 0.1F : 0.0F;
        canvas.restore();
        // Thumb travel is width minus height; with width 200 and height 110 that is 90. When
        // checked the offset grows from 0 to 90, moving right, and when unchecked it shrinks from
        // 90 to 0, moving left.
        canvas.translate((getWidth() - getHeight()) * (checked ? 1.0f - slideProgress :
                                slideProgress),
                         0);
        paint.setColor(buttonColor);
        // With height 110 the circle is centred at (55, 55) with radius 52, before the
        // translation.
        canvas.drawCircle(getHeight() / 2f,
                          getHeight() / 2f,
                          getHeight() / 2f - THUMB_PADDING,
                          paint);
        // Clears colour, style and anti-aliasing, so each frame sets them again from the start.
        paint.reset();

        // Asks for another frame straight away, which is what keeps the slide stepping.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false,
                "463680e17461ee5d3ede749f42e39a00");
        if (result != null) {
            return (Boolean) result.result;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down lets this view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                slideProgress = 1.0F;
                // The state flips once per lift, and the listener gets the new value before the
                // redraw is requested.
                checked = !checked;
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(checked);
                }
                invalidate();
            // After the up handling, control falls through to the shared break and then to
            // super.onTouchEvent.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当前是否选中
     *
     * @return true|false
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * 设置选中状态
     *
     * @param checked 是否选中
     */
    public void setChecked(boolean checked) {
        // Changes the state without calling the listener and without resetting slideProgress.
        this.checked = checked;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return checkedChangeListener;
    }

    /**
     * 点击状态变化回调
     *
     * @param checkedChangeListener 状态变化监听器
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        if (PatchProxy.proxy(new Object[]{checkedChangeListener}, this, changeQuickRedirect, false,
                "55706704185f6468f0e495e32b343760") != null) {
            return;
        }
        // A null listener may be stored, since onTouchEvent checks for null before calling it.
        this.checkedChangeListener =
                (OnCheckedChangeListener) ZeusTransformUtils.wrapperContextForParams(checkedChangeListener,
                                                           SwitchButton.OnCheckedChangeListener.class,
                                                           "jaldalix.plugin.union");
    }

    /**
     * Called on every finger-up with the state just set.
     */
    public interface OnCheckedChangeListener {

        /**
         * 选中状态变化
         *
         * @param checked 是否选中
         */
        void onCheckedChanged(boolean checked);
    }
}
