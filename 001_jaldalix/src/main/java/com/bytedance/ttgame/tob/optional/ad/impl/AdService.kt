/*
 * Adapts an app-facing ad interface to the TTAdSdk and TTAdNative ad SDK API. init checks the
 * device ABI and the app id, then configures and starts the SDK. On success it stores the
 * TTAdNative that the splash, banner, reward and new-interaction loads need, and until then those
 * loads do nothing. Each load builds an AdSlot through createAdSlot, forwards SDK callbacks to the
 * caller's listeners through adapter and wrapper classes, attaches one shared download dispatcher,
 * and sends load status, connector and click logs. Two ad kinds never reach the SDK and are
 * answered at once with a discard error, while the personal-recommendation flag is cached and sent
 * to the SDK as a JSON data string.
 */
package com.bytedance.ttgame.tob.optional.ad.impl

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.ad.api.IAdService
import com.bytedance.ttgame.tob.optional.ad.api.config.AdConfig
import com.bytedance.ttgame.tob.optional.ad.api.config.InitConfig
import com.bytedance.ttgame.tob.optional.ad.api.listener.AppDownloadListener
import com.bytedance.ttgame.tob.optional.ad.api.listener.DislikeCallback
import com.bytedance.ttgame.tob.optional.ad.api.listener.ExpressInteractionListener
import com.bytedance.ttgame.tob.optional.ad.api.listener.ExpressLoadListener
import com.bytedance.ttgame.tob.optional.ad.api.listener.InitCallback
import com.bytedance.ttgame.tob.optional.ad.api.listener.SplashInteractionListener
import com.bytedance.ttgame.tob.optional.ad.api.listener.SplashLoadListener
import com.bytedance.ttgame.tob.optional.ad.api.listener.VideoInteractionListener
import com.bytedance.ttgame.tob.optional.ad.api.listener.VideoLoadListener

import jaldalix.optional.network.AdConfigResolver
import jaldalix.optional.network.AdConnectorLogger
import jaldalix.optional.network.AdLoadStatusReporter
import jaldalix.optional.network.AdEventListener
import jaldalix.optional.network.DislikeCallbackAdapter
import jaldalix.optional.network.ExpressAdInteractionAdapter
import jaldalix.optional.network.AppDownloadDispatcher
import jaldalix.optional.network.SplashListenerAdapter
import jaldalix.optional.network.VideoListenerAdapter
import jaldalix.optional.network.FullScreenVideoAdWrapper
import jaldalix.optional.network.RewardVideoAdWrapper

import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps one TTAdNative for its lifetime, so init must succeed before loads have any effect, and
 * isAdAvailable reports exactly that state.
 */
class AdService : AbsOptionalService(), IAdService {

    companion object {
        private const val TAG = "AdService"

        /**
         * Error codes this class gives to InitCallback.onFail and to load listeners, alongside the
         * SDK's own codes.
         */
        private const val UNSUPPORTED_ABIS = -1
        private const val INVALID_APP_ID = -2
        private const val ERROR_CODE_DISCARD = -10001

        /**
         * Slot type ids passed to createAdSlot, which hands them to AdConfigResolver.resolveCodeId
         * and writes them to the load log.
         */
        private const val TYPE_SPLASH = 3
        private const val TYPE_BANNER = 2
        private const val TYPE_INTERACTION = 4
        private const val TYPE_REWARD_VIDEO = 5
        private const val TYPE_FULLSCREEN_VIDEO = 6
        private const val TYPE_NEW_INTERACTION = 9
    }

    /**
     * Null until TTAdSdk.init reports success. It doubles as the initialised flag read by init, by
     * the loaders and by isAdAvailable.
     */
    private var mTTAdNative: TTAdNative? = null

    /**
     * Application context taken from the core data service rather than from an Activity, and used
     * for SDK init and for string lookups.
     */
    private val context: Context

    /**
     * The same dispatcher is set as the download listener on every ad this class loads, so
     * listeners added through addAppDownloadListener hear downloads from all of them.
     */
    private val mGlobalDownloadListener = AppDownloadDispatcher()

    /**
     * Set by init once a non-empty app id is resolved, and passed to every connector and click
     * log.
     */
    private var mAppId: String = ""

    init{
        // If getService returned null, the non-null cast would throw and construction would fail.
        val service = ServiceManager.getService(ICoreDataService::class.java) as ICoreDataService
        context = service.appContext
    }

