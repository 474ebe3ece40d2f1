package com.android.ttcjpaysdk.base.adapter;

import android.content.Context;
import android.view.View;

/**
 * The host's own network-error views for the pay pages, for light and dark pages.
 */
public interface TTCJPayNetworkErrorAdapter {
    View getLightErrorView(Context context);

    View getDarkErrorView(Context context);
}
