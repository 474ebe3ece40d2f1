// Stand-in for the game's launcher Activity: makes the platform module (AdManager) and calls
// initSDK, then, once that succeeds, initAdvertising, printing each callback (GameLog).
package com.zallavel.gddsmnq.douying.bytedance.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_douyin_sdk.AdManager;
import com.zallavel.lib_douyin_sdk.SplashAdActivity;

public class GameActivity extends Activity {
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout bannerContainer = new FrameLayout(this);
        setContentView(bannerContainer);
        adManager = new AdManager();
        GameLog.print("initSDK");
        adManager.initSDK(bannerContainer, new SfAdConfig(), this, new SfAdInitListener() {
            @Override
            public void onSucceed() {
                GameLog.print("initSDK: onSucceed");
                startAds();
            }

            @Override
            public void onFailed(String msg) {
                GameLog.print("initSDK: onFailed " + msg);
            }
        });
    }

    private void startAds() {
        SplashAdActivity.sfAdInitListener = new SfAdInitListener() {
            @Override
            public void onSucceed() {
                GameLog.print("splash: onSucceed");
            }

            @Override
            public void onFailed(String msg) {
                GameLog.print("splash: onFailed " + msg);
            }
        };
        GameLog.print("initAdvertising");
        adManager.initAdvertising(this);
    }

    AdManager getAdManager() {
        return adManager;
    }
}
