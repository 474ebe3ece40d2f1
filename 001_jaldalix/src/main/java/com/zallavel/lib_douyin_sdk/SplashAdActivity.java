/*
 * Shows a splash ad full-screen and then releases the game through the static sfAdInitListener.
 * onCreate loads the ad into the root FrameLayout; a load timeout or error, a skip, or the
 * countdown ending each call onSucceed and finish the activity, so the game continues whether or
 * not an ad played. sfAdInitListener must be assigned before this activity starts, because every
 * exit path calls it.
 */
package com.zallavel.lib_douyin_sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.ad.api.IAdService;
import com.bytedance.ttgame.tob.optional.ad.api.config.AdConfig;
import com.bytedance.ttgame.tob.optional.ad.api.listener.SplashInteractionListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.SplashLoadListener;
import com.zallavel.lib_commons.SfAdInitListener;

public class SplashAdActivity extends Activity {
    private FrameLayout mRoot;
    //是否跳转到应用
    public static boolean isJumped=true;
    //用来通知应用主页面是否进行初始化
    public static SfAdInitListener sfAdInitListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds a FrameLayout with id root, which receives the ad view.
        setContentView(R.layout.activity_splash_ad);
        mRoot = (FrameLayout) findViewById(R.id.root);
        //加载开屏
        AdConfig config = new AdConfig.Builder()
                .bizId("101")//业务id
                .codeId("887776523")//广告id
                .supportDeepLink(true)//是否支持DeepLink直接拉起
                .imageAcceptedSize(1080, 1920)//图片接受大小：宽，高
                .build();
        GBCommonSDK.getService(IAdService.class).loadSplashAd(config, new SplashLoadListener() {
            @Override
            public void onLoad(View view) {//广告加载成功,返回广告view
                System.out.println("-------------");
                // Clears earlier children so only the returned ad view shows; the activity stays
                // open until a skip or the countdown ends.
                mRoot.removeAllViews();
                mRoot.addView(view);
            }

            @Override
            public void onTimeout() {
                //加载超时
                System.out.println("-----加载超时--------");
                // Load timed out: the game proceeds with success, as if the ad had finished.
                sfAdInitListener.onSucceed();
                finish();

            }

            @Override
            public void onError(int i, String s) {
                //加载错误
                System.out.println("-----加载失败--------"+i+s);
                sfAdInitListener.onSucceed();
                finish();
            }
        }, new SplashInteractionListener.Stub() {
            @Override
            public void onAdSkip() {
                //点击跳过
                sfAdInitListener.onSucceed();
                finish();
            }

            @Override
            public void onAdTimeOver() {
                //倒计时结束
                sfAdInitListener.onSucceed();
                finish();
            }
        });
    }
}
