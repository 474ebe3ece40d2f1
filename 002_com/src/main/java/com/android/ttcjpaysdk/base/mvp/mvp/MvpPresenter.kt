package com.android.ttcjpaysdk.base.mvp.mvp

/**
 * A presenter bound to one model and one view between attachView and detachView.
 */
interface MvpPresenter<M : MvpModel, V : MvpView> {
    fun attachView(model: MvpModel?, view: MvpView?)

    fun detachView()
}
