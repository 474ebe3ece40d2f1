/*
 * Shows a half-screen list of four ID types in the bind-card flow and returns the chosen one to
 * the hosting activity. initData reads the card add and card info beans from the fragment's
 * params. initViews fills a RecyclerView adapter from createIDList, with the current ID marked,
 * and hands the adapter mHandler. When MyHandler gets the adapter's PARAM_ID_SELECTED message, it
 * puts the ID code in the result intent as param_current_id, sets the result and goes back. The
 * close button goes back without setting a result here. onResume and each item click send
 * impression and click reports built from mCardInfoBean.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardBaseActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.adapter.CJPayIdSelectorAdapter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v7.widget.LinearLayoutManager;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CJPayIDSelectorFragment extends CJPayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mBackView;
    private CJPayCardAddBean mCardAddBean;
    private CJPayCardInfoBean mCardInfoBean;
    /**
     * Created with the fragment itself, so it exists before any view is bound. Both initViews and
     * onDestroy rely on it.
     */
    private MyHandler mHandler = new MyHandler(this);
    public View mRootView;
    private RecyclerView mRvSelector;
    private TextView mTitleView;

    public static class MyHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the fragment only weakly, so queued messages do not keep it reachable. onDestroy
         * also clears the queue.
         */
        private WeakReference<Fragment> reference;

        public MyHandler(Fragment fragment) {
            this.reference = new WeakReference(fragment);
        }

        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "27e987598dc938d2646825a55dab4ee8") != null) {
                return;
            }
            // Only PARAM_ID_SELECTED is handled, and any other message is ignored. The obj's string form
            // becomes the returned ID code.
            if (message.what == CJPayIdSelectorAdapter.PARAM_ID_SELECTED) {
                // If no activity is returned, the message is dropped and no result is set.
                Activity fragmentActivity = HostPartUtils.getFragmentActivity((Fragment) ZeusTransformUtils.preCheckCast(this.reference.get(), Fragment.class, "jaldalix.plugin.union"), "jaldalix.plugin.union");
                if (fragmentActivity != null) {
                    Intent intent = new Intent();
                    // message.obj must be non-null here, since toString is called on it. Its
                    // string form is the ID code that createIDList later reads back under the same
                    // key.
                    intent.putExtra("param_current_id", message.obj.toString());
                    // -1 is Activity.RESULT_OK. The result is set before onBackPressed, so it is
                    // already in place when the screen is left.
                    ZeusTransformUtils.setResult(fragmentActivity, -1, intent, "jaldalix.plugin.union");
                    fragmentActivity.onBackPressed();
                }
            }
        }
    }

    /**
     * Does nothing, so neither flag changes how this fragment appears or leaves.
     */
    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
    }

    public int getContentViewLayoutId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7441bb5965fc0d6ae740b879918812c8");
        // Returns the mapped half-screen selector layout unless the call is patched.
        return proxy != null ? ((Integer) proxy.result).intValue() : ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_half_screen_selector, "layout", "cj_pay_fragment_half_screen_selector");
    }

    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "8635e9a9aa22237d50c472641f551ea6") != null) {
            return;
        }
        // Only lookups happen here. initViews and initActions use these views afterwards, so
        // bindViews must run before them.
        this.mRootView = view.findViewById(ZeusTransformUtils.mapRes(R.id.layout_id_selector, "id", "layout_id_selector"));
        this.mRvSelector = (RecyclerView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.rv_selector, "id", "rv_selector")), RecyclerView.class, "jaldalix.plugin.union");
        this.mBackView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        this.mTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
    }

    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6566478f60cd2f24bb927605bd993058") != null) {
            return;
        }
        // Both log paths read mCardInfoBean.bank_info inside try blocks that catch Exception, so a
        // missing or incomplete bean only skips the report.
        this.mCardAddBean = (CJPayCardAddBean) ZeusTransformUtils.preCheckCast(getSerializableParamOrNull(CJPayBindCardBaseActivity.PARAMS_BIND_CARD), CJPayCardAddBean.class, "jaldalix.plugin.union");
        this.mCardInfoBean = (CJPayCardInfoBean) ZeusTransformUtils.preCheckCast(getSerializableParamOrNull("param_bank_card_info"), CJPayCardInfoBean.class, "jaldalix.plugin.union");
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "66c7d972f46c44fee9a97c9c2be0706e") != null) {
            return;
        }
        super.onResume();
        try {
            // merchantId and appId fall back to empty strings when CJPayBindCardProvider.hostInfo
            // is null.
            JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
            JSONObject bindCardBizLogParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
            bindCardBizLogParams.put("bank_type", this.mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")));
            bindCardBizLogParams.put("bank_name", this.mCardInfoBean.bank_info.bank_name);
            // Impression report, sent on every resume and not only on the first show.
            CJPayBindCardLogUtils.doReport("wallet_addbcard_page_cardtype_page_imp", commonLogParams, bindCardBizLogParams);
        } catch (Exception unused) {
        }
    }

    public void initViews(View view, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, "a7b5e36f11ccba7e7caeb697d3eb2f77") != null) {
            return;
        }
        // The layout manager is set before the adapter, so the list has a way to lay out its rows
        // as soon as it has data.
        this.mRvSelector.setLayoutManager(new LinearLayoutManager(this.mContext));
        // The adapter gets mHandler, and MyHandler acts on the adapter's PARAM_ID_SELECTED code,
        // so the selection result travels through the handler. The listener set below only
        // reports.
        CJPayIdSelectorAdapter cJPayIdSelectorAdapter = new CJPayIdSelectorAdapter(this.mContext, this.mHandler);
        // Rows are added once, in createIDList's fixed order, with the current type flagged.
        cJPayIdSelectorAdapter.addData(createIDList());
        cJPayIdSelectorAdapter.setIdSelectorClickListener(new CJPayIdSelectorAdapter.IdSelectorClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Click report: it adds the readable name of the tapped type under "type" to the same
            // bank_type and bank_name fields as the impression report. Any exception skips it
            // without affecting the selection.
            public void onIdSelectorClick(CJPayIdType cJPayIdType) {
                if (PatchProxy.proxy(new Object[]{cJPayIdType}, this, changeQuickRedirect, false, "f210d15e07edf66b9d42a3a5697c5e20") != null) {
                    return;
                }
                try {
                    JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                    JSONObject bindCardBizLogParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
                    bindCardBizLogParams.put("bank_type", CJPayIDSelectorFragment.this.mCardInfoBean.bank_info.getCardTypeStr(HostPartUtils.getFragmentActivity(CJPayIDSelectorFragment.this, "jaldalix.plugin.union")));
                    bindCardBizLogParams.put("bank_name", CJPayIDSelectorFragment.this.mCardInfoBean.bank_info.bank_name);
                    bindCardBizLogParams.put("type", CJPayIdType.getIdNameFromType(HostPartUtils.getFragmentActivity(CJPayIDSelectorFragment.this, "jaldalix.plugin.union"), cJPayIdType));
                    CJPayBindCardLogUtils.doReport("wallet_addbcard_page_cardtype_page_click", commonLogParams, bindCardBizLogParams);
                } catch (Exception unused) {
                }
            }
        });
        this.mRvSelector.setAdapter(cJPayIdSelectorAdapter);
        // The back view shows a close icon, and its click goes back as set in initActions.
        this.mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"));
        this.mTitleView.setText(this.mContext.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_bank_card_select_id_type, "string", "cj_pay_add_new_bank_card_select_id_type")));
    }

    public void initActions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "3772771e53e100e0281031e2583bc67d") != null) {
            return;
        }
        this.mBackView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "3a163e2049edc3e8cd746fba79d742d1") != null) {
                    return;
                }
                // The activity is looked up twice. If it is null, the click does nothing.
                if (HostPartUtils.getFragmentActivity(CJPayIDSelectorFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPayIDSelectorFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });
    }

    /**
     * Unless patched, always returns four pairs in the fixed order MAINLAND, HK_MACAU, TAIWAN,
     * PASSPORT. The Boolean is true only for the type that the param_current_id code maps to. For
     * example, a code mapping to TAIWAN gives false, false, true, false. A code matching none of
     * the four leaves all of them false.
     */
    private List<Pair<CJPayIdType, Boolean>> createIDList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "05e2d5e0e0b4955f1616957ae8c3aa2a");
        if (proxy != null) {
            return (List) proxy.result;
        }
        // The capacity of 4 matches the four entries added below.
        List arrayList = new ArrayList(4);
        CJPayIdType typeFromIdCode = CJPayIdType.getTypeFromIdCode(getStringParam("param_current_id"));
        if (typeFromIdCode == CJPayIdType.MAINLAND) {
            arrayList.add(new Pair(CJPayIdType.MAINLAND, Boolean.valueOf(true)));
        } else {
            arrayList.add(new Pair(CJPayIdType.MAINLAND, Boolean.valueOf(false)));
        }
        if (typeFromIdCode == CJPayIdType.HK_MACAU) {
            arrayList.add(new Pair(CJPayIdType.HK_MACAU, Boolean.valueOf(true)));
        } else {
            arrayList.add(new Pair(CJPayIdType.HK_MACAU, Boolean.valueOf(false)));
        }
        if (typeFromIdCode == CJPayIdType.TAIWAN) {
            arrayList.add(new Pair(CJPayIdType.TAIWAN, Boolean.valueOf(true)));
        } else {
            arrayList.add(new Pair(CJPayIdType.TAIWAN, Boolean.valueOf(false)));
        }
        if (typeFromIdCode == CJPayIdType.PASSPORT) {
            arrayList.add(new Pair(CJPayIdType.PASSPORT, Boolean.valueOf(true)));
        } else {
            arrayList.add(new Pair(CJPayIdType.PASSPORT, Boolean.valueOf(false)));
        }
        return arrayList;
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "295f1eba3b8389edea058c67fee8d187") != null) {
            return;
        }
        super.onDestroy();
        // Passing null removes every pending message and callback, so a queued selection cannot
        // set a result after the fragment is destroyed.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    public String getSource() {
        // Fixed source label, the same for every instance.
        return "绑卡";
    }
}
