package com.android.ttcjpaysdk.thirdparty.supplementarysign.wrapper;

import android.view.View;

import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.thirdparty.view.wrapper.BasicInputWrapper;

/**
 * The supplementary-sign pages' input row: the same labelled input as BasicInputWrapper (its
 * InputData included).
 */
public class SSBasicInputWrapper extends BasicInputWrapper {
    public SSBasicInputWrapper(View itemView) {
        super(itemView);
    }

    public SSBasicInputWrapper(View itemView, CJPayInputKeyboardHelper keyboardHelper) {
        super(itemView, keyboardHelper);
    }

    /** What is typed, as shown (a phone number keeps its spaces). */
    public String getInputText() {
        return getEditText().getText().toString();
    }

    /** Whether what is typed is wrong by the row's error rule. */
    public boolean hasError() {
        return checkError(getInputText());
    }
}
