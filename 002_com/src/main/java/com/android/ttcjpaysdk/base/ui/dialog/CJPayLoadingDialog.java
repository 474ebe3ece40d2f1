package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;

/**
 * A modal loading spinner shown while a payment step waits for the server.
 */
public class CJPayLoadingDialog extends Dialog {
    public CJPayLoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CJPayTextLoadingView loadingView = new CJPayTextLoadingView(getContext());
        loadingView.show();
        setContentView(loadingView);
    }
}
