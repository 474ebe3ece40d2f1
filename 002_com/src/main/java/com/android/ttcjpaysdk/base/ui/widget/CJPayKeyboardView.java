package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The counter's number pad: keys 1-9 and 0, delete, and in the left bottom key an "X" (for id
 * numbers) or a done key. Each key press goes to the key listener; done goes to the done listener.
 */
public class CJPayKeyboardView extends LinearLayout {
    private OnKeyListener mOnKeyListener;
    private OnDoneListener mOnDoneListener;
    private TextView mExtraKey;
    private TextView mInsuranceView;
    private boolean mShowDone;
    private boolean mShowX;

    public interface OnKeyListener {
        void onInput(String text);

        void onDelete();
    }

    public interface OnDoneListener {
        void onDone();
    }

    public CJPayKeyboardView(Context context) {
        this(context, null);
    }

    public CJPayKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        mInsuranceView = new TextView(context);
        mInsuranceView.setText("账户资金安全保障中");
        mInsuranceView.setGravity(Gravity.CENTER);
        mInsuranceView.setTextColor(Color.parseColor("#888888"));
        mInsuranceView.setVisibility(GONE);
        addView(mInsuranceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}};
        for (String[] row : rows) {
            LinearLayout line = newRow();
            for (String key : row) {
                line.addView(newKey(key, v -> input(key)));
            }
        }
        LinearLayout last = newRow();
        mExtraKey = newKey("", v -> {
            if (mShowDone) {
                if (mOnDoneListener != null) {
                    mOnDoneListener.onDone();
                }
            } else if (mShowX) {
                input("X");
            }
        });
        last.addView(mExtraKey);
        last.addView(newKey("0", v -> input("0")));
        last.addView(newKey("删除", v -> {
            if (mOnKeyListener != null) {
                mOnKeyListener.onDelete();
            }
        }));
    }

    public void setOnKeyListener(OnKeyListener listener) {
        mOnKeyListener = listener;
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }

    /** The left bottom key becomes the done key. */
    public void showDone() {
        mShowDone = true;
        mExtraKey.setText("完成");
    }

    /** Shows the fund-safety line above the keys. */
    public void showInsurance() {
        mInsuranceView.setVisibility(VISIBLE);
    }

    /** Whether the left bottom key types an "X" (id numbers); the done key wins when both are set. */
    public void setShowX(boolean showX) {
        mShowX = showX;
        if (!mShowDone) {
            mExtraKey.setText(showX ? "X" : "");
        }
    }

    private void input(String text) {
        if (mOnKeyListener != null) {
            mOnKeyListener.onInput(text);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newKey(String text, View.OnClickListener listener) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        key.setTextColor(Color.parseColor("#161823"));
        key.setBackgroundColor(Color.WHITE);
        int height = (int) (54 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(0, height, 1);
        params.setMargins(1, 1, 1, 1);
        key.setLayoutParams(params);
        key.setOnClickListener(listener);
        return key;
    }
}
