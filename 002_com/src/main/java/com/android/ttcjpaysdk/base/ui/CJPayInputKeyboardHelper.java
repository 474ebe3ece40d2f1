package com.android.ttcjpaysdk.base.ui;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;

/**
 * Puts input into an EditText either from the counter's own number pad (shown under the page)
 * or from the system keyboard, and tells its listener when the pad shows or hides.
 */
public class CJPayInputKeyboardHelper {
    private boolean mShowCustomKeyboard;
    private final CJPayKeyboardView mKeyboardView;
    private OnShowHideListener mOnShowHideListener;
    private OnDeleteListener mOnDeleteListener;
    private boolean mShowX;

    /** Told when the pad shows or hides, either as onShow(boolean) or as onShow() and onHide(). */
    public interface OnShowHideListener {
        default void onShow(boolean isShow) {
            if (isShow) {
                onShow();
            } else {
                onHide();
            }
        }

        default void onShow() {
        }

        default void onHide() {
        }
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    public CJPayInputKeyboardHelper(boolean showCustomKeyboard, CJPayKeyboardView keyboardView) {
        this.mShowCustomKeyboard = showCustomKeyboard;
        this.mKeyboardView = keyboardView;
    }

    /** With showX the number pad offers the X key (an ID number's last character). */
    public CJPayInputKeyboardHelper(boolean showCustomKeyboard, CJPayKeyboardView keyboardView, boolean showX) {
        this(showCustomKeyboard, keyboardView);
        this.mShowX = showX;
    }

    public void setShowCustomKeyboard(boolean showCustomKeyboard) {
        mShowCustomKeyboard = showCustomKeyboard;
    }

    public void setShowXInKeyboard(boolean showX) {
        mShowX = showX;
    }

    public void setOnExpandCollapseListener(OnShowHideListener listener) {
        mOnShowHideListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mOnDeleteListener = listener;
    }

    /** The pad when custom input is on (the system keyboard hidden), else the system keyboard. */
    public void showKeyboard(Context context, EditText editText) {
        if (mShowCustomKeyboard && mKeyboardView != null) {
            showCustomKeyboard(context, editText);
        } else {
            hideCustomKeyboard(context, mKeyboardView, mOnShowHideListener);
            showSystemKeyboard(context, editText);
        }
    }

    /** Shows the pad and types its keys into editText at the cursor. */
    public void showCustomKeyboard(Context context, final EditText editText) {
        if (mKeyboardView == null || editText == null) {
            return;
        }
        hideSystemKeyboard(context, editText);
        mKeyboardView.setShowX(mShowX);
        mKeyboardView.setOnKeyListener(new CJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String text) {
                Editable editable = editText.getText();
                int start = Math.max(editText.getSelectionStart(), 0);
                editable.insert(start, text);
            }

            @Override
            public void onDelete() {
                Editable editable = editText.getText();
                int start = editText.getSelectionStart();
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.onDelete();
                }
            }
        });
        if (mKeyboardView.getVisibility() != View.VISIBLE) {
            mKeyboardView.setVisibility(View.VISIBLE);
            if (mOnShowHideListener != null) {
                mOnShowHideListener.onShow(true);
            }
        }
    }

    public static boolean hideCustomKeyboard(Context context, View keyboardView) {
        return hideCustomKeyboard(context, keyboardView, null);
    }

    /** Hides the pad; true when it was showing (the listener is then told). */
    public static boolean hideCustomKeyboard(Context context, View keyboardView, OnShowHideListener listener) {
        if (keyboardView == null || keyboardView.getVisibility() != View.VISIBLE) {
            return false;
        }
        keyboardView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onShow(false);
        }
        return true;
    }

    public static void hideSystemKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSystemKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
