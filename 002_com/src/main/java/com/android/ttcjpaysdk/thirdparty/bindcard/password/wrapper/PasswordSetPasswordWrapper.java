/*
 * Binds the views of the first password-entry step when constructed and sizes them to the screen.
 * The constructor finds the title, tip, password box and input-error tip inside the given view. It
 * hides and colours the error tip, then fills the title and tip from string resources. Next it
 * sizes the password box and title margin as the repeat-entry screen does, and finally shrinks the
 * tip text if it would not fit the screen width. The owning screen reaches these views through the
 * public fields.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class PasswordSetPasswordWrapper extends BaseWrapper {
    public TextView mTitleView;
    public TextView mTipView;
    public CJPayPwdEditText mPwdEditTextView;
    public TextView mPwdInputErrorTipView;

    public PasswordSetPasswordWrapper(View view) {
        super(view);
        mTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_set_pwd, "id", "cj_pay_set_pwd")), TextView.class, "jaldalix.plugin.union");
        mTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_set_pwd_tip, "id", "cj_pay_set_pwd_tip")), TextView.class, "jaldalix.plugin.union");
        mPwdEditTextView = (CJPayPwdEditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_pwd_view, "id", "cj_pay_pwd_view")), CJPayPwdEditText.class, "jaldalix.plugin.union");
        mPwdInputErrorTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_input_error_tip, "id", "cj_pay_input_error_tip")), TextView.class, "jaldalix.plugin.union");
        // The error tip starts hidden, but it is already given the theme's link-light colour, so
        // showing it later needs no restyling here.
        mPwdInputErrorTipView.setVisibility(View.GONE);


        mPwdInputErrorTipView.setTextColor(CJPayThemeUtils.getLinkLightColor());

        // The set-password resource string goes through getFullSetPasswordTitle, and whatever that
        // returns becomes the title text.
        mTitleView.setText(CJPayBrandPromotionUtils.Companion.getFullSetPasswordTitle(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_set_pwd, "string", "cj_pay_set_pwd"))));

        mTipView.setText(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_set_pwd_to_keep_your_account_secure, "string", "cj_pay_set_pwd_to_keep_your_account_secure")));

        int screenWidth = CJPayBasicUtils.getScreenWidth((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        int desWidth = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 48.0F);
        // Six slots share the screen width less 48dp. For example, 1080px with dipToPX returning
        // 144 gives a 156px box height.
        int itemHeight = (screenWidth - desWidth) / 6;
        // The cast assumes a RelativeLayout parent. The height is written to both the layout
        // params and setHeight so they agree.
        ViewGroup.LayoutParams layoutParams = mPwdEditTextView.getLayoutParams();
        ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(layoutParams, RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).height = itemHeight;
        mPwdEditTextView.setHeight(itemHeight);
        // A 2340px-tall screen gives 0.07 * 2340 = 163.8, which the int cast truncates to a 163px
        // top margin.
        int titleMargin  = (int) (0.07F * CJPayBasicUtils.getScreenHeight((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
        // The layoutParams variable is reused here, now holding the title's params instead of the
        // password box's.
        layoutParams = mTitleView.getLayoutParams();
        ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(layoutParams, RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).topMargin = titleMargin;

        // shrink the tip text when it does not fit on one line
        int tipTextWidth = (int) mTipView.getPaint().measureText(mTipView.getText().toString());
        // The room allowed for the tip is the screen width less 32dp. The tip's measured width
        // uses the paint's current size, before any shrinking.
        int displayWidth = CJPayBasicUtils.getScreenWidth((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")) - CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 32.0F);

        // Text that fits keeps its layout size. setTextSize(float) takes scaled pixels, so the tip
        // drops to 12sp. The check runs only once, so tip text set after construction is never
        // re-measured.
        if(tipTextWidth > displayWidth){
            mTipView.setTextSize(12.0F);
        }
    }
}
