package com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round spinner shown while a gallery image loads.
 */
public class UsdkCircularProgressBar extends ProgressBar {

    public UsdkCircularProgressBar(Context context) {
        super(context);
    }

    public UsdkCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
