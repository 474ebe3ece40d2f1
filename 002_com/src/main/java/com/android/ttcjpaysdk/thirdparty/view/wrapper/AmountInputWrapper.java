/*
 * Drives an amount entry field made of a custom edit text, a clear icon, a currency label and a
 * tips line, and shows a keyboard through the supplied CJPayAmountInputKeyboardHelper.
 * Construction binds the views and the helper first; initViews then sets fonts and listeners and
 * passes integer and decimal digit counts to the edit text, 8 and 2 unless the caller gives
 * others. Taps on the root, touches on the field and gaining focus all call the helper's
 * showKeyboard, and focus changes also refresh the clear icon before being forwarded to an
 * optional outside listener. The clear icon empties the field and notifies an optional clear
 * listener, and the tips line shows either red error text, gray tip text or text in a
 * caller-chosen color.
 */
package com.android.ttcjpaysdk.thirdparty.view.wrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.ui.widget.CJPayAmountKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayAmountInputKeyboardHelper;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAmountEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

/**
 * CJPay Amount Input Wrapper
 */

public class AmountInputWrapper extends BaseWrapper {
    /**
     * Uses DEFAULT_INTEGER_NUM and DEFAULT_DECIMAL_NUM. bindViews must come first because
     * initViews dereferences every bound view and the helper.
     */
    public AmountInputWrapper(View rootView, CJPayAmountInputKeyboardHelper keyboardListener) {
        super(rootView);
        bindViews(rootView, keyboardListener);
        initViews(DEFAULT_INTEGER_NUM,DEFAULT_DECIMAL_NUM);
    }

    /**
     * Same setup as the default constructor, except that the caller's intNum and dialNum go to
     * initDigitNumberLimit on the edit text.
     */
    public AmountInputWrapper(View rootView, CJPayAmountInputKeyboardHelper keyboardListener,
                              int intNum,int dialNum) {
        super(rootView);
        bindViews(rootView, keyboardListener);
        initViews(intNum,dialNum);
    }

    /**
     * Called only from the clear icon's click handler, after the field has been emptied.
     */
    public interface OnClearListener{
        void onClear();
    }

