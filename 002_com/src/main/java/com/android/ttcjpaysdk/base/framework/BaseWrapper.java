/*
 * Holds a sub-view's root together with a context derived from that view's own context and wrapped
 * for the plugin package, and lets callers hide or show the whole subtree.
 */
package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class BaseWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private View mRootView;

    public BaseWrapper(View view) {
        this.mRootView = view;
        // view must be non-null, since its context is read at once; that context is wrapped,
        // cast-checked as a Context, and wrapped again with the same plugin package.
        this.mContext = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), BaseFragment._GET_PLUGIN_PKG()), Context.class, BaseFragment._GET_PLUGIN_PKG()), BaseFragment._GET_PLUGIN_PKG());
    }

    public Context getContext() {
        return this.mContext;
    }

    public View getRootView() {
        return this.mRootView;
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8824fc4dd3edb7f720f8a2fd72b0e838") != null) {
            return;
        }
        // GONE, so the hidden subtree takes no layout space. show uses View.VISIBLE.
        this.mRootView.setVisibility(View.GONE);
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "770585288e6d888142f7e36a470df4af") != null) {
            return;
        }
        // VISIBLE restores the subtree that hide removed from layout.
        this.mRootView.setVisibility(View.VISIBLE);
    }
}
