/*
 * Feeds an AdapterView with rows of user agreements, each showing a single-line title and, when
 * the agreement has a content URL, forwarding taps to a registered listener. Callers pass data
 * through dataChangedNotify, which copies it into the adapter's own list and triggers a redraw.
 * getView then reads rows by position and recycles row views through a ViewHolder kept in the view
 * tag. Most methods first ask PatchProxy, and if it returns a result, that result replaces the
 * method's own work.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyAgreementAdapter extends BaseAdapter {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class; the field of the same name
     * in the click listener is a separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Caches the two row views found on first inflation, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        RelativeLayout agreementDescLayout;
        TextView agreementDescView;

        private ViewHolder() {}
    }

    private Context mContext;
    /**
     * Adapter-owned list of agreements, replaced wholesale by dataChangedNotify and never set to
     * null in this class.
     */
    private List<CJPayUserAgreement> mData = new ArrayList<>();
    private boolean mHasAgreeButton;
    private OnItemClickListener mOnItemClickListener;

    private LayoutInflater mInflater;

    /**
     * The stored context and the inflater both come from the context after ZeusTransformUtils
     * wraps it with the plugin package name; mContext is used only for the width math in getView.
     */
    public VerifyAgreementAdapter(Context context, boolean hasAgreementButton) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        mContext = ZeusTransformUtils.wrapperContext(wrappedContext, "jaldalix.plugin.union");
        mHasAgreeButton = hasAgreementButton;
        mInflater = LayoutInflater.from(wrappedContext);
    }

    /**
     * Replaces the rows with the given agreements and redraws; a null or empty list returns early
     * and leaves the old rows shown, so this method cannot empty the list.
     */
    public void dataChangedNotify(List<CJPayUserAgreement> data) {
        // A non-null PatchProxy result means a patch handled the call, so the normal body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "805c77aea4fb6afdcbcac24c7a35cbf2") != null) {
            return;
        }
        List wrappedData = (List) ZeusTransformUtils.wrapperContextForParams(data, List.class, "jaldalix.plugin.union");
        if (wrappedData == null || wrappedData.size() == 0) {
            return;
        }
        // Clearing and then adding into the adapter's own ArrayList means later changes to the
        // caller's list don't show until this method runs again.
        mData.clear();
        mData.addAll(wrappedData);
        notifyDataSetChanged();
    }

    public int getCount() {
        // A patch result is unboxed as the count; otherwise the count is the list size.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c46216bec94b86e4fc30c68000336f7f");
        if (proxyResult != null) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    /**
     * Indexes the list directly, so a position outside 0 to getCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public CJPayUserAgreement getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ef7812b1b2f20e1b9d57f4e1cc98511d");
        if (proxyResult != null) {
            return (CJPayUserAgreement) proxyResult.result;
        }
        return (CJPayUserAgreement) ZeusTransformUtils.preCheckCast(mData.get(position), CJPayUserAgreement.class, "jaldalix.plugin.union");
    }

    /**
     * Row ids are just positions, so an id does not follow an agreement across data changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated once and its views stored in the tag; title text and click listener
     * are then set on every call, so values left on a recycled row are overwritten.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "45df3b0e49acfdc3cec227eddaabd142");
        if (proxyResult != null) {
            return (View) proxyResult.result;
        }
        final CJPayUserAgreement userAgreement = getItem(position);
        if (convertView == null) {
            convertView = ZeusTransformUtils.inflate(mInflater, ZeusTransformUtils.mapRes(R.layout.cj_pay_item_verify_agreement_layout, "layout", "cj_pay_item_verify_agreement_layout"), null, "jaldalix.plugin.union");
            viewHolder = new ViewHolder();
            viewHolder.agreementDescLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_layout, "id", "cj_pay_agreement_layout")), RelativeLayout.class, "jaldalix.plugin.union");
            viewHolder.agreementDescView = (TextView) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_desc, "id", "cj_pay_agreement_desc")), TextView.class, "jaldalix.plugin.union");
            // Titles stay on one line, elided in the middle, capped at screen width minus 66dp
            // from dipToPX; for example a 1080px screen at density 3 gives 1080 - 198 = 882px.
            viewHolder.agreementDescView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            viewHolder.agreementDescView.setSingleLine();
            viewHolder.agreementDescView.setMaxWidth(CJPayBasicUtils.getScreenWidth(mContext) - CJPayBasicUtils.dipToPX(mContext, 66.0f));
            // Storing the holder in the tag lets the else branch below recover it from a recycled
            // view.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) ZeusTransformUtils.preCheckCast(convertView.getTag(), ViewHolder.class, "jaldalix.plugin.union");
        }
        // A null or empty title sets empty text explicitly, so a recycled row doesn't keep an
        // earlier title.
        if (!TextUtils.isEmpty(userAgreement.title)) {
            viewHolder.agreementDescView.setText(userAgreement.title);
        } else {
            viewHolder.agreementDescView.setText("");
        }
        // Rows without a content_url have their click listener cleared.
        if (!TextUtils.isEmpty(userAgreement.content_url)) {
            // position and userAgreement are captured as finals, so each click reports the row it
            // was bound for, with that row's URL and title.
            viewHolder.agreementDescLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "163e6ac879d09b5d15f218e442571bc2") != null) {
                        return;
                    }
                    // The listener is read at click time, so one set after binding still receives
                    // clicks; with none set, the tap does nothing.
                    if (VerifyAgreementAdapter.this.mOnItemClickListener != null) {
                        VerifyAgreementAdapter.this.mOnItemClickListener.onItemClick(position, userAgreement.content_url, userAgreement.title);
                    }
                }
            });
        } else {
            viewHolder.agreementDescLayout.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Receives the tapped row's position, content URL and title; it fires only for rows with a
     * non-empty URL.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String url, String title);
    }

    /**
     * The listener is stored after ZeusTransformUtils wraps it; passing null makes taps do
     * nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (PatchProxy.proxy(new Object[]{onItemClickListener}, this, changeQuickRedirect, false, "e0d0b402f4ec56434659f71cc59d0266") != null) {
            return;
        }
        mOnItemClickListener = (OnItemClickListener) ZeusTransformUtils.wrapperContextForParams(onItemClickListener, OnItemClickListener.class, "jaldalix.plugin.union");
    }
}
