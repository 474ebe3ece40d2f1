/*
 * Opens web pages in ByteWebActivity and hands out the bridge and internal web helpers. onPrepare
 * registers the service with the default EventBus, and onInit initialises AppBridgeHelper. All
 * three show methods share one path: accept only http: or https: URLs, build an intent for
 * ByteWebActivity, add NEW_TASK when the context is not an Activity, put the url and title under
 * BYTE_URL and BYTE_TITLE, and start it. Any other URL only shows an invalid-URL toast. A login
 * success event starts PopupController polling.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import com.volcengine.zeus.transform.ZeusTransformUtils

import fennovio.optional.union.LoginSuccessEvent
import fennovio.optional.union.JsBridgeHandler
import fennovio.optional.union.InternalWebService
import fennovio.optional.union.ReadyCallback
import fennovio.optional.union.ActivityStack
import fennovio.optional.union.UnionWebRouter
import fennovio.optional.union.AppBridgeHelper
import fennovio.optional.union.BridgeEventHandler
import fennovio.optional.union.PopupController
import jaldalix.plugin.union.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WebViewService : AbsOptionalService(), IWebViewService {

    companion object {
        /**
         * Only BYTE_URL and BYTE_TITLE are written by this class; the other two are exposed so
         * that callers filling a bundle use the same names.
         */
        val BYTE_URL = "byte_url"
        val BYTE_TITLE = "byte_title"
        val BYTE_FROM_SOURCE = "from_source"
        val BYTE_REFERER = "referer"

        // The page reads its arguments under these keys.
        @JvmStatic fun keyUrl() = BYTE_URL
        @JvmStatic fun keyTitle() = BYTE_TITLE
        @JvmStatic fun keyReferer() = BYTE_REFERER
        @JvmStatic fun fromSourceKey() = BYTE_FROM_SOURCE
    }

    override fun onPrepare(context: Context) {
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union")
        // Repeated onPrepare calls are guarded because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onInit(context: Context) {
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union")
        AppBridgeHelper.initialize()
    }

    override fun showWebView(context: Context?, title: String?, url: String?) {
        var mContext: Context? = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
        if (url != null && url.startsWith("http:") || url != null && url.startsWith("https:")) {
            val intent = Intent(mContext, ByteWebActivity::class.java)
            // Starting an activity from a non-Activity context such as an Application needs
            // FLAG_ACTIVITY_NEW_TASK. A null context also takes this branch, but the start below
            // is then skipped.
            if (!ZeusTransformUtils.instanceOf(mContext, Activity::class.java)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BYTE_URL, url)
            intent.putExtra(BYTE_TITLE, title)
            // With a null context nothing is started and no error is raised.
            mContext?.let {
                com.volcengine.zeus.transform.ZeusTransformUtils.startActivity(it, intent, "jaldalix.plugin.union")
            }
        } else {
            Toast.makeText(
                mContext,
                mContext?.getString(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.string.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url"))?.let { ZeusTransformUtils.preCheckCast(it, java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence },
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Works like the three-argument form except for how the extras are filled.
     */
    override fun showWebView(
            context: Context?,
            title: String?,
            url: String?,
            bundle: Bundle?
    ) {
        var mContext: Context? = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
        if (url != null && url.startsWith("http:") || url != null && url.startsWith("https:")) {
            val intent = Intent(mContext, ByteWebActivity::class.java)
            if (!ZeusTransformUtils.instanceOf(mContext, Activity::class.java)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The caller's bundle is changed in place: url and title overwrite its entries under
            // these keys, and all of its entries are copied into the intent.
            bundle?.putString(BYTE_URL, url)
            bundle?.putString(BYTE_TITLE, title)
            if (bundle != null) {
                intent.putExtras(bundle)
            } else {
                intent.putExtra(BYTE_URL, url)
                intent.putExtra(BYTE_TITLE, title)
            }
            mContext?.let {
                com.volcengine.zeus.transform.ZeusTransformUtils.startActivity(it, intent, "jaldalix.plugin.union")
            }
        } else {
            Toast.makeText(
                mContext,
                mContext?.getString(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.string.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url"))?.let { ZeusTransformUtils.preCheckCast(it, java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence },
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun showWebViewWithCallback(
            context: Context?,
            title: String?,
            url: String?,
            bundle: Bundle?,
            callback: ReadyCallback?
    ) {
        var mContext: Context? = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?
        var exitCallback = ZeusTransformUtils.wrapperContextForParams(callback, ReadyCallback::class.java, "jaldalix.plugin.union") as ReadyCallback?
        if (url != null && url.startsWith("http:") || url != null && url.startsWith("https:")) {
            // The exit callback is stored before the launch and only for accepted URLs; a rejected
            // URL leaves any earlier callback in ActivityStack unchanged.
            ActivityStack.setCallback(exitCallback)
            val intent = Intent(mContext, ByteWebActivity::class.java)
            if (!ZeusTransformUtils.instanceOf(mContext, Activity::class.java)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (bundle == null) {
                intent.putExtra(BYTE_URL, url)
                intent.putExtra(BYTE_TITLE, title)
            }else {
                bundle.putString(BYTE_URL, url)
                bundle.putString(BYTE_TITLE, title)
                intent.putExtras(bundle)
            }
            mContext?.let {
                com.volcengine.zeus.transform.ZeusTransformUtils.startActivity(it, intent, "jaldalix.plugin.union")
            }

        } else {
            Toast.makeText(
                mContext,
                mContext?.getString(com.volcengine.zeus.transform.ZeusTransformUtils.mapRes(R.string.gsdk_webview_invalid_url, "string", "gsdk_webview_invalid_url"))?.let { ZeusTransformUtils.preCheckCast(it, java.lang.CharSequence::class.java, "jaldalix.plugin.union") as CharSequence },
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun getBridgePlatformHandler(): JsBridgeHandler {
        // BridgeEventHandler is used as a single object, so every call returns the same handler;
        // getInternalService does the same with UnionWebRouter.
        return ZeusTransformUtils.preCheckCast(BridgeEventHandler, JsBridgeHandler::class.java, "jaldalix.plugin.union") as JsBridgeHandler
    }

    override fun getInternalService(): InternalWebService {
        return ZeusTransformUtils.preCheckCast(UnionWebRouter, InternalWebService::class.java, "jaldalix.plugin.union") as InternalWebService
    }

    /**
     * Delivered only once onPrepare has registered the service; every login success event calls
     * startPolling again.
     */
    @Subscribe
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        PopupController.startPolling()
    }

}
