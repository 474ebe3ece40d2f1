package com.bytedance.ttgame.tob.optional.ad.api.listener;

import android.view.View;

import com.bytedance.ttgame.tob.optional.ad.api.ShowableAd;

public interface ExpressInteractionListener {

    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    /**
     * @param showableAd null for ads that are placed by adding the view
     */
    void onRenderSuccess(View view, float width, float height, ShowableAd showableAd);

    void onRenderFail(View view, String msg, int code);

    void onAdDismiss();
}
