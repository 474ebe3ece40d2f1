/*
 * RecyclerView adapter that shows one icon per LoginWay in the given list, with a divider after
 * every item but the last. Each bound icon stores its position as a tag and uses this adapter as
 * its click listener. onClick reads that tag back and passes it to the registered
 * OnItemClickListener. A null list yields zero items and binds nothing.
 */
package fennovio.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.List;

public class LoginWayAdapter extends RecyclerView.Adapter<LoginWayAdapter.ItemHolder> implements View.OnClickListener {

    /**
     * Holds the icon and the stub divider view of one inflated item layout.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        View stub;

        public ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            stub = itemView.findViewById(R.id.stub);
        }
    }

    private final List<LoginWay> loginWays;

    public LoginWayAdapter(List<LoginWay> loginWays) {
        // The list is kept by reference, so the caller's later changes to it are what get bound.
        this.loginWays = loginWays;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.union_sdk_account_item_login_way_new, parent, false);
        return new ItemHolder(itemView);
    }

    public void bindItemHolder(ItemHolder holder, final int position) {

        // 填充登录方式图标，最后一项隐藏分隔
        if (loginWays != null) {
            final LoginWay loginWay = loginWays.get(position);
            // A null entry clears the icon, tag and listener that a recycled holder may still
            // carry from the item it showed before, then returns.
            if (loginWay == null) {
                holder.icon.setImageDrawable(null);
                holder.icon.setTag(null);
                holder.icon.setOnClickListener(null);
                return;
            }
            // The position tag is what onClick hands to the item listener.
            holder.icon.setTag(position);
            holder.icon.setImageDrawable(getWayIcon(loginWay.wayType));

            holder.icon.setOnClickListener(this);

            // Only the last item hides its divider, e.g. with three ways position 2 is GONE and
            // positions 0 and 1 are VISIBLE.
            if (position + 1 == loginWays.size()) {
                holder.stub.setVisibility(View.GONE);
            } else {
                holder.stub.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (loginWays != null) {
            return loginWays.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is cast to Integer; only bound non-null entries have both a tag and this
            // listener set.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    private OnItemClickListener itemClickListener = null;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    /**
     * Types 1 to 4 get the device, mobile, tt and dy drawables; any other value gets the "more"
     * icon, loaded through the app context from UnionManager.
     */
    private Drawable getWayIcon(int wayType) {
        Context context = UnionManager.getInstance().getAppContext();
        switch (wayType) {

            case 1:
                return context.getResources().getDrawable(R.drawable.union_sdk_account_ic_device_new);
            case 2:
                return context.getResources().getDrawable(R.drawable.union_sdk_account_ic_mobile_new);
            case 3:
                return context.getResources().getDrawable(R.drawable.union_sdk_account_ic_tt_new);
            case 4:
                return context.getResources().getDrawable(R.drawable.union_sdk_account_ic_dy_new);
            default:
                return context.getResources().getDrawable(R.drawable.union_sdk_account_ic_more_new);
        }
    }
}