    override fun init(activity: Activity, config: InitConfig, callback: InitCallback) {
        // A second init after success reports success at once, without touching the SDK or reading
        // the new config.
        if (mTTAdNative != null) {
            callback.onSuccess()
            return
        }
        // Only devices with an ARM ABI are supported
        val isArm: Boolean = Build.SUPPORTED_ABIS.any { it.contains("arm") }
        // For example, ["arm64-v8a"] or ["armeabi-v7a"] pass, while a device listing only "x86"
        // and "x86_64" fails with UNSUPPORTED_ABIS and the joined list in the message.
        if (!isArm) {
            callback.onFail(UNSUPPORTED_ABIS, "Unsupported abis [${Build.SUPPORTED_ABIS.joinToString(",")}]")
            return
        }
        val appId = AdConfigResolver.resolveAppId(activity, config)
        ALogger.i(TAG, "AdService init, appId = $appId")
        // A null or empty id stops here, before mAppId is assigned.
        if (appId.isNullOrEmpty()) {
            callback.onFail(INVALID_APP_ID, "Invalid app id [$appId]")
            return
        }
        mAppId = appId
        // Texture view off and multi-process support on are fixed whatever the config says. The
        // data field carries the cached recommendation flag, which gives value "1" when nothing
        // has been cached.
        val builder: TTAdConfig.Builder = TTAdConfig.Builder()
            .useTextureView(false)
            .supportMultiProcess(true)
            .appId(mAppId)
            .appName(config.getAppName())
            .titleBarTheme(config.getTitleBarTheme())
            .allowShowNotify(config.isAllowShowNotify())
            .allowShowPageWhenScreenLock(config.isAllowShowPageWhenScreenLock())
            .data(
                getData(
                    if (isOpenPersonalRecommend()) "1"
                    else "0"
                )
            )
            .debug(config.isDebug())
        // Optional. When given, the array is spread into the builder's vararg; otherwise the SDK
        // keeps its own default.
        config.getDirectDownloadNetworkType()?.let { builder.directDownloadNetworkType(*it) }
        val ttAdConfig = builder.build()
        // Initialisation is asynchronous: the caller's callback runs only from the SDK's success
        // or fail, and the TTAdNative is created from the Activity passed to init.
        TTAdSdk.init(context, ttAdConfig, object : TTAdSdk.InitCallback {
            override fun success() {
                // Assigned before onSuccess, so a load started inside the success callback already
                // finds it.
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
                callback.onSuccess()
            }

            // The SDK code and message pass through unchanged, and mTTAdNative stays null, so a
            // later init call tries again.
            override fun fail(code: Int, msg: String?) {
                callback.onFail(code, msg)
            }
        })
    }

    /**
     * Registration does not depend on init, so listeners added before any ad loads still get
     * events once ads attach the dispatcher.
     */
    override fun addAppDownloadListener(listener: AppDownloadListener) {
        mGlobalDownloadListener.addListener(listener)
    }

    override fun removeAppDownloadListener(listener: AppDownloadListener) {
        mGlobalDownloadListener.removeListener(listener)
    }

    override fun loadSplashAd(
        adConfig: AdConfig,
        loadListener: SplashLoadListener,
        interactionListener: SplashInteractionListener
    ) {
        // Copied into a local so the null check and the call use the same value.
        val ttAdNative = mTTAdNative
        if (ttAdNative != null) {
            // The 4000 passed as the last argument is the timeout value handed to the SDK for this
            // splash request.
            ttAdNative.loadSplashAd(createAdSlot(adConfig, TYPE_SPLASH),
                    object : TTAdNative.CSJSplashAdListener {
                        // Nothing is reported at load time; the caller hears of success only once
                        // rendering finishes.
                        override fun onSplashLoadSuccess() {}

                        override fun onSplashLoadFail(error: CSJAdError?) {
                            callSplashLoadListener(loadListener, "splash load fail ", error)
                        }

                        override fun onSplashRenderSuccess(splashAd: CSJSplashAd?) {
                            // The listener receives the splash view as is, which is null if the
                            // SDK passes a null ad.
                            loadListener.onLoad(splashAd?.splashView)

                            // The adapter forwards interaction events to the caller, and the extra
                            // AdEventListener adds a click log tagged "1", the same tag as this
                            // method's connector log.
                            splashAd?.setSplashAdListener(SplashListenerAdapter(interactionListener,
                                object : AdEventListener {
                                    override fun onAdClicked(view: View?, type: Int) {
                                        AdConnectorLogger.sendAdClickLog(
                                            mAppId,
                                            "1",
                                            adConfig.codeId,
                                            adConfig.bizId
                                        )
                                    }
                                }))
                            splashAd?.setDownloadListener(mGlobalDownloadListener)
                            // Success status is reported here after render, not in
                            // onSplashLoadSuccess.
                            AdLoadStatusReporter.reportLoadStatus(1)
                        }

                        override fun onSplashRenderFail(splashAd: CSJSplashAd?, error: CSJAdError?) {
                            callSplashLoadListener(loadListener, "splash render fail ", error)
                        }
                    }, 4000)
            // Sent as soon as the request is made and before any callback, so it is logged
            // whatever the outcome.
            AdConnectorLogger.sendConnectorLog(mAppId, "1", adConfig.codeId, adConfig.bizId)
        }
    }

