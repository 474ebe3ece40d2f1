/*
 * Feeds a list of user agreements to an AdapterView such as a ListView, one single-line row per
 * agreement title. dataChangedNotify copies a non-empty list into the adapter and triggers a
 * redraw. getView builds or recycles a row through its ViewHolder, then binds the title and a
 * click handler. A click on a row with a content URL opens that agreement's detail page through
 * the hosting CJPaySSAgreementActivity and logs a click event.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySupplementarySignProvider;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CJPaySSAgreementAdapter extends BaseAdapter {

    /**
     * Plugin-wrapped context used for screen measurements and, at click time, to reach the hosting
     * activity; the inflater is built from the once-wrapped context instead.
     */
    private Context mContext;
    /**
     * Never reassigned, so it stays non-null; it holds the adapter's own copy of the last
     * non-empty list.
     */
    private List<CJPayUserAgreement> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private boolean mHasAgreeButton;

    public CJPaySSAgreementAdapter(Context context, boolean hasSelectButton) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.mContext = ZeusTransformUtils.wrapperContext(wrappedContext, "jaldalix.plugin.union");
        this.mHasAgreeButton = hasSelectButton;
        mInflater = LayoutInflater.from(wrappedContext);
    }

    @SuppressWarnings("unchecked")
    public void dataChangedNotify(List<CJPayUserAgreement> data) {
        data = (List<CJPayUserAgreement>) ZeusTransformUtils.wrapperContextForParams(data, List.class, "jaldalix.plugin.union");
        // A null or empty list is ignored and the old rows stay shown, so this method cannot clear
        // the adapter.
        if (data == null || data.size() == 0) {
            return;
        }
        // Copying into mData means later changes to the caller's list do not reach the adapter
        // until the next call.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public CJPayUserAgreement getItem(int position) {
        return (CJPayUserAgreement) ZeusTransformUtils.preCheckCast(mData.get(position), CJPayUserAgreement.class, "jaldalix.plugin.union");
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they name slots rather than agreements and shift when items move.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CJPayUserAgreement item = getItem(position);
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, set below on first inflation,
        // so findViewById runs once per row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null root, so the row is not attached here; the adapter view adds
            // it.
            convertView = ZeusTransformUtils.inflate(mInflater, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_ss_agreement_layout, "layout", "cj_pay_item_ss_agreement_layout"), null, "jaldalix.plugin.union");
            viewHolder = new ViewHolder();
            viewHolder.agreementDescLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ss_agreement_layout, "id", "cj_pay_ss_agreement_layout")), RelativeLayout.class, "jaldalix.plugin.union");
            viewHolder.agreementDescView = (TextView) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ss_agreement_desc, "id", "cj_pay_ss_agreement_desc")), TextView.class, "jaldalix.plugin.union");
            viewHolder.agreementDescView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            viewHolder.agreementDescView.setSingleLine();
            // Max width is the screen width less 66dp: on a 1080 px screen at density 3, 66dp is
            // 198 px, leaving 882 px before the title is cut in the middle.
            int screenWidth = CJPayBasicUtils.getScreenWidth(mContext);
            int maxWidth = screenWidth - CJPayBasicUtils.dipToPX(mContext, 66f);
            viewHolder.agreementDescView.setMaxWidth(maxWidth);
            convertView.setTag(viewHolder);
        }

        // An empty title clears the text, and an empty content_url removes the click listener,
        // so a reused row keeps nothing from its earlier item.
        if (!TextUtils.isEmpty(item.title)) {
            viewHolder.agreementDescView.setText(item.title);
        } else {
            viewHolder.agreementDescView.setText("");
        }
        if (!TextUtils.isEmpty(item.content_url)) {
            viewHolder.agreementDescLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click acts only when the wrapped context is a CJPaySSAgreementActivity;
                    // under any other host the listener does nothing.
                    if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null && ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), CJPaySSAgreementActivity.class)) {
                        ((CJPaySSAgreementActivity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), CJPaySSAgreementActivity.class, "jaldalix.plugin.union")).gotoAgreementDetail(item.content_url, item.title);
                        // Logging runs after navigation and its exceptions are caught, so a
                        // logging failure cannot block the detail page; merchant and app id fall
                        // back to empty strings when hostInfo is null.
                        try {
                            JSONObject logParams = CJPayParamsUtils.getCommonLogParams(CJPaySupplementarySignProvider.hostInfo != null ? CJPaySupplementarySignProvider.hostInfo.merchantId : "", CJPaySupplementarySignProvider.hostInfo != null ? CJPaySupplementarySignProvider.hostInfo.appId : "");
                            CJPayCallBackCenter.getInstance().onEvent("wallet_agreement_click", logParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            viewHolder.agreementDescLayout.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Holds the two views a row needs; the private constructor limits creation to this adapter.
     */
    public class ViewHolder {
        RelativeLayout agreementDescLayout;

        TextView agreementDescView;

        private ViewHolder() {
        }
    }
}
