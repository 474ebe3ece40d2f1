/*
 * A four-digit code entry view: a hidden-cursor EditText takes the typed text, and four TextViews
 * from the inflated layout each show one character of it. The constructor inflates the layout,
 * looks up the views, then attaches a text watcher. On every text change the watcher redraws the
 * digit cells and, when a listener is set, reports either onComplete with the text once it reaches
 * four characters (also hiding the soft keyboard) or onIncomplete otherwise. clearText empties the
 * EditText, which runs the same watcher and blanks the cells.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class VerificationCodeInput extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CompleteListener completeListener;
    private EditText editText;
    /**
     * Digit cells in order tv_0 to tv_3; cell j shows character j of the input.
     */
    private TextView[] digitViews;
    /**
     * Last text read from the EditText in afterTextChanged; null until the first change.
     */
    private String inputCode;
    private View[] views;
    /**
     * Used both as the number of digit cells and as the length that counts as complete, so
     * changing it also needs matching tv_ ids and array assignments in the constructor.
     */
    private static final int maxCodeLength = 4;

    public VerificationCodeInput(Context context) {
        // Chains to the two-argument constructor with null attributes, which in turn passes
        // default style 0.
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"),
                0);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"),
                defStyleAttr);
        // the wrapped context handed to super
        Context wrappedContext = getContext();
        // Inflates into this view as root, so the findViewById calls below search the inflated
        // children and must run after this.
        ZeusTransformUtils.inflate(wrappedContext,
                ZeusTransformUtils.mapRes(R.layout.view_verify_code, "layout", "view_verify_code"), this,
                "jaldalix.plugin.union");

        // Sized by maxCodeLength; the four assignments below fill indices 0 to 3.
        digitViews = new TextView[maxCodeLength];

        digitViews[0] = (TextView) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.tv_0, "id",
                "tv_0")), TextView.class, "jaldalix.plugin.union");
        digitViews[1] = (TextView) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.tv_1, "id",
                "tv_1")), TextView.class, "jaldalix.plugin.union");
        digitViews[2] = (TextView) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.tv_2, "id",
                "tv_2")), TextView.class, "jaldalix.plugin.union");
        digitViews[3] = (TextView) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.tv_3, "id",
                "tv_3")), TextView.class, "jaldalix.plugin.union");

        editText = (EditText) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.edit_text_view, "id",
                "edit_text_view")), EditText.class, "jaldalix.plugin.union");
        // The cursor is hidden; the digit cells show what has been typed.
        editText.setCursorVisible(false);
        // Runs last because the watcher reads editText and digitViews, which must already be set.
        initTextWatcher();
    }

    private void initTextWatcher() {
        // When the patch proxy returns a result, the method ends here and no watcher is attached.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cf90dd28c0d594c1e6b962932e4af7a7") != null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (PatchProxy.proxy(new Object[]{charSequence, new Integer(start), new Integer(count), new Integer(after)}, this,
                        changeQuickRedirect, false, "09ebcbcc74b02e28bd8b4d09b44c0989") != null) {
                    return;
                }
                // The before and on callbacks only wrap their argument; all the work happens in
                // afterTextChanged.
                ZeusTransformUtils.wrapperContextForParams(charSequence, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{charSequence, new Integer(start), new Integer(before), new Integer(count)}, this,
                        changeQuickRedirect, false, "317179d8d511c00ae422d5fdf83cadc3") != null) {
                    return;
                }
                ZeusTransformUtils.wrapperContextForParams(charSequence, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false,
                        "eebcf096b7666fde75aca92010a64d07") != null) {
                    return;
                }
                ZeusTransformUtils.wrapperContextForParams(editable, Editable.class, "jaldalix.plugin.union");
                // Reads the whole text, not the changed range, so pasting or deleting several
                // characters at once is handled the same way as one keystroke.
                inputCode = editText.getText().toString();
                // notify the listener if one is set
                if (completeListener != null) {
                    // Uses >= rather than ==: a longer text such as "12345" also counts as
                    // complete and is passed whole to onComplete, while the loop below shows only
                    // its first four characters.
                    if (inputCode.length() >= maxCodeLength) {
                        completeListener.onComplete(inputCode);
                        // close softKeyboard
                        if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null && editText != null) {
                            InputMethodManager imm = (InputMethodManager) ZeusTransformUtils.preCheckCast(
                                    ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                                            "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                                            .getSystemService(Context.INPUT_METHOD_SERVICE),
                                    InputMethodManager.class, "jaldalix.plugin.union");
                            // Runs only after onComplete has returned, using the EditText's window
                            // token.
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                    } else {
                        // Called on every change that leaves fewer than four characters, including
                        // clearing to empty.
                        completeListener.onIncomplete();
                    }
                }

                // bind text view
                for (int j = 0; j < maxCodeLength; j++) {
                    // Example: input "12" sets cells 0 and 1 to "1" and "2" and blanks cells 2 and
                    // 3, so digits left from a longer earlier text disappear.
                    if (j < inputCode.length()) {
                        digitViews[j].setText(String.valueOf(inputCode.charAt(j)));
                    } else {
                        digitViews[j].setText("");
                    }
                }
            }
        });
    }

    /**
     * set completeListener
     */
    public void setOnCompleteListener(CompleteListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "91ce9cf2b5330bfc29e45c5a0257ac7d") != null) {
            return;
        }
        // Passing null stops both callbacks; the digit cells still update.
        this.completeListener = (CompleteListener) ZeusTransformUtils.wrapperContextForParams(listener,
                CompleteListener.class, "jaldalix.plugin.union");
    }

    /**
     * clear editText code text
     */
    public void clearText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5886132028cffec4688e200cf9ac8004") != null) {
            return;
        }
        // Setting empty text fires afterTextChanged, which blanks every cell and calls
        // onIncomplete if a listener is set.
        editText.setText("");
    }

    /**
     * Callback of code input completion
     */
    public interface CompleteListener {
        /**
         * Called after each text change that leaves fewer than four characters.
         */
        void onIncomplete();

        /**
         * called when the code is complete
         */
        void onComplete(String result);
    }
}
