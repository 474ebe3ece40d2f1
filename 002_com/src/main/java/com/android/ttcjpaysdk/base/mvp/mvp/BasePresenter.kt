/*
 * Holds the model and view that a fragment hands over. attachView replaces each one only when the
 * new value is non-null. detachView cancels the model's requests and then drops both references,
 * so the getters return null until the next attach.
 */
package com.android.ttcjpaysdk.base.mvp.mvp

import android.content.Context

import com.volcengine.zeus.transform.ZeusTransformUtils

open class BasePresenter<M : MvpModel, V : MvpView> : MvpPresenter<M, V> {

    private var mView: V? = null
    private var mModel: M? = null

    constructor() {}

    constructor(model: M, view: V) {
        mView = ZeusTransformUtils.wrapperContextForParams(view, MvpView::class.java, "jaldalix.plugin.union") as V
        mModel = model
    }

    override fun attachView(model: MvpModel?, view: MvpView?) {
        // A null model or view leaves the current one in place instead of clearing it.
        val tView = ZeusTransformUtils.wrapperContextForParams(view, MvpView::class.java, "jaldalix.plugin.union") as MvpView?
        if (null != model) {
            this.mModel = model as M
        }
        if (null != tView) {
            this.mView = tView as V
        }
    }

    override fun detachView() {
        this.mModel?.cancelRequest()
        this.mModel = null
        this.mView = null
    }

    fun getRootView(): V? {
        return mView
    }

    fun getModel(): M? {
        return mModel
    }

    fun getContext(): Context? {
        // Null once detached; otherwise it wraps the view's own context.
        return if (mView != null) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mView?.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context? else null
    }
}
