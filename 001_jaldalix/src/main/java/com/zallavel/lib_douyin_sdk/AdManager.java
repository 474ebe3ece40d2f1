/*
 * Connects the PlatformCommon calls to the GBCommonSDK framework, its union account service and
 * its ad service. initSDK starts the framework, then logs in and starts real-name verification;
 * initAdvertising then starts the ad service and, on its first success, opens SplashAdActivity.
 * showVideoAd and showInsertAd each build a fixed AdConfig for their ad type, load the ad, show it
 * once it is cached, and report through the caller's listener. The public flags initState,
 * isInitAdvert, isJump and isRequestPermission carry progress between these steps, and isGetReward
 * links the reward check to the close event of a rewarded video.
 */
package com.zallavel.lib_douyin_sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionRequestHandler;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionInterceptor;
import com.bytedance.ttgame.tob.optional.ad.api.IAdService;
import com.bytedance.ttgame.tob.optional.ad.api.ShowableAd;
import com.bytedance.ttgame.tob.optional.ad.api.config.AdConfig;
import com.bytedance.ttgame.tob.optional.ad.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.ad.api.listener.AppDownloadListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.VideoInteractionListener;
import com.bytedance.ttgame.tob.optional.ad.api.listener.VideoLoadListener;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.zallavel.lib_commons.PlatformCommon;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfBannerListener;
import com.zallavel.lib_commons.SfInsertAdListener;
import com.zallavel.lib_commons.SfRewardVideoListener;

import java.util.Arrays;
import java.util.Map;

