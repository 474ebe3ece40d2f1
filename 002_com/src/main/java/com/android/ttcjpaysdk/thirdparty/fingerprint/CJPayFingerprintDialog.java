/*
 * Shows a fixed-size, non-cancelable fingerprint verification dialog with a result icon, a tips
 * text and either one button or a left/right pair. Callers configure it through setters that store
 * values in fields. init, run from onCreate, inflates the layout, looks up the views and then
 * applies those stored values. Text setters also update the view directly once it exists, so they
 * work before or after creation, while click listeners are attached only in init. Each method
 * first offers the call to PatchProxy and returns early when that yields a non-null result.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.widget.CJPayFingerPrintIconView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class CJPayFingerprintDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView btnLeft;
    private TextView btnSingle;
    private TextView btnRight;
    private View btnVerticalDivider;
    /**
     * Listeners are held here until init attaches them to the buttons.
     */
    private View.OnClickListener btnRightClickListener;
    private View.OnClickListener btnSingleClickListener;
    private View.OnClickListener btnLeftClickListener;
    private String btnRightText;
    private String btnSingleText;
    private String btnLeftText;
    /**
     * Chooses between the single button and the left/right pair. init reads it, and setIsSingleBtn
     * rewrites it.
     */
    private boolean isSingleBtn;
    private boolean isFingerprintIconWithGrayCircle;
    private String title;
    private int titleColor;
    /**
     * Set by setTitle(String, int) so init knows titleColor holds a real value; without it the
     * default 0 would make the text fully transparent.
     */
    private boolean hasTitleColor;
    private TextView tvDesc;
    private CJPayFingerPrintIconView ivFingerResult;
    /**
     * Wrapped context used for the layout inflater and for every dp conversion in init.
     */
    private Context context ;

    /**
     * The context goes through ZeusTransformUtils twice: once for the superclass and once for the
     * field used when inflating. The button mode is only stored until init applies it.
     */
    public CJPayFingerprintDialog(Context context, boolean isSingleBtn) {
        super(context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        this.context = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        this.isSingleBtn = isSingleBtn;
    }

    public CJPayFingerprintDialog(Context context, int themeResId, boolean isSingleBtn) {
        super(context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
        this.context = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        this.isSingleBtn = isSingleBtn;
    }

    /**
     * Only this constructor sets isFingerprintIconWithGrayCircle; with the other two it stays
     * false, which selects the icon sizes and margin used without the circle.
     */
    public CJPayFingerprintDialog(Context context, int themeResId, boolean isSingleBtn, boolean isFingerprintIcon) {
        super(context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
        this.context = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        this.isSingleBtn = isSingleBtn;
        this.isFingerprintIconWithGrayCircle = isFingerprintIcon;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null PatchProxy result means the call was handled there, so neither super.onCreate
        // nor init runs.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ce02824adc8f01bc7edd9fa255f70696") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The views exist only from here on; setters called earlier have left their values in
        // fields for init to apply.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "40214e623c748912ad18495e51fea438") != null) {
            return;
        }
        // Inflated with a null parent, so the inflater gives the root no layout params; they come
        // from setContentView, which is why the size is adjusted only after that call.
        View rootView = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(R.layout.cj_pay_fingerprint_verify_dialog, "layout", "cj_pay_fingerprint_verify_dialog")
                , null, "jaldalix.plugin.union");
        setContentView(rootView);
        // Back presses and outside touches do not dismiss the dialog, so closing it is left to the
        // button listeners or other code.
        setCancelable(false);
        ivFingerResult = (CJPayFingerPrintIconView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.iv_verify_result, "id", "iv_verify_result"))
                , CJPayFingerPrintIconView.class, "jaldalix.plugin.union");

        // With the gray circle the icon gets 72dp and 46dp; without it, 0dp and 60dp.
        ivFingerResult.updateViewAttributes(isFingerprintIconWithGrayCircle
                , CJPayBasicUtils.dipToPX(context, isFingerprintIconWithGrayCircle ? 72 : 0)
                , CJPayBasicUtils.dipToPX(context, isFingerprintIconWithGrayCircle ? 46 : 60));

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(ivFingerResult.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
        // The top margin is 24dp with the gray circle and 36dp without, set in place on the
        // existing params. The cast expects the icon's parent to be a LinearLayout.
        lp.setMargins(0, CJPayBasicUtils.dipToPX(context, isFingerprintIconWithGrayCircle ? 24 : 36), 0, 0);

        ivFingerResult.setVisibility(View.VISIBLE);
        tvDesc = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_tips, "id", "tv_tips"))
                , TextView.class, "jaldalix.plugin.union");
        btnLeft = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tt_cj_pay_common_dialog_cancel_btn_view, "id", "tt_cj_pay_common_dialog_cancel_btn_view"))
                , TextView.class, "jaldalix.plugin.union");
        btnRight = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tt_cj_pay_common_dialog_confirm_btn_view, "id", "tt_cj_pay_common_dialog_confirm_btn_view"))
                , TextView.class, "jaldalix.plugin.union");
        btnSingle = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tt_cj_pay_common_dialog_single_btn_view, "id", "tt_cj_pay_common_dialog_single_btn_view"))
                , TextView.class, "jaldalix.plugin.union");
        btnVerticalDivider = rootView.findViewById(ZeusTransformUtils.mapRes(R.id
                .tt_cj_pay_common_dialog_vertical_divider, "id", "tt_cj_pay_common_dialog_vertical_divider"));
        // Mutating the params in place sizes the content at 200dp tall by 220dp wide.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = CJPayBasicUtils.dipToPX(context, 200);
        params.width = CJPayBasicUtils.dipToPX(context, 220);

        // Re-applies the stored flag now that the buttons and divider exist; setIsSingleBtn
        // dereferences them without null checks.
        setIsSingleBtn(isSingleBtn);

        // Listeners set before onCreate are attached here; a null one leaves that button without a
        // click handler.
        btnLeft.setOnClickListener(btnLeftClickListener);
        btnRight.setOnClickListener(btnRightClickListener);
        btnSingle.setOnClickListener(btnSingleClickListener);

        btnLeft.setText(btnLeftText);
        btnRight.setText(btnRightText);
        btnSingle.setText(btnSingleText);

        // A null or empty title leaves the layout's own text in place, whereas setTitle writes any
        // value, empty included, straight to the view.
        if (!TextUtils.isEmpty(title)) {
            if (tvDesc != null) {
                tvDesc.setText(title);
            }
        }
        if (hasTitleColor && tvDesc != null) {
            tvDesc.setTextColor(titleColor);
        }
    }

    /**
     * 标题
     *
     * @param text 字符串
     */
    public void setTitle(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "d1cd5810b8d984950cab672f0eb4b5d0") != null) {
            return;
        }
        // Stored so init can apply it if the view does not exist yet; a color set earlier by the
        // two-argument overload is kept.
        title = text;
        if (tvDesc != null) {
            tvDesc.setText(title);
        }
    }

    /**
     * Also records the color and marks it present, so a later init applies both the text and the
     * color.
     */
    public void setTitle(String text, int color) {
        if (PatchProxy.proxy(new Object[]{text, Integer.valueOf(color)}, this, changeQuickRedirect, false, "f00b12d4f5afe4e45a9fd3f3d4f0bce4") != null) {
            return;
        }
        title = text;
        titleColor = color;
        hasTitleColor = true;
        if (tvDesc != null) {
            tvDesc.setText(title);
            tvDesc.setTextColor(color);
        }
    }

    /**
     * Same store-then-apply pattern as setTitle: the field feeds init, and the view is updated
     * only if init has already run. The right and single text setters work the same way.
     */
    public void setBtnLeftText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "17e78edfa9a8d23b8b2ea9221481e2ef") != null) {
            return;
        }
        btnLeftText = text;
        if (btnLeft != null) {
            btnLeft.setText(btnLeftText);
        }
    }

    public void setBtnRightText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "804c0b460c1c751e046526a6f8473f21") != null) {
            return;
        }
        btnRightText = text;
        if (btnRight != null) {
            btnRight.setText(btnRightText);
        }
    }

    public void setBtnSingleText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "8fcacc58d08e60032b23f1adaad73143") != null) {
            return;
        }
        btnSingleText = text;
        if (btnSingle != null) {
            btnSingle.setText(btnSingleText);
        }
    }

    /**
     * Only stores the wrapped listener and nothing re-attaches it, so it takes effect only when
     * set before onCreate calls init; the right and single listeners behave the same.
     */
    public void setBtnLeftClick(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "53ac1f3189ba44021f87112b415be11b") != null) {
            return;
        }
        btnLeftClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
    }

    public void setBtnRightClick(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "dedd54f4807901140eec2d005ab6f9b1") != null) {
            return;
        }
        btnRightClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
    }

    public void setBtnSingleClick(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "f47fc9f161cec73525cc50531481ebba") != null) {
            return;
        }
        btnSingleClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
    }

    /**
     * Needs the views found by init, since it has no null checks on the buttons or the divider.
     */
    public void setIsSingleBtn(boolean isSingle) {
        // The boolean is handed to PatchProxy as the byte 1 or 0.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isSingle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7981522cfc856deea8df181c18b694e3") != null) {
            return;
        }
        isSingleBtn = isSingle;
        // Single mode shows only btnSingle and hides the divider; pair mode is the exact inverse,
        // so one button layout is visible at a time.
        if (isSingleBtn) {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
            btnSingle.setVisibility(View.VISIBLE);
            btnVerticalDivider.setVisibility(View.GONE);
        } else {
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnSingle.setVisibility(View.GONE);
            btnVerticalDivider.setVisibility(View.VISIBLE);
        }
    }
}
