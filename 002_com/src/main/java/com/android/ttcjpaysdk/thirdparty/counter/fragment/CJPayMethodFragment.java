/*
 * Shows the checkout counter's list of payment methods and lets the user pick one. bindData reads
 * the shared static checkout response held by the counter activity and builds the rows through
 * OnFragmentListener factory calls. It then moves methods flagged as insufficient or unavailable
 * to the bottom and hands the list to the adapter. The adapter reports the list and the final
 * choice back through its DataListener, which passes the checked method to the host. Once
 * setIsInsufficientStatus has been called, the back button and a completed selection defer to the
 * host instead of simply going back, and a tip header can appear.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragmentListener;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo;

import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

public class CJPayMethodFragment extends CJPayBaseFragment {
    private RelativeLayout mRootView;
    private TextView mMiddleTitleView;
    private ImageView mBackView;
    private CJPayMethodAdapter mAdapter;
    private ListView mListView;
    /**
     * Filters the balance channel: when setType sets "bankCard", bindPaymentMethod skips balance,
     * and any other value, including this default, keeps it.
     */
    private String mType = "balanceAndBankCard";
    /**
     * Rows currently given to the adapter; bindPaymentMethod rebuilds them from scratch and the
     * adapter's notifyDataSetChanged callback replaces them again.
     */
    private ArrayList<CJPayPaymentMethodInfo> mData = new ArrayList<>();

    private LinearLayout mHeaderView;
    private TextView mInsufficientTipView;
    /**
     * Only ever set to true, by setIsInsufficientStatus; nothing shown here resets it.
     */
    private volatile boolean mIsInsufficientStatus = false;
    /**
     * Tip text pushed into the header on each bindData; an empty value leaves the header text
     * unchanged.
     */
    private String mInsufficientTipStr;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_method_layout;
    }

    @Override
    public void initViews(View contentView, Bundle argumentsBundle) {

    }

    @Override
    public void bindViews(View contentView) {
        mRootView = (RelativeLayout) contentView.findViewById(R.id.cj_pay_payment_method_root_view);
        // Stays hidden until bindData calls inOrOutWithAnimation with isShow true.
        mRootView.setVisibility(View.GONE);
        mBackView = (ImageView) contentView.findViewById(R.id.cj_pay_back_view);
        mMiddleTitleView = (TextView) contentView.findViewById(R.id.cj_pay_middle_title);
        if (CJPayHostInfo.applicationContext != null) {
            mMiddleTitleView.setText(CJPayHostInfo.applicationContext.getResources().getString(R.string.cj_pay_select_more_payment));
        }
        mListView = (ListView) contentView.findViewById(R.id.cj_pay_payment_method_list_view);
        mAdapter = new CJPayMethodAdapter(mContext, 1);
        mAdapter.setDataListener(new CJPayMethodAdapter.DataListener() {
            @Override
            public void notifyDataSetChanged(List<CJPayPaymentMethodInfo> dataList) {
                // A null or empty list leaves mData as it was. Each item marked checked is passed
                // to the host in list order, so if several are checked the last one is what the
                // host received last.
                if (dataList != null && dataList.size() > 0) {
                    mData.clear();
                    for (CJPayPaymentMethodInfo item : dataList) {
                        mData.add(item);
                        if (item.isChecked) {
                            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
                            if (listener != null) {
                                listener.updateSelectedPaymentMethodInfo(item);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSelectPaymentMethodDone(CJPayPaymentMethodInfo info) {
                if (getActivity() != null) {
                    // In insufficient mode the host decides how to close this screen; otherwise a
                    // choice simply returns to the previous screen.
                    if (getIsInsufficientStatus()) {
                        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
                        if (listener != null) {
                            // True only for a quickpay row whose card reports inactive; a null
                            // info gives false.
                            boolean isInactiveQuickPay = (info != null &&
                                    "quickpay".equals(info.paymentType) && info.isCardInactive());
                            listener.removeMethodFragmentForInsufficient(isInactiveQuickPay);
                        }
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            }
        });
        mListView.setAdapter(mAdapter);

        // Inflated with no parent and attached below only when the preselected method is
        // insufficient; its tip text is filled in later by bindData.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.cj_pay_view_card_insufficient_tip_header_layout, null);
        mHeaderView = (LinearLayout) headerView.findViewById(R.id.cj_pay_card_insufficient_tip_layout);
        mInsufficientTipView = (TextView) headerView.findViewById(R.id.cj_pay_card_insufficient_tip);

        // A malformed color string makes Color.parseColor throw, and a missing theme object throws
        // as well; both are swallowed so the tip keeps its layout color.
        try {
            String linkTextColor = CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor;
            if (!TextUtils.isEmpty(linkTextColor)) {
                mInsufficientTipView.setTextColor(Color.parseColor(linkTextColor));
            }
        }catch (Exception e) {
        }

        // 余额不足列表
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        // The header is added only here, at view binding, so a selection that changes during later
        // rebinds neither adds nor removes it.
        if (listener != null && listener.getSelectedPaymentMethodInfo() != null && listener.isInsufficientCard(listener.getSelectedPaymentMethodInfo().bank_card_id) >= 0) {
            mListView.addHeaderView(mHeaderView);
        }
    }

    @Override
    public void initData() {
        // The first display uses no animation, so the root view just becomes visible.
        bindData(false);
    }

    @Override
    public void initActions(View contentView) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // In insufficient mode, back asks the host to show its exit dialog rather than
                    // leaving directly.
                    if (getIsInsufficientStatus()) {
                        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
                        if (listener != null) {
                            listener.showExitDialog();
                        }
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinding on each re-show picks up changes made to the shared checkout response while
        // this fragment was hidden.
        if (hidden) {
            return;
        }
        bindData(false);
    }

    private void bindData(boolean needAnim) {
        // Without a checkout response nothing is bound, and the root keeps whatever visibility it
        // had.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(mInsufficientTipStr)) {
            if (mInsufficientTipView != null) {
                mInsufficientTipView.setText(mInsufficientTipStr);
            }
        }
        bindPaymentMethod(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info);
        inOrOutWithAnimation(needAnim, true);
        CheckoutReportLogUtils.walletCashierMethodPageImp(getCardListInfo());
    }

    private String getCardListInfo() {
        StringBuilder builder = new StringBuilder();
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return "";
        }
        // Joins bank name and card type for each quick-pay card, separated by commas; for cards
        // X/Debit and Y/Credit the builder holds "XDebit,YCredit," and the trailing comma is cut
        // off below.
        for(CJPayCard card : CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.cards) {
            builder.append(card.bank_name).append(card.card_type_name).append(",");
        }
        // With no cards the builder is empty, and the substring below would be out of range.
        if (builder.length() == 0) {
            return "";
        }
        return builder.substring(0, builder.length() - 1);
    }

    @Override
    public void inOrOutWithAnimation(boolean isNeedAnim, final boolean isShow) {
        if (getActivity() != null) {
            if (isNeedAnim) {
                // Posting defers the animation until the root view has been laid out; the activity
                // is checked again because it may finish before the runnable runs.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, getActivity(), null);
                        }
                    }
                });
            } else {
                if (isShow) {
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindPaymentMethod(CJPayPayTypeInfo typeInfo) {
        // With no pay channels, or with the fragment detached, nothing changes, including the
        // adapter contents.
        if (typeInfo == null || typeInfo.pay_channels == null || typeInfo.pay_channels.size() <= 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Quick-pay cards that report unavailable are collected separately below and appended
        // after everything else.
        mData.clear();

        // 记录余额不足信息
        ArrayList<CJPayPaymentMethodInfo> insufficientCardList = new ArrayList<>();

        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        for (int i = 0, count = typeInfo.pay_channels.size(); i < count; ++i) {
            String channelName = typeInfo.pay_channels.get(i);
            // Channels are walked in the order pay_channels lists them, so balance and card rows
            // appear in that order.
            if ("balance".equals(channelName)) {
                if (!"bankCard".equals(mType) && listener != null) {
                    mData.add(listener.bindPaymentMethodForBalance(typeInfo, false, true));
                }
            } else if ("quickpay".equals(channelName)) {
                if (typeInfo.quick_pay.cards.size() > 0) {
                    for (int j = 0; j < typeInfo.quick_pay.cards.size(); ++j) {
                        if (listener != null) {
                            CJPayPaymentMethodInfo addCardPaymentMethodInfo = listener.bindPaymentMethodForQuickPay(typeInfo, typeInfo.quick_pay.cards.get(j), false, true);
                            if (addCardPaymentMethodInfo.isCardAvailable()) {
                                mData.add(addCardPaymentMethodInfo);
                            } else {
                                insufficientCardList.add(addCardPaymentMethodInfo);
                            }
                        }
                    }
                }
            }
        }
        //添加优惠银行的卡
        if (typeInfo.quick_pay.discount_banks.size() > 0) {
            // Discount-bank rows and the add-card row come after the channel rows and before the
            // reordering pass.
            for (int i = 0; i < typeInfo.quick_pay.discount_banks.size(); ++i) {
                if (listener != null) {
                    mData.add(listener.bindPaymentMethodForAddSpecificCard(typeInfo.quick_pay.discount_banks.get(i)));
                }
            }
        }
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && "1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.enable_bind_card)
                && listener != null) {
            mData.add(listener.bindPaymentMethodForAddNormalCard());
        }
        if (listener != null) {
            // 对余额不足的支付方式提到最下方
            CJPayPaymentMethodInfo[] insufficientCardMethodList = new CJPayPaymentMethodInfo[listener.getInsufficientCardCount() + 1];
            int index = 0;
            // index advances only when nothing is removed, because remove shifts the next row into
            // the current position.
            while (index < mData.size()) {
                if (listener.isInsufficientCard(mData.get(index).bank_card_id) >= 0) {
                    insufficientCardMethodList[listener.isInsufficientCard(mData.get(index).bank_card_id) + 1] = mData.get(index);
                    mData.remove(index);
                } else if ("balance".equals(mData.get(index).paymentType) && !mData.get(index).isCardAvailable()) {
                    insufficientCardMethodList[0] = mData.get(index);
                    mData.remove(index);
                } else {
                    index++;
                }
            }
            // Empty slots are skipped, so missing entries leave no null rows.
            for (int i = 0; i < insufficientCardMethodList.length; ++i) {
                if (insufficientCardMethodList[i] != null) {
                    mData.add(insufficientCardMethodList[i]);
                }
            }
        }
        // Final order: usable rows, then the insufficient rows in slot order, then quick-pay cards
        // that were unavailable.
        if (insufficientCardList.size() > 0) {
            mData.addAll(insufficientCardList);
        }
        mAdapter.dataChangedNotify(mData);
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * Only switches insufficient mode on; the tip text reaches the header on the next bindData,
     * which runs when the fragment is shown again.
     */
    public void setIsInsufficientStatus(String tipStr) {
        mIsInsufficientStatus = true;
        mInsufficientTipStr = tipStr;
    }

    public boolean getIsInsufficientStatus() {
        return mIsInsufficientStatus;
    }

    /**
     * Does nothing before bindViews has created the adapter.
     */
    public void showLoading() {
        if(mAdapter != null){
            mAdapter.showLoading();
        }
    }

    public void hideLoading() {
        if(mAdapter != null){
            mAdapter.hideLoading();
        }
    }

    /**
     * Host-side callbacks. Each bindPaymentMethodFor method builds one list row, and this fragment
     * calls the balance and quick-pay ones with isShowAdvance false and isShowCheckBox true.
     */
    public interface OnFragmentListener extends CJPayBaseFragmentListener {
        CJPayPaymentMethodInfo bindPaymentMethodForBalance(CJPayPayTypeInfo typeInfo, boolean isShowAdvance, boolean isShowCheckBox);

        CJPayPaymentMethodInfo bindPaymentMethodForQuickPay(CJPayPayTypeInfo typeInfo, CJPayCard card, boolean isShowAdvance, boolean isShowCheckBox);

        CJPayPaymentMethodInfo bindPaymentMethodForAddSpecificCard(CJPayCard cardInfo);

        CJPayPaymentMethodInfo bindPaymentMethodForAddNormalCard();

        void updateSelectedPaymentMethodInfo(CJPayPaymentMethodInfo info);

        /**
         * A result of 0 or more marks the card as insufficient and gives its sort position; a
         * negative result means it is not insufficient.
         */
        int isInsufficientCard(String bankCardId);

        /**
         * Sizes the reordering array, which gets one extra slot for the balance row.
         */
        int getInsufficientCardCount();

        CJPayPaymentMethodInfo getSelectedPaymentMethodInfo();

        /**
         * Receives true when the chosen row is an inactive quick-pay card.
         */
        void removeMethodFragmentForInsufficient(boolean isCardFrozen);

        /**
         * Called from the back button while insufficient mode is on.
         */
        void showExitDialog();
    }
}
