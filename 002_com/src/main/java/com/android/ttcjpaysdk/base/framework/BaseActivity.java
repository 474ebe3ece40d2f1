package com.android.ttcjpaysdk.base.framework;

import android.os.Bundle;

import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

/**
 * The base of the payment SDK's pages: each names its layout, which is set on creation.
 */
public abstract class BaseActivity extends GeneratePluginAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);
        }
    }

    public abstract int getLayout();
}
