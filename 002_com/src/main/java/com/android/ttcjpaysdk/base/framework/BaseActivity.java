package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

/**
 * The base of the payment SDK's pages: each names its layout, which is set on creation, and is
 * known to CJPayActivityManager while it lives.
 */
public abstract class BaseActivity extends GeneratePluginAppCompatActivity {
    /** The page's common dialog while one is shown (one at a time). */
    public CJPayCommonDialog mCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CJPayActivityManager.INSTANCE.add(this);
        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);
        }
    }

    @Override
    protected void onDestroy() {
        dismissCommonDialog();
        CJPayActivityManager.INSTANCE.remove(this);
        super.onDestroy();
    }

    public abstract int getLayout();

    /** A half-screen page: the window is see-through, so the page below shows around its panel. */
    public void setHalfTranslucent() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** The page's text by id, "" without a context. */
    public String getStringRes(Context context, int stringId) {
        return context != null ? context.getString(stringId) : "";
    }

    /** Shows the dialog the builder describes, in place of the one shown before. */
    public void showCommonDialog(CJPayDialogBuilder builder) {
        dismissCommonDialog();
        mCommonDialog = CJPayDialogUtils.initDialog(builder);
        if (mCommonDialog != null && !isFinishing()) {
            mCommonDialog.show();
        }
    }

    /** Shows the builder's dialog as showCommonDialog does; nothing without a builder. */
    public void showDialogIfNotNull(CJPayDialogBuilder builder) {
        if (builder != null) {
            showCommonDialog(builder);
        }
    }

    public void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
    }
}
