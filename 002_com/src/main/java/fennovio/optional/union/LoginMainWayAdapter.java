/*
 * Shows a RecyclerView list of login options, each row with an icon and a name, and reports taps
 * as positions. onCreateViewHolder picks a row layout from the list size. onBindViewHolder fills
 * the cached views and stores the position as the row's tag, and onClick reads that tag back to
 * call the registered OnItemClickListener. The list and the listener are wrapped through
 * ZeusTransformUtils for the plugin package, and a null list shows zero rows.
 */
package fennovio.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.List;

/**
 * The adapter itself is the click listener for every row view, so one listener serves all rows.
 */
public class LoginMainWayAdapter extends RecyclerView.Adapter<LoginMainWayAdapter.LoginWayViewHolder>
        implements View.OnClickListener {
    private List<LoginWay> loginWays;
    private OnItemClickListener itemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public LoginMainWayAdapter(List<LoginWay> loginWays) {
        this.loginWays = (List<LoginWay>) ZeusTransformUtils.wrapperContextForParams(loginWays, List.class, "jaldalix.plugin.union");
    }

    @Override
    public LoginWayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Default for any size other than 1 or 3; for example, four entries or a null list use the
        // two-item layout.
        int layout = (int) ZeusTransformUtils.mapRes(R.layout.item_login_way_two, "layout", "item_login_way_two");
        if (null != loginWays)
            switch (loginWays.size()) {
                case 1:
                    layout = (int) ZeusTransformUtils.mapRes(R.layout.item_login_way_one, "layout", "item_login_way_one");
                    break;
                case 2:
                    layout = (int) ZeusTransformUtils.mapRes(R.layout.item_login_way_two, "layout", "item_login_way_two");
                    break;
                case 3:
                    layout = (int) ZeusTransformUtils.mapRes(R.layout.item_login_way_three, "layout", "item_login_way_three");
                    break;
                default:
                    break;
            }
       Context cast = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(parent.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = ZeusTransformUtils.inflate(LayoutInflater.from(cast), layout, parent, false, "jaldalix.plugin.union");
        LoginWayViewHolder vh = new LoginWayViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(LoginWayViewHolder holder, int position) {
        if (null == loginWays) return;
        LoginWay loginWay =
                (LoginWay) ZeusTransformUtils.preCheckCast(loginWays.get(position), LoginWay.class, "jaldalix.plugin.union");
        if (loginWay == null) {
            return;
        }
        // Only the first row of a two-item list shows its divider.
        if (null != loginWays && loginWays.size() == 2 && 0 == position) {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The icon is chosen by wayType, and the title text comes from wayName.
        holder.icon.setImageDrawable(loadIcon(loginWay.wayType));

        holder.title.setText(loginWay.wayName);
        // onClick later turns this tag back into an index, so it must be set on every bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return null == loginWays ? 0 : loginWays.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is cast to Integer; with no listener set, taps are ignored.
            itemClickListener.onItemClick(v, (int) ZeusTransformUtils.preCheckCast(v.getTag(), Integer.class, "jaldalix.plugin.union"));
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.itemClickListener = (OnItemClickListener) ZeusTransformUtils.wrapperContextForParams(listener, OnItemClickListener.class, "jaldalix.plugin.union");
    }

    /**
     * Uses the application context from UnionManager, not the row's context, to fetch the platform
     * drawable.
     */
    private Drawable loadIcon(int type) {
        return PlatformHelper.getPlatformIcon((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), type);
    }

    /**
     * Caches the icon, title and divider views, looked up once by id when the row is inflated.
     */
    public static class LoginWayViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        View divider;

        public LoginWayViewHolder(View view) {
            super(view);
            icon = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById((int) ZeusTransformUtils.mapRes(R.id.icon_login_way, "id", "icon_login_way")), ImageView.class, "jaldalix.plugin.union");
            title = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById((int) ZeusTransformUtils.mapRes(R.id.tv_login_way, "id", "tv_login_way")), TextView.class, "jaldalix.plugin.union");
            divider = view.findViewById((int) ZeusTransformUtils.mapRes(R.id.line, "id", "line"));
        }
    }
}
