package com.android.ttcjpaysdk.integrated.counter.game.provider;

import android.content.Context;
import android.view.View;

import com.android.ttcjpaysdk.base.service.ICJPayIntegratedGameService;
import com.android.ttcjpaysdk.integrated.counter.game.adapter.ConfirmGameAdapter;
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;
import com.android.ttcjpaysdk.integrated.counter.game.wrapper.ConfirmGNewWrapper;
import com.android.ttcjpaysdk.integrated.counter.game.wrapper.ConfirmGWrapper;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * The integrated counter's game look: its own confirm page and list (or, when the host asks for
 * the game's new style, the page with two pay slots); the method page is the
 * normal look's (IntegratedFactory asks no game service for it), so those getters answer null.
 */
public class CJPayIntegratedGameProvider implements ICJPayIntegratedGameService {
    @Override
    public Object getConfirmWrapper(View view) {
        return ShareData.hostInfo != null && ShareData.hostInfo.isGameNewStyle ? new ConfirmGNewWrapper(view) : new ConfirmGWrapper(view);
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
