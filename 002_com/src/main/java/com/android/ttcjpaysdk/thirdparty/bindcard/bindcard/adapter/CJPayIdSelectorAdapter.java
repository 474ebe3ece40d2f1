/*
 * Shows a single-choice list of ID types in a RecyclerView, each stored as a pair of the type and
 * its selected flag. addData appends pairs and refreshes the list. Each bound row gets a click
 * handler that marks that row as selected and every other row as unselected, then refreshes the
 * whole list. After the refresh it calls the optional IdSelectorClickListener at once. It then
 * posts a PARAM_ID_SELECTED message to the Handler given in the constructor, carrying the type's
 * label and delayed by 80 ms.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox;
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

public class CJPayIdSelectorAdapter extends RecyclerView.Adapter {
    /**
     * Sent as the message "what" value; the message "obj" is the selected CJPayIdType's label.
     */
    public static final int PARAM_ID_SELECTED = 42;
    public static ChangeQuickRedirect changeQuickRedirect;
    private IdSelectorClickListener mIdSelectorClickListener;
    /**
     * Each entry pairs an ID type with its selected flag. After any click, exactly the clicked
     * index holds true. Before the first click, the flags are whatever addData supplied.
     */
    private List<Pair<CJPayIdType, Boolean>> mDataSource = new ArrayList();
    private Context mContext;
    /**
     * The click handler uses it without a null check, so clicks need a non-null Handler from the
     * constructor.
     */
    private Handler mHandler;

    public interface IdSelectorClickListener {
        void onIdSelectorClick(CJPayIdType idType);
    }

    public CJPayIdSelectorAdapter(Context context, Handler handler) {
        super();
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.mContext = ZeusTransformUtils.wrapperContext(wrappedContext, "jaldalix.plugin.union");
        this.mHandler = handler;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, "1b5bd25341d8c3bd01524579e710343e");
        if (proxy != null) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        // Inflated with the parent but not attached, so the RecyclerView lays out and attaches the
        // row itself.
        return new CJPayIdSelectorViewHolder(ZeusTransformUtils.inflate(LayoutInflater.from(this.mContext), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_selectable_id, "layout", "cj_pay_item_selectable_id"), viewGroup, false, "jaldalix.plugin.union"));
    }

    /**
     * The click listener keeps the index it was bound with. Each click and each addData call runs
     * notifyDataSetChanged, which rebinds every row, so these indices are refreshed.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(index)}, this, changeQuickRedirect, false, "9adf3bc3877dbb5b97624c2a85494dba") != null) {
            return;
        }
        // Holders of any other type are left unbound and get no click listener.
        if (ZeusTransformUtils.instanceOf(holder, CJPayIdSelectorViewHolder.class)) {
            ((CJPayIdSelectorViewHolder) ZeusTransformUtils.preCheckCast(holder, CJPayIdSelectorViewHolder.class, "jaldalix.plugin.union")).bindData((CJPayIdType) ZeusTransformUtils.preCheckCast(((Pair) ZeusTransformUtils.preCheckCast(this.mDataSource.get(index), Pair.class, "jaldalix.plugin.union")).first, CJPayIdType.class, "jaldalix.plugin.union"), ((Boolean) ZeusTransformUtils.preCheckCast(((Pair) ZeusTransformUtils.preCheckCast(this.mDataSource.get(index), Pair.class, "jaldalix.plugin.union")).second, Boolean.class, "jaldalix.plugin.union")).booleanValue());
            ((CJPayIdSelectorViewHolder) ZeusTransformUtils.preCheckCast(holder, CJPayIdSelectorViewHolder.class, "jaldalix.plugin.union")).itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "de4c9b793e8cf1b9c2367d61dc54c41e") != null) {
                        return;
                    }
                    // For example, with three rows and a click on index 1, the flags become false,
                    // true, false, whatever they were before.
                    for (int i = 0; i < CJPayIdSelectorAdapter.this.getItemCount(); i++) {
                        if (i == index) {
                            // android.util.Pair fields are final, so the flag is changed by
                            // storing a new Pair with the same type.
                            CJPayIdSelectorAdapter.this.mDataSource.set(i, new Pair(((Pair) ZeusTransformUtils.preCheckCast(CJPayIdSelectorAdapter.this.mDataSource.get(i), Pair.class, "jaldalix.plugin.union")).first, true));
                        } else {
                            CJPayIdSelectorAdapter.this.mDataSource.set(i, new Pair(((Pair) ZeusTransformUtils.preCheckCast(CJPayIdSelectorAdapter.this.mDataSource.get(i), Pair.class, "jaldalix.plugin.union")).first, false));
                        }
                    }
                    // Refreshes every row rather than only the old and new selection, so all
                    // checkbox visibilities are rebound from the updated flags.
                    CJPayIdSelectorAdapter.this.notifyDataSetChanged();
                    if (CJPayIdSelectorAdapter.this.mIdSelectorClickListener != null) {
                        // Runs synchronously inside the click, after the flags have been updated
                        // and the refresh requested.
                        CJPayIdSelectorAdapter.this.mIdSelectorClickListener.onIdSelectorClick((CJPayIdType) ZeusTransformUtils.preCheckCast(((Pair) ZeusTransformUtils.preCheckCast(CJPayIdSelectorAdapter.this.mDataSource.get(index), Pair.class, "jaldalix.plugin.union")).first, CJPayIdType.class, "jaldalix.plugin.union"));
                    }
                    // The handler gets the message no
                    // sooner than 80 ms after the click, which is after the synchronous listener
                    // call.
                    Message obtainMessage = CJPayIdSelectorAdapter.this.mHandler.obtainMessage(PARAM_ID_SELECTED, ((CJPayIdType) ZeusTransformUtils.preCheckCast(((Pair) ZeusTransformUtils.preCheckCast(CJPayIdSelectorAdapter.this.mDataSource.get(index), Pair.class, "jaldalix.plugin.union")).first, CJPayIdType.class, "jaldalix.plugin.union")).label);
                    // Each click posts its own message, so rapid taps queue one delayed message
                    // per tap, each carrying the label that was clicked.
                    CJPayIdSelectorAdapter.this.mHandler.sendMessageDelayed(obtainMessage, 80);
                }
            });
        }
    }

    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f75728d19eeb92f1389d31ba63c98eaa");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        return this.mDataSource.size();
    }

    public void addData(List<Pair<CJPayIdType, Boolean>> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "1da4091e6c4ecbb83f3ae1eff3ada41b") != null) {
            return;
        }
        List wrappedList = (List) ZeusTransformUtils.wrapperContextForParams(list, List.class, "jaldalix.plugin.union");
        // Appends to the list without removing duplicates and keeps the caller's selected flags as
        // given. Nothing here makes sure that at most one flag is true.
        this.mDataSource.addAll(wrappedList);
        notifyDataSetChanged();
    }

    public void setIdSelectorClickListener(IdSelectorClickListener idSelectorClickListener) {
        if (PatchProxy.proxy(new Object[]{idSelectorClickListener}, this, changeQuickRedirect, false, "b373784ac87b2b1da6eb73c7ffb74c72") != null) {
            return;
        }
        // Replaces any earlier listener. If it is never set, clicks still update selection and
        // post to the handler.
        this.mIdSelectorClickListener = (IdSelectorClickListener) ZeusTransformUtils.wrapperContextForParams(idSelectorClickListener, IdSelectorClickListener.class, "jaldalix.plugin.union");
    }

    /**
     * Looks up the name text and the selection icon once per inflated row, so bindData only sets
     * their values.
     */
    public class CJPayIdSelectorViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CJPayCircleCheckBox mIvSelected;
        private TextView mTvIdName;

        public CJPayIdSelectorViewHolder(View view) {
            super(view);
            this.mTvIdName = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_id_desc, "id", "cj_pay_id_desc")), TextView.class, "jaldalix.plugin.union");
            this.mIvSelected = (CJPayCircleCheckBox) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_id_selected_icon, "id", "cj_pay_id_selected_icon")), CJPayCircleCheckBox.class, "jaldalix.plugin.union");
        }

        /**
         * The checkbox is always set to checked, and selection only
         * changes its visibility: VISIBLE when selected, GONE otherwise, so unselected
         * rows take no space for the icon.
         */
        public void bindData(CJPayIdType idType, boolean isSelected) {
            // The boolean goes to the proxy boxed as a Byte, 1 for true and 0 for false.
            if (PatchProxy.proxy(new Object[]{idType, new Byte(isSelected ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "ff47985e926956e110d08c315a268938") != null) {
                return;
            }
            // The displayed text comes from CJPayIdType.getIdNameFromType using the row's own
            // context, not the adapter's stored context.
            this.mTvIdName.setText(CJPayIdType.getIdNameFromType((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.itemView.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), idType));
            this.mIvSelected.setChecked(true);
            if (isSelected) {
                this.mIvSelected.setVisibility(View.VISIBLE);
            } else {
                this.mIvSelected.setVisibility(View.GONE);
            }
        }
    }
}
