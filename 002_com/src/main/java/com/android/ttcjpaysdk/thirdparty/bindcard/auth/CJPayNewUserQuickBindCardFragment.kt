package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.view.View
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayMiniAppCallbackEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayQuickBindCardCallbackEvent
import com.android.ttcjpaysdk.base.framework.event.CJPaySignBindCardSuccessEvent
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeyQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayOneKeySignOrderResponseBean
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayBindCardBaseFragment
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayOneKeyQueryLiveHeart
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import jaldalix.plugin.union.R

// Fragment that hosts the new-user quick bind-card flow.
class CJPayNewUserQuickBindCardFragment : CJPayBindCardBaseFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Companion members are shared by every instance of this fragment, so this response stays
         * set when the fragment is recreated or reopened.
         */
        private var mCJPayOneKeyQueryResponseBean: CJPayOneKeyQueryResponseBean? = null
    }

    private var bindCardBean: QuickBindCardAdapterBean? = null
    private var codeBillBean: CJPayNameAndIdentifyCodeBillBean? = null
    private var fetchOneKeyAgreement: Boolean = false
    private var fromIndependentBindCard: Boolean = false
    private var isCMBAppSign = false
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var newUserQuickBindCardWrapper: CJPayNewUserQuickBindCardWrapper
    private var presenter: CJPayBindCardPresenter? = null
    private var tradeQueryHandler: TradeQueryHandler? = null
    private var tradeQueryLiveHeart: CJPayOneKeyQueryLiveHeart? = null
    private var memberBizOrderNo: String = ""
    private var sign: String = ""
    /**
     * When no card type is set, the flow treats the card as debit.
     */
    private var cardType: String = "DEBIT"
    private var bindCardInfo: String = ""
    private var insuranceDesc: String = ""
    private var insuranceIconUrl: String = ""
    private var callbackObserver: Any? = null
    private var isMiniAppSign: Boolean = false
    var integratedCounterService: ICJPayIntegratedCounterService? = null
        set(integratedCounterService) {
            // When the patch proxy returns a result, a patch has handled the call and the field is
            // left unassigned.
            if (PatchProxy.proxy(arrayOf(integratedCounterService), this, changeQuickRedirect, false, "e078bafbb63e848bca99c5c62b8eeb32") != null) {
                return
            }
            field = integratedCounterService
        }
    private var mCJPayOneKeySignOrderResponse: CJPayOneKeySignOrderResponseBean? = null
    private var isQueryStart = false

    // Reacts to bind-card, face-collection, back-to-home and mini-app callback events.
    private val mObserver: Observer = object : Observer {
        // This field belongs to the observer object and is separate from the fragment's companion
        // field, so a patch must target it on its own.
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onEvent(event: BaseEvent) {
            if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, "ea2b79e4b9236925636a3ad0b7530dd1") != null) {
                return
            }
            if (event is CJPayQuickBindCardCallbackEvent) {
                querySignContractResult()
            } else if (event is CJPaySignBindCardSuccessEvent) {
                handleSignBindCardSuccessEvent(event)
            } else if (event is CJPayConfirmAfterGetFaceDataEvent) {
                handleFaceCollectSuccess(event)
            } else if (event is CJBackToPayHomeEvent) {
                // Returning to the pay home only clears the loading state.
                hideLoading()
            } else if (event is CJPayMiniAppCallbackEvent) {
                hideLoading()
                // The saved callback observer is reinstalled on the counter service only when both
                // are non-null. This happens before the mini-app result is handled.
                if (!(this@CJPayNewUserQuickBindCardFragment.integratedCounterService == null || this@CJPayNewUserQuickBindCardFragment.callbackObserver == null)) {
                    integratedCounterService?.setIntegratedObserver(this@CJPayNewUserQuickBindCardFragment.callbackObserver)
                }
                handleMiniAppCallbackEvent(event)
                upLoadAddCardOneStepCallbackResult("wallet_addbcard_onestepbind_callback_result")
            }
        }

        override fun listEvents(): Array<Class<out BaseEvent?>> {
            // Keep this list in step with the branches in onEvent; a listed class with no branch
            // is ignored.
            return arrayOf(CJPayQuickBindCardCallbackEvent::class.java, CJPayConfirmAfterGetFaceDataEvent::class.java, CJBackToPayHomeEvent::class.java, CJPayMiniAppCallbackEvent::class.java, CJPaySignBindCardSuccessEvent::class.java)
        }
    }

    override fun getContentViewLayoutId(): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "9b689bcd6334fa528c69896a52f15cec")
        if (result != null) {
            // The patched result is cast to Int, so a patch must return a layout id.
            return result.result as Int
        }
        return R.layout.cj_pay_fragment_newuser_quick_bind_card_layout;
    }

    override fun bindViews(contentView: View) {
        if (PatchProxy.proxy(arrayOf(contentView), this, changeQuickRedirect, false, "0284c39724be6a93723e6c2f04c40fdc") != null) {
            return
        }
        // The base views are bound before the status bar color is set and events are registered.
        super.bindViews(contentView)
        setStatusBarColor()
        EventManager.register(mObserver)
    }
}
