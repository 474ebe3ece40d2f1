/*
 * A Switch subclass: each of its three constructors passes the wrapped context, and attributes
 * where given, to the platform Switch and then calls initView. initView offers the call to
 * PatchProxy and otherwise only wraps the context again, keeping nothing, so the view adds no
 * behaviour of its own beyond the platform Switch.
 */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPaySwitch extends Switch {
    /**
     * Read by initView's patch dispatch; a patch registered here can supply initView's behaviour.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the wrapped context reaches the superclass; the raw argument is not passed on.
     */
    public CJPaySwitch(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        initView((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public CJPaySwitch(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        initView((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public CJPaySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        initView((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    /**
     * Public, so it can be called again after construction; a non-null patch result skips the
     * body.
     */
    public void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "36b36b50c6dbffaced647acdb677f922") != null) {
            return;
        }
        // The wrapped context is stored only in the local parameter and is not kept by the view.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    }

}
