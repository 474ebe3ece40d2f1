/*
 * Binds an MVP presenter and an event-bus observer to the fragment lifecycle. onAttach builds the
 * presenter by reflection and attaches the abstract model and the fragment as view. onCreateView
 * rebuilds the presenter only if onDestroyView cleared it. The observer is registered in
 * onCreateView and removed in onDestroyView, each only when observerableEvents is non-empty, and
 * it forwards events to onEvent.
 */
package com.android.ttcjpaysdk.base.mvp.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.lang.reflect.ParameterizedType

abstract class MvpBaseFragment<P : BasePresenter<out MvpModel,out MvpView>> : BaseFragment(), MvpView {
    /**
     * Null after onDestroyView until the next attach or view creation, and also null whenever
     * initPresenter fails.
     */
    private var mPresenter: P? = null

    abstract val model: MvpModel
    /**
     * Reassigned on each onCreateView; unRegisterEventBus removes whichever instance was set last.
     */
    private lateinit var mObserver: Observer

    override fun getContext(): Context? {
        // Returns the host activity from HostPartUtils as the Context, or null when none is found.
        return if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) null
        else ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Context, Context::class.java, "jaldalix.plugin.union") as Context?
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        registerEventBus()
        // Skips creation when onAttach already set a presenter; a view recreated after
        // onDestroyView gets a fresh one.
        if (mPresenter == null) {
            mPresenter = initPresenter()
            mPresenter?.attachView(model, ZeusTransformUtils.preCheckCast(this, MvpView::class.java, "jaldalix.plugin.union") as MvpView?)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mPresenter = initPresenter()
        mPresenter?.attachView(model, ZeusTransformUtils.preCheckCast(this, MvpView::class.java, "jaldalix.plugin.union") as MvpView?)
    }

    open fun onEvent(event: BaseEvent) {

    }

    /**
     * Null or empty keeps the fragment off the bus; registration and removal each call this again,
     * so the result should not change in between.
     */
    open fun observerableEvents(): Array<Class<out BaseEvent>>? {
        return null
    }


    val presenter: P?
        get() = mPresenter

    override fun onDestroyView() {
        // Detaching cancels the model's pending requests before the reference is dropped.
        if (mPresenter != null) {
            mPresenter?.detachView()
            mPresenter = null
        }
        unRegisterEventBus()
        super.onDestroyView()
    }

    // Instantiates the presenter class given as the first type argument of the subclass
    private fun <T> initPresenter(): T? {
        try {
            val tType = javaClass.genericSuperclass
            if (tType != null) {
                // Works only when the runtime class directly extends this with a concrete class,
                // e.g. MvpBaseFragment<SomePresenter>; any exception, such as a missing no-arg
                // constructor, yields null.
                if (ZeusTransformUtils.instanceOf(tType, ParameterizedType::class.java)) {
                    var taArgu = (ZeusTransformUtils.preCheckCast(tType, ParameterizedType::class.java, "jaldalix.plugin.union") as ParameterizedType).actualTypeArguments
                    val tClass = ZeusTransformUtils.preCheckCast(taArgu[0], Class::class.java, "jaldalix.plugin.union") as Class<*>?
                    if (tClass != null) {
                        return tClass.newInstance() as T
                    }
                }
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    private fun registerEventBus() {
        mObserver = ZeusTransformUtils.preCheckCast(object : Observer {
            override fun listEvents(): Array<Class<out BaseEvent>> {
                // The assertion holds because the observer is registered only after
                // observerableEvents returned a non-empty array.
                return this@MvpBaseFragment.observerableEvents()!!
            }

            override fun onEvent(event: BaseEvent) {
                this@MvpBaseFragment.onEvent(event)
            }
        }, Observer::class.java, "jaldalix.plugin.union") as Observer
        val events = observerableEvents()
        if (events != null && events.isNotEmpty()) {
            EventManager.register(mObserver)
        }
    }

    private fun unRegisterEventBus() {
        val events = observerableEvents()
        if (events != null && events.isNotEmpty()) {
            EventManager.unregister(mObserver)
        }
    }
}
