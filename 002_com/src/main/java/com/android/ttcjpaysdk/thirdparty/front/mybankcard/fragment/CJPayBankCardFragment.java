/*
 * Runs the "my bank cards" page: it loads the user's card list, shows either a short card list or
 * an empty-state panel, and starts the add-card flow. CJPayMyBankCardPresenter sends each request.
 * processGetMyBankCardResponse parses the reply on a worker thread, stores it in the static
 * CJPayMyBankCardBaseActivity.mMyBankCardResponseBean, and renders it on the UI thread. When asked
 * to, it also requests marketing banks and one-key banks at the same time. A marketing reply with
 * entries that arrives within 1000 ms wins; otherwise the one-key quick-bind fragment is shown,
 * either by the countdown or by the one-key callback. A full-screen overlay, the loading view and
 * the activity's swipe lock (through setIsQueryConnecting) block input while a query or bind flow
 * runs. Analytics events are built from fields that these callbacks share.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.CJPayPageLoadTrace;
import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayUntiedBankCardSucceedEvent;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardService;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.base.utils.CJPayThreadUtils;
import com.android.ttcjpaysdk.thirdparty.activity.CJPayLimitErrorActivity;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.CJPayFrontMyBankCardProvider;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayAllBankCardActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayMyBankCardBaseActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMarketingBean;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMyBankCardResponseBean;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.marketing.CJPayMarketingCardFragment;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardPageEventUtil;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardPageUtil;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayBankCardViewUtils;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayMyBankCardParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils.CJPayMyBankCardPresenter;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayInsurancePageUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomRoundCornerImageView;
import com.android.ttcjpaysdk.thirdparty.view.CJPayNetworkErrorView;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.android.support.v4.widget.NestedScrollView;
import jaldalix.android.support.v7.widget.LinearLayoutManager;
import jaldalix.plugin.union.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ICJPayFrontBindCardCallBack because gotoFrontBindCard passes this fragment to the
 * bind service, which reports back through onBindCardResult and onResult.
 */
public class CJPayBankCardFragment extends CJPayBaseFragment implements ICJPayFrontBindCardCallBack {
    /**
     * Hidden as soon as bindViews finds it, and shown again by inOrOutWithAnimation, which
     * bindData calls on every load.
     */
    private RelativeLayout mRootView;
    private ImageView mBackView;
    private ExtendRecyclerView mBankCardRV;
    private CJPayCustomRoundCornerImageView mRoundAddBankCardBtn;
    private CJPayNetworkErrorView mCJPayNetworkErrorView;
    private RelativeLayout mListEmptyLayout;
    /**
     * The footer copy of the bottom text, inside the inflated footer row; fetchOneKeyBankList sets
     * it and mTvBottomTitle to the same text and visibility.
     */
    private TextView mFooterBottomTitle;
    private TextView mTvBottomTitle;
    private LinearLayout mFooterView;
    private TextView mBankCardCommonProblemBtn;
    private LinearLayout mBottomLayout;
    private CJPayCommonDialog mErrorDialog;
    private RelativeLayout mRLAddBankCardTips;
    private LinearLayout mCardListContainer;
    private TextView mTvCardCounts;
    private CJPayTextLoadingView mCJPayTextLoadingView;
    /**
     * Backing list handed to the adapter. showList and showEmpty clear it before refilling it, so
     * it holds at most three cards.
     */
    private ArrayList<CJPayCard> mData = new ArrayList<>();
    private LinearLayout mFooterContainer;
    private LinearLayout mInsuranceTitleLayout;
    private TextView mInsuranceTitleText;
    private LinearLayout mEmptyInsuranceTitleLayout;
    private TextView mEmptyInsuranceTitleText;
    private NestedScrollView mScrollView;

    private CJPayBankCardRVAdapter mBankCardAdapter;
    private FollowDouPayWrapper mFollowDouPay;

    private CJPayMyBankCardPresenter mCJPayMyBankCardPresenter;

    /**
     * Volatile because the network callbacks may touch it as well as the UI thread. Every write
     * goes through setIsQueryConnecting, which also passes the opposite value to the activity's
     * swipe setting.
     */
    private volatile boolean mIsQueryConnecting = false;
    /**
     * Set by bindData and gotoBindBankCard. While true, onExecute raises the overlay, and failed
     * card-list queries show the network error view or a toast instead of failing silently.
     */
    private boolean mNeedLoading = false;
    /**
     * Full-screen overlay made visible during loads. Its empty click listener consumes taps so
     * that the views beneath it do not react.
     */
    private View mViewClick;
    private FrameLayout layoutMarketingBindCard;
    private RelativeLayout layoutQuickBindCard;

    /**
     * Stops a second one-key bank request while one is in flight. It is set after the request is
     * dispatched and cleared in both callbacks.
     */
    private boolean mFetchingSupportedBank = false;

    /**
     * Analytics value for card_status: "0" for no cards and "1" for at least one card. It is
     * recomputed after each successful list parse.
     */
    private String cardStatus = "0";

    /**
     * Number of one-key banks from the last one-key reply. showEmpty resets it to 0, and
     * show_onestep reports 1 only when this is above 0 and the quick-bind fragment has been shown.
     */
    private int oneKeyBanksLength = 0;

    /**
     * Latches to true the first time processOneKeyBindResponse displays the quick-bind fragment.
     * Later calls to that method then return at once, and only tryUpdateOneKeyBindCard re-adds the
     * fragment.
     */
    private boolean hasSetOneKeyBind = false;
    /**
     * Makes the wallet_bcard_manage_imp event fire at most once for each fragment instance,
     * whichever success or failure path reaches it first.
     */
    private boolean hasUploadImpEvent = false;

    private int marketingLength = 0;

    private ViewGroup followDouPayContainer;

    /**
     * Raw one_key_banks array kept only for analytics; buildBankCommonParams joins its bank_name
     * values into onestep_bank_list.
     */
    private JSONArray one_key_banks;
    /**
     * Last successful one-key reply. The countdown, tryUpdateOneKeyBindCard and
     * getQuickBindBottomText all read it, so it must be set before any of them can show the
     * quick-bind fragment.
     */
    private JSONObject oneKeyBindJson;

