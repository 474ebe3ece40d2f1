/*
 * Implements the union service entry point as a thin facade over account, pay and floating
 * services. onPrepare registers a common-params handler and a privacy init interceptor, refreshes
 * header info and then sends a prepare_success log built from it. onInit requests a cloud refresh,
 * refreshes header info again and registers routes. The public calls log, then look up the target
 * service from ServiceManager on every call and forward to it; login and pay drop the request on
 * null arguments, while most others forward them unchanged.
 */
package com.bytedance.ttgame.tob.optional.union.impl

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.api.IDataReporter
import com.bytedance.ttgame.tob.optional.union.api.IUnionService
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService

import fennovio.optional.union.CloudManager
import fennovio.optional.union.HeaderInfoManager
import fennovio.optional.union.UnionManager
import fennovio.optional.union.RouteRegistrar
import fennovio.optional.union.CommonParamsHandler
import fennovio.optional.union.PrivacyInitInterceptor
import fennovio.optional.union.GameDataReporter

import org.json.JSONObject

class UnionService: AbsOptionalService(), IUnionService {

    /**
     * Header info is refreshed before sendLog, so getPrepareSuccessParams reads the fresh values
     * for the prepare_success event.
     */
    override fun onPrepare(context: Context) {
        ALogger.i(TAG, "UnionService.onPrepare")
        UnionManager.getInstance()
        val pluginContext = ServiceManager.getService(IPluginContext::class.java)
        // When netUtils is null, no common-params handler is added and nothing reports it.
        pluginContext.netUtils?.addCommonParamsHandler(CommonParamsHandler())
        pluginContext.registerInitInterceptor(PrivacyInitInterceptor())
        HeaderInfoManager.refreshHeaderInfo()
        UnionManager.getInstance().sendLog("prepare_success", getPrepareSuccessParams())
    }

    override fun onInit(context: Context) {
        ALogger.i(TAG, "UnionService.onInit")
        CloudManager.getInstance().requestRefresh()
        HeaderInfoManager.refreshHeaderInfo()
        RouteRegistrar.register(context)
    }

    override fun <T : Any?> getCloudValueByName(name: String?, clazz: Class<T>?): T? {
        ALogger.i(TAG, "UnionService.getCloudValueByName $name $clazz")
        // A null name or class yields null without reading CloudManager.
        name ?: return null
        clazz ?: return null
        return CloudManager.getInstance().getConfigValue(name, clazz)
    }

    /**
     * A null activity or callback returns without any callback, so the caller never hears back.
     */
    override fun login(act: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        ALogger.i(TAG, "UnionService.login $act $callback")
        (act ?: return)
        (callback ?: return)
        ServiceManager.getService(IAccountService::class.java).login(act, callback)
    }

    override fun isLogin(): Boolean {
        ALogger.i(TAG, "UnionService.isLogin")
        return ServiceManager.getService(IAccountService::class.java).isLogin
    }

    /**
     * Unlike login, this passes null arguments on and leaves their handling to the account
     * service.
     */
    override fun switchLogin(act: Activity?, callback: ISwitchCallback<UserInfoResult>?) {
        ALogger.i(TAG, "UnionService.switchLogin $act $callback")
        ServiceManager.getService(IAccountService::class.java).switchLogin(act, callback)
    }

    override fun logout(act: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        ALogger.i(TAG, "UnionService.logout $act $callback")
        ServiceManager.getService(IAccountService::class.java).logout(act, callback)
    }

    /**
     * The logout callback is held by the floating service, not the account service.
     */
    override fun setLogoutCallback(callback: ILogoutCallback?) {
        ServiceManager.getService(IFloatingService::class.java).setLogoutCallback(callback)
    }

    override fun realNameVerify(act: Activity?, verifyType: Int, callback: IAccountCallback<UserInfoResult>?) {
        ALogger.i(TAG, "UnionService.realNameVerify $act $verifyType $callback")
        ServiceManager.getService(IAccountService::class.java).realNameVerifyCheckLogin(act, verifyType, 0, callback)
    }

    override fun isVerify(): Boolean {
        ALogger.i(TAG, "UnionService.isVerify")
        return ServiceManager.getService(IAccountService::class.java).isRealNameVerify
    }

    override fun getAgeType(): Int {
        ALogger.i(TAG, "UnionService.getAgeType")
        return ServiceManager.getService(IAccountService::class.java).ageType
    }

    override fun notifyAccountForbidden() {
        ALogger.i(TAG, "UnionService.notifyAccountForbidden")
        ServiceManager.getService(IAccountService::class.java).notifyAccountForbidden()
    }

    /**
     * A null activity or payInfo drops the request silently; a null callback is still forwarded.
     */
    override fun pay(activity: Activity?, payInfo: PayInfo?, callback: IPayCallback<PayResult>?) {
        ALogger.i(TAG, "UnionService.pay $activity $payInfo $callback")
        (activity ?: return)
        (payInfo ?: return)
        ServiceManager.getService(IPayService::class.java).pay(activity, payInfo, callback)
    }

    override fun setPaySuccessListener(listener: PaySuccessListener?) {
        ServiceManager.getService(IPayService::class.java).setPaySuccessListener(listener)
    }

    /**
     * Only shows the sphere once isLogin() is true; otherwise it logs and returns, so it must be
     * requested again after login.
     */
    override fun showFloatingSphere(activity: Activity?) {
        if (!isLogin()) {
            ALogger.i(TAG, "showFloatingSphere before login")
            return
        }
        ServiceManager.getService(IFloatingService::class.java).showFloatingSphere(activity)
    }

    /**
     * Returns the GameDataReporter object itself, so every caller shares one reporter.
     */
    override fun getDataReporter(): IDataReporter = GameDataReporter

    /**
     * The game's lifecycle hooks (PlatformCommon's onResume / onPause) reach the plug-in's
     * lifecycle listeners (AppLifecycleManager's, e.g. the health service's): "onPause" sends the
     * app to the background, "onResume" brings it back. Other events are only logged.
     */
    override fun onLifecycle(context: Context?, event: String?) {
        ALogger.i(TAG, "UnionService.onLifecycle $event")
        // The context is not read, and a null event matches neither branch.
        when (event) {
            "onResume" -> AppLifecycleManager.getInstance().setBackground(false)
            "onPause" -> AppLifecycleManager.getInstance().setBackground(true)
        }
    }

    /**
     * Copies five header entries into the log payload. A missing key gives null, and org.json's
     * put with a null value removes that name, so absent entries are simply left out: with only
     * app_id present the result is {"app_id": ...}.
     */
    private fun getPrepareSuccessParams(): JSONObject {
        val headerInfoMap = HeaderInfoManager.getHeaderInfo()
        val prepareSuccessParams = JSONObject()
        try {
            prepareSuccessParams.put("game_type", headerInfoMap["game_type"])
            prepareSuccessParams.put("osdk_version", headerInfoMap["osdk_version"])
            prepareSuccessParams.put("usdk_plugin_version", headerInfoMap["usdk_plugin_version"])
            prepareSuccessParams.put("app_id", headerInfoMap["app_id"])
            prepareSuccessParams.put("unique_id", headerInfoMap["unique_id"])
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return prepareSuccessParams
    }

    companion object {
        /**
         * Log tag shared by every message in this class.
         */
        private const val TAG = "UnionService"
    }
}
