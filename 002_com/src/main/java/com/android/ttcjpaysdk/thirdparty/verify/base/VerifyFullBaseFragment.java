/*
 * Wraps a verify fragment's root view in a CJPaySwipeBackLayout so the full-screen page can be
 * swiped back. It passes the layout's swipe start and finish events on to a listener set on the
 * fragment. hookRootView switches to full screen, calls the base hook and builds the wrapper.
 * setEnableSwipe and setOnSwipeFinishListener then act only on the wrapper and the listener kept
 * in fields.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.view.View;

import com.android.ttcjpaysdk.thirdparty.view.CJPaySwipeBackLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public abstract class VerifyFullBaseFragment extends VerifyBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until hookRootView runs with a host activity available; setEnableSwipe does nothing
     * while it is null.
     */
    private CJPaySwipeBackLayout mSwipeBackLayout;
    private OnSwipeFinishListener mOnSwipeFinishListener;

    @Override
    public View hookRootView(View rootView) {
        // Every method first hands its call to PatchProxy; a non-null result is returned or
        // accepted instead of running the body below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, "aa4a6e2ea277d6c693688b8e6f591f7a");
        if (proxy != null) {
            return (View) proxy.result;
        }
        setFullScreen();
        View baserootView = super.hookRootView(rootView);
        // Without a host activity there is nothing to build the layout with, so the base root view
        // is returned unwrapped and no swipe wrapper exists.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return baserootView;
        }
        mSwipeBackLayout = new CJPaySwipeBackLayout(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
        // The field mOnSwipeFinishListener is read at each event, not captured here, so
        // setOnSwipeFinishListener can be called before or after the view is built; events are
        // dropped while it is null.
        mSwipeBackLayout.setOnSwipeFinishListener(new CJPaySwipeBackLayout.OnSwipeFinishListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void swipeFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9f3e53278cf48454845c1954863da2b8") != null) {
                    return;
                }
                if (mOnSwipeFinishListener != null) {
                    mOnSwipeFinishListener.swipeFinish();
                }
            }

            @Override
            public void swipeStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4b0359407fe46e6e526dbc746002292b") != null) {
                    return;
                }
                if (mOnSwipeFinishListener != null) {
                    mOnSwipeFinishListener.swipeStart();
                }
            }
        });
        mSwipeBackLayout.addView(baserootView);
        // Swiping starts in model 2, the same value setEnableSwipe(true) restores.
        mSwipeBackLayout.setModel(2);
        return mSwipeBackLayout;
    }

    public void setEnableSwipe(boolean isEnable) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isEnable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "f2e03fc7321cb4ea3979cd494b109ea2") != null) {
            return;
        }
        if (mSwipeBackLayout == null) {
            return;
        }
        if (isEnable) {
            mSwipeBackLayout.setModel(2);
        } else {
            // -1 turns swiping off
            mSwipeBackLayout.setModel(-1);
        }
    }

    public interface OnSwipeFinishListener {
        void swipeFinish();

        void swipeStart();
    }

    public void setOnSwipeFinishListener(OnSwipeFinishListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "0343fe9f12ed86c569e3723db4372588") != null) {
            return;
        }
        // The listener is stored as returned by ZeusTransformUtils.wrapperContextForParams with
        // the plugin key string, not as passed in.
        mOnSwipeFinishListener = (OnSwipeFinishListener) ZeusTransformUtils.wrapperContextForParams(listener, OnSwipeFinishListener.class, "jaldalix.plugin.union");
    }
}
