/*
 * Shows agreement entries in a list, one single-line row per CJPayProtocolBean, shortened in the
 * middle when too long. dataChangedNotify replaces the rows, and getView reuses row views through
 * a ViewHolder kept in each view's tag. Tapping a row that has a template URL opens that
 * agreement's detail in the hosting CJPayAgreementActivity, then reports the tap to
 * CJPayAgreementService.agreementCallback.
 */
package com.android.ttcjpaysdk.thirdparty.agreement.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.agreement.CJPayAgreementService;
import com.android.ttcjpaysdk.thirdparty.agreement.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.agreement.data.CJPayProtocolBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

public class CJPayAgreementAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private LayoutInflater inflater;
    
    /**
     * Starts empty and is never reassigned; only dataChangedNotify changes its contents.
     */
    private List<CJPayProtocolBean> data = new ArrayList<>();
    private boolean hasAgreeButton;
    
    /**
     * Holds the two views found once when a row is inflated, so a recycled row does not look them
     * up again.
     */
    public class ViewHolder {
        RelativeLayout agreementDescLayout;
        TextView agreementDescView; 

        private ViewHolder() {}
    }
    
    /**
     * The wrapped context is kept for the width calculation in getView and for the click check;
     * the inflater is built from the wrapped context.
     */
    public CJPayAgreementAdapter(Context context, boolean hasAgreeButton) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.context = ZeusTransformUtils.wrapperContext(wrappedContext, "jaldalix.plugin.union");
        this.hasAgreeButton = hasAgreeButton;
        this.inflater = LayoutInflater.from(wrappedContext);
    }
    
    /**
     * A null or empty list is ignored, so the rows already shown stay and the list can never be
     * cleared this way.
     */
    public void dataChangedNotify(List<CJPayProtocolBean> modelData) {
        List<CJPayProtocolBean> data = (List<CJPayProtocolBean>) ZeusTransformUtils.wrapperContextForParams(modelData, List.class, "jaldalix.plugin.union");
        if(data == null || data.size() == 0) {
            return;
        }
        // Entries are copied into the adapter's own list before notifyDataSetChanged asks the
        // ListView to redraw.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }
    
    @Override
    public CJPayProtocolBean getItem(int position) {
        // There is no bounds check; an out-of-range position makes List.get throw
        // IndexOutOfBoundsException.
        return (CJPayProtocolBean) ZeusTransformUtils.preCheckCast(data.get(position), CJPayProtocolBean.class, "jaldalix.plugin.union");
    }
    
    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow positions and change when the data
        // changes.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CJPayProtocolBean agreementItem = getItem(position);
        ViewHolder holder;
        // Set-up that holds for every use of the row is done only here, when a new row is inflated
        // without a parent.
        if(convertView == null) {
            convertView = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_bdpay_agreement_layout, "layout", "cj_pay_item_bdpay_agreement_layout"),
                    null, "jaldalix.plugin.union");
            holder = new ViewHolder();
            holder.agreementDescLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_layout, "id", "cj_pay_agreement_layout")), RelativeLayout.class, "jaldalix.plugin.union");
            holder.agreementDescView = (TextView) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_desc, "id", "cj_pay_agreement_desc")), TextView.class, "jaldalix.plugin.union");
            holder.agreementDescView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            holder.agreementDescView.setSingleLine();
            // Caps the text at the screen width minus 66dp; if that converts at density 3, a
            // 1080px screen gives 1080 - 198 = 882px.
            holder.agreementDescView.setMaxWidth(CJPayBasicUtils.getScreenWidth(context)
                    - CJPayBasicUtils.dipToPX(context, 66.0f));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) ZeusTransformUtils.preCheckCast(convertView.getTag(), ViewHolder.class, "jaldalix.plugin.union");
        }

        // An empty name still sets "" explicitly, so a recycled row does not keep the previous
        // row's text.
        if(!TextUtils.isEmpty(agreementItem.name)) {
            holder.agreementDescView.setText(agreementItem.name);
        } else {
            holder.agreementDescView.setText("");
        }
        // Rows with an empty template URL have their click listener cleared.
        if(!TextUtils.isEmpty(agreementItem.template_url)) {
            holder.agreementDescLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does something only when the stored context is a
                    // CJPayAgreementActivity; otherwise neither the detail page nor the callback
                    // runs.
                    if (ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union") != null
                            && ZeusTransformUtils.instanceOf(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), CJPayAgreementActivity.class)) {
                        // 点击协议详情
                        ((CJPayAgreementActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), CJPayAgreementActivity.class, "jaldalix.plugin.union")).gotoAgreementDetail(agreementItem.template_url, agreementItem.name);
        
                        // The callback is a static field and may be null, in which case only the
                        // detail page opens.
                        if (CJPayAgreementService.agreementCallback != null) {
                            //协议详情点击回调
                            CJPayAgreementService.agreementCallback.onClickDetailEvent(agreementItem.name);
                        }
                    }
                }
            });
        } else {
            // A recycled row could still hold the listener from an earlier row that had a URL;
            // clearing it stops that row opening the wrong agreement.
            holder.agreementDescLayout.setOnClickListener(null);
        }
        return convertView;
    }
}
