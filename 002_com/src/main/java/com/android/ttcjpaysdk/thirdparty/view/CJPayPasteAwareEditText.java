package com.android.ttcjpaysdk.thirdparty.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input that tells its listener what the user pastes (the clipboard's text), before the
 * paste goes in.
 */
public class CJPayPasteAwareEditText extends EditText {
    /** The cursor colour changeCursorColor applies. */
    public static String cursorColor = "#FE2C55";

    private OnPasteListener mOnPasteListener;

    public interface OnPasteListener {
        void onPaste(String s);
    }

    public CJPayPasteAwareEditText(Context context) {
        super(context);
    }

    public CJPayPasteAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CJPayPasteAwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPasteListener(OnPasteListener listener) {
        mOnPasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && mOnPasteListener != null) {
            mOnPasteListener.onPaste(clipboardText());
        }
        return super.onTextContextMenuItem(id);
    }

    /** Draws the cursor as a thin bar of cursorColor. */
    public void changeCursorColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        GradientDrawable cursor = new GradientDrawable();
        try {
            cursor.setColor(Color.parseColor(cursorColor));
        } catch (IllegalArgumentException e) {
            cursor.setColor(Color.parseColor("#FE2C55"));
        }
        cursor.setSize((int) (2 * getResources().getDisplayMetrics().density), (int) getTextSize());
        setTextCursorDrawable(cursor);
    }

    private String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
