package com.android.ttcjpaysdk.base.mvp.base

import android.content.Context
import android.os.Bundle

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView

import java.lang.reflect.ParameterizedType

/**
 * The activity side of MvpBaseFragment: the presenter is made from the subclass's type argument
 * and attached with the page's model before the layout is set; then the views are bound and
 * adjusted, and the events the page lists reach onEvent while it lives.
 */
abstract class MvpBaseActivity<P : BasePresenter<out MvpModel, out MvpView>> : BaseActivity(), MvpView {
    private var mPresenter: P? = null
    private var mObserver: Observer? = null

    val presenter: P?
        get() = mPresenter

    abstract fun getLayoutId(): Int

    abstract fun getModel(): MvpModel

    abstract fun bindViews()

    abstract fun adjustViews()

    open fun observerableEvents(): Array<Class<out BaseEvent>>? = null

    open fun onEvent(event: BaseEvent) {
    }

    override fun getLayout(): Int = getLayoutId()

    override fun getContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = initPresenter()
        mPresenter?.attachView(getModel(), this)
        super.onCreate(savedInstanceState)
        bindViews()
        adjustViews()
        val events = observerableEvents()
        if (events != null && events.isNotEmpty()) {
            mObserver = object : Observer {
                override fun listEvents(): Array<Class<out BaseEvent>>? = observerableEvents()

                override fun onEvent(event: BaseEvent) {
                    this@MvpBaseActivity.onEvent(event)
                }
            }
            EventManager.register(mObserver)
        }
    }

    override fun onDestroy() {
        mPresenter?.detachView()
        mPresenter = null
        mObserver?.let { EventManager.unregister(it) }
        mObserver = null
        super.onDestroy()
    }

    @Suppress("UNCHECKED_CAST")
    private fun initPresenter(): P? {
        val type = javaClass.genericSuperclass as? ParameterizedType ?: return null
        val clazz = type.actualTypeArguments[0] as? Class<*> ?: return null
        return try {
            clazz.newInstance() as P
        } catch (e: Exception) {
            null
        }
    }
}
