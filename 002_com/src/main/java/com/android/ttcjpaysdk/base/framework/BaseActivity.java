package com.android.ttcjpaysdk.base.framework;

import android.os.Bundle;

import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

/**
 * The base of the payment SDK's pages: each names its layout, which is set on creation, and is
 * known to CJPayActivityManager while it lives.
 */
public abstract class BaseActivity extends GeneratePluginAppCompatActivity {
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
        CJPayActivityManager.INSTANCE.remove(this);
        super.onDestroy();
    }

    public abstract int getLayout();
}
