package com.android.ttcjpaysdk.integrated.counter.game.provider;

import android.content.Context;
import android.view.View;

import com.android.ttcjpaysdk.base.service.ICJPayIntegratedGameService;
import com.android.ttcjpaysdk.integrated.counter.game.adapter.ConfirmGameAdapter;
import com.android.ttcjpaysdk.integrated.counter.game.wrapper.ConfirmGWrapper;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * The integrated counter's game look: its own confirm page and list; the method page is the
 * normal look's (IntegratedFactory asks no game service for it), so those getters answer null.
 */
public class CJPayIntegratedGameProvider implements ICJPayIntegratedGameService {
    @Override
    public Object getConfirmWrapper(View view) {
        return new ConfirmGWrapper(view);
    }

    @Override
    public Object getConfirmAdapter(Context context) {
        return new ConfirmGameAdapter((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    @Override
    public Object getMethodWrapper(View view) {
        return null;
    }

    @Override
    public Object getMethodAdapter(Context context) {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
    }
}
