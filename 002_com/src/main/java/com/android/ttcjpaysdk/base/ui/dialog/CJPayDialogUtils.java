package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;

/**
 * Makes the payment pages' common dialog from a CJPayDialogBuilder (title, sub-title, two buttons
 * or a single one, their listeners, width).
 */
public class CJPayDialogUtils {
    public static CJPayDialogBuilder getDefaultBuilder(Activity activity) {
        return new CJPayDialogBuilder().setActivity(activity);
    }

    /** The dialog the builder describes, not shown yet; null without an activity. */
    public static CJPayCommonDialog initDialog(CJPayDialogBuilder builder) {
        if (builder == null || builder.activity == null) {
            return null;
        }
        CJPayCommonDialog.Builder dialogBuilder = builder.themeResId != 0
                ? new CJPayCommonDialog.DialogBuilder(builder.activity, builder.themeResId)
                : new CJPayCommonDialog.DialogBuilder(builder.activity);
        // A colour of 0 was never set: the dialog keeps its own.
        if (builder.leftBtnColor != 0) {
            dialogBuilder.setLeftColor(builder.leftBtnColor);
        }
        if (builder.rightBtnColor != 0) {
            dialogBuilder.setRightColor(builder.rightBtnColor);
        }
        if (builder.singleBtnColor != 0) {
            dialogBuilder.setSingleColor(builder.singleBtnColor);
        }
        return dialogBuilder.setLeftIsBold(builder.leftBtnBold)
                .setRightIsBold(builder.rightBtnBold)
                .setTitle(builder.title)
                .setSubTitle(builder.subTitle)
                .setLeftText(builder.leftBtnStr)
                .setRightText(builder.rightBtnStr)
                .setSingleText(builder.singleBtnStr)
                .setLeftListener(builder.leftBtnListener)
                .setRightListener(builder.rightBtnListener)
                .setSingleListener(builder.singleBtnListener)
                .setSingleIsBold(builder.singleBtnBold)
                .setDialogWidth(builder.width)
                .build();
    }
}
