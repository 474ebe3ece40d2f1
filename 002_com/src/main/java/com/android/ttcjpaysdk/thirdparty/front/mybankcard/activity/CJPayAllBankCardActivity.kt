/*
 * Shows every bank card passed in by the caller, with a footer button that starts adding a card
 * and an optional insurance entry row. startAllCardsActivity packs the card list, footer text and
 * event parameters into the intent, and onCreate reads them in initData before initViews builds
 * the title bar, insurance row and list. Tapping the footer starts the bind card flow through a
 * service looked up at runtime, and while that flow runs setIsQueryConnecting blocks touches and
 * swipe-to-close. The activity also listens on the event bus and closes itself once a card is
 * added or unbound.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayUntiedBankCardSucceedEvent
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardCallBack
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.CJPayFrontMyBankCardProvider
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment.CJPayBankCardRVAdapter
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardPageEventUtil
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardPageUtil
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardViewUtils
import com.android.ttcjpaysdk.thirdparty.utils.CJPayInsurancePageUtils

import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.plugin.union.R

import java.util.ArrayList

import org.json.JSONObject

/**
 * As an Observer it only acts on the two event classes named in listEvents, between register in
 * onCreate and unregister in onDestroy.
 */
class CJPayAllBankCardActivity : CJPayBaseActivity(), Observer {

    /**
     * Filled once in initData and handed to the adapter once in initRecyclerView; nothing in this
     * class reloads it afterwards.
     */
    private var cardList: ArrayList<CJPayCard> = arrayListOf()
    private var bottomText: String = ""
    /**
     * Raw string from the intent, passed unchanged to the add-card and card-detail click events;
     * empty when the extra is absent.
     */
    private var cardAddEventParam: String = ""

    private lateinit var footerView: LinearLayout
    private lateinit var addBankCardBtn: LinearLayout
    private lateinit var tvBottomText: TextView
    private lateinit var recyclerView: ExtendRecyclerView
    private lateinit var rvAdapter: CJPayBankCardRVAdapter
    private lateinit var rootView: RelativeLayout

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var mCJPayTextLoadingView: CJPayTextLoadingView
    private lateinit var mInsuranceTitle: LinearLayout
    private lateinit var mInsuranceTitleText: TextView
    private lateinit var mViewClick: View

    /**
     * Set only through setIsQueryConnecting, so it stays in step with the overlay and swipe state.
     */
    private var mIsQueryConnecting: Boolean = false

    override fun getLayout(): Int = R.layout.cj_pay_activity_all_bank_cards

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window flags and theme are applied before super.onCreate runs.
        setStatusBar()
        super.onCreate(savedInstanceState)
        EventManager.register(this)

