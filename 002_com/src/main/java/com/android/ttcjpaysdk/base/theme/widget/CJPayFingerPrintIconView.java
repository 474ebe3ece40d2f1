/*
 * A fingerprint icon widget: it inflates a fixed layout into this FrameLayout, then sizes the icon
 * and an optional gray circle behind it and sets their images and color. The size and
 * background-flag settings come from field defaults (88 dp circle, 60 dp icon), from styled XML
 * attributes in the two- and three-argument constructors, or later from updateViewAttributes. Each
 * of these paths ends in drawView, which applies the current fields to the child views. drawView
 * also reads the theme's button start color on every call and paints it behind the icon. When that
 * theme value is missing or cannot be parsed, the previous color stays in use.
 */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class CJPayFingerPrintIconView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gray circle behind the icon, found in the inflated layout; it is visible only while
     * mWithGrayCircleBg is true.
     */
    private View mIconGrayCircleBgView;
    private ImageView mIconView;
    /**
     * Starting color, used until a theme color parses; after a successful parse the field keeps
     * that value, so a later failed parse reuses it rather than this literal.
     */
    private int mBackgroundColor = Color.parseColor("#FE2C55"); // 背景色

    private boolean mWithGrayCircleBg = false; // 是否有背景色，若无背景色则为白色指纹图标
    /**
     * Field initializers run after super(...), so getContext() is already set; 88 dp is the circle
     * diameter whenever no XML attribute supplies one, as with the one-argument constructor.
     */
    private int mGrayCircleSize = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 88);
    /**
     * 60 dp icon default, the same value the attribute constructors use when the gray circle is
     * off.
     */
    private int mIconSize = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 60);

    /**
     * With no attributes, the field defaults stand: no gray circle, 88 dp circle size and 60 dp
     * icon.
     */
    public CJPayFingerPrintIconView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        initView(context, null);
    }

    public CJPayFingerPrintIconView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        attrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CJPayFingerprintIconView);

        // The flag is read first because the default for the icon size depends on it.
        mWithGrayCircleBg = typedArray.getBoolean(ZeusTransformUtils.mapRes(R.styleable.CJPayFingerprintIconView_CJPayWithGrayCircleBg, "styleable", "CJPayFingerprintIconView_CJPayWithGrayCircleBg"), false);
        mGrayCircleSize = (int) typedArray.getDimension(ZeusTransformUtils.mapRes(R.styleable.CJPayFingerprintIconView_CJPayGrayCircleSize, "styleable", "CJPayFingerprintIconView_CJPayGrayCircleSize"), CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 88));
        // Without an icon-size attribute the default is 54 dp when the gray circle is on and 60 dp
        // otherwise, so an XML view with CJPayWithGrayCircleBg true and no sizes gets a 54 dp icon
        // in an 88 dp circle; getDimension returns pixels as a float, which the cast truncates.
        mIconSize = (int) typedArray.getDimension(ZeusTransformUtils.mapRes(R.styleable.CJPayFingerprintIconView_CJPayIconSize, "styleable", "CJPayFingerprintIconView_CJPayIconSize"),
                mWithGrayCircleBg ? CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 54) : CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 60));
        // initView runs after the attribute fields are set because it ends by drawing with them.
        initView(context, attrs);
    }

    public CJPayFingerPrintIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        attrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union");
        // Same attribute parsing as the two-argument constructor; defStyleAttr only goes to the
        // superclass and is not passed to obtainStyledAttributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CJPayFingerprintIconView);

        mWithGrayCircleBg = typedArray.getBoolean(ZeusTransformUtils.mapRes(R.styleable.CJPayFingerprintIconView_CJPayWithGrayCircleBg, "styleable", "CJPayFingerprintIconView_CJPayWithGrayCircleBg"), false);
        mGrayCircleSize = (int) typedArray.getDimension(ZeusTransformUtils.mapRes(R.styleable.CJPayFingerprintIconView_CJPayGrayCircleSize, "styleable", "CJPayFingerprintIconView_CJPayGrayCircleSize"), CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 88));
        mIconSize = (int) typedArray.getDimension(ZeusTransformUtils.mapRes(R.styleable.CJPayFingerprintIconView_CJPayIconSize, "styleable", "CJPayFingerprintIconView_CJPayIconSize"),
                mWithGrayCircleBg ? CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 54) : CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 60));
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // A non-null PatchProxy result means the call was handled elsewhere, and inflation and
        // drawing are skipped.
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, "062c2521223385962dcfd4de7c8f7dbf") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        attrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union");
        // Inflated with this view as parent, and the returned view is searched for the two
        // children.
        View view = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(R.layout.cj_pay_view_fingerprint_icon_layout, "layout", "cj_pay_view_fingerprint_icon_layout"), this, "jaldalix.plugin.union");

        // drawView relies on both children being found here, since it changes their layout params
        // and images directly.
        mIconGrayCircleBgView = (View) view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_fingerprint_icon_bg, "id", "cj_pay_fingerprint_icon_bg"));
        mIconView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_fingerprint_icon, "id", "cj_pay_fingerprint_icon")), ImageView.class, "jaldalix.plugin.union");

        // Applies the sizes, background flag and theme color to the freshly found children.
        drawView();
    }

    /**
     * Replaces all three settings at once and redraws; the sizes are taken as pixels, with no dp
     * conversion.
     */
    public void updateViewAttributes(boolean withGrayCircleBg, int grayCircleSize, int iconSize) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch dispatch.
        if (PatchProxy.proxy(new Object[]{new Byte(withGrayCircleBg ? (byte) 1 : (byte) 0), new Integer(grayCircleSize), new Integer(iconSize)}, this, changeQuickRedirect, false, "566667b36a076c75e362836a05a6c33e") != null) {
            return;
        }
        mWithGrayCircleBg = withGrayCircleBg;
        mGrayCircleSize = grayCircleSize;
        mIconSize = iconSize;
        drawView();
    }

    private void drawView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "222e98b6e5d3d0b376744c92b6c782a2") != null) {
            return;
        }
        // The icon is kept square, with both width and height set to mIconSize in its existing
        // layout params.
        mIconView.getLayoutParams().width = mIconSize;
        mIconView.getLayoutParams().height = mIconSize;
        if (mWithGrayCircleBg) {
            mIconGrayCircleBgView.setVisibility(View.VISIBLE);
            // The circle is also square at mGrayCircleSize; when the flag is off, it is hidden and
            // its size is left unchanged.
            mIconGrayCircleBgView.getLayoutParams().height = mGrayCircleSize;
            mIconGrayCircleBgView.getLayoutParams().width = mGrayCircleSize;
            // 使用灰色灰底指纹图标
            mIconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_fingerprint_gray, "drawable", "cj_pay_icon_fingerprint_gray"));
        } else {
            // GONE removes the circle from layout as well as from view, so it takes no space
            // around the icon.
            mIconGrayCircleBgView.setVisibility(GONE);
            // 使用白色底
            mIconView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_fingerprint_white, "drawable", "cj_pay_icon_fingerprint_white"));
        }

        try {
            // Any exception in this chain, such as a null part of the theme data or a string
            // Color.parseColor rejects, is caught, and mBackgroundColor keeps its last value.
            mBackgroundColor = Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().buttonInfo.startBgColor);
        } catch (Exception e) {

        }

        // The color is set on the icon view itself, so it fills the area behind the fingerprint
        // drawable.
        mIconView.setBackgroundColor(mBackgroundColor);
    }
}