    /**
     * Sends a splash load or render failure to the load listener and the status reporter in one of
     * three ways. Code 23 calls onTimeout and reports (1, 1). Any other error, such as code 40001
     * with message "x" during load, gives onError(40001, "splash load fail x"). A null error gives
     * -10002 with the prefix plus "unknown error". Each prefix ends in a space so it joins the SDK
     * message directly, and a warning is logged in every case, showing null code and message when
     * error is null.
     */
    private fun callSplashLoadListener(
        loadListener: SplashLoadListener,
        method: String,
        error: CSJAdError?
    ) {
        if (error != null && error.getCode() == 23) {
            loadListener.onTimeout()
            AdLoadStatusReporter.reportLoadStatus(1, 1)
        } else if (error != null) {
            loadListener.onError(
                error.getCode(),
                method + error.getMsg()
            )
            AdLoadStatusReporter.reportLoadStatus(1, error.getCode(), method + error.getMsg())
        } else {
            loadListener.onError(
                -10002,
                method + "unknown error"
            )
            AdLoadStatusReporter.reportLoadStatus(1, -10002, method + "unknown error")
        }
        ALogger.w(
            TAG, "on loadSplashAd. method:" + method + "," +
                    "errorCode:" + error?.getCode() + "," + "errorMsg:" + error?.getMsg()
        )
    }

