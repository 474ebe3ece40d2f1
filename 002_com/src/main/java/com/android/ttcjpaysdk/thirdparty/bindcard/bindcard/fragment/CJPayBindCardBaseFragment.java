/*
 * Abstract base for bind-card fragments that sets up a shared title bar and a lazily created
 * main-thread Handler. bindViews finds the title text, bottom divider and back icon, so a subclass
 * overriding bindViews must call it for these protected fields to be set. The back icon gets a
 * close-text content description and triggers back navigation on the host activity. getHandler can
 * be called from any thread and always returns the same Handler once created.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public abstract class CJPayBindCardBaseFragment extends CJPayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View mBottomLine;
    protected ImageView mIvBack;
    /**
     * Volatile so a thread that reads a non-null value also sees a fully built Handler, which the
     * double-checked locking in getHandler depends on.
     */
    private volatile Handler mHandler;
    protected TextView mTvTitle;

    @Override
    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "fae706dcc434be52a13699b6ebae0cc0") != null) {
            return;
        }
        initTitleView(view);
    }

    private void initTitleView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "bc82cf1b0749202cfa22ca170436f728") != null) {
            return;
        }
        this.mTvTitle = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_title_view, "id", "cj_pay_title_view")), TextView.class, "jaldalix.plugin.union");
        this.mBottomLine = view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bottom_divider_line, "id", "cj_pay_bottom_divider_line"));
        this.mIvBack = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        // The content description is set only while attached; a detached fragment leaves the back
        // icon without one.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            this.mIvBack.setContentDescription(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_close_text, "string", "cj_pay_close_text")));
        }
        this.mIvBack.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, "f48ee7a40b66a6444f20936e0c178754") != null) {
                    return;
                }
                if (HostPartUtils.getFragmentActivity(CJPayBindCardBaseFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPayBindCardBaseFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });
    }

    public Handler getHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "52a62e178310efc077bf729bfc012f5e");
        if (proxy != null) {
            return (Handler) proxy.result;
        }
        // Lazily create the main-thread handler with double-checked locking
        if (this.mHandler == null) {
            // Locking on the fragment instance, with the second null check, stops two threads that
            // both saw null from each creating a Handler.
            synchronized (this) {
                if (this.mHandler == null) {
                    // Bound to the main looper whatever the calling thread, so anything posted
                    // through it runs on the UI thread.
                    this.mHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return this.mHandler;
    }

    @Override
    public String getSource() {
        // Same fixed source label as CJPayAgreementFragment.
        return "绑卡";
    }
}
