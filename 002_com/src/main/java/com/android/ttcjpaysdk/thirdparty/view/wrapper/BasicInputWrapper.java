package com.android.ttcjpaysdk.thirdparty.view.wrapper;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText;

import jaldalix.plugin.union.R;

/**
 * One labelled input of the id and card pages: a hint over the empty field that gives way to a
 * label once the user types, a clear button, an error shown in the label's place (in red), and
 * the number pad or system keyboard from the keyboard helper. The container holds the views
 * layout_label, tv_label, tv_input_hint, et_input and iv_close.
 */
public class BasicInputWrapper extends BaseWrapper {
    protected View mLayoutLabel;
    protected TextView mTvLabel;
    protected TextView mTvInputHint;
    protected CJPayPasteAwareEditText mEtInput;
    private ImageView mIvClear;
    protected CJPayInputKeyboardHelper mKeyboardHelper;
    protected InputData mData = new InputData("", "");
    private InputErrorDetector mInputErrorDetector;
    private OnClearListener mOnClearListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private boolean mHasError;

    /** Tells whether a text is wrong for this input. */
    public interface InputErrorDetector {
        boolean checkError(String input);
    }

    public interface OnClearListener {
        void onClear();
    }

    /** The hint shown over the empty field and the label shown once it has text. */
    public static class InputData {
        public String hint;
        public String label;

        public InputData(String hint, String label) {
            this.hint = hint;
            this.label = label;
        }
    }

    public BasicInputWrapper(View container) {
        this(container, new CJPayInputKeyboardHelper(false, null));
    }

    public BasicInputWrapper(View container, CJPayInputKeyboardHelper keyboardHelper) {
        super(container);
        mLayoutLabel = container.findViewById(R.id.layout_label);
        mTvLabel = (TextView) container.findViewById(R.id.tv_label);
        mTvInputHint = (TextView) container.findViewById(R.id.tv_input_hint);
        mEtInput = (CJPayPasteAwareEditText) container.findViewById(R.id.et_input);
        mIvClear = (ImageView) container.findViewById(R.id.iv_close);
        mKeyboardHelper = keyboardHelper;
        mIvClear.setOnClickListener(v -> {
            mEtInput.setText("");
            if (mOnClearListener != null) {
                mOnClearListener.onClear();
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mIvClear.setVisibility(s.length() > 0 && mEtInput.hasFocus() ? View.VISIBLE : View.GONE);
                if (s.length() > 0) {
                    hideHintWithoutAnimation();
                }
            }
        });
        mEtInput.setOnFocusChangeListener((v, hasFocus) -> {
            mIvClear.setVisibility(hasFocus && mEtInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
            if (hasFocus) {
                if (mKeyboardHelper != null && getContext() != null) {
                    mKeyboardHelper.showKeyboard(getContext(), mEtInput);
                }
                hideHint();
            } else if (mEtInput.getText().length() == 0 && !mHasError) {
                mTvInputHint.setVisibility(View.VISIBLE);
                mLayoutLabel.setVisibility(View.INVISIBLE);
            }
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(v, hasFocus);
            }
        });
        mEtInput.changeCursorColor();
    }

    public void bindData(InputData inputData) {
        mData = inputData == null ? new InputData("", "") : inputData;
        mTvLabel.setText(mData.label);
        mTvInputHint.setText(mData.hint);
    }

    public CJPayPasteAwareEditText getEditText() {
        return mEtInput;
    }

    public void setInputErrorDetector(InputErrorDetector inputErrorDetector) {
        mInputErrorDetector = inputErrorDetector;
    }

    /** With no detector every text is right. */
    public boolean checkError(String text) {
        return mInputErrorDetector != null && mInputErrorDetector.checkError(text);
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        mOnClearListener = listener;
    }

    /** Shows the error in the label's place, in red. */
    public void updateErrorMsg(String text) {
        mHasError = true;
        mTvInputHint.setVisibility(View.GONE);
        mLayoutLabel.setVisibility(View.VISIBLE);
        mTvLabel.setText(text);
        mTvLabel.setTextColor(Color.parseColor("#FE3824"));
    }

    /** Puts the label back; an input without a label then shows none. */
    public void clearErrorMsg() {
        mHasError = false;
        mTvLabel.setTextColor(Color.parseColor("#999999"));
        if (!TextUtils.isEmpty(mData.label)) {
            mTvLabel.setText(mData.label);
        } else {
            mTvLabel.setText("");
            mLayoutLabel.setVisibility(View.INVISIBLE);
        }
    }

    /** The hint gives way to the label, fading the label in. */
    public void hideHint() {
        if (mTvInputHint.getVisibility() != View.VISIBLE) {
            return;
        }
        mTvInputHint.setVisibility(View.GONE);
        mLayoutLabel.setAlpha(0f);
        mLayoutLabel.setVisibility(View.VISIBLE);
        mLayoutLabel.animate().alpha(1f).setDuration(200).start();
    }

    public void hideHintWithoutAnimation() {
        mTvInputHint.setVisibility(View.GONE);
        mLayoutLabel.setAlpha(1f);
        mLayoutLabel.setVisibility(View.VISIBLE);
    }
}