    /**
     * Marketing fetch state. -1 means no answer yet, 0 means the marketing fragment was shown, and
     * 1 means no data, a failure, an offline device or a reply later than 1000 ms. Any value other
     * than 0 lets one-key bind be shown.
     */
    private int marketingFetchedStatus = -1;
    /**
     * Set by fetchBottomInfo. Both callbacks measure the 1000 ms marketing deadline from this
     * time.
     */
    private long startFetchMarketingTime = 0;
    /**
     * One tick of 1000 ms, started in fetchBottomInfo. When it finishes it falls back to one-key
     * bind if marketing has not been shown by then.
     */
    private CountDownTimer marketingCountdown = new CountDownTimer(1000L, 1000L) {
        @Override
        public void onFinish() {
            // If the one-key reply has not arrived yet, oneKeyBindJson is null and
            // processOneKeyBindResponse returns. The one-key callback then shows it itself,
            // because the elapsed time will be over 1000 ms.
            if (marketingFetchedStatus != 0) {
                processOneKeyBindResponse(oneKeyBindJson);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };

    /**
     * Holds back the "bind success" toast when a card is added while the page is not visible;
     * onVisibilityChange shows it and clears the flag.
     */
    private boolean isShowToast = false;

    /**
     * Event-bus subscriber registered in bindViews and unregistered in onDestroyView. It reacts
     * only to the two event classes that listEvents returns.
     */
    private Observer mObserver = new Observer() {
        @Override
        public void onEvent(BaseEvent pEvent) {
            // After a card is unbound, it shows the event's own message when the event asks for a
            // toast, then reloads the card list.
            if (ZeusTransformUtils.instanceOf(pEvent, CJPayUntiedBankCardSucceedEvent.class)) {
                if (((CJPayUntiedBankCardSucceedEvent) ZeusTransformUtils.preCheckCast(pEvent, CJPayUntiedBankCardSucceedEvent.class, "jaldalix.plugin.union")).showToast()) {
                    CJPayBasicUtils.displayToast((android.content.Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), android.content.Context.class, "jaldalix.plugin.union"),
                            ((CJPayUntiedBankCardSucceedEvent) ZeusTransformUtils.preCheckCast(pEvent, CJPayUntiedBankCardSucceedEvent.class, "jaldalix.plugin.union")).toastMsg);
                }
                bindData(false, false);// 解绑之后不重新拉取营销卡和一键绑卡
            } else if (ZeusTransformUtils.instanceOf(pEvent, CJPayAddBankCardSucceedEvent.class)) {
                // An added card only produces a toast. It appears now if the page is visible;
                // otherwise it is deferred through isShowToast.
                if (isVisibleToUser) {
                    CJPayBasicUtils.displayToast((android.content.Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), android.content.Context.class, "jaldalix.plugin.union"),
                            getStringRes(CJPayHostInfo.applicationContext, ZeusTransformUtils.mapRes(R.string.cj_pay_bind_bank_card_success, "string", "cj_pay_bind_bank_card_success")));
                    isShowToast = false;
                } else {
                    isShowToast = true;
                }
            }
        }

        @Override
        public Class<BaseEvent>[] listEvents() {
            Class[] subscribedEvents = {CJPayUntiedBankCardSucceedEvent.class, CJPayAddBankCardSucceedEvent.class};
            return subscribedEvents;
        }
    };

    /**
     * Left empty; all view lookups and setup happen in bindViews.
     */
    @Override
    public void initViews(View v, Bundle savedInstanceState) {
    }

    @Override
    public String getSource() {
        return "绑卡";
    }

