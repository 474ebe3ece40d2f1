/*
 * Declares the web view service contract: opening a page with a title and a URL, optionally with a
 * Bundle and a ReadyCallback. It also gives access to a JsBridge handler and to an internal
 * structured service that links web views. It extends ILifecycleService, so implementations are
 * run as lifecycle services.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api

import android.content.Context
import android.os.Bundle
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService
import fennovio.optional.union.InternalWebService
import fennovio.optional.union.JsBridgeHandler
import fennovio.optional.union.ReadyCallback

interface IWebViewService : ILifecycleService {

    /**
     * Each BYTE_ constant holds the same string as its unprefixed twin, so either name gives the
     * same value.
     */
    companion object {

        const val COMMON_PARAMS_OVERRIDE = "common_params_override"

        const val OPEN_BRIDGE_INTERNAL = "byte_open_bridge_internal"

        const val BYTE_COMMON_PARAMS_OVERRIDE = "common_params_override"

        const val BYTE_OPEN_BRIDGE_INTERNAL = "byte_open_bridge_internal"
    }

    /**
     * @param context activity上下文
     * @param title 显示的标题
     * @param url 打开的URL地址
     */
    fun showWebView(context: Context?, title: String?, url: String?)

    /**
     * @param context activity上下文
     * @param title 显示的标题
     * @param url 打开的URL地址
     * @param bundle 可选项
     */
    fun showWebView(context: Context?, title: String?, url: String?, bundle: Bundle?)

    /**
     * 比[showWebView]新增外部回调，可监听打开WebView的回调
     */
    fun showWebViewWithCallback(context: Context?, title: String?, url: String?, bundle: Bundle?, callback: ReadyCallback?)


    /**
     * 获取用于业务平台等Web应用的JsBridge接口
     */
    fun getBridgePlatformHandler(): JsBridgeHandler

    /**
     * 获取用于WebView之间联通的结构化接口
     */
    fun getInternalService(): InternalWebService

}
