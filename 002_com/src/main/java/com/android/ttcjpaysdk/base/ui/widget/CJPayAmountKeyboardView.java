/*
 * Implements a numeric amount keyboard on top of the platform KeyboardView: it loads its key
 * layout from an XML keyboard resource and registers itself as its own action listener. onKey
 * turns each press into a callback: the delete code goes to OnKeyListener.onDelete, the done code
 * goes to OnDoneListener.onDone only while enablePressed is true, and every other code except the
 * insurance tips code goes to onInput as a one-character string. After the base draw, onDraw
 * repaints each key itself, choosing background, label or icon by the key's first code.
 * showInsurance may swap in a layout with an insurance tips key and start an asynchronous icon
 * load, which onDraw paints once the bitmap arrives.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

/**
 * 定制的金额键盘
 */
public class CJPayAmountKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
    private static final String TAG = "AmountKeyboardView";
    /**
     * Receives delete and character input; while it is null, onKey ignores every key, including
     * done.
     */
    private OnKeyListener listener;
    /**
     * Invoked from onKey only when the done key is hit and enablePressed is true.
     */
    private OnDoneListener onDoneListener;
    /**
     * Code for blank keys; onDraw adds no custom painting on top of what super.onDraw drew for
     * them.
     */
    private static final int KEY_EMPTY = -9999;

    /* 浅色模式 */
    public static final int THEME_MODE_LIGHT = 0;
    /* 深色模式 */
    public static final int THEME_MODE_DARK = 1;

    /**
     * One shared Paint used by both label methods; each call sets its own color and size before
     * drawing.
     */
    private Paint textPaint; //绘制文字色画笔
    /**
     * Alpha from 0 to 1 for the disabled done key. It is re-read from the theme's button info on
     * every done-key draw, and drawKeyWriteLabel uses it right after, so the label matches the
     * background.
     */
    private float mDisableAlpha = 0.5f;
    /**
     * Enabled state of the done key: it decides both the done key's colors in onDraw and whether
     * onKey forwards done to onDoneListener.
     */
    private boolean enablePressed = false;
    /**
     * Assigned only in showInsurance and setInsuranceImage; onDraw reads its show flag for the
     * tips key.
     */
    private InsuranceConfiguration insuranceConfiguration;
    /**
     * Filled by the image loader callback; stays null until a load succeeds, and drawInsuranceView
     * draws nothing while it is null.
     */
    private Bitmap insuranceIcon;

    /**
     * Code of the insurance tips key; it gets no normal key painting and onKey drops it.
     */
    private static final int KEY_INSURANCE_TIPS = -600;
    /**
     * Set once by initTheme during construction and not refreshed afterwards; setInsuranceImage
     * uses it to choose the icon URL.
     */
    private int themeMode = THEME_MODE_LIGHT;


    /**
     * Resolves the theme mode first, then builds the keyboard; the second constructor follows the
     * same order.
     */
    public CJPayAmountKeyboardView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        initTheme(context);
        init(context, attrs);
    }


    public CJPayAmountKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        initTheme(context);
        init(context, attrs);
    }

    /**
     * Chooses light or dark mode from CJPayThemeManager for the given context, so only 0 or 1 is
     * ever stored.
     */
    private void initTheme(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (CJPayThemeManager.getInstance().isThemeLight(context)) {
            themeMode = THEME_MODE_LIGHT;
        } else {
            themeMode = THEME_MODE_DARK;
        }
    }

    /**
     * Installs the plain number layout, turns off key preview popups and registers this view as
     * its own action listener; without that, onKey would never fire. It also creates the text
     * paint, which must exist before the first onDraw.
     */
    private void init(Context context, AttributeSet attrs) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        attrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union");
        Keyboard keyboard = new Keyboard(context, ZeusTransformUtils.mapRes(R.xml.cj_pay_amount_key_board_number, "xml", "cj_pay_amount_key_board_number"));

        setKeyboard(keyboard);
        setEnabled(true);
        setFocusable(true);
        setPreviewEnabled(false);
        setOnKeyboardActionListener(this);
        initTextPaint();
    }

    /**
     * Stores the flag and calls invalidate so the next onDraw repaints the done key with enabled
     * or disabled colors.
     */
    public void setEnableDone(boolean isEnabledDone) {
        enablePressed = isEnabledDone;
        invalidate();
    }

    /**
     * Chooses the icon URL by theme: light mode takes light_amount_keyboard_icon and dark mode
     * takes dark_amount_keyboard_icon. If the chosen field is empty, lightIconUrl stays null and
     * is still passed to the loader.
     */
    private void setInsuranceImage() {
        insuranceConfiguration = CJPaySettingsManager.getInstance().getInsuranceConfig();
        String lightIconUrl = null;

        if (insuranceConfiguration.show) {
            if (themeMode == THEME_MODE_LIGHT) {
                if (!TextUtils.isEmpty(insuranceConfiguration.light_amount_keyboard_icon)) {
                    lightIconUrl = insuranceConfiguration.light_amount_keyboard_icon;
                }
            } else if (themeMode == THEME_MODE_DARK) {
                if (!TextUtils.isEmpty(insuranceConfiguration.dark_amount_keyboard_icon)) {
                    lightIconUrl = insuranceConfiguration.dark_amount_keyboard_icon;
                }
            } else {
                if (!TextUtils.isEmpty(insuranceConfiguration.light_amount_keyboard_icon)) {
                    lightIconUrl = insuranceConfiguration.light_amount_keyboard_icon;
                }
            }
            // The load is asynchronous: on success with a live, non-recycled bitmap the icon is
            // stored and the view invalidated, so the next onDraw paints it; loadError leaves
            // insuranceIcon unchanged.
            ImageLoader.Companion.getInstance().loadImage(lightIconUrl, new ImageLoader.OnImageLoaderStatusListener() {
                @Override
                public void loadSuccess(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        insuranceIcon = bitmap;
                        invalidate();
                    }
                }

                @Override
                public void loadError(Bitmap bitmap) {

                }
            });
        }
    }

    /**
     * Re-reads the insurance config. Only when show is true and keyboard_icon is non-empty does it
     * replace the layout with the insurance variant and start the themed icon load; otherwise the
     * plain layout from init stays.
     */
    public void showInsurance() {

        insuranceConfiguration = CJPaySettingsManager.getInstance().getInsuranceConfig();
        if (insuranceConfiguration.show && !TextUtils.isEmpty(insuranceConfiguration.keyboard_icon)) {
            Keyboard keyboard = new Keyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.xml.cj_pay_amount_key_board_number_with_insurance, "xml", "cj_pay_amount_key_board_number_with_insurance"));
            setKeyboard(keyboard);
            setInsuranceImage();
        }
    }

    /**
     * The press, release and swipe callbacks are required by OnKeyboardActionListener but do
     * nothing; all input handling is in onKey.
     */
    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * super.onDraw paints the default keys first, then each key is painted over according to
     * codes[0]. Ordinary keys get a themed background and label, done gets the done background and
     * text, delete gets the background plus the theme's delete icon, and the tips key gets the
     * insurance icon. The four if blocks are independent, but a code matches at most one of them.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Keyboard.Key> keys = getKeyboard().getKeys();

        for (Object item : keys) {
            Keyboard.Key key = (Keyboard.Key) ZeusTransformUtils.preCheckCast(item, Keyboard.Key.class, "jaldalix.plugin.union");
            if (key.codes[0] != Keyboard.KEYCODE_DONE && key.codes[0] != Keyboard.KEYCODE_DELETE && key.codes[0] != KEY_EMPTY
                    && key.codes[0] != KEY_INSURANCE_TIPS
            ) {
                drawKeyBackground(key, canvas);
                drawKeyLabel(key, canvas);
            }
            if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                drawDoneKeyBackground(key, canvas, enablePressed);
                drawKeyWriteLabel(key, canvas, enablePressed);
            }
            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                drawKeyBackground(key, canvas);
                if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                    drawKeyIcon(key, canvas, CJPayThemeUtils.getDrawable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.attr.cj_pay_keyboard_delete, "attr", "cj_pay_keyboard_delete")));
                }
            }
            // The && stops at the first false operand, so insuranceConfiguration.show is read only
            // when the layout actually contains a key with the tips code.
            if (key.codes[0] == KEY_INSURANCE_TIPS && insuranceConfiguration.show) {
                drawInsuranceView(canvas, insuranceIcon);
            }
        }
    }

    /**
     * 绘制完成键
     *
     * @param key
     * @param canvas
     */
    private void drawDoneKeyBackground(Keyboard.Key key, Canvas canvas, boolean isEnablePressed) {
        // Example with theme startBgColor "#FE2C55", no end color, no disabled colors and
        // disableAlpha 0.5: endBgColor copies the start, and the disabled fill becomes
        // (int)(0.5*255)=127, i.e. 0x7FFE2C55 for both gradient ends.
        String startBgColor = "";
        String endBgColor = "";
        String disableStartBgColor = "";
        String disableEndBgColor = "";
        String corner = "";
        // If reading the theme info throws, the exception is swallowed: values read before the
        // failure are kept, the rest stay empty, and mDisableAlpha keeps its previous value.
        try {
            corner = CJPayThemeManager.getInstance().getThemeInfo().buttonInfo.corner;
            startBgColor = CJPayThemeManager.getInstance().getThemeInfo().buttonInfo.startBgColor;
            endBgColor = CJPayThemeManager.getInstance().getThemeInfo().buttonInfo.endBgColor;
            disableStartBgColor = CJPayThemeManager.getInstance().getThemeInfo().buttonInfo.disableStartBgColor;
            disableEndBgColor = CJPayThemeManager.getInstance().getThemeInfo().buttonInfo.disableEndBgColor;
            mDisableAlpha = (float) CJPayThemeManager.getInstance().getThemeInfo().buttonInfo.disableAlpha;
        } catch (Exception e) {
        }
        // Empty values fall back to defaults below. Color.parseColor runs outside the try, so a
        // malformed color string throws IllegalArgumentException from onDraw.
        if (TextUtils.isEmpty(corner)) {
            corner = "10";
        }
        if (TextUtils.isEmpty(startBgColor)) {
            startBgColor = "#FE2C55";
        }
        if (TextUtils.isEmpty(endBgColor)) {
            endBgColor = startBgColor;
        }
        StateListDrawable drawable;
        //不可用颜色都为空，透明度设置
        if (!TextUtils.isEmpty(disableStartBgColor) || !TextUtils.isEmpty(disableEndBgColor)) {
            if (TextUtils.isEmpty(disableStartBgColor)) {
                disableStartBgColor = disableEndBgColor;
            }
            if (TextUtils.isEmpty(disableEndBgColor)) {
                disableEndBgColor = disableStartBgColor;
            }
            drawable = getDrawable(corner, Color.parseColor(disableStartBgColor), Color.parseColor(disableEndBgColor), Color.parseColor(disableStartBgColor), Color.parseColor(disableEndBgColor), 2);
        } else {
            drawable = getDrawable(corner, getColorWithAlpha(mDisableAlpha, Color.parseColor(startBgColor)), getColorWithAlpha(mDisableAlpha, Color.parseColor(endBgColor)), getColorWithAlpha(mDisableAlpha, Color.parseColor(startBgColor)), getColorWithAlpha(mDisableAlpha, Color.parseColor(endBgColor)), 2);
        }

        // 根据当前可用的最新状态，绘制不同的背景样式
        if (isEnablePressed) {
            drawable = getDrawable(corner, Color.parseColor(startBgColor), Color.parseColor(endBgColor), Color.parseColor(startBgColor), Color.parseColor(endBgColor), 2);
            // 设置 drawable 状态为当前按键的状态，使其有按压效果
            int[] drawableState = key.getCurrentDrawableState();

            // A key whose first code is 0 keeps the drawable in its default state.
            if (key.codes[0] != 0) {
                drawable.setState(drawableState);
            }
        } else {
            key.pressed = false;
        }
        // 按键的绑定范围
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        drawable.draw(canvas);
    }

    /**
     * Draws the bitmap in a fixed band 182dp wide and 12dp tall, centered on the screen width
     * rather than the key, 15dp from the top. Example at density 3 on a 1080px screen: width 546,
     * left (1080-546)/2 = 267, top 45, height 36. Returns early while the bitmap is still null.
     */
    private void drawInsuranceView(Canvas canvas, Bitmap bitmap) {
        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") == null || bitmap == null) {
            return;
        }
        int width = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 182);
        int height = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 12);
        int left = (CJPayBasicUtils.getScreenWidth((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")) - width) / 2;
        int top = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 15);
        Drawable insuranceDrawable = new BitmapDrawable(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union"), bitmap);
        insuranceDrawable.setBounds(left, top, left + width, top + height);
        insuranceDrawable.draw(canvas);
    }

    /**
     * 绘制单个按键背景样式
     *
     * @param key
     * @param canvas
     */
    private void drawKeyBackground(Keyboard.Key key, Canvas canvas) {
        // Builds a solid background with a 5dp radius on all corners (cornerType 2), using the
        // theme's normal amount color and a pressed color for press, select and focus states.
        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") == null) {
            return;
        }

        StateListDrawable drawable = getDrawable(CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 5),
                CJPayThemeUtils.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.attr.cj_pay_keyboard_bg_normal_amount, "attr", "cj_pay_keyboard_bg_normal_amount")),
                CJPayThemeUtils.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.attr.cj_pay_keyboard_bg_pressed_amount, "attr", "cj_pay_keyboard_bg_pressed_amount")),
                2);
        // 设置状态
        int[] drawableState = key.getCurrentDrawableState();
        // As in the done key, a first code of 0 skips the state so the normal color is shown.
        if (key.codes[0] != 0) {
            drawable.setState(drawableState);
        }
        // 设置背景绑定范围
        drawable.setBounds(key.x, key.y, key.x + key.width,
                key.y + key.height);
        drawable.draw(canvas);
    }

    /**
     * 绘制图标
     *
     * @param key
     * @param canvas
     * @param drawable
     */
    private void drawKeyIcon(Keyboard.Key key, Canvas canvas, Drawable drawable) {
        // Centers a 24dp square icon in the key. Example: key x=0, width 120px at density 3 gives
        // an icon 72px wide and iconLeft = (120-72)/2 = 24. The draw is skipped when the computed
        // size comes out zero.
        if (drawable == null) {
            return;
        }

        int iconWidth = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 24); // 图标的宽度
        int iconHeight = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 24); // 图标的高度

        int iconLeft = key.x + (key.width - iconWidth) / 2;
        int iconTop = key.y + (key.height - iconHeight) / 2;

        Rect iconBounds = new Rect(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);

        // 设置图标的边界并进行绘制
        if (!iconBounds.isEmpty()) {
            drawable.setBounds(iconBounds.left, iconBounds.top, iconBounds.right, iconBounds.bottom);
            drawable.draw(canvas);
        }
    }


    /**
     * 绘制文字数据
     *
     * @param key
     * @param canvas
     */
    private void drawKeyLabel(Keyboard.Key key, Canvas canvas) {
        // Keys without a label draw nothing here. The baseline centers the glyph box vertically:
        // font metrics top is negative relative to the baseline. Example: key y 0 to 120, top -60,
        // bottom 16 gives (120+0-16+60)/2 = 82, so the text spans 22 to 98 and is centered on 60.
        if (key.label != null) {
            textPaint.setColor(CJPayThemeUtils.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.attr.cj_pay_keyboard_text_color, "attr", "cj_pay_keyboard_text_color")));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 24));
            // 设置按键的矩形范围
            Rect bounds = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
            // 计算文本的基线位置
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(key.label.toString(), bounds.centerX(), baseline, textPaint);
        }
    }

    /**
     * 绘制完成键文字数据
     *
     * @param key
     * @param canvas
     */
    private void drawKeyWriteLabel(Keyboard.Key key, Canvas canvas, boolean isEnablePressed) {
        // key.label only decides whether anything is drawn; the text shown is the
        // cj_pay_amount_key_board_view string resource. It is bold at 18dp: plain white when
        // enabled, white with mDisableAlpha alpha when disabled, so it fades together with the
        // background.
        if (key.label != null) {
            textPaint.setColor(isEnablePressed ? ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_white, "color", "cj_pay_color_white")) : getColorWithAlpha(mDisableAlpha, ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_white, "color", "cj_pay_color_white"))));
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 18));
            // 设置按键的矩形范围
            Rect bounds = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
            // 计算文本的基线位置
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_amount_key_board_view, "string", "cj_pay_amount_key_board_view")), bounds.centerX(), baseline, textPaint);
        }
    }


    /**
     * Any code other than delete, done and the tips code is cast to char, so the layout's codes
     * must be character codes: code 49 becomes "1". A done press while disabled, or with no
     * onDoneListener, is silently dropped.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (listener != null) {
            if (primaryCode == KEY_INSURANCE_TIPS) {
                return;
            }
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                listener.onDelete();
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                if (onDoneListener != null && enablePressed) {
                    onDoneListener.onDone();
                }
            } else {
                listener.onInput(String.valueOf((char) primaryCode));
            }
        }
    }

    @Override
    public void onText(CharSequence text) {
        text = (CharSequence) ZeusTransformUtils.wrapperContextForParams(text, CharSequence.class, "jaldalix.plugin.union");
    }

    /**
     * Replaces any earlier listener; passing null makes onKey ignore every key.
     */
    public void setOnKeyListener(OnKeyListener listener) {
        listener = (OnKeyListener) ZeusTransformUtils.wrapperContextForParams(listener, OnKeyListener.class, "jaldalix.plugin.union");
        this.listener = listener;
    }

    /**
     * Replaces any earlier done listener; it is consulted only on done presses while enablePressed
     * is true.
     */
    public void setOnDoneListener(OnDoneListener onDoneListener) {
        onDoneListener = (OnDoneListener) ZeusTransformUtils.wrapperContextForParams(onDoneListener, OnDoneListener.class, "jaldalix.plugin.union");
        this.onDoneListener = onDoneListener;
    }

    /**
     * Receives delete presses and single-character input from onKey.
     */
    public interface OnKeyListener {
        void onDelete();

        void onInput(String text);
    }

    /**
     * Receives done presses, but only while the done key is enabled.
     */
    public interface OnDoneListener {
        void onDone();
    }

    /**
     * Center alignment makes the x passed to drawText the text's horizontal middle, which is why
     * both label methods pass bounds.centerX().
     */
    private void initTextPaint() {
        // 初始化文本画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Scales alpha from 0..1 to 0..255, clamps it, and puts it in the top byte in place of the
     * color's own alpha. Example: alpha 0.5 on 0xFFFFFFFF gives 127<<24 plus 0xFFFFFF =
     * 0x7FFFFFFF. Values above 1 clamp to 255, and negative values clamp to 0.
     */
    private int getColorWithAlpha(float alpha, int startBgColor) {
        // 透明度左移 24 位作为 alpha 通道，加上颜色的 RGB 部分（0xFFFFFF）
        return (Math.min(255, Math.max(0, (int) (alpha * 255))) << 24) + (startBgColor & 0xffffff);
    }

    /**
     * Both normal and pressed states are top-to-bottom gradients from createDrawable with a 5dp
     * radius on all corners. The pressed gradient serves pressed, selected and focused states.
     */
    public StateListDrawable getDrawable(String corner, int startBgColor, int endBgColor,
                                         int pressedStartBgColor, int pressedEndBgColor, int cornerType) {
        StateListDrawable drawable = new StateListDrawable();
        if (!TextUtils.isEmpty(corner)) {
            GradientDrawable normalGradientDrawable = createDrawable(startBgColor, endBgColor, 5);
            GradientDrawable pressedGradientDrawable = createDrawable(pressedStartBgColor, pressedEndBgColor, 5);

            // StateListDrawable picks the first entry whose states all match the current state, so
            // the empty set must stay last as the catch-all for the normal gradient.
            drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_selected}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{}, normalGradientDrawable);
        } else {
            GradientDrawable normalGradientDrawable = createDrawable(startBgColor, endBgColor, 5);
            GradientDrawable pressedGradientDrawable = createDrawable(pressedStartBgColor, pressedEndBgColor, 5);

            drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_selected}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{}, normalGradientDrawable);
        }
        return drawable;
    }

    /**
     * cornerRadius is in pixels. The radii array holds x,y pairs for top-left, top-right,
     * bottom-right and bottom-left. cornerType -1 rounds bottom-left only, 0 none, 1 bottom-right
     * only, 2 all four, and any other value the bottom two. A radius of 0 gives plain rectangles.
     */
    public static StateListDrawable getDrawable(int cornerRadius, int normalBgColor,
                                                int pressedBgColor, int cornerType) {

        StateListDrawable drawable = new StateListDrawable();
        if (cornerRadius != 0) {
            float[] cornersRadii = null;

            if (cornerType == -1) {
                cornersRadii = new float[]{0, 0,
                        0, 0,
                        0, 0,
                        cornerRadius, cornerRadius};
            } else if (cornerType == 0) {
                cornersRadii = new float[]{0, 0,
                        0, 0,
                        0, 0,
                        0, 0};
            } else if (cornerType == 1) {
                cornersRadii = new float[]{0, 0,
                        0, 0,
                        cornerRadius, cornerRadius,
                        0, 0};
            } else if (cornerType == 2) {
                cornersRadii = new float[]{cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius};
            } else {
                cornersRadii = new float[]{0, 0,
                        0, 0,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius};
            }

            GradientDrawable normalGradientDrawable = new GradientDrawable();
            normalGradientDrawable.setCornerRadii(cornersRadii);
            normalGradientDrawable.setColor(normalBgColor);

            GradientDrawable pressedGradientDrawable = new GradientDrawable();
            pressedGradientDrawable.setCornerRadii(cornersRadii);
            pressedGradientDrawable.setColor(pressedBgColor);

            drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_selected}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{}, normalGradientDrawable);
        } else {
            GradientDrawable normalGradientDrawable = new GradientDrawable();
            normalGradientDrawable.setColor(normalBgColor);

            GradientDrawable pressedGradientDrawable = new GradientDrawable();
            pressedGradientDrawable.setColor(pressedBgColor);

            drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_selected}, pressedGradientDrawable);
            drawable.addState(new int[]{android.R.attr.state_focused}, pressedGradientDrawable);
            drawable.addState(new int[]{}, normalGradientDrawable);
        }
        return drawable;
    }

    /**
     * Converts the dp radius to pixels and applies it to all eight corner values, with the
     * gradient running from startBgColor at the top to endBgColor at the bottom.
     */
    public GradientDrawable createDrawable(int startBgColor, int endBgColor, int cornerRadius) {
        int colors[] = {startBgColor, endBgColor};//分别为开始颜色，结束颜色
        float radius = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), cornerRadius);
        float radii[] = new float[8];
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bg.setCornerRadii(radii);
        return bg;
    }
}