    @Override
    public int getContentViewLayoutId() {
        // The layout id is resolved through ZeusTransformUtils.mapRes with its resource type and
        // name, as are all the ids, strings and styles below.
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_full_screen_bank_card_layout, "layout", "cj_pay_fragment_full_screen_bank_card_layout");
    }

    @Override
    public void bindViews(View contentView) {
        // Returns before finding any view when the host activity is missing or finishing.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            return;
        }
        mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_root_view, "id", "cj_pay_bank_card_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        // The page starts hidden, so nothing is drawn until bindData calls inOrOutWithAnimation.
        mRootView.setVisibility(View.GONE);
        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        mCJPayNetworkErrorView = (CJPayNetworkErrorView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_view_network_error_view, "id", "cj_pay_view_network_error_view")), CJPayNetworkErrorView.class, "jaldalix.plugin.union");

        mRLAddBankCardTips = (RelativeLayout) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.rl_add_bank_card_tips, "id", "rl_add_bank_card_tips")), RelativeLayout.class, "jaldalix.plugin.union");
        TextView titleView = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_title_view, "id", "cj_pay_title_view")), TextView.class, "jaldalix.plugin.union");
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            titleView.setText(getStringRes(CJPayHostInfo.applicationContext, ZeusTransformUtils.mapRes(R.string.cj_pay_my_bank_cards, "string", "cj_pay_my_bank_cards")));
        }

        mCardListContainer = (LinearLayout) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_container_card_list, "id", "cj_pay_container_card_list")), LinearLayout.class, "jaldalix.plugin.union");
        mTvCardCounts = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_empty_bind_card_title_my_card_all, "id", "cj_pay_empty_bind_card_title_my_card_all")), TextView.class, "jaldalix.plugin.union");
        mTvBottomTitle = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bottom_title, "id", "cj_pay_bottom_title")), TextView.class, "jaldalix.plugin.union");
        mBankCardRV = (ExtendRecyclerView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_recyclerview, "id", "cj_pay_bank_card_recyclerview")), ExtendRecyclerView.class, "jaldalix.plugin.union");
        // Nested scrolling is turned off because the list sits inside mScrollView, which does the
        // scrolling.
        mBankCardRV.setLayoutManager(new LinearLayoutManager(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
        mBankCardRV.setNestedScrollingEnabled(false);

        // The footer row is inflated with no parent; it joins the list at the addFooterView call
        // below.
        View footerView = ZeusTransformUtils.inflate(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getLayoutInflater(), ZeusTransformUtils.mapRes(R.layout.cj_pay_view_bank_card_footer_layout, "layout", "cj_pay_view_bank_card_footer_layout"), null, "jaldalix.plugin.union");
        // The adapter gets the activity and a size of 80 dp, converted to pixels for the current
        // screen density.
        mBankCardAdapter = new CJPayBankCardRVAdapter(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), CJPayBasicUtils.dipToPX((android.content.Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), android.content.Context.class, "jaldalix.plugin.union"), 80));
        // "my_cards" matches the page_scenes value that this fragment's analytics events send.
        mBankCardAdapter.setPageScenes("my_cards");
        mFooterView = (LinearLayout) ZeusTransformUtils.preCheckCast(footerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_footer_layout, "id", "cj_pay_bank_card_footer_layout")), LinearLayout.class, "jaldalix.plugin.union");
        mFooterBottomTitle = (TextView) ZeusTransformUtils.preCheckCast(footerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bottom_title, "id", "cj_pay_bottom_title")), TextView.class, "jaldalix.plugin.union");
        mFooterView.setVisibility(View.VISIBLE);
        mFooterContainer = (LinearLayout) ZeusTransformUtils.preCheckCast(footerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_footer_container, "id", "cj_pay_bank_card_footer_container")), LinearLayout.class, "jaldalix.plugin.union");
        // Must run after mFooterContainer is found, because the helper styles that view's
        // background.
        CJPayBankCardViewUtils.INSTANCE.setViewBackgroundColor(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mFooterContainer);
        mBankCardCommonProblemBtn = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_common_problem, "id", "cj_pay_bank_card_common_problem")), TextView.class, "jaldalix.plugin.union");
        mBottomLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.bottom_layout, "id", "bottom_layout")), LinearLayout.class, "jaldalix.plugin.union");

        // The footer is added before setAdapter runs further down.
        mBankCardRV.addFooterView(mFooterView);

        mCJPayTextLoadingView = (CJPayTextLoadingView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_my_bank_card_loading_view, "id", "cj_pay_my_bank_card_loading_view")), CJPayTextLoadingView.class, "jaldalix.plugin.union");

        mViewClick = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.view_click, "id", "view_click"));
        mViewClick.setVisibility(View.GONE);
        mViewClick.setOnClickListener(new View.OnClickListener() {
            // 遮罩层，拦截加载中的点击
            @Override
            public void onClick(View v) {
            }
        });

        layoutMarketingBindCard = (FrameLayout) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.marketing_bind_card_fragment_container, "id", "marketing_bind_card_fragment_container")), FrameLayout.class, "jaldalix.plugin.union");
        layoutQuickBindCard = (RelativeLayout) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.quick_bind_card_fragment_container, "id", "quick_bind_card_fragment_container")), RelativeLayout.class, "jaldalix.plugin.union");

        // 空卡列表view
        mListEmptyLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_empty_bank_card_layout, "id", "cj_pay_empty_bank_card_layout")), RelativeLayout.class, "jaldalix.plugin.union");
        mEmptyInsuranceTitleLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_empty_bank_card_insurance_title, "id", "cj_pay_empty_bank_card_insurance_title")), LinearLayout.class, "jaldalix.plugin.union");
        mInsuranceTitleLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_insurance_title, "id", "cj_pay_bank_card_insurance_title")), LinearLayout.class, "jaldalix.plugin.union");
        mInsuranceTitleText = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_insurance_title_text, "id", "cj_pay_bank_card_insurance_title_text")), TextView.class, "jaldalix.plugin.union");
        mEmptyInsuranceTitleText = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_insurance_title_text, "id", "cj_pay_insurance_title_text")), TextView.class, "jaldalix.plugin.union");
        // The int overload of setText is used here, so the mapped value is read as a string
        // resource id.
        mEmptyInsuranceTitleText.setText(ZeusTransformUtils.mapRes(R.string.cj_pay_bank_card_nocard_insurance_title, "string", "cj_pay_bank_card_nocard_insurance_title"));

        mRoundAddBankCardBtn = (CJPayCustomRoundCornerImageView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_round_add_bank_card_btn, "id", "cj_pay_round_add_bank_card_btn")), CJPayCustomRoundCornerImageView.class, "jaldalix.plugin.union");
        mBankCardRV.setAdapter(mBankCardAdapter);
        mScrollView = (NestedScrollView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_scroll_view, "id", "cj_pay_bank_card_scroll_view")), NestedScrollView.class, "jaldalix.plugin.union");
        // Registered here rather than in initData, so it covers the same view lifetime that
        // onDestroyView ends by unregistering.
        EventManager.INSTANCE.register(mObserver);
        initEmptyViewBg();
        followDouPayContainer = (ViewGroup) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_follow_dynum_laout, "id", "cj_pay_follow_dynum_laout")), ViewGroup.class, "jaldalix.plugin.union");
        // Applies the same stroked background to the follow container that initEmptyViewBg applies
        // to the empty-state layout.
        CJPayBankCardViewUtils.INSTANCE.setViewBgWithStroke(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), followDouPayContainer);
    }

    /**
     * Styles the empty-state layout. showEmpty calls it again each time the empty state is shown.
     */
    private void initEmptyViewBg() {
        CJPayBankCardViewUtils.INSTANCE.setViewBgWithStroke(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mListEmptyLayout);
    }

    @Override
    public void initData() {
        // Starts an FPS trace under the key "wallet_rd_mycard_enter" with a 4000 ms argument;
        // onDestroyView stops it by the same key.
        CJPayPerformance.getInstance().startFpsTraceForDelayStop("wallet_rd_mycard_enter", true, 4000L);
        // The presenter must exist before bindData runs, because each fetch method returns without
        // a request when it is null.
        mCJPayMyBankCardPresenter = new CJPayMyBankCardPresenter();
        // The first load also requests marketing and one-key banks for the bottom area.
        bindData(false, true);
    }

    /**
     * Cleans up in order. The observer is unregistered and the countdown cancelled so neither can
     * touch views that are going away. Then the pending request is cancelled and the wrapper and
     * adapter are released, all before super.onDestroyView.
     */
    @Override
    public void onDestroyView() {
        EventManager.INSTANCE.unregister(mObserver);
        marketingCountdown.cancel();

        if (mCJPayMyBankCardPresenter != null) {
            mCJPayMyBankCardPresenter.cancelRequest();
        }
        if (mFollowDouPay != null) {
            mFollowDouPay.clear();
        }

        if (mBankCardAdapter != null) {
            mBankCardAdapter.release();
        }

        super.onDestroyView();
        // Releases the front bind-card service that gotoFrontBindCard used, if it is registered.
        ICJPayFrontBindCardService bindCardService = (ICJPayFrontBindCardService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService.class), ICJPayFrontBindCardService.class, "jaldalix.plugin.union");
        if (bindCardService != null) {
            bindCardService.release();
        }
        CJPayPerformance.getInstance().stopFpsTrace("wallet_rd_mycard_enter");
    }

    @Override
    public void initActions(View view) {
        // Back is sent to the activity's onBackPressed, so the activity handles it in the same way
        // as the system back key.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });
        // The footer row, the round add button and the empty-state layout all start the add-card
        // flow through gotoBindBankCard, which applies its own checks.
        mFooterContainer.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                gotoBindBankCard();
            }
        });

        mBankCardCommonProblemBtn.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Casts the host activity to CJPayMyBankCardBaseActivity, so this fragment only
                // works inside that activity type.
                if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") == null) {
                    return;
                } else {
                    ((CJPayMyBankCardBaseActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union"), CJPayMyBankCardBaseActivity.class, "jaldalix.plugin.union")).gotoCommonProblem();
                }
            }
        });
        mRoundAddBankCardBtn.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                gotoBindBankCard();
            }
        });

        mListEmptyLayout.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                gotoBindBankCard();
            }
        });

        // Retrying from the error view shows the loader and repeats the full first load, including
        // the bottom-area requests.
        mCJPayNetworkErrorView.setOnRefreshBenClickListener(new CJPayNetworkErrorView.OnRefreshBenClickListener() {
            @Override
            public void onRefreshClick() {
                mCJPayTextLoadingView.show();
                bindData(false, true);
            }
        });

        // A card tap only sends the click-detail event here; any navigation happens in the
        // adapter.
        mBankCardAdapter.setBankCardItemClickListener(new CJPayBankCardRVAdapter.BankCardItemClickListener() {

            @Override
            public void cardItemClick(CJPayCard pCJPayCard) {
                uploadWalletBcardManageClickdetail(pCJPayCard);
            }
        });

        // Both insurance entries open the insurance detail page. The page name ("nocard" here,
        // "havecard" below) matches the page_name that uploadBCardInsuranceTitleEvent logs.
        mEmptyInsuranceTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") != null) {
                    CJPayInsurancePageUtils.gotoInsuranceDetail(HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union"), "wallet_bcard_manager_page_nocard", CJPayFrontMyBankCardProvider.hostInfo);
                    uploadBCardInsuranceTitleEvent(mEmptyInsuranceTitleText.getText().toString(), false, true);
                }
            }
        });

        mInsuranceTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") != null) {
                    CJPayInsurancePageUtils.gotoInsuranceDetail(HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union"), "wallet_bcard_manager_page_havecard", CJPayFrontMyBankCardProvider.hostInfo);
                    uploadBCardInsuranceTitleEvent(mInsuranceTitleText.getText().toString(), true, true);
                }
            }
        });
    }

    /**
     * Each time the page becomes visible, it refreshes the follow wrapper's status and shows any
     * bind-success toast deferred by the observer.
     */
    @Override
    public void onVisibilityChange(boolean pIsVisible) {
        super.onVisibilityChange(pIsVisible);
        if (pIsVisible) {
            if (mFollowDouPay != null) {
                mFollowDouPay.refreshStatus();
            }
            if (isShowToast) {
                CJPayBasicUtils.displayToast(mContext, getStringRes(CJPayHostInfo.applicationContext, ZeusTransformUtils.mapRes(R.string.cj_pay_bind_bank_card_success, "string", "cj_pay_bind_bank_card_success")));//    绑卡成功
                isShowToast = false;
            }
        }
    }

    /**
     * Returning from a flow started by gotoBindBankCard, for example the bind screens, lifts the
     * overlay even if no result callback arrived.
     */
    @Override
    public void onResume() {
        super.onResume();
        mViewClick.setVisibility(View.GONE);
    }

    /**
     * Showing the fragment again forces a full reload with bottom-area requests. Because
     * hasSetOneKeyBind stays true, processOneKeyBindResponse does not re-add the quick-bind
     * fragment on such a reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }

        bindData(false, true);
    }

    /**
     * With pIsIn true, the up/down animation is posted so it runs after the root has been laid
     * out. Otherwise visibility is switched at once. Every call in this file passes false through
     * bindData, so the root simply becomes visible.
     */
    @Override
    public void inOrOutWithAnimation(final boolean pIsIn, final boolean pIsShow) {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }

        if (pIsIn) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the posted runnable, because the activity may have
                    // started finishing between posting and running.
                    if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        CJPayBasicUtils.upAndDownAnimation(mRootView, pIsShow, HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union"), null);
                    }
                }
            });
        } else {
            if (pIsShow) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ends any running query. It clears the busy flag (which re-enables swipe), removes the
     * overlay and loader, and shows the error view with its refresh button listener.
     */
    private void showNetworkError(boolean pIsShowButton) {
        setIsQueryConnecting(false);
        mViewClick.setVisibility(View.GONE);
        mCJPayTextLoadingView.hide();
        if (mCJPayNetworkErrorView != null) {
            mCJPayNetworkErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNetworkError() {
        if (mCJPayNetworkErrorView != null) {
            mCJPayNetworkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化银行卡列表
     * @param pIsNeedAnimation 是否需要动画
     * @param fetchBottomInfo 是否需要更新营销卡和一键绑卡
     */
    public void bindData(boolean pIsNeedAnimation, boolean fetchBottomInfo) {
        // Makes the page visible and shows the loader before the network check, so the offline
        // path still ends on the visible error view.
        inOrOutWithAnimation(pIsNeedAnimation, true);
        mNeedLoading = true;
        mCJPayTextLoadingView.show();
        // With no activity or no network, no request is sent and the error view is shown right
        // away.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || !CJPayBasicUtils.isNetworkAvailable(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))) {
            showNetworkError(false);
        } else {
            onExecute(fetchBottomInfo);
        }
    }

    /**
     *
     * @param fetchBottomInfo 是否拉取营销卡和一键绑卡信息
     */
    private void onExecute(boolean fetchBottomInfo) {

        // The overlay is raised only for loads that display a loader.
        if (mNeedLoading) {
            mViewClick.setVisibility(View.VISIBLE);
        }

        fetchMyBankCard(fetchBottomInfo);
    }

    /**
     *
     * @param fetchBottomInfo 是否拉取营销卡和一键绑卡信息
     */
    private void fetchMyBankCard(final boolean fetchBottomInfo) {
        // Offline returns without a callback. bindData has already checked the network just before
        // reaching this point.
        if (!CJPayBasicUtils.isNetworkAvailable((android.content.Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), android.content.Context.class, "jaldalix.plugin.union"))) {
            return;
        }

        if (mCJPayMyBankCardPresenter == null) {
            return;
        }

        // Both paths of this callback call into the fragment, and processGetMyBankCardResponse
        // checks that the activity is still alive.
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                processGetMyBankCardResponse(json, fetchBottomInfo);
            }

            @Override
            public void onFailure(JSONObject json) {
                // A failed card list still counts as the page impression, sent at most once.
                uploadWalletBCardManageImp();

                if (mNeedLoading) {
                    // The error view only replaces the page when this load asked for a loader; a
                    // quiet reload keeps the current content.
                    showNetworkError(true);
                }

                // A null failure body is reported as empty message and code strings.
                onErrorMonitor(json == null ? "" : json.optString("error_message"), json == null ? "" : json.optString("error_code"));
            }
        };

        // Marks the start of the NETWORK section of the MY_CARD page-load trace; PARSER, RENDERING
        // and END follow in processGetMyBankCardResponse and showList.
        CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.MY_CARD, CJPayPageLoadTrace.Section.NETWORK);
        mCJPayMyBankCardPresenter.fetchMyBankCard("SmchId", callback);

        // The busy flag and swipe lock are set after the request is dispatched and cleared in
        // processGetMyBankCardResponse or showNetworkError.
        setIsQueryConnecting(true);
    }

    /**
     * Requests the one-key bank list. It needs a card-list reply already stored in the static
     * bean, because processOneKeyBindResponse reads member data from it. fetchBottomInfo is called
     * only after that bean is stored.
     */
    private void fetchOneKeyBankList() {
        if (!CJPayBasicUtils.isNetworkAvailable((android.content.Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), android.content.Context.class, "jaldalix.plugin.union"))) {
            // Going offline clears the in-flight flag so that a later attempt is not blocked.
            mFetchingSupportedBank = false;
            return;
        }

        if (mCJPayMyBankCardPresenter == null) {
            return;
        }

        if (mFetchingSupportedBank
            || CJPayMyBankCardBaseActivity.mMyBankCardResponseBean == null) {
            return;
        }

        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") == null
                    || HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    return;
                }

                // Records the bank array and its count before the UI work, so the impression and
                // click events sent afterwards include them.
                setQuickBindDataForEvent(json);

                mFetchingSupportedBank = false;
                oneKeyBindJson = json;
                // The bottom text is read from oneKeyBindJson, which is assigned just above; an
                // empty display_desc hides both titles.
                HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            return;
                        }
                        String bottomText = getQuickBindBottomText();
                        if (TextUtils.isEmpty(bottomText)) {
                            mTvBottomTitle.setVisibility(View.GONE);
                            mFooterBottomTitle.setVisibility(View.GONE);
                        } else {
                            mTvBottomTitle.setVisibility(View.VISIBLE);
                            mFooterBottomTitle.setVisibility(View.VISIBLE);
                            mTvBottomTitle.setText(bottomText);
                            mFooterBottomTitle.setText(bottomText);
                        }
                    }
                });

                // 营销卡无数据，或营销卡未展示且已超时，则展示一键绑卡
                if (marketingFetchedStatus == 1
                        || (marketingFetchedStatus != 0
                        && System.currentTimeMillis() - startFetchMarketingTime > 1000L)) {
                    // Example: marketing fails at 300 ms (status 1) and this reply arrives at 500
                    // ms, so quick bind shows at once. If marketing is still pending (-1) at 600
                    // ms, it is skipped here and the countdown's onFinish at 1000 ms shows it. If
                    // marketing was shown (0), quick bind is never shown.
                    processOneKeyBindResponse(oneKeyBindJson);
                }
            }

            @Override
            public void onFailure(JSONObject json) {
                // A failure clears the in-flight flag and logs the impression; no quick-bind
                // fragment is shown.
                mFetchingSupportedBank = false;
                uploadWalletBCardManageImp();
            }
        };

        mCJPayMyBankCardPresenter.fetchOneKeyBanks(callback);
        // The flag is raised after the request is dispatched, so the guard above only blocks calls
        // made after this point.
        mFetchingSupportedBank = true;
    }

    /**
     * Shows the quick-bind area at most once. It returns on a null reply or after the fragment has
     * already been shown. The UI work is moved to the UI thread because the countdown and network
     * callbacks both call this.
     */
    private void processOneKeyBindResponse(JSONObject remoteResponse) {
        if (remoteResponse == null || hasSetOneKeyBind) {
            return;
        }

        if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") == null) {
            return;
        }

        HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    return;
                }

                // Hides the marketing container so the two bottom areas never show together.
                layoutMarketingBindCard.setVisibility(View.GONE);
                layoutQuickBindCard.setVisibility(View.VISIBLE);

                // Reads member fields from the static card-list bean without a null check, so that
                // bean must already hold a successful parse.
                getQuickBindCardFragment(CJPayResponseUtils.getResponse(remoteResponse), CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_authed,
                        CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_set_pwd, CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.mobile_mask,
                        CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.smch_id, CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.need_auth_guide);

                // Set before the impression and biz-log calls so that their show_onestep value can
                // become 1.
                hasSetOneKeyBind = true;
                uploadWalletBCardManageImp();
                // The follow wrapper and its biz-log parameters are only created when the
                // experiment value for isShowFollowDyPay is "show"; true is passed as that
                // lookup's argument.
                if (CJPayABExperimentKeys.isShowFollowDyPay().value(true).equals("show")) {
                    CJPayBankCardPageEventUtil.setBindCardBizLogParams(
                            CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_authed ? 0 : 1,
                            CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_set_pwd ? 1 : 0,
                            hasSetOneKeyBind && oneKeyBanksLength > 0 ? 1 : 0,
                            "wallet_bcard_manage"
                    );
                    // The wrapper is built over followDouPayContainer. onVisibilityChange
                    // refreshes it and onDestroyView clears it.
                    mFollowDouPay = new FollowDouPayWrapper(
                        followDouPayContainer);
                }
            }
        });
    }

    /**
     * Reads response.one_key_banks. If the key or the array is missing, the previous array and
     * count are kept, and any parse exception is swallowed.
     */
    private void setQuickBindDataForEvent(JSONObject response) {
        if (response.has("response")) {
            try {
                JSONObject responseBody = response.optJSONObject("response");
                if (responseBody != null) {
                    one_key_banks = responseBody.optJSONArray("one_key_banks");
                    if (one_key_banks != null) {
                        oneKeyBanksLength = one_key_banks.length();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Hides the loader and overlay at once, then parses on a worker thread and renders in
     * onUIExecute. A reply without a "response" key renders nothing; only the busy flag is
     * cleared.
     */
    private void processGetMyBankCardResponse(final JSONObject data, final boolean fetchBottomInfo) {
        if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") == null
            || HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").isFinishing()) {
            return;
        }

        mCJPayTextLoadingView.hide();
        mViewClick.setVisibility(View.GONE);
        if (data.has("response")) {
            CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.MY_CARD, CJPayPageLoadTrace.Section.PARSER);
            CJPayThreadUtils.getInstance().runOnWorkSyncUI(new CJPayThreadUtils.SyncCallBack<CJPayMyBankCardResponseBean>() {
                @Override
                public CJPayMyBankCardResponseBean onWorkerExecute() {
                    return CJPayMyBankCardParamsBuildUtils.parseMyBankCardResponseBean(data);
                }

                @Override
                public void onUIExecute(CJPayMyBankCardResponseBean myCardResponse) {
                    // Stored before the activity check, so fetchOneKeyBankList, gotoFrontBindCard
                    // and the analytics builders see the newest reply even if rendering is
                    // skipped.
                    CJPayMyBankCardBaseActivity.mMyBankCardResponseBean = myCardResponse;
                    if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") == null
                        || HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        return;
                    }
                    // Any earlier error view is removed before one of the branches below decides
                    // what to show.
                    hideNetworkError();

                    if (CJPayMyBankCardBaseActivity.mMyBankCardResponseBean != null && CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.isResponseOK()) {
                        mBottomLayout.setVisibility(View.VISIBLE);
                        CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.MY_CARD, CJPayPageLoadTrace.Section.RENDERING);
                        // A full load requests marketing and one-key data; a quiet reload (after
                        // an unbind) only re-adds the existing quick-bind fragment with the new
                        // member data.
                        if (fetchBottomInfo) {
                            fetchBottomInfo();
                        } else {
                            tryUpdateOneKeyBindCard();
                        }

                        // Splits each card's background_color into a two-part gradient: element 0
                        // becomes start_color and element 1 becomes end_color. This runs before
                        // the adapter receives the cards.
                        for (int i = 0; i <CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.card_list.size(); i++) {
                            String[] colors = CJPayMyBankCardParamsBuildUtils.getBankCardBgColors(((CJPayCard) ZeusTransformUtils.preCheckCast(CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.card_list.get(i), CJPayCard.class, "jaldalix.plugin.union")).background_color);
                            ((CJPayCard) ZeusTransformUtils.preCheckCast(CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.card_list.get(i), CJPayCard.class, "jaldalix.plugin.union")).start_color = colors[0];
                            ((CJPayCard) ZeusTransformUtils.preCheckCast(CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.card_list.get(i), CJPayCard.class, "jaldalix.plugin.union")).end_color = colors[1];
                        }
                        bindCardListData(CJPayMyBankCardBaseActivity.mMyBankCardResponseBean);
                        // Reset to "0" first so that an empty list after an unbind is reported as
                        // having no cards.
                        cardStatus = "0";
                        if (CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.card_list.size() > 0) {
                            cardStatus = "1";
                        }
                    } else if (CJPayMyBankCardBaseActivity.mMyBankCardResponseBean != null && "GW400008".equals(CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.code)) {
                        showErrorDialog(getStringRes(CJPayHostInfo.applicationContext, ZeusTransformUtils.mapRes(R.string.cj_pay_not_login_warning, "string", "cj_pay_not_login_warning")));
                    } else if ((CJPayMyBankCardBaseActivity.mMyBankCardResponseBean != null && CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.code.length() >= 6) && "4009".equals(CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.code.substring(2, 6))) {
                        gotoLimitErrorActivity();
                    } else {
                        // Other failures show the server's message as a long toast when there is
                        // one; otherwise the error view appears. Either way it is only shown when
                        // this load asked for a loader.
                        if (mNeedLoading) {
                            if (CJPayMyBankCardBaseActivity.mMyBankCardResponseBean != null && !TextUtils.isEmpty(CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.msg)
                                && HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") != null
                                    && !HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union"), CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.msg, Toast.LENGTH_LONG);
                            } else {
                                showNetworkError(true);
                            }
                        }

                        onErrorMonitor(CJPayMyBankCardBaseActivity.mMyBankCardResponseBean == null ? "" : CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.msg, CJPayMyBankCardBaseActivity.mMyBankCardResponseBean == null ? "" : CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.code);
                    }
                }
            });
        }
        // Runs right after the parse is scheduled, so the busy flag and swipe lock are cleared
        // before onUIExecute has rendered anything.
        setIsQueryConnecting(false);
    }

    /**
     * A null bean or an empty card_list goes to the empty state; any card at all goes to the list.
     */
    private void bindCardListData(CJPayMyBankCardResponseBean myBankCardResponseBean) {
        if (myBankCardResponseBean != null && myBankCardResponseBean.member.card_list.size() > 0) {
            showList(myBankCardResponseBean);
        } else {
            showEmpty(myBankCardResponseBean);
        }
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    /**
     * Also passes the opposite value to the activity, which disables swipe while a query is
     * running and enables it again afterwards.
     */
    @Override
    public void setIsQueryConnecting(boolean pIsQueryConnecting) {
        mIsQueryConnecting = pIsQueryConnecting;
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            ((CJPayMyBankCardBaseActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), CJPayMyBankCardBaseActivity.class, "jaldalix.plugin.union")).onUpdateSwipeEnable(!mIsQueryConnecting);
        }
    }

    /**
     * Shows the footer row unless the footer, activity or list is missing; the footer holds the
     * add entry in both list states.
     */
    private void updateFooterView() {
        if (mFooterView == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || mData == null) {
            return;
        }
        mFooterView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the list and the one-key count, and hides the list container and its insurance title.
     * It then shows the empty panel and, if enabled, the empty-state insurance title along with
     * its impression event.
     */
    private void showEmpty(CJPayMyBankCardResponseBean myBankCardResponseBean) {
        initEmptyViewBg();
        mData.clear();
        oneKeyBanksLength = 0;
        mBankCardAdapter.dataChangedNotify(mData);
        mBankCardAdapter.setShowUntiedBankCard(false);
        mCardListContainer.setVisibility(View.GONE);
        mInsuranceTitleLayout.setVisibility(View.GONE);
        if (CJPayBankCardPageUtil.INSTANCE.getInsuranceEntranceInfo()) {
            mEmptyInsuranceTitleLayout.setVisibility(View.VISIBLE);
            uploadBCardInsuranceTitleEvent(mEmptyInsuranceTitleText.getText().toString(),false, false);
        }
        mListEmptyLayout.setVisibility(View.VISIBLE);
        // The add-card tip is only shown when the member exists and is not authed; it is never
        // hidden here, and showList hides it.
        if (myBankCardResponseBean != null && myBankCardResponseBean.member != null && !myBankCardResponseBean.member.is_authed) {
            mRLAddBankCardTips.setVisibility(View.VISIBLE);
        }
        updateFooterView();
    }
    
    /**
     * Renders at most three cards. Example: five cards put indices 0 to 2 into mData, and the
     * counter link shows the string formatted with "5"; three cards show all three and hide the
     * link.
     */
    private void showList(final CJPayMyBankCardResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null
                || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            return;
        }
        CJPayBankCardViewUtils.INSTANCE.setViewBgWithStroke(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mCardListContainer);
        mData.clear();
        if (responseBean.member.card_list.size() > 3) {
            mTvCardCounts.setVisibility(View.VISIBLE);
            if (CJPayHostInfo.applicationContext != null) {
                mTvCardCounts.setText(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_my_bank_card_all, "string", "cj_pay_my_bank_card_all"), String.valueOf(responseBean.member.card_list.size())));
            }
            // A new listener replaces the old one on each render and captures this responseBean,
            // so the "all cards" page always opens with the latest full list.
            mTvCardCounts.setOnClickListener(new CJPayDebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    uploadAllCardsClickEvent(String.valueOf(responseBean.member.card_list.size()));
                    // Passes the full card list, the current one-key bottom text and the add-card
                    // event parameters serialized to a string.
                    CJPayAllBankCardActivity.startAllCardsActivity(HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union"), responseBean.member.card_list, getQuickBindBottomText(), getCardAddEventInfo().toString());
                }
            });
            mData.addAll(responseBean.member.card_list.subList(0, 3));
        } else {
            mTvCardCounts.setVisibility(View.GONE);
            mData.addAll(responseBean.member.card_list);
        }
        mBankCardAdapter.dataChangedNotify(mData);
        // Whether the adapter shows the unbind option comes from the server's need_show_unbind
        // flag.
        mBankCardAdapter.setShowUntiedBankCard(responseBean.need_show_unbind);
        mCardListContainer.setVisibility(View.VISIBLE);
        if (CJPayBankCardPageUtil.INSTANCE.getInsuranceEntranceInfo()) {
            mInsuranceTitleLayout.setVisibility(View.VISIBLE);
            uploadBCardInsuranceTitleEvent(mInsuranceTitleText.getText().toString(), true, false);
        }
        mEmptyInsuranceTitleLayout.setVisibility(View.GONE);
        mListEmptyLayout.setVisibility(View.GONE);
        mRLAddBankCardTips.setVisibility(View.GONE);
        updateFooterView();

        // Closes the MY_CARD page-load trace that fetchMyBankCard opened.
        CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.MY_CARD, CJPayPageLoadTrace.Section.END);
    }

    /**
     * Restyles bottomView's background, which must be a GradientDrawable: a 2 dp corner radius, a
     * 1 dp stroke in bottomColor and a fill of topColor. topView and shadowHeight are only checked
     * for null or not read.
     */
    private void drawShadowView(View topView, View bottomView, int topColor, int bottomColor, int shadowHeight) {
        if (topView == null || bottomView == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }

        GradientDrawable bottomDrawable = (GradientDrawable) ZeusTransformUtils.preCheckCast(bottomView.getBackground(), GradientDrawable.class, "jaldalix.plugin.union");
        int radius = CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), 2);
        int strokeSize = CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), 1);
        bottomDrawable.setCornerRadius(radius);
        bottomDrawable.setStroke(strokeSize, bottomColor);
        bottomDrawable.setColor(topColor);
    }

    /**
     * Starts the add-card flow after the debounce check, a live activity and a network connection;
     * offline gives a toast and makes no other change.
     */
    private void gotoBindBankCard() {
        if (!CJPayBasicUtils.isClickValid() || mContext == null) {
            return;
        }

        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            return;
        }

        if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
            CJPayBasicUtils.displayToast(mContext, getStringRes(CJPayHostInfo.applicationContext, ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
            return;
        }

        // When a flow starts, the overlay, the loading view and the swipe lock stay on until
        // onBindCardResult or onResult calls back into this fragment, or onResume hides the overlay.
        mNeedLoading = true;
        mViewClick.setVisibility(View.VISIBLE);
        mCJPayTextLoadingView.show();
        setIsQueryConnecting(true);
        gotoFrontBindCard();
    }

    public void showErrorDialog(String msg) {
        if (msg == null) {
            return;
        }
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null
            || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            return;
        }
        // A single-button dialog whose only action dismisses it and finishes the activity, so the
        // page cannot be used after this error.
        mErrorDialog = new CJPayCommonDialog.DialogBuilder(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")).setTitle(msg)
                .setSingleText(getStringRes(CJPayHostInfo.applicationContext, ZeusTransformUtils.mapRes(R.string.cj_pay_i_know, "string", "cj_pay_i_know")))
                .setSingleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mErrorDialog.dismiss();
                        if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") != null) {
                            HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").finish();
                        }
                    }
                }).build();
        mErrorDialog.show();
    }

    /**
     * Both result callbacks undo the loading state that gotoBindBankCard set: loader, overlay and
     * busy flag. Neither reloads the list.
     */
    @Override
    public void onBindCardResult(JSONObject pParams) {
        mCJPayTextLoadingView.hide();
        mViewClick.setVisibility(View.GONE);
        setIsQueryConnecting(false);
    }

    @Override
    public void onResult(String orderStatus) {
        mCJPayTextLoadingView.hide();
        mViewClick.setVisibility(View.GONE);
        setIsQueryConnecting(false);
    }

    /**
     * Sends the add event first, then hands off to the front bind service. It needs a stored
     * card-list bean for need_auth_guide. If the service or the bean is missing, it undoes the
     * loading state at once so the page does not stay blocked.
     */
    private void gotoFrontBindCard() {

        uploadWalletBCardManageAdd();

        ICJPayFrontBindCardService bindCardService = (ICJPayFrontBindCardService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFrontBindCardService.class), ICJPayFrontBindCardService.class, "jaldalix.plugin.union");
        if (bindCardService != null && CJPayMyBankCardBaseActivity.mMyBankCardResponseBean != null) {
            // Source "wallet_bcard_manage" and "card_sign" are passed with the value 4, the host
            // info as JSON, and this fragment as the result callback.
            bindCardService.startMyBankCardBindCardProcess(
                    HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                    CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.need_auth_guide,
                    "wallet_bcard_manage",
                    "card_sign",
                    4,
                    CJPayHostInfo.toJson(CJPayFrontMyBankCardProvider.hostInfo),
                    this);
        } else {
            mCJPayTextLoadingView.hide();
            mViewClick.setVisibility(View.GONE);
            setIsQueryConnecting(false);
        }
    }

    /**
     * Missing host info is sent as empty app and merchant ids. The limit page is started first,
     * and this activity finishes 500 ms later.
     */
    private void gotoLimitErrorActivity(){
        String appId = CJPayFrontMyBankCardProvider.hostInfo != null ? CJPayFrontMyBankCardProvider.hostInfo.appId : "";
        String merchantId = CJPayFrontMyBankCardProvider.hostInfo != null ? CJPayFrontMyBankCardProvider.hostInfo.merchantId : "";
        CJPayLimitErrorActivity.Companion.startLimitErrorActivity(mContext, "查询卡列表", merchantId, appId);
        finishSelfDelay();
    }

    /**
     * Finishes on the main looper after 500 ms, and only if the activity still exists and is not
     * already finishing by then.
     */
    private void finishSelfDelay(){
        if(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null){
            return;
        }
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").finish();
                }
            }
        }, 500);
    }
    /**
     * Called from the list failure, one-key failure, quick-bind display and marketing success
     * paths; only the first call sends the event.
     */
    private void uploadWalletBCardManageImp() {
        if (hasUploadImpEvent) {
            return;
        }
        try {
            JSONObject eventParams = getCardAddEventInfo();
            CJPayCallBackCenter.getInstance().onEvent("wallet_bcard_manage_imp", eventParams);
            // The flag is set only after onEvent returns, so a thrown exception leaves a later
            // call free to retry.
            hasUploadImpEvent = true;
        } catch (Exception e) {

        }
    }

    /**
     * Reports a card-list query failure as a monitor metric with the common log parameters plus
     * error_msg and error_code; JSON errors are swallowed.
     */
    private void onErrorMonitor(String errorMsg, String errorCode) {
        try {
            JSONObject eventParams = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo == null ? "" : CJPayFrontMyBankCardProvider.hostInfo.merchantId, CJPayFrontMyBankCardProvider.hostInfo == null? "" : CJPayFrontMyBankCardProvider.hostInfo.appId);
            eventParams.put("error_msg", errorMsg);
            eventParams.put("error_code", errorCode);
            CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_query_pay_member_failure", eventParams);
        } catch (Exception e) {

        }
    }

    /**
     * number is the total card count in text form, taken from the full list rather than the three
     * shown cards.
     */
    private void uploadAllCardsClickEvent(String number) {
        try {
            JSONObject eventParams = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo == null ? "" : CJPayFrontMyBankCardProvider.hostInfo.merchantId, CJPayFrontMyBankCardProvider.hostInfo == null ? "" : CJPayFrontMyBankCardProvider.hostInfo.appId);
            eventParams.put("card_num", number);
            buildCommonParams(eventParams);
            CJPayCallBackCenter.getInstance().onEvent("wallet_bcard_manage_all_click", eventParams);
        } catch (Exception e) {

        }
    }

    /**
     * Adds show_onestep, and when a card-list bean is stored, needidentify (1 when not authed) and
     * haspass (1 when a password is set), with the fixed source. It edits the given object in
     * place.
     */
    private void buildCommonParams(JSONObject eventParams) {
        try {
            eventParams.put("show_onestep", hasSetOneKeyBind && oneKeyBanksLength > 0 ? 1 : 0);
            if (CJPayMyBankCardBaseActivity.mMyBankCardResponseBean != null) {
                eventParams.put("needidentify", CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_authed ? 0: 1);
                eventParams.put("haspass", CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_set_pwd ? 1: 0);
            }
            eventParams.put("source", "wallet_bcard_manage");
        } catch (Exception e) {
        }
    }

    /**
     * Maps "DEBIT" and "CREDIT" to the Chinese labels for debit and credit card; null, empty or
     * any other value gives "".
     */
    public String getBankType(String cardType){
        if (TextUtils.isEmpty(cardType)) {
            return "";
        }

        if ("DEBIT".equals(cardType)) {
            return "储蓄卡";
        } else if ("CREDIT".equals(cardType)) {
            return "信用卡";
        } else {
            return "";
        }
    }

    /**
     * Builds bank_list as bank name plus type label for every stored card, joined by commas with
     * the last comma removed. Example: cards A/DEBIT and B/CREDIT give "A储蓄卡,B信用卡". With no cards
     * or no bean the value is "".
     */
    private void buildBankCommonParams(JSONObject eventParams) {
        try {
            if (CJPayMyBankCardBaseActivity.mMyBankCardResponseBean != null && CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.card_list.size() > 0) {
                StringBuffer list = new StringBuffer();
                for (int i = 0; i < CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.card_list.size(); i++) {
                    list.append(((CJPayCard) ZeusTransformUtils.preCheckCast(CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.card_list.get(i), CJPayCard.class, "jaldalix.plugin.union")).bank_name).append(getBankType(((CJPayCard) ZeusTransformUtils.preCheckCast(CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.card_list.get(i), CJPayCard.class, "jaldalix.plugin.union")).card_type)).append(",");
                }
                String bankList = list.toString();
                // Each loop pass adds a comma, so with at least one card the string is never empty
                // and the trailing comma is always the one removed.
                if (bankList != null && bankList.length() >0) {
                    eventParams.put("bank_list", bankList.substring(0, bankList.length()-1));

                } else {
                    eventParams.put("bank_list", "");
                }
            } else {
                eventParams.put("bank_list", "");
            }

            // onestep_bank_list joins the bank_name of each one-key entry that is a JSON object,
            // skipping the others; if none qualify, the value is "".
            StringBuffer list = new StringBuffer();

            if (one_key_banks != null && one_key_banks.length() > 0) {
                for (int i = 0; i < one_key_banks.length(); i++) {
                    JSONObject oneKeyObj = one_key_banks.optJSONObject(i);
                    if( oneKeyObj != null ) {
                        list.append(oneKeyObj.optString("bank_name")).append(",");
                    }
                }

                String quickBindList = list.toString();
                if (quickBindList != null && quickBindList.length() >0) {
                    eventParams.put("onestep_bank_list", quickBindList.substring(0, quickBindList.length()-1));

                } else {
                    eventParams.put("onestep_bank_list", "");
                }
            } else {
                eventParams.put("onestep_bank_list", "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds page_scenes "my_cards" to the full card-add parameters before sending
     * wallet_bcard_manage_add.
     */
    private void uploadWalletBCardManageAdd() {
        try {
            JSONObject eventParams = getCardAddEventInfo();
            eventParams.put("page_scenes","my_cards");
            CJPayCallBackCenter.getInstance().onEvent("wallet_bcard_manage_add", eventParams);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the base parameters shared by the impression, add and all-cards events: common log
     * fields, card_status, then the common and bank-list fields. All-cards also passes the result
     * as a string to the all-cards page.
     */
    private JSONObject getCardAddEventInfo() {
        JSONObject eventParams = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo == null ? "" : CJPayFrontMyBankCardProvider.hostInfo.merchantId, CJPayFrontMyBankCardProvider.hostInfo == null? "" : CJPayFrontMyBankCardProvider.hostInfo.appId);
        try {
            eventParams.put("card_status", cardStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        buildCommonParams(eventParams);
        buildBankCommonParams(eventParams);
        return eventParams;
    }

    /**
     * Logs a tapped card's bank and type. Any card type other than "DEBIT" is labelled with the
     * credit-card string, and a null card gives empty name and type.
     */
    private void uploadWalletBcardManageClickdetail(CJPayCard pCJPayCard) {
        try {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null
                || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                return;
            }
            JSONObject cardInfo = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo == null ? "" : CJPayFrontMyBankCardProvider.hostInfo.merchantId, CJPayFrontMyBankCardProvider.hostInfo == null ? "" : CJPayFrontMyBankCardProvider.hostInfo.appId);
            buildCommonParams(cardInfo);
            if (pCJPayCard != null) {
                cardInfo.put("bank_name", pCJPayCard.bank_name);
                if ("DEBIT".equals(pCJPayCard.card_type)) {
                    cardInfo.put("bank_type", getStringRes(CJPayHostInfo.applicationContext, ZeusTransformUtils.mapRes(R.string.cj_pay_debit_card, "string", "cj_pay_debit_card")));
                } else {
                    cardInfo.put("bank_type", getStringRes(CJPayHostInfo.applicationContext, ZeusTransformUtils.mapRes(R.string.cj_pay_credit_card, "string", "cj_pay_credit_card")));
                }
            } else {
                cardInfo.put("bank_name", "");
                cardInfo.put("bank_type", "");
            }
            cardInfo.put("page_scenes","my_cards");
            CJPayCallBackCenter.getInstance().onEvent("wallet_bcard_manage_clickdetail", cardInfo);
        } catch (Exception e) {

        }
    }

    /**
     * Gets the quick-bind fragment from the bind-card service with the one-key response, member
     * flags and host info. It replaces whatever fills the quick-bind container, so calling it
     * again swaps rather than stacks fragments.
     */
    private void getQuickBindCardFragment(JSONObject response, boolean isAuthed, boolean isSetPwd, String mobileMakeStr, String smchId, boolean needAuthGuide) {
        ICJPayBindCardService iBindCardService = (ICJPayBindCardService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class), ICJPayBindCardService.class, "jaldalix.plugin.union");
        if (iBindCardService != null && HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") != null
            && !HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").isFinishing()) {
            // The source type is MyBindCardTwo, and the fifth argument is always true here.
            Fragment fragment = iBindCardService.getQuickBindCardFragment(HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union"), response, ICJPayBindCardService.SourceType.MyBindCardTwo, isAuthed, true, isSetPwd, mobileMakeStr, smchId, needAuthGuide, CJPayHostInfo.toJson(CJPayFrontMyBankCardProvider.hostInfo));
            if (fragment != null && HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") != null) {
                FragmentTransaction ft = HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").getSupportFragmentManager().beginTransaction();
                ft.replace(ZeusTransformUtils.mapRes(R.id.quick_bind_card_fragment_container, "id", "quick_bind_card_fragment_container"), fragment);
                // Commits allowing state loss, because this can run from network callbacks after
                // the activity has saved its state.
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Requests marketing banks. Offline sets status 1 right away so that one-key bind can appear
     * without waiting. A null presenter leaves the status at -1, so the countdown handles the
     * fallback.
     */
    private void fetchMarketingInfoList() {
        if (!CJPayBasicUtils.isNetworkAvailable((android.content.Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), android.content.Context.class, "jaldalix.plugin.union"))) {
            marketingFetchedStatus = 1;
            return;
        }

        if (mCJPayMyBankCardPresenter == null) {
            return;
        }

        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") == null
                    || HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    marketingFetchedStatus = 1;
                    return;
                }

                // A reply more than 1000 ms after fetchBottomInfo is ignored and marked 1, because
                // by then one-key bind may already be on screen.
                if (System.currentTimeMillis() - startFetchMarketingTime > 1000L) {
                    marketingFetchedStatus = 1;
                    return;
                }

                // Parses only the nested "response" object into a CJPayMarketingBean.
                CJPayMarketingBean response = (CJPayMarketingBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(json.optJSONObject("response"), CJPayMarketingBean.class), CJPayMarketingBean.class, "jaldalix.plugin.union");
                if (response != null) {
                    // Status 0 needs both an OK response and at least one bank activity; otherwise
                    // it is 1 and one-key bind can take the bottom area.
                    if (response.isResponseOK() && !response.bank_activity_info.bank_activity_list.isEmpty()) {
                        marketingFetchedStatus = 0;
                        setMarketingFragment(response);
                        uploadWalletBCardManageImp();
                        // Follows the same experiment gate and biz-log setup as
                        // processOneKeyBindResponse; show_onestep is usually 0 here because quick
                        // bind is not shown once marketing wins.
                        if (CJPayABExperimentKeys.isShowFollowDyPay().value(true).equals("show")) {
                            CJPayBankCardPageEventUtil.setBindCardBizLogParams(
                                    CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_authed ? 0 : 1,
                                    CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_set_pwd ? 1 : 0,
                                    hasSetOneKeyBind && oneKeyBanksLength > 0 ? 1 : 0,
                                    "wallet_bcard_manage"
                            );
                            mFollowDouPay = new FollowDouPayWrapper(followDouPayContainer);
                        }
                    } else {
                        marketingFetchedStatus = 1;
                    }
                } else {
                    marketingFetchedStatus = 1;
                }
            }

            @Override
            public void onFailure(JSONObject json) {
                marketingFetchedStatus = 1;
            }
        };

        mCJPayMyBankCardPresenter.fetchMarketingBanks(callback);
    }

    /**
     * Shows the marketing fragment in place of quick bind, passing the whole bean as a
     * serializable argument. It returns without changes when the activity is gone.
     */
    private void setMarketingFragment(CJPayMarketingBean response) {
        CJPayMarketingCardFragment fragment = new CJPayMarketingCardFragment();
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null
                || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            return;
        }

        marketingLength = response.bank_activity_info.bank_activity_list.size();

        layoutMarketingBindCard.setVisibility(View.VISIBLE);
        layoutQuickBindCard.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putSerializable("marketing_bank_card_info", response);

        fragment.setArguments(bundle);
        FragmentTransaction ft =
            HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getSupportFragmentManager().beginTransaction();
        ft.replace(ZeusTransformUtils.mapRes(R.id.marketing_bind_card_fragment_container, "id", "marketing_bind_card_fragment_container"), fragment);
        ft.commitAllowingStateLoss();

        // Each scroll of the page calls refreshVisibility on this marketing fragment; a later call
        // replaces the listener with one bound to the new fragment.
        mScrollView.setOnScrollChangeListener( new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                fragment.refreshVisibility();
            }
        });
    }

    /**
     * Order matters: the start time is set before the countdown and both requests, so the 1000 ms
     * deadline that all three check begins here.
     */
    private void fetchBottomInfo() {
        startFetchMarketingTime = System.currentTimeMillis();
        marketingCountdown.start();
        fetchMarketingInfoList();
        fetchOneKeyBankList();
    }

    /**
     * On a quiet reload, re-adds the quick-bind fragment from the stored one-key reply using the
     * fresh member data, but only if quick bind was shown before.
     */
    private void tryUpdateOneKeyBindCard() {
        if (HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union") == null ||
                HostPartUtils.getFragmentActivity(CJPayBankCardFragment.this, "jaldalix.plugin.union").isFinishing()) {
            return;
        }
        if (hasSetOneKeyBind && oneKeyBindJson != null) {
            getQuickBindCardFragment(CJPayResponseUtils.getResponse(oneKeyBindJson), CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_authed,
                    CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.is_set_pwd, CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.mobile_mask,
                    CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.member.smch_id, CJPayMyBankCardBaseActivity.mMyBankCardResponseBean.need_auth_guide);
        }
    }

    /**
     * Returns response.one_key_copywriting_info.display_desc from the stored one-key reply, or ""
     * when any level is missing.
     */
    private String getQuickBindBottomText() {
        if (oneKeyBindJson != null) {
            JSONObject oneKeyData = oneKeyBindJson.optJSONObject("response");
            if (oneKeyData != null) {
                JSONObject oneKeyCopywritingObj = oneKeyData.optJSONObject("one_key_copywriting_info");
                if (oneKeyCopywritingObj != null) {
                    return oneKeyCopywritingObj.optString("display_desc");
                }
            }
        }

        return "";
    }

    //埋点
    private void uploadBCardInsuranceTitleEvent(String insuranceTitle, Boolean haveCard, boolean isClick) {
        try {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null
                    || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                return;
            }
            JSONObject eventParams = CJPayParamsUtils.getCommonLogParams(CJPayFrontMyBankCardProvider.hostInfo == null ? "" : CJPayFrontMyBankCardProvider.hostInfo.merchantId, CJPayFrontMyBankCardProvider.hostInfo == null ? "" : CJPayFrontMyBankCardProvider.hostInfo.appId);
            buildCommonParams(eventParams);
            eventParams.put("insurance_title", insuranceTitle);
            eventParams.put("page_name", haveCard ? "wallet_bcard_manager_page_havecard" : "wallet_bcard_manager_page_nocard");
            CJPayCallBackCenter.getInstance().onEvent(isClick ? "wallet_addbcard_insurance_title_click" : "wallet_addbcard_insurance_title_imp", eventParams);
        } catch (Exception e) {

        }
    }
}
