package com.android.ttcjpaysdk.thirdparty.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;

/**
 * The base of the wallet's own pages (counter, verify, card binding, password). A page that can
 * be swiped away keeps its swipe view here.
 */
public abstract class CJPayBaseActivity extends BaseActivity {
    protected SwipeToFinishView mSwipeToFinishView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isActivityPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Whether the page stays upright; such a page is held in portrait once it is made. */
    public boolean isActivityPortrait() {
        return false;
    }

    public void setCJPaySwipeToFinishView(SwipeToFinishView swipeToFinishView) {
        mSwipeToFinishView = swipeToFinishView;
    }

    /** Whether this page follows the light/dark/lark theme; a page with one fixed look answers false. */
    public boolean isSupportMultipleTheme() {
        return true;
    }

    /** Applies the light/dark/lark theme the host or the settings ask for (before the views are made). */
    protected void supportMultipleTheme() {
        CJPayThemeManager.getInstance().applyStyle(this, true, mSwipeToFinishView != null);
    }

    /** Light or dark status bar content over the given root view, by the same theme rules. */
    protected void setStatusBar(View statusBar) {
        CJPayThemeManager.getInstance().setStatusBar(this, statusBar, true);
    }
}
