/*
 * Hosts the cashier screen for one order taken from the intent extra "pay_request_data". On
 * creation it registers with the shared event bus, shows PayCashierFragment in fl_content, and
 * wires the customer-service and back buttons. Leaving through the back button or the system back
 * key reports a cancellation to PayManager. A PayResultEvent from the bus either swaps in
 * PaySuccessFragment, for code 0, or closes the screen. Registration in onCreate pairs with
 * unregistering in onDestroy, so the bus stops delivering to a destroyed activity.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayResultEvent
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity
import com.volcengine.zeus.transform.ZeusTransformUtils
import fennovio.optional.union.EventBusHolder
import fennovio.optional.union.PayCashierFragment
import fennovio.optional.union.PaySettingsConfig
import fennovio.optional.union.PayManager
import fennovio.optional.union.CpPayOrder
import fennovio.optional.union.PaySuccessFragment
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R
import org.greenrobot.eventbus.Subscribe

/**
 * 收银台页
 * CashierActivity 收银台容器页，管理收银台主checkout内容的显示与切换，
 */
class CashierActivity : GeneratePluginAppCompatActivity() {

    /**
     * Maps view ids to views, built on first lookup by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the fragment is shown, so results posted while the screen lives reach
        // onPayResultEvent.
        EventBusHolder.getEventBus().register(this)
        setContentView(ZeusTransformUtils.mapRes(R.layout.union_sdk_pay_core_activity_cashier, "layout", "union_sdk_pay_core_activity_cashier"))
        CJPayImmersedStatusBarUtils.setStatusBarColor(ZeusTransformUtils.preCheckCast(this, Activity::class.java, "jaldalix.plugin.union") as Activity, ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_pay_core_cashier_bg, "color", "union_sdk_pay_core_cashier_bg")))

        // The result is cast to a non-null CpPayOrder, so a missing extra ends in an exception
        // here.
        val payOrder = ZeusTransformUtils.preCheckCast(intent.getParcelableExtra<CpPayOrder?>("pay_request_data"), CpPayOrder::class.java, "jaldalix.plugin.union") as CpPayOrder
        // commitAllowingStateLoss lets the swap go through even after state is saved, at the cost
        // of losing it on restore.
        supportFragmentManager.beginTransaction().replace(
            ZeusTransformUtils.mapRes(R.id.fl_content, "id", "fl_content"), ZeusTransformUtils.preCheckCast(PayCashierFragment.newInstance(payOrder), Fragment::class.java, "jaldalix.plugin.union") as Fragment).commitAllowingStateLoss()
        (findCachedView(ZeusTransformUtils.mapRes(R.id.iv_customer_service, "id", "iv_customer_service")) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICustomerService::class.java), ICustomerService::class.java, "jaldalix.plugin.union") as ICustomerService?)?.openCustomerService(ZeusTransformUtils.preCheckCast(this@CashierActivity, Context::class.java, "jaldalix.plugin.union") as Context)
            }
        })
        (findCachedView(ZeusTransformUtils.mapRes(R.id.iv_back, "id", "iv_back")) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reports cancellation with error code 104 and the configured cancel text before
                // closing. Passing zeros to overridePendingTransition removes the exit animation.
                PayManager.getInstance().onPayError(104, PaySettingsConfig.load().payResultCanceled)
                finish()
                overridePendingTransition(0, 0)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHolder.getEventBus().unregister(this)
    }

    override fun onBackPressed() {
        // No fragment here is added to a back stack, so super closes the activity; the same
        // cancellation as the back button is then reported.
        super.onBackPressed()
        PayManager.getInstance().onPayError(104, PaySettingsConfig.load().payResultCanceled)
        overridePendingTransition(0, 0)
    }

    /**
     * No thread mode is given, so EventBus delivers on the thread that posted the event.
     */
    @Subscribe
    fun onPayResultEvent(event: PayResultEvent) {
        if (event.resultCode == 0) {
            supportFragmentManager.beginTransaction().replace(
                ZeusTransformUtils.mapRes(R.id.fl_content, "id", "fl_content"), ZeusTransformUtils.preCheckCast(PaySuccessFragment.create(), Fragment::class.java, "jaldalix.plugin.union") as Fragment
            ).commitAllowingStateLoss()
        } else {
            // Any non-zero code closes the screen without reporting a cancellation from here.
            finish()
        }
    }

    fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry, from a miss or an id never seen, falls through to findViewById again on
        // every call.
        var view = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache?.set(i, view)
        }
        return view
    }

    fun clearViewCache() {
        // Later lookups go back to findViewById.
        viewCache?.clear()
    }

}
