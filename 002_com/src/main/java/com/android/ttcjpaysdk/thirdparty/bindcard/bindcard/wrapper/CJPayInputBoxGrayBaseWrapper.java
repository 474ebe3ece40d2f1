/*
 * Drives a gray-styled input box built from a label row, a floating hint, an editable field and a
 * clear icon, all found by id inside the container view passed in. The constructor looks up these
 * views, applies the normal background and wires click, focus and text listeners onto the field.
 * Callers must then call bindData to supply the label and hint before calling refreshHint or
 * clearErrorMsg. Focus changes and edits share the visibility state: the hint shows for an empty
 * unfocused field, the label row shows otherwise, and the clear icon shows only for focused
 * non-empty text. Error state lives in mHasError, which swaps the label text, label color and box
 * background, while outside listeners receive forwarded focus and text events. Most methods first
 * offer the call to PatchProxy and return early when it yields a result.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText;
import com.android.ttcjpaysdk.thirdparty.view.wrapper.BasicInputWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

public class CJPayInputBoxGrayBaseWrapper extends BaseWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected LinearLayout mLayoutLabel;
    protected TextView mTvLabel;
    protected TextView mTvInputHint;
    protected CJPayPasteAwareEditText mEtInput;
    private RelativeLayout mInputBoxLayout;
    private ImageView mIvClear;

    /**
     * Fired after the clear icon has emptied the field, so the listener already sees empty text.
     */
    private OnClearListener mOnClearListener;
    /**
     * Used by every path that shows the keyboard (root click, field click, focus gain);
     * switchKeyboard can replace it later.
     */
    protected CJPayInputKeyboardHelper mKeyboardHelper;
    /**
     * True from updateErrorMsg until clearErrorMsg. It gates the label fade-in so the animation
     * plays only when the error state actually flips.
     */
    private boolean mHasError;
    /**
     * Null until bindData runs; refreshHint and clearErrorMsg read it without a null check.
     */
    protected InputData mData;
    /**
     * Receives focus events only after the internal focus handling in initFocusChangeListener has
     * run.
     */
    protected View.OnFocusChangeListener mOnFocusChangeListener;
    private TextChangeListener textChangeListener;
    private BasicInputWrapper.InputErrorDetector mInputErrorDetector;
    /**
     * Background drawable resource ids; setBackGroundDrawables fills both, and they are swapped on
     * entering or leaving the error state.
     */
    private int mBackGroundDrawableError;
    private int mBackGroundDrawableNormal;
    private int mHintColorId;
    private boolean mHasShowLabelAnimation;

    public interface TextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public interface OnClearListener {
        void onClear();
    }

    public CJPayInputBoxGrayBaseWrapper(View container) {
        // Convenience constructor that supplies a default keyboard helper built with (false,
        // null).
        this(container, new CJPayInputKeyboardHelper(false, null));
    }

    public CJPayInputBoxGrayBaseWrapper(View container, CJPayInputKeyboardHelper helper) {
        super(container);
        // Every view below must exist in the container's layout under these ids;
        // ZeusTransformUtils maps each resource id and checks the cast.
        mLayoutLabel = (LinearLayout) ZeusTransformUtils.preCheckCast(container.findViewById(ZeusTransformUtils.mapRes(R.id.layout_label, "id", "layout_label")), LinearLayout.class, "jaldalix.plugin.union");
        mTvLabel = (TextView) ZeusTransformUtils.preCheckCast(container.findViewById(ZeusTransformUtils.mapRes(R.id.tv_label, "id", "tv_label")), TextView.class, "jaldalix.plugin.union");
        mTvInputHint = (TextView) ZeusTransformUtils.preCheckCast(container.findViewById(ZeusTransformUtils.mapRes(R.id.tv_input_hint, "id", "tv_input_hint")), TextView.class, "jaldalix.plugin.union");
        mEtInput = (CJPayPasteAwareEditText) ZeusTransformUtils.preCheckCast(container.findViewById(ZeusTransformUtils.mapRes(R.id.et_input, "id", "et_input")), CJPayPasteAwareEditText.class, "jaldalix.plugin.union");
        mIvClear = (ImageView) ZeusTransformUtils.preCheckCast(container.findViewById(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")), ImageView.class, "jaldalix.plugin.union");
        mInputBoxLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(container.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_input_box_relative_layout, "id", "cj_pay_input_box_relative_layout")), RelativeLayout.class, "jaldalix.plugin.union");
        mKeyboardHelper = helper;
        // Must run after mInputBoxLayout is found, because setBackGroundDrawables applies the
        // normal background at once.
        setBackGroundDrawables(ZeusTransformUtils.mapRes(R.drawable.cj_pay_input_box_background, "drawable", "cj_pay_input_box_background"),
                ZeusTransformUtils.mapRes(R.drawable.cj_pay_input_box_background_error, "drawable", "cj_pay_input_box_background_error"));
        // Runs last, so the listeners it installs can reach every view looked up above.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6e1efabb9b50fb0b4ad68c44fee206ea") != null) {
            return;
        }
        initEditText();
        mIvClear.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "cdffc6aae70cf0111bd2f30997b7adaf") != null) {
                    return;
                }
                // Setting empty text fires the TextWatcher, whose afterTextChanged hides the clear
                // icon before onClear is called.
                mEtInput.setText("");
                if (mOnClearListener != null) {
                    mOnClearListener.onClear();
                }
            }
        });
        mEtInput.changeCursorColor();
    }

    public void bindData(InputData inputData) {
        if (PatchProxy.proxy(new Object[]{inputData}, this, changeQuickRedirect, false, "a599b218d7e3789dc9a63e1fd1377522") != null) {
            return;
        }
        // Keeps the caller's object by reference, so refreshHint later rewrites that same object's
        // hint.
        mData = inputData;
        mTvLabel.setText(inputData.label);
        mTvInputHint.setText(mData.hint);
    }

    public void refreshHint(String inputHint) {
        if (PatchProxy.proxy(new Object[]{inputHint}, this, changeQuickRedirect, false, "f6c0fcaab955f4cf05b3c59b2e317b73") != null) {
            return;
        }
        // The new hint is stored in mData as well as shown, so later reads of mData.hint see it.
        mData.hint = inputHint;
        mTvInputHint.setText(mData.hint);
    }

    public String getInputText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "81385bec09b15efbf74c42d1ac68cb6f");
        if (result != null) {
            return (String) result.result;
        }
        // Returns an empty string when nothing has been typed.
        return mEtInput.getText().toString();
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, "6b5dde53d04e2813f027bc09863745b7") != null) {
            return;
        }
        // Only stores the listener. The internal focus listener keeps running and forwards each
        // event here, so setting null stops just the forwarding.
        mOnFocusChangeListener = (View.OnFocusChangeListener) ZeusTransformUtils.wrapperContextForParams(l, View.OnFocusChangeListener.class, "jaldalix.plugin.union");
    }

    public void setTextChangeListener(TextChangeListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, "751729a39109398bbdfe13f39b8c6b4e") != null) {
            return;
        }
        textChangeListener = (TextChangeListener) ZeusTransformUtils.wrapperContextForParams(l, TextChangeListener.class, "jaldalix.plugin.union");
    }

    public void setInputErrorDetector(BasicInputWrapper.InputErrorDetector inputErrorDetector) {
        if (PatchProxy.proxy(new Object[]{inputErrorDetector}, this, changeQuickRedirect, false, "8c47ca75aabd531312645f0f9e0cd850") != null) {
            return;
        }
        mInputErrorDetector = (BasicInputWrapper.InputErrorDetector) ZeusTransformUtils.wrapperContextForParams(inputErrorDetector, BasicInputWrapper.InputErrorDetector.class, "jaldalix.plugin.union");
    }

    public void setOnClearListener(OnClearListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "34296da604da5bb2dc229d52b4f2e8f0") != null) {
            return;
        }
        mOnClearListener = (OnClearListener) ZeusTransformUtils.wrapperContextForParams(listener, OnClearListener.class, "jaldalix.plugin.union");
    }

    public void switchKeyboard(CJPayInputKeyboardHelper helper) {
        if (PatchProxy.proxy(new Object[]{helper}, this, changeQuickRedirect, false, "4ce0df021ae264360fbc573ae494a63b") != null) {
            return;
        }
        this.mKeyboardHelper = helper;
        // Shows the new keyboard right away only when the field already has focus. Otherwise the
        // next click or focus gain uses the new helper.
        if (mEtInput.hasFocus() && (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
            mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
        }
    }

    public void updateErrorMsg(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "2c563352b2d8b9f6bcb1e172c3dc4199") != null) {
            return;
        }
        // The fade-in runs only on the first error. Two updateErrorMsg calls in a row animate once
        // and just replace the text the second time.
        if (!mHasError) {
            updateLabelAnimatedAppear();
        }

        mHasError = true;
        // The error text temporarily replaces the label; clearErrorMsg restores mData.label.
        mTvLabel.setText(text);
        mInputBoxLayout.setBackgroundResource(mBackGroundDrawableError);
        mTvLabel.setTextColor(Color.parseColor("#FE3824"));
    }

    public void clearErrorMsg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fe1fa5b8e3057e99a72af265e4e6db61") != null) {
            return;
        }
        // Animates only when leaving the error state. A clearErrorMsg call without a prior error
        // skips the fade but still resets text and background.
        if (mHasError) {
            updateLabelAnimatedAppear();
        }
        mHasError = false;
        // An empty label hides mTvLabel. This comes after the animation step, which had made the
        // label visible, so the GONE setting wins.
        if (!TextUtils.isEmpty(mData.label)) {
            mTvLabel.setText(mData.label);
        } else {
            mTvLabel.setText("");
            mTvLabel.setVisibility(View.GONE);
        }

        mInputBoxLayout.setBackgroundResource(mBackGroundDrawableNormal);
    }

    public CJPayPasteAwareEditText getEditText() {
        return mEtInput;
    }

    public boolean hasError() {
        return this.mHasError;
    }

    public boolean checkError(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "3729c929207c7c11bf67d9731a483c67");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Delegates to the detector when one was set; with no detector, every input counts as
        // error-free.
        if (mInputErrorDetector != null) {
            return mInputErrorDetector.checkError(text);
        }
        return false;
    }

    /**
     * Also called from initEditText. A second call replaces the listener with an identical one
     * instead of stacking it.
     */
    public void initFocusChangeListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4631dc6013f5dedd4ad473e480feb818") != null) {
            return;
        }
        mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ee5bfe5b644d3a3da6224b3188802924") != null) {
                    return;
                }
                // Runs first on both focus gain and loss, since the clear icon depends on hasFocus
                // as well as on the text.
                updateCloseIconStatus();
                if (!hasFocus) {
                    // Restores the hint only for an empty field. With text present, the label row
                    // stays visible after focus is lost.
                    if (mEtInput.getText().length() == 0) {
                        mTvInputHint.setVisibility(View.VISIBLE);
                        mLayoutLabel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Keyboard and hint changes happen only when a context is available. Because
                    // the field is focused here, hideHint always hides the hint.
                    if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                        mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                        hideHint();
                    }
                }

                // The outside listener runs after the internal visibility and keyboard updates.
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    private void initEditText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d14c7b7fea05378d3fedd4bdd87996bf") != null) {
            return;
        }
        // Tapping anywhere on the root view moves focus to the field, so the whole box acts as one
        // touch target.
        if (getRootView() != null) {
            getRootView().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "92a57110e1156211911248748ac479d8") != null) {
                        return;
                    }
                    mEtInput.requestFocus();
                    // The keyboard is requested only when the field can take focus in touch mode,
                    // which keeps it from appearing for a disabled field.
                    if (mEtInput.isFocusable() && mEtInput.isFocusableInTouchMode() && (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                        mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                    }
                }
            });
        }

        initFocusChangeListener();

        mEtInput.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "002118dbee12267c936b63c5970dc436") != null) {
                    return;
                }
                // The keyboard is shown before requestFocus. If focus is newly gained, the focus
                // listener then calls showKeyboard again through the same helper.
                if (mEtInput.isFocusable() && mEtInput.isFocusableInTouchMode()) {

                    if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                        mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                    }

                    mEtInput.requestFocus();
                }
            }
        });

        mEtInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "a8208f2c7335a4d138f0598576b31ff6") != null) {
                    return;
                }
                // Each text callback wraps its argument through ZeusTransformUtils before
                // forwarding, and forwards only when a listener is set.
                CharSequence wrappedText = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
                if (textChangeListener != null) {
                    textChangeListener.beforeTextChanged(wrappedText, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "6541b00bcf174522b166995452ea6916") != null) {
                    return;
                }
                CharSequence wrappedText = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(wrappedText, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, "ca87f4e967d646498a64b9b878d2f918") != null) {
                    return;
                }
                Editable wrappedText = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(wrappedText);
                }
                // Refreshes the clear icon after every edit. For example, typing the first
                // character into a focused field shows it, and deleting the last one hides it.
                updateCloseIconStatus();
            }
        });
    }

    public void updateCloseIconStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a85ed70a023bd30b12de60e91066469d") != null) {
            return;
        }
        // Example: text "12" with focus gives VISIBLE; text "12" without focus gives GONE; empty
        // text gives GONE whatever the focus.
        if (mEtInput.getText().length() == 0 || !mEtInput.hasFocus()) {
            mIvClear.setVisibility(View.GONE);
        } else {
            mIvClear.setVisibility(View.VISIBLE);
        }
    }

    public void hideHint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "635a2a42832954ed4900c0a991ba364e") != null) {
            return;
        }
        // Does nothing only when the field has text and is unfocused. In every other case the hint
        // is hidden and the label row shown.
        if (mEtInput.getText().length() == 0 || mEtInput.hasFocus()) {
            mTvInputHint.setVisibility(View.INVISIBLE);
            mLayoutLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility swap as hideHint, applied whatever the text or focus state.
     */
    public void hideHintUnConditional () {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3f17a7058e9ceaed2fa4a0cfa78be39b") != null) {
            return;
        }
        mTvInputHint.setVisibility(View.INVISIBLE);
        mLayoutLabel.setVisibility(View.VISIBLE);
    }

    public void updateLabelAnimatedAppear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0fa56b7635fd041c1f9f7f0d3e703194") != null) {
            return;
        }
        // Fades the label row from fully transparent to opaque over 400 ms, after forcing both the
        // label and its row visible.
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(400);
        mTvLabel.setVisibility(View.VISIBLE);
        mLayoutLabel.setVisibility(View.VISIBLE);
        mLayoutLabel.startAnimation(alphaAnimation);
    }

    public void showInputLable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5c8c1de2851a2c503b29cfccce7b9974") != null) {
            return;
        }
        mLayoutLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Only records the flag; nothing in this class reads it.
     */
    public void setHasShowLabelAnimation(boolean hasShow) {
        mHasShowLabelAnimation = hasShow;
    }

    public void setHintTextColor(int id) {
        if (PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "2f058062312e2a49db410942d2964592") != null) {
            return;
        }
        mHintColorId = id;
        // The id is a color resource id. It is resolved to a color value through ContextCompat
        // using the wrapped context.
        mTvInputHint.setTextColor(ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mHintColorId));
    }

    public void setBackGroundDrawables(int idNormal, int idError) {
        if (PatchProxy.proxy(new Object[]{new Integer(idNormal), new Integer(idError)}, this, changeQuickRedirect, false, "fd64ebc4e4fb74d93bdd08be6c9189de") != null) {
            return;
        }
        // Applies the normal drawable immediately, whatever the current error state. The error
        // drawable is used next time updateErrorMsg runs.
        mBackGroundDrawableError = idError;
        mBackGroundDrawableNormal = idNormal;
        mInputBoxLayout.setBackgroundResource(mBackGroundDrawableNormal);
    }

    /**
     * 输入内容绑定的数据类
     */
    public static class InputData {
        /**
         * Shown in mTvLabel and restored there by clearErrorMsg; when empty, clearing an error
         * hides the label view.
         */
        public String label;
        /**
         * Shown in mTvInputHint; refreshHint overwrites it in place.
         */
        public String hint;

        /**
         * The constructor takes the hint first and the label second, the reverse of the field
         * order.
         */
        public InputData(String hint, String label) {
            this.hint = hint;
            this.label = label;
        }
    }
}
