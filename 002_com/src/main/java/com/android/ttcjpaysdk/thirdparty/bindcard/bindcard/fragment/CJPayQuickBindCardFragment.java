package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardConstant;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayRealNameAuthActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySelectBankCardTypeActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.adapter.QuickBindCardRecyclerViewAdapter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jaldalix.android.support.v7.widget.LinearLayoutManager;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

/**
 * The one-step bind list (banks that sign on their own page): shows the banks the arguments name,
 * folds to the first few while the card-number input is in use, and opens the one-step flow for
 * the bank tapped (the card type page, or real-name first for an account without one: with the
 * guide, on a sign order created for it).
 */
public class CJPayQuickBindCardFragment extends CJPayBaseFragment {
    /** How many banks the folded list shows. */
    private static final int COLLAPSED_COUNT = 3;

    /** Told when the list is touched, so the page can hide its number keyboard. */
    public interface QuickBindActionListener {
        void hideCustomKeyboard();
    }

    private final List<QuickBindCardAdapterBean> allBanks = new ArrayList<>();
    private final List<QuickBindCardAdapterBean> shownBanks = new ArrayList<>();
    private QuickBindCardRecyclerViewAdapter adapter;
    private QuickBindActionListener actionListener;
    private boolean collapsed;
    private boolean hasRealName;
    private boolean isHasPwd;
    private boolean isNeedCardInfo;
    private boolean isIndependent;
    private String smchId = "";
    private TextView titleView;
    private TextView subTitleView;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_quick_bind_card_list_layout;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindViews(View contentView) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Serializable list = args.getSerializable("quick_bind_card_data_list");
        allBanks.clear();
        if (list instanceof List) {
            allBanks.addAll((List<QuickBindCardAdapterBean>) list);
        }
        hasRealName = Boolean.TRUE.equals(args.getSerializable("has_real_name"));
        isHasPwd = Boolean.TRUE.equals(args.getSerializable("is_has_pwd"));
        isNeedCardInfo = Boolean.TRUE.equals(args.getSerializable("is_need_card_info"));
        isIndependent = Boolean.TRUE.equals(args.getSerializable(CJPayBindCardConstant.PARAM_IS_INDEPENDENT_BIND_CARD));
        boolean needAuthGuide = Boolean.TRUE.equals(args.getSerializable("one_key_bind_card_need_auth_guide"));
        Serializable smch = args.getSerializable("one_key_bind_card_smchid");
        smchId = smch == null ? "" : smch.toString();
        titleView = contentView.findViewById(R.id.cj_pay_quick_bind_card_title);
        subTitleView = contentView.findViewById(R.id.cj_pay_quick_bind_card_subtitle);
        Serializable title = args.getSerializable("one_key_bind_card_title");
        Serializable subTitle = args.getSerializable("one_key_bind_card_subtitle");
        titleView.setText(title == null ? "" : title.toString());
        subTitleView.setText(subTitle == null ? "" : subTitle.toString());
        subTitleView.setVisibility(subTitle == null || TextUtils.isEmpty(subTitle.toString()) ? View.GONE : View.VISIBLE);
        for (QuickBindCardAdapterBean bank : allBanks) {
            bank.isAuth = hasRealName;
            bank.hasPassword = isHasPwd;
            bank.isNeedCardInfo = isNeedCardInfo;
            bank.smchId = smchId;
            bank.needAuthGuide = needAuthGuide;
        }
        shownBanks.clear();
        shownBanks.addAll(allBanks);
        RecyclerView recyclerView = contentView.findViewById(R.id.cj_pay_quick_bind_card_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new QuickBindCardRecyclerViewAdapter(getActivity(), shownBanks);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener((v, event) -> {
            if (actionListener != null) {
                actionListener.hideCustomKeyboard();
            }
            return false;
        });
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initActions(View contentView) {
        adapter.setItemClickListener(new QuickBindCardRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onClick(int position, QuickBindCardAdapterBean adapterBean) {
                if (getActivity() == null || adapterBean == null) {
                    return;
                }
                if (adapterBean.isAuth) {
                    CJPaySelectBankCardTypeActivity.startSelectBankCardTypeActivity(getActivity(), isIndependent, adapterBean);
                } else if (adapterBean.needAuthGuide) {
                    openRealNameGuideWithOrder(adapterBean);
                } else {
                    CJPayRealNameAuthActivity.startRealNameAuthActivity(getActivity(), isIndependent, adapterBean, "");
                }
            }
        });
    }

    /**
     * The real-name guide's name-and-identity step works on a sign order: it is created first and
     * kept as the identify-code bill the guide hands on.
     */
    private void openRealNameGuideWithOrder(final QuickBindCardAdapterBean adapterBean) {
        JSONObject params = new JSONObject();
        try {
            params.put("biz_order_type", "card_sign").put("smch_id", smchId);
        } catch (JSONException e) {
            return;
        }
        new CJPayBindCardPresenter().sendRequest(new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                JSONObject bill = json.optJSONObject("response");
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (bill == null || !"MP000000".equals(bill.optString("code"))) {
                    CJPayBasicUtils.displayToast(getActivity(), bill == null ? getString(R.string.cj_pay_network_error) : bill.optString("msg"));
                    return;
                }
                CJPayQuickBindCardUtils.setIdentifyCodeBill(bill);
                CJPayRealNameAuthActivity.startRealNameAuthActivity(getActivity(), isIndependent, adapterBean, "");
            }

            @Override
            public void onFailure(JSONObject json) {
                if (getActivity() != null) {
                    CJPayBasicUtils.displayToast(getActivity(), getString(R.string.cj_pay_network_error));
                }
            }
        }, params, "bytepay.member_product.create_biz_order", true);
    }

    @Override
    public void inOrOutWithAnimation(boolean isAnimation, boolean isShow) {
    }

    public void setQuickActionListener(QuickBindActionListener listener) {
        this.actionListener = listener;
    }

    public boolean isCardListCollapsed() {
        return collapsed;
    }

    /** Shows only the first few banks. */
    public void collapseList() {
        if (collapsed || adapter == null) {
            return;
        }
        collapsed = true;
        shownBanks.clear();
        shownBanks.addAll(allBanks.subList(0, Math.min(COLLAPSED_COUNT, allBanks.size())));
        adapter.notifyDataSetChanged();
    }

    /** Shows every bank again. */
    public void expandList() {
        if (!collapsed || adapter == null) {
            return;
        }
        collapsed = false;
        shownBanks.clear();
        shownBanks.addAll(allBanks);
        adapter.notifyDataSetChanged();
    }
}
