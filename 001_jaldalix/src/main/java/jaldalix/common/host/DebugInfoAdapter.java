/*
 * Shows a list of name/value pairs in a RecyclerView, one row per DebugInfoItem, using the
 * jaldalix_item_debug_info layout looked up by name through DynamicR. onCreateViewHolder inflates
 * a row, and the view holder finds its two text views once. onBindViewHolder fills them from the
 * item at that position and attaches a long-press listener that copies the value. The adapter
 * keeps the caller's list object itself, so later changes to that list show up in the counts and
 * binds. In each public method, a non-null PatchProxy result replaces the method body.
 */
package jaldalix.common.host;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class DebugInfoAdapter extends RecyclerView.Adapter<DebugInfoAdapter.DebugInfoViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held by reference and may be null; getItemCount then reports zero, so no row is ever bound.
     */
    private ArrayList<DebugInfoItem> items;

    public DebugInfoAdapter(ArrayList<DebugInfoItem> items) {
        this.items = items;
    }

    @Override
    public DebugInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this,
                changeQuickRedirect, false, "69cb3992923de94263013b40bf22cd48");
        if (proxyResult != null) {
            return (DebugInfoViewHolder) proxyResult.result;
        }
        // attachToRoot is false so RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                DynamicR.getResId("jaldalix_item_debug_info", "layout"), parent, false);
        return new DebugInfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DebugInfoViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false,
                "e66a30bcc862f375ac77befaea6cfc75") != null) {
            return;
        }
        // RecyclerView passes a position below getItemCount, so this stays in range as long as the
        // list is not changed between counting and binding.
        DebugInfoItem item = items.get(position);
        holder.nameView.setText(item.name);
        holder.valueView.setText(item.value);
        // Long press copies the value to the clipboard
        holder.valueView.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        "3e95f4740df4b95fd99ce41f2b428f29");
                if (proxyResult != null) {
                    return (Boolean) proxyResult.result;
                }
                Context context = v.getContext();
                String value = item.value;
                try {
                    if (context != null && !StringUtils.isEmpty(value)) {
                        ClipboardCompat.setText(context, "", value);
                    }
                    Toast.makeText(context, item.name + "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    return true;
                } catch (Exception e) {
                    //ignore
                }
                // Reached only when the clipboard or toast call throws; returning false leaves the
                // long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "04c60b8e0c82ce95723ae77eee48c242");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        }
        return items != null ? items.size() : 0;
    }

    /**
     * Caches the two text views per row so binding does not search the view tree again.
     */
    public static class DebugInfoViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView valueView;

        public DebugInfoViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in jaldalix_item_debug_info, or onBindViewHolder fails on a null
            // view.
            nameView = itemView.findViewById(DynamicR.getResId("tv_name", "id"));
            valueView = itemView.findViewById(DynamicR.getResId("tv_value", "id"));
        }
    }
}