    override fun loadBannerAd(
        adConfig: AdConfig,
        loadListener: ExpressLoadListener,
        interactionListener: ExpressInteractionListener,
        dislikeCallback: DislikeCallback?
    ) {
        val ttAdNative = mTTAdNative
        if (ttAdNative != null) {
            ttAdNative.loadBannerExpressAd(createAdSlot(adConfig, TYPE_BANNER),
                    object : TTAdNative.NativeExpressAdListener {
                        override fun onError(code: Int, msg: String?) {
                            loadListener.onError(code, msg)
                            AdLoadStatusReporter.reportLoadStatus(TYPE_BANNER, code, msg)
                        }

                        // The listener gets only the number of ads, 0 when the SDK passes null;
                        // the ads themselves are wired up here and are not handed to it.
                        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                            loadListener.onAdLoad(ads?.size ?: 0)
                            ads?.forEach { ad ->
                                ad.setExpressInteractionListener(
                                    ExpressAdInteractionAdapter(
                                        ad,
                                        interactionListener,
                                        false,
                                        object : AdEventListener {
                                            override fun onAdClicked(view: View?, type: Int) {
                                                AdConnectorLogger.sendAdClickLog(
                                                    mAppId,
                                                    "2",
                                                    adConfig.codeId,
                                                    adConfig.bizId
                                                )
                                            }
                                        })
                                )
                                // The interaction and download listeners are attached before
                                // render() is called, so events raised while rendering already
                                // have a receiver.
                                ad.setDownloadListener(mGlobalDownloadListener);
                                ad.render()
                                // A dislike dialog is bound only when the caller supplied a
                                // callback, using the Activity that callback returns.
                                if (dislikeCallback != null) {
                                    ad.setDislikeCallback(
                                        dislikeCallback.getActivity(),
                                        DislikeCallbackAdapter(dislikeCallback)
                                    )
                                }
                            }
                        }

                    })
            // Connector tag "2" matches the tag of the banner click log above.
            AdConnectorLogger.sendConnectorLog(mAppId, "2", adConfig.codeId, adConfig.bizId)
        }
    }

    /**
     * Interaction ads never reach the SDK. The load listener gets ERROR_CODE_DISCARD at once, with
     * a localised message looked up by name through DynamicR, and this path also runs before init.
     */
    override fun loadInteractionAd(
        adConfig: AdConfig,
        loadListener: ExpressLoadListener,
        interactionListener: ExpressInteractionListener
    ) {
        loadListener.onError(
            ERROR_CODE_DISCARD,
            context.getString(DynamicR.getResId("union_sdk_interaction_ad_discard", "string"))
        )
        ALogger.i(TAG, context.getString(DynamicR.getResId("union_sdk_interaction_ad_discard", "string")))
        // Still sent, tagged "3", even though nothing is loaded.
        AdConnectorLogger.sendConnectorLog(mAppId, "3", adConfig.codeId, adConfig.bizId)
    }

    override fun loadRewardVideoAd(
        adConfig: AdConfig,
        loadListener: VideoLoadListener,
        interactionListener: VideoInteractionListener
    ) {
        val ttAdNative = mTTAdNative
        if (ttAdNative != null) {
            ttAdNative.loadRewardVideoAd(createAdSlot(adConfig, TYPE_REWARD_VIDEO),
                    object : TTAdNative.RewardVideoAdListener {
                        override fun onError(code: Int, msg: String?) {
                            loadListener.onError(code, msg)
                            // Failure status here is reported under 4, the same tag this method
                            // uses for its connector and click logs.
                            AdLoadStatusReporter.reportLoadStatus(4, code, msg)
                        }

                        override fun onRewardVideoAdLoad(rewardVideoAd: TTRewardVideoAd?) {
                            if (rewardVideoAd != null) {
                                // A new RewardVideoAdWrapper is made here and another in
                                // onRewardVideoCached, so the two callbacks give the caller
                                // different wrapper objects around the same ad.
                                loadListener.onVideoAdLoad(RewardVideoAdWrapper(rewardVideoAd))
                                rewardVideoAd.setRewardAdInteractionListener(
                                    VideoListenerAdapter(
                                        interactionListener,
                                        object : AdEventListener {
                                            // For reward ads, only a video bar click sends a click
                                            // log.
                                            override fun onAdVideoBarClick() {
                                                AdConnectorLogger.sendAdClickLog(
                                                    mAppId,
                                                    "4",
                                                    adConfig.codeId,
                                                    adConfig.bizId
                                                )
                                            }
                                        })
                                )
                                rewardVideoAd.setDownloadListener(mGlobalDownloadListener)
                            }
                            // Reported outside the null check, so the status is sent whether or
                            // not the ad was null.
                            AdLoadStatusReporter.reportLoadStatus(4)
                        }

                        // The no-argument cache callback is ignored; only the overload that
                        // carries the ad is forwarded.
                        override fun onRewardVideoCached() {

                        }

                        override fun onRewardVideoCached(rewardVideoAd: TTRewardVideoAd?) {
                            if (rewardVideoAd != null) {
                                loadListener.onVideoCached(RewardVideoAdWrapper(rewardVideoAd))
                            }
                        }
                    })
            AdConnectorLogger.sendConnectorLog(mAppId, "4", adConfig.codeId, adConfig.bizId)
        }
    }

    /**
     * Uses the same discard path as loadInteractionAd, with its own string resource and connector
     * tag "5".
     */
    override fun loadFullScreenVideoAd(
        adConfig: AdConfig,
        loadListener: VideoLoadListener,
        interactionListener: VideoInteractionListener
    ) {
        loadListener.onError(
            ERROR_CODE_DISCARD,
            context.getString(DynamicR.getResId("union_sdk_full_screen_discard", "string"))
        )
        ALogger.i(TAG, context.getString(DynamicR.getResId("union_sdk_full_screen_discard", "string")))
        AdConnectorLogger.sendConnectorLog(mAppId, "5", adConfig.codeId, adConfig.bizId)
    }

    /**
     * Requests a full-screen video from the SDK but with the TYPE_NEW_INTERACTION slot type, so
     * the code id is resolved for that type, while errors and success are reported under
     * TYPE_FULLSCREEN_VIDEO.
     */
    override fun loadNewInteractionAd(
        adConfig: AdConfig,
        loadListener: VideoLoadListener,
        interactionListener: VideoInteractionListener
    ) {
        val ttAdNative = mTTAdNative
        if (ttAdNative != null) {
            ttAdNative.loadFullScreenVideoAd(createAdSlot(adConfig, TYPE_NEW_INTERACTION),
                    object : TTAdNative.FullScreenVideoAdListener {
                        override fun onError(code: Int, msg: String?) {
                            loadListener.onError(code, msg)
                            AdLoadStatusReporter.reportLoadStatus(TYPE_FULLSCREEN_VIDEO, code, msg)
                        }

                        override fun onFullScreenVideoAdLoad(fullScreenVideoAd: TTFullScreenVideoAd?) {
                            if (fullScreenVideoAd != null) {
                                // As with reward ads, load and cache each wrap the ad in their own
                                // FullScreenVideoAdWrapper.
                                loadListener.onVideoAdLoad(FullScreenVideoAdWrapper(fullScreenVideoAd))
                                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(
                                    VideoListenerAdapter(
                                        interactionListener,
                                        object : AdEventListener {
                                            override fun onAdVideoBarClick() {
                                                AdConnectorLogger.sendAdClickLog(
                                                    mAppId,
                                                    "6",
                                                    adConfig.codeId,
                                                    adConfig.bizId
                                                )
                                            }
                                        })
                                )
                                fullScreenVideoAd.setDownloadListener(mGlobalDownloadListener);
                            }
                            AdLoadStatusReporter.reportLoadStatus(TYPE_FULLSCREEN_VIDEO)
                        }

                        // Ignored like the reward counterpart; the overload below carries the ad.
                        override fun onFullScreenVideoCached() {

                        }

                        override fun onFullScreenVideoCached(fullScreenVideoAd: TTFullScreenVideoAd?) {
                            if (fullScreenVideoAd != null) {
                                loadListener.onVideoCached(FullScreenVideoAdWrapper(fullScreenVideoAd))
                            }
                        }
                    })
            AdConnectorLogger.sendConnectorLog(mAppId, "6", adConfig.codeId, adConfig.bizId)
        }
    }

    /**
     * Copies the caller's AdConfig field by field into an SDK slot. Only the code id depends on
     * type, and it is resolved by AdConfigResolver and logged with type and bizId, so each load's
     * slot can be traced.
     */
    private fun createAdSlot(adConfig: AdConfig, type: Int): AdSlot {
        val builder: AdSlot.Builder = AdSlot.Builder()
            .setIsAutoPlay(adConfig.isAutoPlay)
        val codeId = AdConfigResolver.resolveCodeId(adConfig, type)
        ALogger.i(TAG, "Load ad, type = $type codeId = $codeId bizId = ${adConfig.bizId}")
        builder
            .setCodeId(codeId)
            .setImageAcceptedSize(adConfig.imageAcceptedWidth, adConfig.imageAcceptedHeight)
            .setExpressViewAcceptedSize(
                adConfig.expressViewAcceptedWidth,
                adConfig.expressViewAcceptedHeight
            )
            .setSupportDeepLink(adConfig.isSupportDeepLink)
            .setAdCount(adConfig.adCount)
            .setMediaExtra(adConfig.mediaExtra)
            .setUserID(adConfig.userId)
            .setOrientation(adConfig.orientation)
            .setNativeAdType(adConfig.nativeAdType)
            .setAdloadSeq(adConfig.adloadSeq)
            .setPrimeRit(adConfig.primeRit)
        // When absent, the builder keeps its own default; when present, the array is spread into
        // the vararg setter.
        adConfig.externalABVid?.let {
            builder.setExternalABVid(*it)
        }
        return builder.build()
    }

    /**
     * True only after a successful init, and this class never resets it.
     */
    override fun isAdAvailable(): Boolean {
        return mTTAdNative != null
    }

    /**
     * Updates the running SDK first, then caches the flag so the next init builds its config from
     * it; for example, false sends value "0".
     */
    override fun setPersonalRecommend(flag: Boolean) {
        val build = TTAdConfig.Builder().data(
            getData(
                if (flag) "1"
                else "0"
            )
        ).build()
        TTAdSdk.updateAdConfig(build)
        CachedDataUtils.putBoolean("personalRecommendStatus", flag)
    }

    override fun isOpenPersonalRecommend(): Boolean {
        // Defaults to true when nothing is cached, so personal recommendation stays on until it is
        // turned off.
        return CachedDataUtils.getBoolean("personalRecommendStatus", true)
    }

    /**
     * Wraps the flag in the SDK's data format: "1" yields
     * [{"name":"personal_ads_type","value":"1"}]. On a JSON exception the stack trace is printed
     * and an empty string is returned.
     */
    private fun getData(data: String): String {
        val dataList = JSONArray()
        try {
            val item = JSONObject()
            item.put("name", "personal_ads_type")
            item.put("value", data)
            dataList.put(item)
            return dataList.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

}
