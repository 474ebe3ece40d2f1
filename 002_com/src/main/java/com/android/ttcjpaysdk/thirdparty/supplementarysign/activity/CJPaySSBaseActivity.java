/*
 * Abstract base for the supplementary-sign activities. In onCreate it loads the fragment returned
 * by the subclass's getFragment into the single-fragment host, styles the status bar and root
 * view, and installs a transparent swipe-to-finish view. An observer is registered on EventManager
 * in onCreate and unregistered in onDestroy. Whenever a CJPayFinishAllBindCardPageEvent is posted,
 * that observer finishes the activity, so every open page built on this class closes on that one
 * event.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.activity;

import android.os.Bundle;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;
import com.android.ttcjpaysdk.thirdparty.base.CJPaySingleFragmentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

public abstract class CJPaySSBaseActivity extends CJPaySingleFragmentActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean mDisableBackPressed = false;
    /**
     * Anonymous inner class, so it holds a reference to this activity. listEvents subscribes it to
     * a single event type, and onEvent checks the type again and skips finish() when the activity
     * is already finishing.
     */
    private Observer mObserver = new Observer() {

        @Override
        public void onEvent(BaseEvent baseEvent) {
            // When PatchProxy.proxy returns non-null, the call is handled there and the rest of
            // the body is skipped; every method that opens with this guard behaves the same way.
            if (PatchProxy.proxy(new Object[]{baseEvent}, this, changeQuickRedirect, false, "f2d4754d325f4210c3b5cdd2cfce4bac") != null) {
                return;
            }
            if (!ZeusTransformUtils.instanceOf(baseEvent, CJPayFinishAllBindCardPageEvent.class)) {
                return;
            }
            if (CJPaySSBaseActivity.this.isFinishing()) {
                return;
            }
            CJPaySSBaseActivity.this.finish();
        }

        @Override
        public Class<BaseEvent>[] listEvents() {
            return new Class[]{CJPayFinishAllBindCardPageEvent.class};
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "23519ac337a57692ccaffd90356583a6") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Registered only after super.onCreate; the unregister in onDestroy must stay paired with
        // this call.
        EventManager.INSTANCE.register(this.mObserver);

        // getFragment is called inside this base onCreate, so a subclass must be able to build its
        // fragment before its own onCreate code after super.onCreate runs.
        loadFragment(getFragment());
        if (mRootView != null) {
            setStatusBar(mRootView);
        }

        updateStatusBarColor();
        // The swipe view is created only here, so setEnableSwipe must not be called before
        // onCreate reaches this line. "#00000000" is fully transparent ARGB.
        mSwipeToFinishView = new SwipeToFinishView(this);
        mSwipeToFinishView.setBackgroundColor("#00000000");
        setCJPaySwipeToFinishView(mSwipeToFinishView);
    }

    public void updateStatusBarColor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a1ff7163c6fad6fcd623495a10351ac1") != null) {
            return;
        }
        // The status bar gets the transparent color resource, while the root view, when present,
        // is painted with the white one; both ids are resolved through mapRes from type and name.
        int statusBarColor = ContextCompat.getColor(this, ZeusTransformUtils.mapRes(R.color.cj_pay_color_trans, "color", "cj_pay_color_trans"));
        CJPayImmersedStatusBarUtils.setStatusBarColor(this, statusBarColor);
        if (mRootView != null) {
            mRootView.setBackgroundColor(ContextCompat.getColor(this, ZeusTransformUtils.mapRes(R.color.cj_pay_color_white, "color", "cj_pay_color_white")));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "efd104f9b333690bbf27dc4961a3bd0f") != null) {
            return;
        }
        // Unregistered before super.onDestroy, so no finish event reaches the observer during
        // teardown.
        EventManager.INSTANCE.unregister(this.mObserver);
        super.onDestroy();
    }

    abstract Fragment getFragment();

    public void setEnableSwipe(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6935427ffa2628f51e6404ab7d8f0310") != null) {
            return;
        }
        mSwipeToFinishView.setEnableSwipe(enable);
    }

    /**
     * Only stores the flag in mDisableBackPressed; no other state changes.
     */
    public void disableBackPressed(boolean disable) {
        this.mDisableBackPressed = disable;
    }
}
