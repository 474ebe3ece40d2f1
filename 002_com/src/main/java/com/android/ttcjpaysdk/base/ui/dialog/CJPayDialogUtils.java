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
        return new CJPayCommonDialog.DialogBuilder(builder.activity)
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
