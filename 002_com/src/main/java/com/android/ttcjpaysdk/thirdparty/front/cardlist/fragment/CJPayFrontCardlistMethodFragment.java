/*
 * Builds and shows the list of payment methods a user can switch to on the front card-list page,
 * then reports the pick back through the front card-list service callback. The host
 * CJPayFrontCardlistMethodActivity supplies shared static state: the pre-trade response, entry
 * type, entry source and tip text. It also converts raw cards into list entries and flags cards
 * with too little balance. On show, bindData builds the list, reveals the page and logs an
 * exposure event. On a tap, the adapter's listener reports the result, logs a click event and asks
 * the activity to finish with its exit animation.
 */
package com.android.ttcjpaysdk.thirdparty.front.cardlist.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFrontCardListService;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.activity.CJPayFrontCardlistMethodActivity;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.adapter.CJPayFrontCardlistMethodAdapter;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.data.CJPayFrontCardlistInfo;

import jaldalix.android.support.v7.widget.LinearLayoutManager;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A fragment that only works inside CJPayFrontCardlistMethodActivity, since most paths cast
 * getActivity() to it or skip work when it is absent.
 */
public class CJPayFrontCardlistMethodFragment extends CJPayBaseFragment {
    private RelativeLayout mRootView;
    private TextView mMiddleTitleView;
    private ImageView mBackView;
    private CJPayFrontCardlistMethodAdapter mAdapter;

    /**
     * Display order handed to the adapter, rebuilt from scratch by each bindPaymentMethod call.
     */
    private ArrayList<CJPayFrontCardlistInfo> mData = new ArrayList<>();

    private LinearLayout mHeaderView;

    /**
     * Found in the inflated header and filled by bindData with the activity's insufficient-balance
     * tip.
     */
    private TextView mInsufficientTipView;

    /**
     * Only written by setType and read by getType in this code; nothing here branches on it.
     */
    private String mType = "balanceAndBankCard";

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_cardlist_fragment_method_layout;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void bindViews(View rootView) {
        mRootView = rootView.findViewById(R.id.cj_pay_payment_method_root_view);
        // Starts hidden so the page only appears once inOrOutWithAnimation runs, either animated
        // or by a direct visibility change.
        mRootView.setVisibility(View.GONE);
        mBackView = rootView.findViewById(R.id.cj_pay_back_view);

        // The full-screen type means a close icon here and the up/down animation on entry.
        if (CJPayFrontCardlistMethodActivity.mFromType == CJPayFrontCardlistMethodActivity.CJ_PAY_PARAM_FRONT_FULL_TYPE) {
            mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close);
        }

        if (getActivity() != null) {
            mBackView.setContentDescription(getActivity().getResources().getString(R.string.cj_pay_close_text));
        }
        mMiddleTitleView = rootView.findViewById(R.id.cj_pay_middle_title);
        ExtendRecyclerView recyclerView = rootView.findViewById(R.id.cj_pay_payment_recyclerview);
        if (getActivity() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        recyclerView.setNestedScrollingEnabled(false);

        mAdapter = new CJPayFrontCardlistMethodAdapter(mContext);
        mAdapter.setDataListener(new CJPayFrontCardlistMethodAdapter.DataListener() {
            @Override
            public void onSelectPaymentMethodDone(final CJPayFrontCardlistInfo info) {
                // Outside the card-list activity the tap is ignored, so no result is reported and
                // nothing is closed.
                if (CJPayFrontCardlistMethodFragment.this.getActivity() != null && (CJPayFrontCardlistMethodFragment.this.getActivity() instanceof CJPayFrontCardlistMethodActivity)) {
                    // Posting to the main looper moves the result and the close past the adapter's
                    // current click handling, so the activity may be gone when it runs.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            // The activity can finish between the post and the run; bailing out
                            // keeps the result from being reported after the page is gone.
                            if (CJPayFrontCardlistMethodFragment.this.getActivity() == null || CJPayFrontCardlistMethodFragment.this.getActivity().isFinishing()) {
                                return;
                            }

                            // A null info reports nothing, but the event below still fires with an
                            // empty bank name and the page still closes.
                            if (info != null) {
                                ICJPayFrontCardListService iCjPayFrontCardListService = (ICJPayFrontCardListService) CJPayServiceManager.getInstance().getIService(ICJPayFrontCardListService.class);
                                if (iCjPayFrontCardListService != null && iCjPayFrontCardListService.getFrontCardCallBack() != null) {
                                    iCjPayFrontCardListService.getFrontCardCallBack().onCardListResult(info.toJson(), 0);
                                }
                            }

                            // Which click event is logged depends on isFronWithdraw(): the
                            // withdraw-style event carries card counts, the other carries only the
                            // bank name.
                            if (CJPayFrontCardlistMethodFragment.this.getActivity() != null && (CJPayFrontCardlistMethodFragment.this.getActivity() instanceof CJPayFrontCardlistMethodActivity)
                                    && ((CJPayFrontCardlistMethodActivity) CJPayFrontCardlistMethodFragment.this.getActivity()).isFronWithdraw()) {
                                uploadWalletTixianCardSelectClick();
                            } else {
                                uploadWalletRechargeCardSelectClick(info == null ? "" : info.bank_name);
                            }

                            // Checked again because the event upload in between could coincide
                            // with the activity finishing; finishAfterAnimation needs a live
                            // activity.
                            if (CJPayFrontCardlistMethodFragment.this.getActivity() == null || CJPayFrontCardlistMethodFragment.this.getActivity().isFinishing()) {
                                return;
                            }
                            ((CJPayFrontCardlistMethodActivity) CJPayFrontCardlistMethodFragment.this.getActivity()).finishAfterAnimation(CJPayFrontCardlistMethodFragment.this);
                        }
                    });
                }
            }