    /**
     * Same role as in the other wrapper: a non-null PatchProxy.proxy result makes each method here
     * return early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int DEFAULT_INTEGER_NUM = 8;
    private static final int DEFAULT_DECIMAL_NUM = 2;
    private CJPayAmountEditText mEtInput;
    private ImageView mIvClear;
    private TextView mTvCurrencyUnit;
    private TextView mTvTips;

    /**
     * Must be non-null, because every keyboard-showing path in this class calls it without a
     * check.
     */
    private CJPayAmountInputKeyboardHelper mKeyboardHelper;
    private OnClearListener mOnClearListener;
    /**
     * Optional listener held here and invoked at the end of the edit text's own focus listener.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener;

    /**
     * Performs no null checks, so the root layout must contain all four ids, because later methods
     * use these fields directly.
     */
    private void bindViews(View rootView, CJPayAmountInputKeyboardHelper keyboardListener) {
        if (PatchProxy.proxy(new Object[]{rootView, keyboardListener}, this, changeQuickRedirect, false, "42026e207b333825ab60fbd5b16e41d4") != null) {
            return;
        }
        mEtInput = (CJPayAmountEditText) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.et_input, "id", "et_input")),
                CJPayAmountEditText.class,
                "jaldalix.plugin.union");
        mIvClear = (ImageView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.iv_clear, "id", "iv_clear")),
                ImageView.class,
                "jaldalix.plugin.union");
        mTvCurrencyUnit = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_currency_unit, "id", "tv_currency_unit")),
                TextView.class,
                "jaldalix.plugin.union");
        mTvTips = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_tips, "id", "tv_tips")),
                TextView.class,
                "jaldalix.plugin.union");
        mKeyboardHelper = keyboardListener;
    }

    private void initViews(int intNum,int decialNum) {
        if (PatchProxy.proxy(new Object[]{intNum,decialNum}, this, changeQuickRedirect, false, "72ae6550b477440df26c06b8f85cca35") != null) {
            return;
        }
        mEtInput.setTypeface(CJPayFontUtils.getByteNumberFontTypeface((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mEtInput.getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
        mTvCurrencyUnit.setTypeface(CJPayFontUtils.getByteNumberFontTypeface((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mTvCurrencyUnit.getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
        // A tap anywhere on the root requests focus for the field, then shows the keyboard only if
        // the field is focusable in touch mode.
        getRootView().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "5d029ee8c07375dab6e6a7a4f6b146c3") != null) {
                    return;
                }
                // If focus actually moves to the field here, the focus listener set in
                // initEditText also calls showKeyboard before the check below runs.
                mEtInput.requestFocus();
                if (mEtInput.isFocusable() && mEtInput.isFocusableInTouchMode()) {
                    mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                }
            }
        });
        initEditText(intNum,decialNum);
        mIvClear.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "6241eee6b007a30dde0581585f6d8723") != null) {
                    return;
                }
                // The field is emptied before onClear runs, so the listener sees an empty
                // getInputText(). This handler does not change the icon itself; that is left to
                // updateClearIconStatus.
                mEtInput.setText("");
                if (mOnClearListener != null) {
                    mOnClearListener.onClear();
                }
            }
        });
    }

    private void initEditText(int intNum,int decimalNum) {
        if (PatchProxy.proxy(new Object[]{intNum,decimalNum}, this, changeQuickRedirect, false, "8c0b7efc2b1c148323e9c85fe99a0a8d") != null) {
            return;
        }
        mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "77b35fee4223c756221b8a13c84780d3") != null) {
                    return;
                }
                // Runs on every focus change, both gained and lost, so the icon follows the rule
                // in updateClearIconStatus.
                updateClearIconStatus();
                if (!hasFocus) {
                    int len = mEtInput.getText().length();
                } else {
                    mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                }
                // The outside listener runs last, after the icon and keyboard have been handled.
                if(mOnFocusChangeListener != null){
                    mOnFocusChangeListener.onFocusChange(v,hasFocus);
                }
            }
        });
        mEtInput.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, "371b482cbc13125161ea6a8ffb27c6a3");
                if (proxyResult != null) {
                    return (boolean) proxyResult.result;
                }
                // Touch shows the keyboard before requesting focus, the reverse of the root click
                // order.
                if (mEtInput.isFocusable() && mEtInput.isFocusableInTouchMode()) {
                    mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                    mEtInput.requestFocus();
                }
                // Returning false leaves the touch unconsumed, so the edit text still handles the
                // event itself.
                return false;
            }
        });
        // Hands the integer and decimal digit counts from the constructor to the edit text, which
        // applies them.
        mEtInput.initDigitNumberLimit(intNum, decimalNum);
    }

    /**
     * The icon is visible only when the field is non-empty and focused. For example, "12.5" while
     * focused is VISIBLE, the same text unfocused is GONE, and empty text is GONE regardless of
     * focus.
     */
    public void updateClearIconStatus() {
        if (PatchProxy.proxy((Object[]) new Object[0], this, changeQuickRedirect, false, "6f2f63d1eb33ae5a3de3dbdbfc45ad28") != null) {
            return;
        }
        if (mEtInput.getText().length() == 0) {
            mIvClear.setVisibility(View.GONE);
        } else if (mEtInput.hasFocus()) {
            mIvClear.setVisibility(View.VISIBLE);
        } else {
            mIvClear.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without touching the tips view when the wrapped context is null; otherwise it shows
     * the text in the red color resource.
     */
    public void setErrorText(String tips) {
        if (PatchProxy.proxy(new Object[]{tips}, this, changeQuickRedirect, false, "c776d345c0930ec93bfeeac6ad12028d") != null) {
            return;
        }
        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") == null) {
            return;
        }
        mTvTips.setText(tips);
        mTvTips.setTextColor(ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                ZeusTransformUtils.mapRes(R.color.cj_pay_color_red_fe3824, "color", "cj_pay_color_red_fe3824")));
    }

    /**
     * colorValue is a resolved color int passed straight to setTextColor, not a resource id.
     */
    public void setTipsText(String tips, int colorValue) {
        if (PatchProxy.proxy(new Object[]{tips, new Integer(colorValue)}, this, changeQuickRedirect, false, "4db58d7728308aa0fd0f0867b7817f20") != null) {
            return;
        }
        mTvTips.setText(tips);
        mTvTips.setTextColor(colorValue);
    }

    /**
     * Resolves the gray color resource through the context's Resources and delegates to the
     * two-argument overload, doing nothing when the context is null.
     */
    public void setTipsText(String tips) {
        if (PatchProxy.proxy(new Object[]{tips}, this, changeQuickRedirect, false, "fc57148d2bef884346937a1b3e01d518") != null) {
            return;
        }
        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") == null) {
            return;
        }
        setTipsText(tips, ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),"jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_gray_202, "color", "cj_pay_color_gray_202")));
    }

    /**
     * The listener is stored rather than set on the edit text, because a View holds one focus
     * listener and replacing the wrapper's own would stop the icon and keyboard updates.
     */
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener){
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "98a60c60a4f0d6140fd01dffd465ef63") != null) {
            return;
        }
        listener = ZeusTransformUtils.wrapperContextForParams(listener,View.OnFocusChangeListener.class,"jaldalix.plugin.union");
        this.mOnFocusChangeListener = listener;
    }

    /**
     * Replaces any earlier clear listener; null turns off the notification.
     */
    public void setOnClearListener(OnClearListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, "8988054b552b380cc97f2b65fdbb7758") != null) {
            return;
        }
        l = ZeusTransformUtils.wrapperContextForParams(l,OnClearListener.class,"jaldalix.plugin.union");
        mOnClearListener = l;
    }

    /**
     * Passed on to the edit text, which fires the input-change callbacks itself.
     */
    public void setOnInputChangedListener(CJPayAmountEditText.OnInputChangedListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, "39d6237b3ab70128bed8b34bdfdd9a5e") != null) {
            return;
        }
        l = ZeusTransformUtils.wrapperContextForParams(l,CJPayAmountEditText.OnInputChangedListener.class,"jaldalix.plugin.union");
        mEtInput.setOnInputChangedListener(l);
    }


    /**
     * Calls showCustomKeyboard, while the tap, touch and focus paths call showKeyboard.
     * requestFocus runs first and can itself trigger the focus listener's showKeyboard.
     */
    public void showKeyboard(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "898de7360d56ee2282c6a49b48eab715") != null) {
            return;
        }
        context = ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        mEtInput.requestFocus();
        mKeyboardHelper.showCustomKeyboard(context, mEtInput);
    }

    /**
     * If the field had focus, clearFocus fires the focus listener with hasFocus false, which hides
     * the clear icon before the static helper hides the given keyboard view.
     */
    public void hideKeyboard(Context context,CJPayAmountKeyboardView mCJPayAmountKeyboardView) {
        if (PatchProxy.proxy(new Object[]{context,mCJPayAmountKeyboardView}, this, changeQuickRedirect, false, "3755c3af72d7b8209d90a0359ec2b29a") != null) {
            return;
        }
        context = ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        mEtInput.clearFocus();
        CJPayAmountInputKeyboardHelper.hideCustomKeyboard(context,mCJPayAmountKeyboardView);
    }

    public String getInputText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "4bdf3bac760b43ac65e5e902c7b9ebd5");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }

        // Returns the raw text, which may be empty.
        return mEtInput.getText().toString();
    }

    /**
     * Exposes the bound field itself. Setting a focus listener on it directly would replace the
     * wrapper's own; setOnFocusChangeListener keeps both working.
     */
    public CJPayAmountEditText getEditText() {
        return mEtInput;
    }
}
