package com.android.ttcjpaysdk.thirdparty.base;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;

/**
 * The base of the wallet's own pages (counter, verify, card binding, password). A page that can
 * be swiped away keeps its swipe view here.
 */
public abstract class CJPayBaseActivity extends BaseActivity {
    protected SwipeToFinishView mSwipeToFinishView;

    public void setCJPaySwipeToFinishView(SwipeToFinishView swipeToFinishView) {
        mSwipeToFinishView = swipeToFinishView;
    }
}