        // initData must run before initViews, because initRecyclerView reads bottomText and
        // cardList.
        initData()
        initViews()
    }

    private fun initData() {
        intent?.run {
            cardList.clear()
            // A missing extra, or one of another type, makes the safe cast yield null, so the list
            // stays empty and the adapter shows no cards.
            val searchList = getSerializableExtra(KEY_PARAM_CARD_LIST) as? ArrayList<CJPayCard>
            searchList?.run {
                cardList.addAll(this)
            }
            // Null extras become empty strings, which keeps the footer text hidden through the
            // isNotBlank check below.
            bottomText = getStringExtra(KEY_PARAM_BOTTOM_TEXT) ?: ""
            cardAddEventParam = getStringExtra(KEY_PARAM_EVENT_PARAMS) ?: ""
        }
    }

    private fun initViews() {
        // This view's swipe is switched off by setIsQueryConnecting while a bind request runs.
        mSwipeToFinishView = SwipeToFinishView(this)
        mSwipeToFinishView.setBackgroundColor("#00000000")

        mCJPayTextLoadingView = findViewById(R.id.cj_pay_my_bank_card_loading_view)
        mViewClick = findViewById(R.id.view_click)
        // Hidden until a bind card request starts.
        mViewClick.visibility = View.GONE
        // Swallows touches on the page while a bind card request is running
        mViewClick.setOnClickListener {
        }

        mInsuranceTitle = findViewById(R.id.cj_pay_all_card_insurance_title)
        mInsuranceTitleText = findViewById(R.id.cj_pay_insurance_title_text)
        mInsuranceTitleText.setText(R.string.cj_pay_bank_card_insurance_title)
        // A tap opens the insurance detail page and then logs the click event with clicked set to
        // true.
        mInsuranceTitle.setOnClickListener {
            CJPayInsurancePageUtils.gotoInsuranceDetail(
                    this,
                    "wallet_bcard_manager_all_page",
                    CJPayFrontMyBankCardProvider.hostInfo
            )
            uploadBCardInsuranceTitleEvent(mInsuranceTitleText.text.toString(), true)
        }

        // The row appears only when this returns true, and the impression event is sent at that
        // moment, once per activity creation.
        if (CJPayBankCardPageUtil.getInsuranceEntranceInfo()) {
            mInsuranceTitle.visibility = View.VISIBLE
            uploadBCardInsuranceTitleEvent(mInsuranceTitleText.text.toString(), false)
        }

        initStatusBar()
        initTitleBar()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The footer is inflated without a parent and attached below as the list footer, so it
        // scrolls after the last card.
        val footer = layoutInflater.inflate(R.layout.cj_pay_view_bank_card_footer_layout, null)
        footerView = footer.findViewById(R.id.cj_pay_bank_card_footer_layout)
        tvBottomText = footer.findViewById(R.id.cj_pay_bottom_title)
        // For blank text the view keeps whatever visibility the layout gives it.
        if (bottomText.isNotBlank()) {
            tvBottomText.visibility = View.VISIBLE
            tvBottomText.text = bottomText
        }
        addBankCardBtn = footer.findViewById(R.id.cj_pay_bank_card_footer_container)
        CJPayBankCardViewUtils.setViewBackgroundColor(this, addBankCardBtn)
        // The add-card event is logged after gotoBindCard returns, even when gotoBindCard exits
        // early on a fast repeat click, no network, a missing service or a missing response bean.
        addBankCardBtn.setOnClickListener(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View) {
                gotoBindCard()
                CJPayBankCardPageEventUtil.uploadClickAddCardEvent(cardAddEventParam)
            }
        })

        recyclerView = findViewById(R.id.cj_pay_bank_card_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addFooterView(footerView)
        recyclerView.isNestedScrollingEnabled = false
        rvAdapter = CJPayBankCardRVAdapter(this)
        rvAdapter.setPageScenes("all_cards")
        rvAdapter.setBankCardItemClickListener(object : CJPayBankCardRVAdapter.BankCardItemClickListener {
            // Card taps only report a detail event, and only when the application context is set;
            // otherwise nothing happens.
            override fun cardItemClick(card: CJPayCard?) {
                CJPayHostInfo.applicationContext?.run {
                    CJPayBankCardPageEventUtil.uploadClickDetailEvent(this, card, cardAddEventParam)
                }
            }
        })
        recyclerView.adapter = rvAdapter
        rvAdapter.dataChangedNotify(cardList)
    }

    private fun initStatusBar() {
        rootView = findViewById(R.id.root_all_bank_cards)
        CJPayThemeManager.getInstance().setStatusBar(this, rootView, true)
    }

    private fun initTitleBar() {
        ivBack = findViewById(R.id.cj_pay_back_view)
        ivBack.setOnClickListener(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        tvTitle = findViewById(R.id.cj_pay_title_view)
        tvTitle.text = getStringRes(CJPayHostInfo.applicationContext, R.string.cj_pay_all_bank_cards)
    }

    private fun gotoBindCard() {
        // Checks run in order: click validity, network, service lookup and then the shared
        // response bean; failing any of them returns before the loading view is shown.
        if (!CJPayBasicUtils.isClickValid()) {
            return
        }
        if (!CJPayBasicUtils.isNetworkAvailable(this)) {
            CJPayBasicUtils.displayToast(
                    this, getStringRes(
                    CJPayHostInfo.applicationContext,
                    R.string.cj_pay_network_error
            )
            )
            return
        }
        // A null or non-matching service skips the whole block, so the page is never left blocked.
        val iCJPayFrontBindCardService = CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService::class.java) as? ICJPayFrontBindCardService
        iCJPayFrontBindCardService?.run {
            // Returning here while the bean is null is what makes the non-null assertion in the
            // call below hold.
            CJPayMyBankCardBaseActivity.mMyBankCardResponseBean ?: return
            mCJPayTextLoadingView.show()
            setIsQueryConnecting(true)
            // Both callbacks hide the loading view and unblock the page, so whichever one the
            // service calls ends the blocked state.
            startMyBankCardBindCardProcess(this@CJPayAllBankCardActivity, CJPayMyBankCardBaseActivity.mMyBankCardResponseBean!!.need_auth_guide, "wallet_bcard_manage", "card_sign", 4, CJPayHostInfo.toJson(CJPayFrontMyBankCardProvider.hostInfo), object : ICJPayFrontBindCardCallBack {
                override fun onBindCardResult(response: JSONObject?) {
                    mCJPayTextLoadingView.hide()
                    setIsQueryConnecting(false)
                }

                override fun onResult(json: String?) {
                    mCJPayTextLoadingView.hide()
                    setIsQueryConnecting(false)
                }
            })
        }
    }

    /**
     * Flips the flag, the touch-swallowing overlay and swipe-to-close together; true shows the
     * overlay and disables swiping, false reverses both.
     */
    private fun setIsQueryConnecting(isQueryConnecting: Boolean) {
        mIsQueryConnecting = isQueryConnecting
        mViewClick.visibility = if (isQueryConnecting) View.VISIBLE else View.GONE
        mSwipeToFinishView.setEnableSwipe(!isQueryConnecting)
    }

    private fun setStatusBar() {
        // From Lollipop on, the status bar is made transparent and the layout is drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#00000000")
            val decorView: View = window.decorView
            val option: Int = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
        }
        supportMultipleTheme()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregister(this)
    }

    override fun finish() {
        super.finish()
        // The exit animation runs after every finish, whether from the back arrow or from onEvent.
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this)
    }

    override fun onEvent(event: BaseEvent) {
        // Either success event closes this page; the fade animation is applied after finish, which
        // has already run its own exit animation.
        if (event is CJPayUntiedBankCardSucceedEvent || event is CJPayAddBankCardSucceedEvent) {
            finish()
            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this)
        }
    }

    override fun listEvents(): Array<Class<out BaseEvent>> {
        return arrayOf(CJPayAddBankCardSucceedEvent::class.java, CJPayUntiedBankCardSucceedEvent::class.java)
    }

    private fun uploadBCardInsuranceTitleEvent(title: String, clicked: Boolean)  {
        // Any exception while building or sending the event is swallowed, so logging never
        // interrupts the page.
        try {
            // Missing host info falls back to empty merchant and app ids.
            val jsonParam = CJPayParamsUtils.getCommonLogParams(
                    CJPayFrontMyBankCardProvider.hostInfo?.merchantId ?: "",
                    CJPayFrontMyBankCardProvider.hostInfo?.appId ?: ""
            )
            jsonParam.put("show_onestep", 0)

            CJPayMyBankCardBaseActivity.mMyBankCardResponseBean?.let {
                // needidentify is inverted: an authed member logs 0 and an unauthed one logs 1,
                // while haspass logs 1 when a password is set. Both keys are left out when no
                // response bean is stored.
                jsonParam.put("needidentify", if (it.member.is_authed) 0 else 1)
                jsonParam.put("haspass", if (it.member.is_set_pwd) 1 else 0)
            }
            jsonParam.put("source", "wallet_bcard_manage")
            jsonParam.put("insurance_title", title)
            jsonParam.put("page_name", "wallet_bcard_manager_all_page")

            // The clicked flag picks the event name: true for a tap from the click listener, false
            // for the impression logged in initViews.
            if (clicked) {
                CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_insurance_title_click", jsonParam)
            } else {
                CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_insurance_title_imp", jsonParam)
            }
        } catch (e: Exception) {
            // event reporting failures are ignored
        }
    }

    companion object {
        /**
         * These keys link startAllCardsActivity, which writes the extras, to initData, which reads
         * them back.
         */
        private const val KEY_PARAM_CARD_LIST = "key_param_card_list"
        private const val KEY_PARAM_BOTTOM_TEXT = "key_param_bottom_text"
        private const val KEY_PARAM_EVENT_PARAMS = "key_param_event_params"

        @JvmStatic
        fun startAllCardsActivity(activity: Activity?, cardList: ArrayList<CJPayCard>, bottomText: String?, eventInfo: String?) {
            activity?.run {
                val intent = Intent(this, CJPayAllBankCardActivity::class.java)
                // The list goes in as a Serializable ArrayList, which initData casts back to
                // ArrayList of CJPayCard.
                intent.putExtra(KEY_PARAM_CARD_LIST, cardList)
                intent.putExtra(KEY_PARAM_BOTTOM_TEXT, bottomText)
                intent.putExtra(KEY_PARAM_EVENT_PARAMS, eventInfo)
                startActivity(intent)
            }
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity)
        }
    }
}
