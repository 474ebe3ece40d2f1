/*
 * Keeps an amount field to a fixed number of digits before and after the decimal point, drops a
 * single leading zero, and reports every edit to a listener. Nothing is limited until
 * initDigitNumberLimit attaches its TextWatcher. In that watcher, onTextChanged trims and rewrites
 * the text and places the caret. afterTextChanged then strips a leading zero and passes the result
 * to the OnInputChangedListener stored by setOnInputChangedListener. Separately,
 * onSelectionChanged pushes any collapsed caret to the end of the text.
 */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * @Description 金额输入框，限制整数位数与小数位数
 */
public class CJPayAmountEditText extends CJPayPasteAwareEditText {
    /**
     * Robust patch hook shared by all instances; each method passes it to PatchProxy.proxy and
     * returns early, skipping its own body, whenever that call yields a non-null result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written only by setOnInputChangedListener and read only in the watcher's afterTextChanged;
     * while it is null, edits are still trimmed but nobody is told.
     */
    private OnInputChangedListener mOnInputChangedListener;

    /**
     * 监听输入框内容变化
     */
    public interface OnInputChangedListener {
        void onInputChanged(String content);
    }

    public CJPayAmountEditText(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public CJPayAmountEditText(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
    }

    public CJPayAmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
    }

    public void setOnInputChangedListener(OnInputChangedListener onInputChangeListener) {
        if (PatchProxy.proxy(new Object[]{onInputChangeListener}, this, changeQuickRedirect, false, "1ad95aa001ce2e5a320d047122b87376") != null) {
            return;
        }
        mOnInputChangedListener = (OnInputChangedListener) ZeusTransformUtils.wrapperContextForParams(onInputChangeListener, OnInputChangedListener.class, "jaldalix.plugin.union");
    }

    /**
     * totalBit caps the characters before the first '.', realBit the digits after it; with realBit
     * 0 only the point survives, so "12.5" becomes "12.". Each call adds one more watcher next to
     * any added earlier.
     */
    public void initDigitNumberLimit(final int totalBit, final int realBit) {
        if (PatchProxy.proxy(new Object[]{new Integer(totalBit), new Integer(realBit)}, this, changeQuickRedirect, false, "919900e127c67b0d19cdfd7a56389cfa") != null) {
            return;
        }
        this.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "0db39b5c6ca3e7c54d65a7cef5a839e6") != null) {
                    return;
                }
                CharSequence charSequence = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "6d49a852c98ad68b7e75a0e56854bd11") != null) {
                    return;
                }
                CharSequence charSequence = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
                // Trimming runs only when the replaced span changed length; swapping one character
                // for one other skips it.
                if (count != before) {
                    StringBuilder builder = new StringBuilder();
                    String integerPart = charSequence.toString();
                    String fraction = "";
                    // Split at the first '.'. fraction keeps the point plus at most realBit digits.
                    // With totalBit 6 and realBit 2, "1234567.891" becomes "123456.89".
                    int pointIndex = charSequence.toString().indexOf(".");
                    if (pointIndex != -1) {
                        fraction = charSequence.toString().substring(pointIndex);
                        integerPart = integerPart.substring(0, pointIndex);
                        if (fraction.length() > realBit + 1) {
                            fraction = fraction.substring(0, realBit + 1);
                        }
                    }
                    if (integerPart.length() > totalBit) {
                        integerPart = integerPart.substring(0, totalBit);
                    }
                    builder.append(integerPart);
                    // The watcher detaches itself around setText so the rewrite does not re-enter
                    // onTextChanged with the text it just produced, then attaches again.
                    CJPayAmountEditText.this.removeTextChangedListener(this);
                    // A leading point gets a zero in front; integerPart is empty here, so ".5"
                    // becomes "0.5".
                    if (pointIndex == 0) {
                        builder.append("0").append(fraction);
                        CJPayAmountEditText.this.setText(builder);
                    } else if (pointIndex != -1) {
                        builder.append(fraction);
                        CJPayAmountEditText.this.setText(builder);
                    } else {
                        // Without a point only the truncated integer part remains, e.g. "1234567"
                        // with totalBit 6 becomes "123456".
                        CJPayAmountEditText.this.setText(builder.toString());
                    }
                    CJPayAmountEditText.this.addTextChangedListener(this);
                }
                //内容以 . 开头的情况，光标直接跳到最后位置
                if (charSequence.toString().indexOf(".") == 0) {
                    CJPayAmountEditText.this.setSelection(CJPayAmountEditText.this.getText().length());
                } else {
                    // The caret goes just past the inserted text, clamped to the rewritten length:
                    // typing a seventh digit after "123456" gives start 6 and count 1, so 7
                    // exceeds length 6 and the caret lands at 6.
                    int nowCurstor = start + count;
                    if (nowCurstor > CJPayAmountEditText.this.getText().length()) {
                        CJPayAmountEditText.this.setSelection(CJPayAmountEditText.this.getText().length());
                    } else {
                        int curesorPosition = Math.max(nowCurstor, 0);
                        CJPayAmountEditText.this.setSelection(curesorPosition);
                    }
                }
            }

            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, "98748a3c5b8ceefb70b80608397c1bbe") != null) {
                    return;
                }
                CharSequence charSequence = (Editable) ZeusTransformUtils.wrapperContextForParams(editable, Editable.class, "jaldalix.plugin.union");
                // Drops one leading zero unless a point follows it: "05" becomes "5", while "0.5"
                // and a lone "0" stay. This setText runs with the watcher still attached, so the
                // new text passes through both callbacks again and "007" ends as "7".
                if (charSequence.length() > 1 && charSequence.toString().startsWith("0") && !charSequence.toString().substring(1, 2).equals(".")) {
                    CJPayAmountEditText.this.setText(charSequence.subSequence(1, charSequence.length()));
                    CJPayAmountEditText.this.setSelection(CJPayAmountEditText.this.getText().length());
                }

                // Reports the content after all trimming; because of the nested setText above, one
                // keystroke can reach the listener more than once.
                if (CJPayAmountEditText.this.getText() != null && CJPayAmountEditText.this.mOnInputChangedListener != null) {
                    CJPayAmountEditText.this.mOnInputChangedListener.onInputChanged(CJPayAmountEditText.this.getText().toString());
                }
            }
        });
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (PatchProxy.proxy(new Object[]{new Integer(selStart), new Integer(selEnd)}, this, changeQuickRedirect, false, "83d92a5236b6e0633b6b477cdae15ee9") != null) {
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
        // 点击光标事件 光标默认在文本末尾
        if (selStart == selEnd) {
            try {
                if (getText() == null) {
                    this.setSelection(0);
                } else {
                    this.setSelection(getText().length());
                }
            } catch (Exception e) {
            }
        }

    }
}
