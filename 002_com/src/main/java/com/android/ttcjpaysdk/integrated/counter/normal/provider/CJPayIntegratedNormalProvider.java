package com.android.ttcjpaysdk.integrated.counter.normal.provider;

import android.content.Context;
import android.view.View;

import com.android.ttcjpaysdk.base.service.ICJPayIntegratedNormalService;
import com.android.ttcjpaysdk.integrated.counter.normal.adapter.ConfirmNormalAdapter;
import com.android.ttcjpaysdk.integrated.counter.normal.adapter.MethodNormalAdapter;
import com.android.ttcjpaysdk.integrated.counter.normal.wrapper.ConfirmNormalWrapper;
import com.android.ttcjpaysdk.integrated.counter.normal.wrapper.MethodNormalWrapper;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * The integrated counter's normal (half-screen) look, also the one every other look falls back
 * to: a new wrapper or adapter on each call.
 */
public class CJPayIntegratedNormalProvider implements ICJPayIntegratedNormalService {
    @Override
    public Object getConfirmWrapper(View view) {
        return new ConfirmNormalWrapper(view);
    }

    @Override
    public Object getConfirmAdapter(Context context) {
        return new ConfirmNormalAdapter((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    @Override
    public Object getMethodWrapper(View view) {
        return new MethodNormalWrapper(view);
    }

    @Override
    public Object getMethodAdapter(Context context) {
        return new MethodNormalAdapter((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    @Override
    public String getPackageName() {
        return null;
    }
}
