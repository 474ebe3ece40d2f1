package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

/**
 * What a common dialog shows: title and sub title, a left and right button or a single button,
 * their texts and click listeners, the single button's weight and the dialog's width (dp). The
 * activity shows it (CJPayDialogUtils.initDialog builds the dialog from it).
 */
public class CJPayDialogBuilder {
    public Activity activity;
    public String title = "";
    public String subTitle = "";
    public String leftBtnStr = "";
    public String rightBtnStr = "";
    public String singleBtnStr = "";
    public View.OnClickListener leftBtnListener;
    public View.OnClickListener rightBtnListener;
    public View.OnClickListener singleBtnListener;
    public boolean singleBtnBold;
    public int width;
    /** Asked height (dp); the common dialog sizes itself to its content. */
    public int height;
    public int leftBtnColor;
    public int rightBtnColor;
    public int singleBtnColor;
    public boolean leftBtnBold;
    public boolean rightBtnBold;
    public int themeResId;
    public CharSequence spanSubTitle;

    public CJPayDialogBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CJPayDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CJPayDialogBuilder setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public CJPayDialogBuilder setLeftBtnStr(String leftBtnStr) {
        this.leftBtnStr = leftBtnStr;
        return this;
    }

    public CJPayDialogBuilder setRightBtnStr(String rightBtnStr) {
        this.rightBtnStr = rightBtnStr;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnStr(String singleBtnStr) {
        this.singleBtnStr = singleBtnStr;
        return this;
    }

    public CJPayDialogBuilder setLeftBtnListener(View.OnClickListener listener) {
        this.leftBtnListener = listener;
        return this;
    }

    public CJPayDialogBuilder setRightBtnListener(View.OnClickListener listener) {
        this.rightBtnListener = listener;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnListener(View.OnClickListener listener) {
        this.singleBtnListener = listener;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnBold(boolean bold) {
        this.singleBtnBold = bold;
        return this;
    }

    public CJPayDialogBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public CJPayDialogBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Takes the texts the server sent: page_desc as title, button_desc for a single button,
     * left/right_button_desc for two.
     */
    public CJPayDialogBuilder setButtonInfo(CJPayButtonInfo buttonInfo) {
        if (buttonInfo != null) {
            this.title = buttonInfo.page_desc;
            this.singleBtnStr = buttonInfo.button_desc;
            this.leftBtnStr = buttonInfo.left_button_desc;
            this.rightBtnStr = buttonInfo.right_button_desc;
        }
        return this;
    }

    public CJPayDialogBuilder setLeftBtnColor(int color) {
        this.leftBtnColor = color;
        return this;
    }

    public CJPayDialogBuilder setRightBtnColor(int color) {
        this.rightBtnColor = color;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnColor(int color) {
        this.singleBtnColor = color;
        return this;
    }

    /** One colour for the left, right and single buttons. */
    public CJPayDialogBuilder setAllButtonColor(int color) {
        this.leftBtnColor = color;
        this.rightBtnColor = color;
        this.singleBtnColor = color;
        return this;
    }

    public CJPayDialogBuilder setLeftBtnBold(boolean bold) {
        this.leftBtnBold = bold;
        return this;
    }

    public CJPayDialogBuilder setRightBtnBold(boolean bold) {
        this.rightBtnBold = bold;
        return this;
    }

    public CJPayDialogBuilder setThemeResId(int themeResId) {
        this.themeResId = themeResId;
        return this;
    }

    /** A sub-title with spans (e.g. a tappable link); it replaces the plain one. */
    public CJPayDialogBuilder setSpanSubTitle(CharSequence spanSubTitle) {
        this.spanSubTitle = spanSubTitle;
        this.subTitle = spanSubTitle == null ? "" : spanSubTitle.toString();
        return this;
    }

    /** The dialog this builder describes (CJPayDialogUtils.initDialog), with its span sub-title. */
    public CJPayCommonDialog build() {
        CJPayCommonDialog dialog = CJPayDialogUtils.initDialog(this);
        if (dialog != null && spanSubTitle != null) {
            android.widget.TextView subTitleView = dialog.findViewById(jaldalix.plugin.union.R.id.cj_pay_common_dialog_sub_title_view);
            if (subTitleView != null) {
                subTitleView.setText(spanSubTitle);
                subTitleView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            }
        }
        return dialog;
    }
}
