/*
 * Shows a card of bank marketing offers as a two-column grid, built from a serialized marketing
 * bean passed in the fragment arguments. bindViews creates the grid and adapter; initData reads
 * the bean and pads its list; initViews fills the titles and hands the list to the adapter;
 * initActions attaches the item click listener. initViews and initActions need bindViews to have
 * run first, because they use the lateinit views and the adapter it creates. Tapping an item logs
 * a click event and opens the item's H5 page. refreshVisibility logs one impression per visible
 * child and tracks it in visibleItems, which onPause clears so a later resume reports again.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.marketing

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.ui.widget.GridSpaceItemDecoration
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.CJPayFrontMyBankCardProvider
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMarketingBean
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPaySingleBankActivityInfo
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardViewUtils
import jaldalix.android.support.v7.widget.GridLayoutManager
import jaldalix.plugin.union.R

class CJPayMarketingCardFragment : BaseFragment() {

    companion object {
        /**
         * Argument key under which initData expects the serialized CJPayMarketingBean.
         */
        const val MARKETING_BANK_CARD_INFO = "marketing_bank_card_info"
    }

    private lateinit var linearLayout: LinearLayout
    private lateinit var tvTitle: TextView
    private lateinit var tvSubTitle: TextView
    private lateinit var recyclerView: ExtendRecyclerView
    private var adapter: CJPayMarketingAdapter? = null
    private var marketingBean: CJPayMarketingBean? = null
    private var cardList: ArrayList<CJPaySingleBankActivityInfo>? = null
    /**
     * Child indexes whose impression has already been reported since the last pause.
     */
    private val visibleItems = mutableSetOf<Int>()
    
    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_marketing
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
    }

    override fun bindViews(contentView: View?) {
        // Without a root view, none of the view fields or the adapter is assigned.
        contentView ?: return

        linearLayout = contentView.findViewById(R.id.cj_pay_root_layout_marketing)
        CJPayBankCardViewUtils.setViewBgWithStroke(activity, linearLayout)

        tvTitle = contentView.findViewById(R.id.cj_pay_marketing_bind_card_title)
        tvSubTitle = contentView.findViewById(R.id.cj_pay_marketing_bind_card_subtitle)
        recyclerView = contentView.findViewById(R.id.cj_pay_marketing_bind_card_rv)

        initRecyclerView()
    }

    override fun initData() {
        // The safe cast yields null when the argument is missing or of another type; initViews
        // then returns early and cardList stays null.
        marketingBean = arguments?.getSerializable(MARKETING_BANK_CARD_INFO) as? CJPayMarketingBean
        cardList = marketingBean?.bank_activity_info?.bank_activity_list
        // Pad an odd-sized list with an empty item so the two-column grid stays even
        if (!cardList.isNullOrEmpty() && cardList?.size?.rem(2) == 1 ) {
            cardList?.add(CJPaySingleBankActivityInfo())
        }
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        // The local copy lets the null check smart-cast; with no bean the views keep their layout
        // defaults and the adapter gets no data.
        val marketingBean = this.marketingBean ?: return
        tvTitle.text = marketingBean.promotion_title_info.main_title
        tvSubTitle.text = marketingBean.promotion_title_info.sub_title
        // The subtitle is shown only when the flag is set and the text is non-empty; a set flag
        // with an empty subtitle still gives GONE.
        tvSubTitle.visibility = if (marketingBean.promotion_title_info.if_show_sub_title && marketingBean.promotion_title_info.sub_title.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // A null list is passed as an empty list.
        adapter?.notifyDataChanged(cardList ?: arrayListOf())
    }

    override fun initActions(contentView: View?) {
        if (context == null) {
            return
        }

        // The listener is attached only if bindViews already created the adapter.
        adapter?.onMarketItemClickListener = object : CJPayMarketingAdapter.OnMarketItemClickListener {
            override fun onMarketItemClick(info: CJPaySingleBankActivityInfo) {
                uploadWalletBcardManagePlaceClick(info.bankcard_name)
                // The click event is logged first, so it is sent even when no H5 service is
                // returned and the safe call skips the launch.
                CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)?.startH5ByScheme(
                    H5SchemeParamBuilder().setContext(context)
                        .setUrl(info.h5_url)
                        .setExtendParams(mapOf("merchant_id" to CJPayFrontMyBankCardProvider.hostInfo?.merchantId,
                            "app_id" to CJPayFrontMyBankCardProvider.hostInfo?.appId, "source" to "wallet_bcard_manage"))
                        .setHostInfo(CJPayHostInfo.toJson(CJPayFrontMyBankCardProvider.hostInfo))
                )
            }
        }
    }

    private fun initRecyclerView() {
        // Two columns, matching the even-count padding done in initData.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        adapter = CJPayMarketingAdapter(mContext)
        adapter?.setHasStableIds(true)
        recyclerView.adapter = adapter
        // Converts 12 dp to pixels for the current density, e.g. 36 px at density 3.0.
        val columnSpacing = 12f.dip2px(context)
        val rowSpacing = 12f.dip2px(context)
        recyclerView.addItemDecoration(GridSpaceItemDecoration(2, columnSpacing, rowSpacing))

        if (activity != null) {
            // Posted so the check runs after layout has attached the children; activity is checked
            // again because the fragment may be detached by the time the runnable runs.
            recyclerView.post(Runnable {
                if (activity != null && !activity!!.isFinishing) {
                    refreshVisibility()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        refreshVisibility()
    }

    override fun onPause() {
        super.onPause()
        visibleItems.clear()
    }

    // Reports an impression once for each visible item that has a resource number
    fun refreshVisibility() {
        val childCount = recyclerView.childCount
        // Items without a resource number are never added, so this shortcut only fires when every
        // attached child has been reported.
        if (visibleItems.size == childCount) {
            return
        }
        // The child index i is used both as the index into cardList and as the key in
        // visibleItems.
        for (i in 0..<childCount) {
            val itemView: View? = recyclerView.getChildAt(i)
            val globalVisibleRect = Rect()
            val globalVisibility = itemView?.getGlobalVisibleRect(globalVisibleRect)
            // getGlobalVisibleRect returns true when any part of the child is on screen.
            if (!visibleItems.contains(i) && (globalVisibility == true)) {
                val resourceNo = cardList?.get(i)?.resource_no
                // The blank padding item has no resource number, so it is never logged or
                // recorded.
                if (!TextUtils.isEmpty(resourceNo)) {
                    val bankcardName = cardList?.get(i)?.bankcard_name.orEmpty()
                    uploadWalletBcardManagePlaceImp(bankcardName)
                    visibleItems.add(i)
                }
            }
        }
    }

    /**
     * Sends the common log params plus the bank name and source; it differs from the click event
     * only in the event name.
     */
    private fun uploadWalletBcardManagePlaceImp(placeBankName: String) {
        val eventParams =
            CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo?.merchantId, CJPayFrontMyBankCardProvider.hostInfo?.appId)
        eventParams.put("place_bank_name", placeBankName)
        eventParams.put("source", "wallet_bcard_manage")
        CJPayCallBackCenter.getInstance().onEvent("wallet_bcard_manage_place_imp", eventParams)
    }

    private fun uploadWalletBcardManagePlaceClick(placeBankName: String?) {
        val eventParams =
            CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo?.merchantId, CJPayFrontMyBankCardProvider.hostInfo?.appId)
        eventParams.put("place_bank_name", placeBankName)
        eventParams.put("source", "wallet_bcard_manage")
        CJPayCallBackCenter.getInstance().onEvent("wallet_bcard_manage_place_click", eventParams)
    }
}
