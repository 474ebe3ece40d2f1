/*
 * Binds the views of the repeat-password step when constructed and sizes them to the screen. The
 * constructor finds the title, tip, password box, complete button and loading bar inside the given
 * view, and hides the loading bar. It fills the title and tip from string resources, then works
 * out the password box height and the title's top margin from the screen size. The fields are
 * public so the owning screen can read and drive these views after construction.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class PasswordSetPasswordRepeatWrapper extends BaseWrapper {

    public TextView mTitleView;
    public TextView mTipView;
    public CJPayPwdEditText mPwdEditTextView;
    public CJPayCustomButton mTvComplete;
    public ProgressBar mProgressLoading;

    public PasswordSetPasswordRepeatWrapper(View view) {
        super(view);

        mTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_set_pwd_repeat, "id", "cj_pay_set_pwd_repeat")), TextView.class, "jaldalix.plugin.union");
        mTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_set_pwd_tip_repeat, "id", "cj_pay_set_pwd_tip_repeat")), TextView.class, "jaldalix.plugin.union");
        mPwdEditTextView = (CJPayPwdEditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_pwd_view_repeat, "id", "cj_pay_pwd_view_repeat")), CJPayPwdEditText.class, "jaldalix.plugin.union");
        mTvComplete = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_complete, "id", "tv_complete")), CJPayCustomButton.class, "jaldalix.plugin.union");
        mProgressLoading = (ProgressBar) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_iv_loading, "id", "cj_pay_iv_loading")), ProgressBar.class, "jaldalix.plugin.union");
        // The loading bar starts hidden, and nothing in this class makes it visible again.
        mProgressLoading.setVisibility(View.GONE);
        // The again-title resource string goes through getFullSetPasswordTitleAgain, and whatever
        // that returns becomes the title text.
        mTitleView.setText(CJPayBrandPromotionUtils.Companion.getFullSetPasswordTitleAgain(
                ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_set_pwd_again, "string", "cj_pay_set_pwd_again"))));

        // Both text lookups run through ZeusTransformUtils with the same "jaldalix.plugin.union"
        // string as every view lookup and cast in this constructor.
        mTipView.setText(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_set_pwd_again_to_confirm, "string", "cj_pay_set_pwd_again_to_confirm")));

        int screenWidth = CJPayBasicUtils.getScreenWidth((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        int desWidth = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 48.0F);
        // Six equal slots share the screen width less 48dp, and the box is one slot tall. For
        // example, with a 1080px screen and dipToPX returning 144, the height is (1080 - 144) / 6
        // = 156px.
        int itemHeight = (screenWidth - desWidth) / 6;
        // The cast assumes the password box sits in a RelativeLayout. The same height goes into
        // both its layout params and setHeight.
        ViewGroup.LayoutParams layoutParams = mPwdEditTextView.getLayoutParams();
        ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(layoutParams, RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).height = itemHeight;
        mPwdEditTextView.setHeight(itemHeight);
        // The title's top margin is 7% of the screen height. A 2340px screen gives 163.8, which
        // the int cast truncates to 163px.
        int titleMargin  = (int) (0.07F * CJPayBasicUtils.getScreenHeight((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
        ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mTitleView.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).topMargin = titleMargin;
    }


}
