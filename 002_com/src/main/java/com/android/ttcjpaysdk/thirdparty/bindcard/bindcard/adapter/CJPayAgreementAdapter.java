/*
 * Shows a list of card agreements, one row per entry, each row showing its name on a single line
 * with the middle trimmed. Callers pass a list to dataChangedNotify, which replaces the stored
 * entries and triggers a redraw. getView then reads each entry by position and reuses the row
 * views that are passed back in. A row whose entry has a template url opens that agreement in
 * CJPayAgreementActivity and reports a "wallet_agreement_click" event. The click only does this
 * when the adapter's context is that activity.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayAgreementAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wrapped once in the constructor; the click handler and the width calculation in getView both
     * read it.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty and never becomes null; it is only changed by being cleared and refilled in
     * dataChangedNotify.
     */
    private List<CJPayCardProtocolBean> data = new ArrayList<>();
    /**
     * Stored from the constructor, but no method shown here reads it.
     */
    private boolean hasAgreeButton;

    /**
     * Caches the two looked-up views in the row's tag, so a reused row skips findViewById.
     */
    public class ViewHolder {
        RelativeLayout agreementDescLayout;
        TextView agreementDescView;

        private ViewHolder() {
        }
    }

    @Override
    public Object getItem(int position) {
        // Whenever PatchProxy.proxy returns a result, that result is returned and the local logic
        // is skipped; every method here with this guard works the same way.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "74dd11e7cccaee8405100778a85681fa");
        if (proxy != null) {
            return proxy.result;
        }
        return getCardProtocolBean(position);
    }

    public CJPayAgreementAdapter(Context context, boolean hasAgreeButton) {
        super();
        // The wrapped context feeds the inflater, and a second wrapping of it is stored as
        // this.context.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.context = ZeusTransformUtils.wrapperContext(wrappedContext, "jaldalix.plugin.union");
        this.hasAgreeButton = hasAgreeButton;
        this.inflater = LayoutInflater.from(wrappedContext);
    }

    public void dataChangedNotify(List<CJPayCardProtocolBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "d52f5ebc36763edb1eccfb0306d4a8c3") != null) {
            return;
        }
        List wrappedList = (List) ZeusTransformUtils.wrapperContextForParams(list, List.class, "jaldalix.plugin.union");
        // A null or empty list is ignored, so the adapter keeps showing its previous entries; it
        // cannot be cleared through this method.
        if (wrappedList != null && wrappedList.size() != 0) {
            this.data.clear();
            // The stored list is a separate list that receives copies of the elements, so later
            // changes to the caller's list do not affect the adapter until the next call.
            this.data.addAll(wrappedList);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cde03d3da92c71840e6b96a7bca2526b");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        if (this.data != null) {
            return this.data.size();
        }
        // The null branch returns 0 when there is no list.
        return 0;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public CJPayCardProtocolBean getCardProtocolBean(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "74dd11e7cccaee8405100778a85681fa");
        if (proxy != null) {
            return (CJPayCardProtocolBean) proxy.result;
        }
        // Throws IndexOutOfBoundsException if position is outside 0..getCount()-1.
        return (CJPayCardProtocolBean) ZeusTransformUtils.preCheckCast(this.data.get(position), CJPayCardProtocolBean.class, "jaldalix.plugin.union");
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, "0a4fe87089735ab5dd9f2ea721860b6c");
        if (proxy != null) {
            return (View) proxy.result;
        }
        CJPayCardProtocolBean cardProtocolBean = getCardProtocolBean(position);
        if (view == null) {
            // Inflated with a null parent, so the row's root layout params come only from the
            // layout file.
            view = ZeusTransformUtils.inflate(this.inflater, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_agreement_layout, "layout", "cj_pay_item_agreement_layout"), null, "jaldalix.plugin.union");
            viewHolder = new ViewHolder();
            viewHolder.agreementDescLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_layout, "id", "cj_pay_agreement_layout")), RelativeLayout.class, "jaldalix.plugin.union");
            viewHolder.agreementDescView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_desc, "id", "cj_pay_agreement_desc")), TextView.class, "jaldalix.plugin.union");
            viewHolder.agreementDescView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            viewHolder.agreementDescView.setSingleLine();
            // Caps the text at the screen width minus 66dp. For example, on a 1080 px screen where
            // 66dp is 198 px, the cap is 882 px, and longer names are shortened in the middle.
            viewHolder.agreementDescView.setMaxWidth(CJPayBasicUtils.getScreenWidth(this.context) - CJPayBasicUtils.dipToPX(this.context, 66.0f));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) ZeusTransformUtils.preCheckCast(view.getTag(), ViewHolder.class, "jaldalix.plugin.union");
        }
        if (!TextUtils.isEmpty(cardProtocolBean.name)) {
            viewHolder.agreementDescView.setText(cardProtocolBean.name);
        } else {
            // Clears text left over from an earlier entry when the row is reused.
            viewHolder.agreementDescView.setText("");
        }
        // Rows with no template url have their click listener cleared.
        if (!TextUtils.isEmpty(cardProtocolBean.template_url)) {
            // The listener captures this row's entry, so each rebind installs a fresh listener for
            // the current position.
            viewHolder.agreementDescLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "70988d717e14a2bab4fd76fac9b81ac4") != null) {
                        return;
                    }
                    // If the context is not a CJPayAgreementActivity, the click does nothing, and
                    // no navigation or report happens.
                    if (((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(CJPayAgreementAdapter.this.context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")) != null && ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(CJPayAgreementAdapter.this.context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), CJPayAgreementActivity.class)) {
                        ((CJPayAgreementActivity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(CJPayAgreementAdapter.this.context, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), CJPayAgreementActivity.class, "jaldalix.plugin.union")).gotoAgreementDetail(cardProtocolBean.template_url, cardProtocolBean.name);
                        try {
                            // Merchant and app ids fall back to "" when hostInfo is null.
                            JSONObject commonLogParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                            JSONObject bindCardBizLogParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
                            bindCardBizLogParams.put("agreement_type", cardProtocolBean.name);
                            CJPayBindCardLogUtils.doReport("wallet_agreement_click", commonLogParams, bindCardBizLogParams);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Without this, a reused row would keep the listener and url of the entry it showed
            // before.
            viewHolder.agreementDescLayout.setOnClickListener(null);
        }
        return view;
    }
}