public class AdManager implements PlatformCommon {
    /**
     * Passed to the ad service as the app name when initAdvertising builds its InitConfig.
     */
    private static final String APP_NAME = "古董大师模拟器";
    private final String TAG="广告监听";
    private boolean isVerify;
    private ShowableAd showableAd;
    /**
     * Only logs each download state change under TAG. onCreate adds and onDestroy removes this one
     * instance, so the removal matches the registration.
     */
    private AppDownloadListener mDownloadListener = new AppDownloadListener.Stub() {
        @Override
        public void onIdle() {
            Log.d(TAG, "onIdle");

        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "onDownloadActive");

        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "onDownloadPaused");

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "onDownloadFailed");

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d(TAG, "onDownloadFinished");

        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d(TAG, "onInstalled");

        }
    };
    //是否初始化成功
    public boolean initState = false;
    //是否同意了权限
    public boolean isRequestPermission = false;
    //是否广告初始化成功
    public boolean isInitAdvert = false;
    //是否第一次跳转到开屏广告页面
    public boolean isJump = true;
    //是否已获得激励视频奖励
    private boolean isGetReward = false;

    /**
     * Not a lifecycle override, since AdManager is not an Activity; it runs only when its owner
     * calls it, and onDestroy removes the same listener.
     */
    protected void onCreate(Bundle savedInstanceState) {
        GBCommonSDK.getService(IAdService.class).addAppDownloadListener(mDownloadListener);
    }

    protected void onDestroy() {
        GBCommonSDK.getService(IAdService.class).removeAppDownloadListener(mDownloadListener);
    }

    /**
     * Forwards to the union service unchanged; the scene value is read by the SDK, and the outcome
     * arrives only through callback.
     */
    public void realNameVerify(Activity context, int realNameType, IAccountCallback<UserInfoResult> callback) {
        GBCommonSDK.getService(IUnionService.class).realNameVerify(context, realNameType, callback);
    }

    /**
     * Runs three asynchronous steps in order: framework init, login, then real-name verification.
     * adListener hears success as soon as login succeeds, before verification finishes, and the
     * verification result is only printed. A failure at framework init or at login goes to
     * adListener.onFailed, with an empty message when login fails.
     */
    @Override
    public void initSDK(ViewGroup bannerAdViewGroup, SfAdConfig adConfig, Activity activity, SfAdInitListener adListener) {
        /**
         * 初始化sdk框架
         * -- 接入方调用GBCommonSDK.init初始化sdk框架
         * -- init前不要调用任何sdk方法
         */
        GBCommonSDK.init(activity, new InitCallback() {
            // Sets the game activity and the permission handler first, before login, the next SDK
            // call after framework init.
            @Override
            public void onSuccess() {
                //框架初始化完成
                GBCommonSDK.setGameActivity(activity);
                //权限请求回调实现
                PermissionInterceptor.setPermissionRequestHandler(new IPermissionRequestHandler() {
                    // Answers every permission request itself without asking the system: each
                    // requested permission is reported as PERMISSION_DENIED with granted=false,
                    // and the method returns false. For two requested permissions the callback
                    // gets results {DENIED, DENIED}.
                    @Override
                    public boolean requestPermission(String[] permissions, IPermissionReqListener callback) {
                        //接管权限请求
                        if(callback != null){
                            //此处默认返回未授权
                            int[] results = new int[permissions.length];
                            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                            callback.onPermissionRequest(false, permissions, results);
                        }
                        return false;
                    }
                });
                // Login must succeed before adListener is told the SDK is ready; real-name
                // verification starts only after that.
                login(activity, new SfAdInitListener() {
                    @Override
                    public void onSucceed() {
                        adListener.onSucceed();
                        // The scene value is passed through unchanged; both outcomes are only
                        // printed and change no flag or listener.
                        realNameVerify(activity, 3, new IAccountCallback<UserInfoResult>() {
                            @Override
                            public void onSuccess(UserInfoResult userInfoResult) {
                                System.out.println("---------直播联运初始化成功" + userInfoResult);
                            }

                            @Override
                            public void onFailed(UserInfoResult userInfoResult) {
                                System.out.println("---------直播联运初始失败" + userInfoResult);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {

                        // msg is the empty string supplied by login's failure branch.
                        adListener.onFailed(msg);
                    }
                });

            }

            @Override
            public void onFailed(int i, String s) {
                // Framework init failed, so login and the permission handler are never set up; the
                // error code i is dropped and only the message reaches adListener.
                adListener.onFailed(s);
            }
        });

    }

    /**
     * Success sets isRequestPermission, which isGetPersion reports, so that flag means the user
     * logged in. Failure shows a toast, reports an empty message and then finishes activity, so
     * the caller should not go on using that activity.
     */
    public void login(Activity activity,SfAdInitListener sfAdInitListener) {
        GBCommonSDK.getService(IUnionService.class).login(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult userInfoResult) {
                //登录成功
                isRequestPermission = true;
                sfAdInitListener.onSucceed();
            }

            @Override
            public void onFailed(UserInfoResult userInfoResult) {
                //登录失败
                Toast.makeText(activity, "登录失败，", Toast.LENGTH_SHORT).show();
                sfAdInitListener.onFailed("");
                // Runs after the failure callback, so the listener hears about the failure before
                // the activity closes.
                activity.finish();
            }
        });
    }

    @Override
    public void initDanJiSdk(Application app, SfAdConfig adConfig, SfAdInitListener adListener) {

    }

    @Override
    public void Login(Context context) {

    }
    /**
     * Reports login success, not a permission grant: isRequestPermission is set only in login's
     * success callback.
     */
    @Override
    public boolean isGetPersion() {
        return isRequestPermission;
    }
    @Override
    public void GetVerifiedInfo() {

    }

    public void requestPermission(Activity activity) {

    }
    /**
     * Runs after initSDK's framework init has succeeded. On success initState and isInitAdvert
     * both become true; on failure initState becomes false and the game is released through
     * SplashAdActivity's static listener, which therefore must already be assigned.
     */
    @Override
    public void initAdvertising(Activity activity) {
/**
 * 初始化广告SDK
 * -- 接入方调用IAdService.init(activity, config, callback)初始化广告SDK
 * -- 须在sdk框架初始化完成后调用
 */
        //接入方需要设置初始化所需配置
        InitConfig config = new InitConfig.Builder()
                .appName(APP_NAME)//app应用名称
                .titleBarTheme(1)//标题栏设置
                .directDownloadNetworkType(4)//直接下载广告允许下载的网络类型
                .allowShowNotify(true)//是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)//是否允许落地页在锁屏时显示
                .build();
        // Callbacks arrive later, so show calls made before onSuccess still see isInitAdvert false
        // and start initialization again.
        GBCommonSDK.getService(IAdService.class).init(activity, config, new com.bytedance.ttgame.tob.optional.ad.api.listener.InitCallback() {
            @Override
            public void onSuccess() {
                isInitAdvert = true;
                initState = true;
                //接入方广告功能预初始化完成
                if (isJump) {
                    activity.startActivity(new Intent(activity, SplashAdActivity.class));
                    isJump = false;
                }
            }

            @Override
            public void onFail(int i, String s) {
                // Failure still calls the splash listener's onSucceed, so the game continues
                // without ads. isInitAdvert is not cleared here, so after an earlier success it
                // stays true while showVideoAd rejects on initState.
                initState = false;
                isJump = false;
                //接入方广告sdk初始化失败
                SplashAdActivity.sfAdInitListener.onSucceed();
            }
        });
    }

    @Override
    public void initVideoAd(Activity activity, Map<String, String> adId, float width, float height, boolean isMockAd) {
    }

    /**
     * Fails at once unless ads initialized successfully; otherwise loads a rewarded video, shows
     * it once cached, and reports a reward or a failure when the ad closes.
     */
    @Override
    public void showVideoAd(final Activity activity, String videoAdId, final SfRewardVideoListener videoListener) {
        // initState is false both before any init attempt and after a failed one, so the request
        // fails with "error" and does not retry initialization.
        if (!initState) {
            videoListener.onVideoAdFailed("error");
            return;
        }
        // Success sets initState and isInitAdvert together, so after the check above this branch
        // is the usual path.
        if (isInitAdvert) {
            // Business id, ad id and user id are fixed for rewarded videos; changing codeId
            // requests a different ad id.
            AdConfig config = new AdConfig.Builder()
                    .bizId("103")//业务id
                    .codeId("948639840")//广告id
                    .supportDeepLink(true)//是否支持DeepLink直接打开
                    .userId("1234")//当前登录游戏用户标识，用于奖励校验
                    .orientation(1)//广告的方向，当前为竖屏
                    .build();
            // Loading and interaction report to two separate listeners, and showing waits from
            // load until the ad is cached.
            GBCommonSDK.getService(IAdService.class).loadRewardVideoAd(config,
                    //广告加载回调
                    new VideoLoadListener() {

                        // Holds the ad from onVideoAdLoad so onVideoCached can show it; each
                        // request builds its own listener, so calls do not share this field.
                        private ShowableAd mAd; //广告包装类

                        //广告请求成功后回调，存储广告包装类，在缓存成功后再调用展示方法
                        @Override
                        public void onVideoAdLoad(ShowableAd showableAd) {
                            mAd = showableAd;

                        }

                        //广告缓存成功，可进行广告展示
                        @Override
                        public void onVideoCached(ShowableAd showableAd) {
                            // hasShown makes repeated cached callbacks show the ad at most once;
                            // if no load was reported, mAd is null and nothing is shown.
                            if (mAd != null && !mAd.hasShown()) {
                                //如果广告没有展示过
                                mAd.show(activity);//展示广告
                            }
                        }

                        //广告加载失败
                        @Override
                        public void onError(int i, String s) {
                            // Load failure reaches the game as "error"; the code and message are
                            // only printed.
                            videoListener.onVideoAdFailed("error");
                            System.out.println("-----激励广告错误--"+i+","+s);

                        }
                    },
                    //广告交互回调
                    new VideoInteractionListener() {
                        //广告播放过程出错
                        @Override
                        public void onVideoError() {
                            videoListener.onVideoAdFailed("error");
                        }

                        // Marks the reward as earned when it passed verification; onAdClose pays it out.
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            //奖励校验回调
                            isGetReward = rewardVerify;
                        }

                        //跳过视频回调
                        @Override
                        public void onSkippedVideo() {
                            // Skipping is reported on its own; whether a reward follows is still
                            // decided in onAdClose by isGetReward.
                            videoListener.onVideoAdSkip();
                        }

                        //激励视频播放完成,播放到达末尾回调（当前忽略）
                        @Override
                        public void onVideoComplete() {

                        }

                        //广告展示
                        @Override
                        public void onAdShow() {
                        }

                        //广告中点击事件回调
                        @Override
                        public void onAdVideoBarClick() {
                        }

                        //广告关闭，已通过奖励校验则发放奖励
                        @Override
                        public void onAdClose() {
                            // isGetReward is one field shared by every request on this AdManager
                            // and is reset after paying out. Example: verify true then close gives
                            // one onVideoAdReward and sets the flag back to false; verify false,
                            // or no verify before close, gives onVideoAdFailed(null).
                            if (isGetReward) {
                                isGetReward = false;
                                videoListener.onVideoAdReward();
                            } else {
                                videoListener.onVideoAdFailed(null);
                            }

                        }
                    });
        } else {
            // Starts ad initialization, which may open the splash screen on a first success;
            // videoListener gets no callback for this request, so no video plays until the game
            // asks again.
            initAdvertising(activity);
        }
    }

    @Override
    public void initInsertAd(ViewGroup expressInteraction, Map<String, String> adId, float width, float height, Activity activity, SfInsertAdListener adListener) {

    }

    @Override
    public void showInsertAd(final Activity activity, String insertAdId, final SfInsertAdListener adListener) {
        // Unlike showVideoAd, only isInitAdvert is checked. If ads are not ready it starts
        // initialization, which may also open the splash the first time, and resumes the game.
        if (isInitAdvert) {
            // Uses its own fixed business and ad ids, separate from the rewarded video's, and sets
            // no user id.
            AdConfig config = new AdConfig.Builder()
                    .bizId("102")//业务id
                    .codeId("948639839")//广告id
                    .supportDeepLink(true)//是否支持DeepLink直接打开
                    .orientation(1)//广告的方向，当前为竖屏
                    .build();
            // A load error, a close and a playback error each end in adListener.onSucceed, so the
            // caller resumes the game however the ad ends.
            GBCommonSDK.getService(IAdService.class).loadNewInteractionAd(config,
                    new VideoLoadListener() {
                        private ShowableAd mAd;

                        @Override
                        public void onVideoAdLoad(ShowableAd showableAd) {
                            mAd = showableAd;
                        }

                        @Override
                        public void onVideoCached(ShowableAd showableAd) {
                            // Same show-once-after-caching rule as the rewarded video.
                            if (mAd != null && !mAd.hasShown()) {
                                mAd.show(activity);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            // A load failure still reports success so the game is not left
                            // waiting; the error code is dropped.
                            adListener.onSucceed();
                            System.out.println( "----插屏广告加载失败code," + s);
                        }
                    },
                    new VideoInteractionListener() {
                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdVideoBarClick() {
                            // Shows a short toast on each ad click; the game listener is not told.
                            Toast.makeText(activity, "click", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onAdClose() {
                            adListener.onSucceed();
                        }

                        @Override
                        public void onVideoError() {
                            adListener.onSucceed();
                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onSkippedVideo() {

                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                        }


                    });
        } else {
            // Initialization is asynchronous, so the next line's onSucceed runs before it finishes
            // and no insert ad is shown for this call.
            initAdvertising(activity);
            adListener.onSucceed();
        }
    }

    @Override
    public void initBanner(ViewGroup bannerAdViewGroup, String bannerAdId, boolean fullScreen, boolean showFull, Integer shownBannerAdMarginTOP, Integer shownBannerAdMarginBottom, float expectImageWidth, float expectImageHeight, Activity activity, SfBannerListener adListener) {

    }

    @Override
    public void loadBanner(Activity activity, ViewGroup bannerAdViewGroup) {

    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void onDestory(Activity activity) {

    }

    @Override
    public void onTerminate(Application app) {

    }


    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void destroyAd() {

    }

    public void loadFullScreenVideoAd(Activity activity) {

    }

    @Override
    public void showExistBanner() {

    }

    @Override
    public void initFloatIconAd(Activity activity, String iconId) {

    }

    @Override
    public void showFloatIconAd(Activity activity, String iconId, int width, int height) {

    }

    @Override
    public void hideFloatIconAd(String iconId) {

    }

    @Override
    public void jumpLeisureSubject() {

    }

    @Override
    public void resizeBanner(int width, int height, int oldWidth, int oldHeight) {

    }
}