            @Override
            public void notifyDataSetChanged(List<CJPayFrontCardlistInfo> list) {

            }
        });
        recyclerView.setAdapter(mAdapter);

        // The tip header is inflated whenever an activity exists, but it is only attached to the
        // list by the check at the end of this method.
        if (getActivity() != null) {
            View headerView = getActivity().getLayoutInflater().inflate(R.layout.cj_pay_view_card_insufficient_tip_header_layout, null);
            mHeaderView = headerView.findViewById(R.id.cj_pay_card_insufficient_tip_layout);
            mInsufficientTipView = headerView.findViewById(R.id.cj_pay_card_insufficient_tip);
            // Color.parseColor throws on a malformed string, and the theme chain may be
            // incomplete; either way the layout's own color is kept.
            try {
                String stringColor = CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor;
                if (!TextUtils.isEmpty(stringColor)) {
                    mInsufficientTipView.setTextColor(Color.parseColor(stringColor));
                }
            } catch (Exception e) {

            }
        }

        // The header shows only when the currently selected method's bank_card_id gets an index of
        // 0 or more from isInsufficientCard.
        if (getActivity() != null && getActivity() instanceof CJPayFrontCardlistMethodActivity &&
                ((CJPayFrontCardlistMethodActivity) getActivity()).getSelectedPaymentMethodInfo() != null &&
                ((CJPayFrontCardlistMethodActivity) getActivity()).isInsufficientCard(((CJPayFrontCardlistMethodActivity) getActivity()).getSelectedPaymentMethodInfo().bank_card_id) >= 0) {
            recyclerView.addHeaderView(mHeaderView);
        }
    }


    /**
     * Runs the first bind with animation; later re-shows go through onHiddenChanged without it.
     */
    @Override
    public void initData() {
        initTitle();
        bindData(true);
    }

    /*根据来源设置标题*/
    private void initTitle() {
        if (getActivity() != null) {
            // Sources 2 and 3 get the recharge title and 4 and 5 the withdraw title; any other
            // value keeps the title from the layout.
            switch (CJPayFrontCardlistMethodActivity.mEnterFrom) {
                case 2:
                case 3:
                    mMiddleTitleView.setText(getActivity().getResources().getString(R.string.cj_pay_select_more_recharge_method));
                    break;
                case 4:
                case 5:
                    mMiddleTitleView.setText(getActivity().getResources().getString(R.string.cj_pay_select_more_withdraw_method));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The back or close icon hands off to the activity's own back handling, so any exit animation
     * lives there.
     */
    @Override
    public void initActions(View rootView) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CJPayFrontCardlistMethodFragment.this.getActivity() != null && (CJPayFrontCardlistMethodFragment.this.getActivity() instanceof CJPayFrontCardlistMethodActivity)) {
                    CJPayFrontCardlistMethodFragment.this.getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Only a transition to visible rebinds, so the list reflects any change in the shared static
     * state made while hidden.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (isHidden) {
            return;
        }

        // No animation here; the root view is just made visible.
        bindData(false);
    }

    /**
     * Any later step needs the activity's static pre-trade response; without it nothing is bound,
     * so the root view stays hidden and no event is logged.
     */
    private void bindData(boolean showAnimation) {
        if (CJPayFrontCardlistMethodActivity.payPreTradeResponseBean == null) {
            return;
        }
        // An empty tip string leaves whatever text the header already had.
        if (!TextUtils.isEmpty(CJPayFrontCardlistMethodActivity.mInsufficientTipStr) && mInsufficientTipView != null) {
            mInsufficientTipView.setText(CJPayFrontCardlistMethodActivity.mInsufficientTipStr);
        }
        bindPaymentMethod(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.paytype_info);

        // Always an entry transition; isIn is true on every call from this method.
        inOrOutWithAnimation(showAnimation, true);

        // The exposure event mirrors the click event split: a withdraw-style event with card
        // counts, or a recharge-style event with common params only.
        if (getActivity() != null && getActivity() instanceof CJPayFrontCardlistMethodActivity
                && ((CJPayFrontCardlistMethodActivity) getActivity()).isFronWithdraw()) {
            uploadWalletTixianCardSelectImp();
        } else {
            uploadWalletRechargeCardSelectImp();
        }
    }

    /**
     * With animation, the work is posted to the root view so it runs after the view is laid out
     * and can be measured.
     */
    @Override
    public void inOrOutWithAnimation(boolean showAnimation, boolean isIn) {
         if (getActivity() != null) {
             if (showAnimation) {
                 mRootView.post(new Runnable() {
                     @Override
                     public void run() {

                         if (CJPayFrontCardlistMethodFragment.this.getActivity() == null || CJPayFrontCardlistMethodFragment.this.getActivity().isFinishing()) {
                             return;
                         }

                         // Full type slides the page up or down and half type slides it from the
                         // right; any other mFromType runs neither animation, so the root keeps
                         // its current visibility.
                         if (CJPayFrontCardlistMethodActivity.mFromType == CJPayFrontCardlistMethodActivity.CJ_PAY_PARAM_FRONT_FULL_TYPE) {
                             CJPayBasicUtils.upAndDownAnimation(mRootView, isIn, CJPayFrontCardlistMethodFragment.this.getActivity(), null);
                         } else
                         if (CJPayFrontCardlistMethodActivity.mFromType == CJPayFrontCardlistMethodActivity.CJ_PAY_PARAM_FRONT_HELF_TYPE) {
                             CJPayBasicUtils.rightInAndRightOutAnimation(mRootView, isIn, CJPayFrontCardlistMethodFragment.this.getActivity(),null);
                         }
                     }
                 });
             } else {
                 // The instant path is a plain toggle, used when the page is re-shown from hidden.
                 if (isIn) {
                     mRootView.setVisibility(View.VISIBLE);
                 } else {
                     mRootView.setVisibility(View.GONE);
                 }
             }
         }
    }

    /**
     * Builds mData in groups: usable bound cards, discount-bank add-card entries, then a generic
     * add-card entry when enable_bind_card is "1". Flagged entries are then moved out and
     * re-appended, and unusable cards go last.
     */
    private void bindPaymentMethod(CJPayPayTypeInfo payTypeInfo) {
        if (getActivity() == null) {
            return;
        }

        // Cleared first so repeat calls from onHiddenChanged do not stack duplicates.
        mData.clear();

        // Bound cards failing isCardAvailable are held here and skip the insufficient-card
        // reordering below.
        ArrayList<CJPayFrontCardlistInfo> unUseList = new ArrayList<>();

        if (payTypeInfo.quick_pay.cards.size() > 0) {
            for (int i = 0; i < payTypeInfo.quick_pay.cards.size(); i++) {
                if (getActivity() == null) {
                    continue;
                }
                CJPayFrontCardlistInfo tempInfo = ((CJPayFrontCardlistMethodActivity) getActivity()).bindPaymentMethodForQuickPay(payTypeInfo, payTypeInfo.quick_pay.cards.get(i), false, true);
                // The last two arguments to bindPaymentMethodForQuickPay are fixed here;
                // availability is read from the resulting entry, not the raw card.
                if (tempInfo.isCardAvailable()) {
                    mData.add(tempInfo);
                } else {
                    unUseList.add(tempInfo);
                }
            }
        }

        if (payTypeInfo.quick_pay.discount_banks.size() > 0) {
            for (int i = 0; i < payTypeInfo.quick_pay.discount_banks.size(); i++) {
                if (getActivity() == null) {
                    continue;
                }
                mData.add(((CJPayFrontCardlistMethodActivity) getActivity()).bindPaymentMethodForAddSpecificCard(payTypeInfo.quick_pay.discount_banks.get(i)));
            }
        }

        // The generic add-card entry is driven by the same static response, read again from the
        // activity, not from the payTypeInfo argument.
        if (CJPayFrontCardlistMethodActivity.payPreTradeResponseBean != null && "1".equals(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.paytype_info.quick_pay.enable_bind_card) && getActivity() != null) {
            mData.add(((CJPayFrontCardlistMethodActivity) getActivity()).bindPaymentMethodForAddNormalCard());
        }

        //余额不足的卡和不可用的余额移到列表尾部
        if (getActivity() != null && getActivity() instanceof CJPayFrontCardlistMethodActivity) {
            CJPayFrontCardlistInfo[] notEnoughCards = new CJPayFrontCardlistInfo[((CJPayFrontCardlistMethodActivity) getActivity()).getInsufficientCardCount() + 1];//第0位留给不可用的余额
            // The index only advances when nothing is removed, because remove shifts the next
            // entry into slot i; example: removing at 1 from [A,B,C] makes C the new slot 1, which
            // is then checked.
            for (int i = 0; i < mData.size(); ) {
                if (((CJPayFrontCardlistMethodActivity) getActivity()).isInsufficientCard(mData.get(i).bank_card_id) >= 0) {
                    //不足添加到notEnoughCards中
                    notEnoughCards[((CJPayFrontCardlistMethodActivity) getActivity()).isInsufficientCard(mData.get(i).bank_card_id) + 1] = mData.get(i);
                    // Slot k+1 holds the entry whose insufficient index is k. For example, with
                    // getInsufficientCardCount() returning 2, the array has 3 slots; an entry
                    // flagged 1 goes to slot 2 and one flagged 0 to slot 1.
                    mData.remove(i);
                } else if ("balance".equals(mData.get(i).paymentType) && !mData.get(i).isCardAvailable()) {
                    notEnoughCards[0] = mData.get(i);
                    mData.remove(i);
                } else {
                    i++;
                }
            }
            // Appended in slot order: unusable balance first, then insufficient cards by their
            // flagged index; empty slots are skipped.
            for (int k = 0; k < notEnoughCards.length; k++) {
                if (notEnoughCards[k] != null) {
                    mData.add(notEnoughCards[k]);//将所有余额不足的卡添加到mData的尾部
                }
            }
        }

        // Unusable bound cards always end the list, after the insufficient ones.
        if (unUseList.size() > 0) {
            mData.addAll(unUseList);
        }
        // The adapter gets the same list object each time; it is refilled in place on every bind.
        mAdapter.dataChangedNotify(mData);
    }

    /**
     * Accessors for mType; values are kept as given.
     */
    public void setType(String type) {
        this.mType = type;
    }

    public String getType() {
        return this.mType;
    }

    /**
     * mAdapter exists only after bindViews, so the loading calls do nothing before then.
     */
    public void showLoading() {
        if (mAdapter != null) {
            mAdapter.showLoading();
        }
    }

    public void hideLoading() {
        if (mAdapter != null) {
            mAdapter.hideLoading();
        }
    }

    /**
     * Exposure event for the isFronWithdraw() case; any exception, such as a JSONException from
     * put, is swallowed so logging never disturbs the page.
     */
    private void uploadWalletTixianCardSelectImp() {
        try {
            if (getActivity() == null || mData == null || CJPayFrontCardlistMethodActivity.payPreTradeResponseBean == null) {
                return;
            }

            JSONObject commonParams = null;
            ICJPayFrontCardListService iCjPayFrontCardListService = (ICJPayFrontCardListService) CJPayServiceManager.getInstance().getIService(ICJPayFrontCardListService.class);
            if (iCjPayFrontCardListService != null && iCjPayFrontCardListService.getFrontCardCallBack() != null) {
                commonParams = iCjPayFrontCardListService.getFrontCardCallBack().getCommonParams();
            }

            JSONObject eventParam = new JSONObject();
            eventParam.put("type", "可变金额");
            eventParam.put("account_type", "银行卡");
            // card_number is the count of bound quick-pay cards from the static response, and
            // if_quickpay is 1 when that count is above zero, else 0.
            eventParam.put("card_number", CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.paytype_info.quick_pay.cards.size());
            eventParam.put("version", "普通");
            eventParam.put("if_quickpay", CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.paytype_info.quick_pay.cards.size() > 0 ? 1 : 0);
            // Common params come from the front card-list service callback when present, otherwise
            // an empty object is sent.
            CJPayCallBackCenter.getInstance().onEvent("wallet_tixian_cardselect_imp", commonParams == null ? new JSONObject() : commonParams, eventParam);
        } catch (Exception e) {

        }
    }

    /**
     * Exposure event for the recharge case; it sends only the common params, with no extra event
     * fields.
     */
    private void uploadWalletRechargeCardSelectImp() {
        try {
            if (getActivity() == null) {
                return;
            }

            JSONObject commonParams = null;
            ICJPayFrontCardListService iCjPayFrontCardListService = (ICJPayFrontCardListService) CJPayServiceManager.getInstance().getIService(ICJPayFrontCardListService.class);
            if (iCjPayFrontCardListService != null && iCjPayFrontCardListService.getFrontCardCallBack() != null) {
                commonParams = iCjPayFrontCardListService.getFrontCardCallBack().getCommonParams();
            }

            CJPayCallBackCenter.getInstance().onEvent("wallet_change_cashier_method_page_imp", commonParams == null ? new JSONObject() : commonParams);
        } catch (Exception e) {

        }
    }

    /**
     * Click counterpart of the withdraw exposure event, with the same fields, fired after a method
     * is picked.
     */
    private void uploadWalletTixianCardSelectClick() {
        try {
            if (getActivity() == null || mData == null || CJPayFrontCardlistMethodActivity.payPreTradeResponseBean == null) {
                return;
            }

            JSONObject commonParams = null;
            ICJPayFrontCardListService iCjPayFrontCardListService = (ICJPayFrontCardListService) CJPayServiceManager.getInstance().getIService(ICJPayFrontCardListService.class);
            if (iCjPayFrontCardListService != null && iCjPayFrontCardListService.getFrontCardCallBack() != null) {
                commonParams = iCjPayFrontCardListService.getFrontCardCallBack().getCommonParams();
            }

            JSONObject eventParam = new JSONObject();
            eventParam.put("type", "可变金额");
            eventParam.put("account_type", "银行卡");
            eventParam.put("card_number", CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.paytype_info.quick_pay.cards.size());
            eventParam.put("version", "普通");
            eventParam.put("if_quickpay", CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.paytype_info.quick_pay.cards.size() > 0 ? 1 : 0);
            CJPayCallBackCenter.getInstance().onEvent("wallet_tixian_cardselect_click", commonParams == null ? new JSONObject() : commonParams, eventParam);
        } catch (Exception e) {

        }
    }

    /**
     * Click event for the recharge case; bankName is the chosen entry's bank_name, or "" when the
     * listener got a null entry.
     */
    private void uploadWalletRechargeCardSelectClick(String bankName) {
        try {
            if (getActivity() == null) {
                return;
            }

            JSONObject commonParams = null;
            ICJPayFrontCardListService iCjPayFrontCardListService = (ICJPayFrontCardListService) CJPayServiceManager.getInstance().getIService(ICJPayFrontCardListService.class);
            if (iCjPayFrontCardListService != null && iCjPayFrontCardListService.getFrontCardCallBack() != null) {
                commonParams = iCjPayFrontCardListService.getFrontCardCallBack().getCommonParams();
            }

            JSONObject params = new JSONObject();
            params.put("bank_name", bankName);
            CJPayCallBackCenter.getInstance().onEvent("wallet_change_cashier_method_page_click", commonParams == null ? new JSONObject() : commonParams, params);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the withdraw cashier label when isFronWithdraw() is true, otherwise the recharge
     * cashier label; the cast assumes the host is the card-list activity.
     */
    @Override
    public String getSource() {
        if (getActivity() != null && ((CJPayFrontCardlistMethodActivity) getActivity()).isFronWithdraw())  {
            return "零钱提现收银台";
        }

        return "零钱充值收银台";
    }
}
