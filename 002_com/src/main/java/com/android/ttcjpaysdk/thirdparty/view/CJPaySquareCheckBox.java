/*
 * Provides a square checkbox view whose checked state is shown by filling an inner layout with a
 * color. initView inflates the layout, reads the checked color from the theme, installs a click
 * listener on the inflated root, and starts in the unchecked state. A click first tells the
 * registered listener the new value and then applies it with setChecked. The class keeps its own
 * flag, mIsChecked, as the state that isChecked reports.
 */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

public class CJPaySquareCheckBox extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fill color used only while checked. It is taken from the theme when available.
     */
    private int mBackgroundColor;
    private CheckBox mCheckBox;
    private FrameLayout mCheckBoxLayout;
    private boolean mIsChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private View mRootView;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public CJPaySquareCheckBox(Context context, AttributeSet attributeSet) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "jaldalix.plugin.union"));
        // Each constructor sets this default before initView runs, so it survives when the theme
        // lookup fails.
        this.mBackgroundColor = Color.parseColor("#FE2C55");
        initView((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public CJPaySquareCheckBox(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        this.mBackgroundColor = Color.parseColor("#FE2C55");
        initView((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public CJPaySquareCheckBox(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        this.mBackgroundColor = Color.parseColor("#FE2C55");
        initView((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "5208fb1d5223d3a767e32f848732054a") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // Any exception here, from missing theme info or an unparsable color string, is
            // swallowed and leaves the default color in place.
            this.mBackgroundColor = Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().checkBoxInfo.bgColor);
        } catch (Exception unused) {
        }
        this.mRootView = ZeusTransformUtils.inflate(LayoutInflater.from(wrappedContext), ZeusTransformUtils.mapRes(R.layout.cj_pay_custom_square_checkbox_layout, "layout", "cj_pay_custom_square_checkbox_layout"), this, "jaldalix.plugin.union");
        this.mCheckBox = (CheckBox) ZeusTransformUtils.preCheckCast(this.mRootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_custom_checkbox, "id", "cj_pay_custom_checkbox")), CheckBox.class, "jaldalix.plugin.union");
        this.mCheckBoxLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(this.mRootView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_custom_checkbox_layout, "id", "cj_pay_custom_checkbox_layout")), FrameLayout.class, "jaldalix.plugin.union");
        this.mRootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "ed5cd4b9cf01ee96223e959a713c64a4") != null) {
                    return;
                }
                if (CJPaySquareCheckBox.this.mOnCheckedChangeListener != null) {
                    // The listener receives the toggled value before setChecked runs, so calling
                    // isChecked() inside the callback still returns the old state.
                    CJPaySquareCheckBox.this.mOnCheckedChangeListener.onCheckedChanged(!CJPaySquareCheckBox.this.mIsChecked);
                }
                CJPaySquareCheckBox cJPaySquareCheckBox = CJPaySquareCheckBox.this;
                cJPaySquareCheckBox.setChecked(!cJPaySquareCheckBox.mIsChecked);
            }
        });
        int dipToPX = CJPayBasicUtils.dipToPX(wrappedContext, 8.0f);
        // The 8dp padding on every side widens the tappable area around the
        // box.
        this.mRootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.mRootView.setPadding(dipToPX, dipToPX, dipToPX, dipToPX);
        // This puts the inner box and its background in a known unchecked state right after
        // inflation.
        setChecked(false);
    }

    /**
     * Updates the inner CheckBox, the background, and the stored flag. It never calls the
     * listener, so changes made from code are silent and only clicks notify.
     */
    public void setChecked(boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3fb4fc4a2b0aff4c7d8023e792eecd93") != null) {
            return;
        }
        this.mCheckBox.setChecked(isChecked);
        if (isChecked) {
            this.mCheckBoxLayout.setBackgroundColor(this.mBackgroundColor);
        } else {
            // When unchecked, the background uses the cj_pay_color_trans resource instead of
            // mBackgroundColor.
            this.mCheckBoxLayout.setBackgroundColor(ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.color.cj_pay_color_trans, "color", "cj_pay_color_trans")));
        }
        // The flag is written last, after the visuals are updated. The click handler reads it to
        // compute the toggled value.
        this.mIsChecked = isChecked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        if (PatchProxy.proxy(new Object[]{onCheckedChangeListener}, this, changeQuickRedirect, false, "e67538eb617aca4772affbdb2e1e7627") != null) {
            return;
        }
        // Only one listener is kept. Passing null stops notifications.
        this.mOnCheckedChangeListener = (OnCheckedChangeListener) ZeusTransformUtils.wrapperContextForParams(onCheckedChangeListener, OnCheckedChangeListener.class, "jaldalix.plugin.union");
    }

    // Keep touches away from the inner checkbox so the whole view handles clicks
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning true unconditionally sends every touch sequence to this view, so no child ever
        // receives one.
        return true;
    }

    public boolean isChecked() {
        // This returns the stored flag, not the inner CheckBox's own state.
        return this.mIsChecked;
    }
}
