/*
 * Shows the saved accounts in a RecyclerView, followed by one extra row for adding a new account.
 * The list given to setAccounts fills positions 0 to size-1. getItemViewType marks the position
 * equal to the list size as the add row, so getItemCount is always one more than the list.
 * onCreateViewHolder picks the layout by that type, and onBindViewHolder fills only account rows.
 * Each view holder sends row taps to the click listener and delete-icon taps to the delete
 * listener, both with the holder's adapter position.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 历史账号列表适配器
 *
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {

    /**
     * View type codes used by onCreateViewHolder and onBindViewHolder; getItemViewType returns
     * only these two values.
     */
    private static int TYPE_ACCOUNT = 0;
    private static int TYPE_ADD_ACCOUNT = 1;

    /**
     * Starts empty, so before setAccounts is called the adapter shows only the add row.
     */
    private List<UserInfoData> accounts = new ArrayList<>();
    private Context context;

    private AuthStateListener deleteListener;
    private ItemClickListener clickListener;

    public AccountListAdapter(ItemClickListener clickListener, AuthStateListener deleteListener, Activity activity) {
        this.deleteListener = deleteListener;
        this.clickListener = clickListener;
        // Layouts are inflated from this wrapped context rather than from the activity passed in.
        this.context = ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union");
    }

    /**
     * Only swaps the list reference and calls no notify method, so visible rows change only after
     * the adapter is notified or rebinds.
     */
    public void setAccounts(List<UserInfoData> accounts) {
        this.accounts = (List)ZeusTransformUtils.wrapperContextForParams(accounts, List.class, "jaldalix.plugin.union");
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ACCOUNT) {
            View view = ZeusTransformUtils.inflate(LayoutInflater.from(this.context), ZeusTransformUtils.mapRes(R.layout.item_historical_account, "layout", "item_historical_account"), parent, false, "jaldalix.plugin.union");
            return new AccountViewHolder(view, this.clickListener, this.deleteListener);
        } else {
            View view = ZeusTransformUtils.inflate(LayoutInflater.from(this.context), ZeusTransformUtils.mapRes(R.layout.item_add_new_account, "layout", "item_add_new_account"), parent, false, "jaldalix.plugin.union");
            // The add row gets no delete listener, and onClick checks for null, so only item
            // clicks are forwarded from this row.
            return new AccountViewHolder(view, this.clickListener, (AuthStateListener)null);
        }
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        // The add row needs no data, so binding does nothing for it; the list is read only for
        // account rows, which keeps the position within bounds.
        if (holder.getItemViewType() == TYPE_ACCOUNT) {
            UserInfoData account = (UserInfoData)ZeusTransformUtils.preCheckCast(this.accounts.get(position), UserInfoData.class, "jaldalix.plugin.union");
            Context context = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(holder.itemView.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
            // The icon depends on the account's login type, and the image is set only when a
            // drawable is found and the layout has an avatar view.
            Drawable drawable = PlatformHelper.getPlatformIcon(context, account.loginType);
            if (drawable != null && holder.avatarView != null) {
                holder.avatarView.setImageDrawable(drawable);
            }

            // Login time is formatted as relative time with the English locale, whatever the
            // device language is.
            holder.lastLoginTimeView.setText(EpochSecondsDateUtils.formatRelativeTime(context, account.loginTime, Locale.ENGLISH));
            // For user type 2 the mobile number is shown, with the nickname as fallback when the
            // number is empty; every other type shows the nickname.
            if (account.userType == 2) {
                if (TextUtils.isEmpty(account.mobile)) {
                    holder.nicknameView.setText(account.nickname);
                } else {
                    holder.nicknameView.setText(account.mobile);
                }
            } else {
                holder.nicknameView.setText(account.nickname);
            }

            // The recent label shows only on the first row. Both branches set visibility because
            // holders are recycled, and a reused holder would otherwise keep the label.
            if (holder.getAdapterPosition() == 0) {
                holder.recentlyView.setVisibility(View.VISIBLE);
            } else {
                holder.recentlyView.setVisibility(View.GONE);
            }

            // The last-game line appears only for accounts that are not currently logged in and
            // have a game name. The else branch clears the text and hides the line so a recycled
            // holder carries nothing over.
            if (!account.isCurrentLogin && !TextUtils.isEmpty(account.lastLoginGameName)) {
                // The game name is inserted into the localized template with String.format.
                String lastLoginText = String.format(context.getString((Integer)ZeusTransformUtils.mapRes(R.string.union_sdk_switch_account_last_login_game, "string", "union_sdk_switch_account_last_login_game")), account.lastLoginGameName);
                holder.lastLoginGameView.setText(lastLoginText);
                holder.lastLoginGameView.setVisibility(View.VISIBLE);
            } else {
                holder.lastLoginGameView.setText("");
                holder.lastLoginGameView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Adds one for the add row: three accounts give four items, with positions 0 to 2 for
        // accounts and 3 for the add row. An empty list gives one item.
        return this.accounts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just after the last account is the add row, which is also the last
        // position.
        return position == this.accounts.size() ? TYPE_ADD_ACCOUNT : TYPE_ACCOUNT;
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AuthStateListener deleteListener;
        ItemClickListener clickListener;
        ImageView avatarView;
        TextView nicknameView;
        TextView lastLoginTimeView;
        TextView recentlyView;
        TextView lastLoginGameView;
        ImageView deleteButton;

        AccountViewHolder(View itemView, ItemClickListener listener, AuthStateListener deleteListener) {
            super(itemView);
            // Both listeners pass through ZeusTransformUtils before being stored, and the
            // deleteListener parameter is reassigned to its wrapped form.
            ItemClickListener wrappedListener = (ItemClickListener)ZeusTransformUtils.wrapperContextForParams(listener, ItemClickListener.class, "jaldalix.plugin.union");
            deleteListener = (AuthStateListener)ZeusTransformUtils.wrapperContextForParams(deleteListener, AuthStateListener.class, "jaldalix.plugin.union");
            this.avatarView = (ImageView)ZeusTransformUtils.preCheckCast(itemView.findViewById((Integer)ZeusTransformUtils.mapRes(R.id.img_icon, "id", "img_icon")), ImageView.class, "jaldalix.plugin.union");
            this.nicknameView = (TextView)ZeusTransformUtils.preCheckCast(itemView.findViewById((Integer)ZeusTransformUtils.mapRes(R.id.tv_nickname, "id", "tv_nickname")), TextView.class, "jaldalix.plugin.union");
            this.lastLoginTimeView = (TextView)ZeusTransformUtils.preCheckCast(itemView.findViewById((Integer)ZeusTransformUtils.mapRes(R.id.tv_last_login_time, "id", "tv_last_login_time")), TextView.class, "jaldalix.plugin.union");
            this.deleteButton = (ImageView)ZeusTransformUtils.preCheckCast(itemView.findViewById((Integer)ZeusTransformUtils.mapRes(R.id.img_delete_account, "id", "img_delete_account")), ImageView.class, "jaldalix.plugin.union");
            this.recentlyView = (TextView)ZeusTransformUtils.preCheckCast(itemView.findViewById((Integer)ZeusTransformUtils.mapRes(R.id.tv_recently, "id", "tv_recently")), TextView.class, "jaldalix.plugin.union");
            this.lastLoginGameView = (TextView)ZeusTransformUtils.preCheckCast(itemView.findViewById((Integer)ZeusTransformUtils.mapRes(R.id.tv_last_login_game, "id", "tv_last_login_game")), TextView.class, "jaldalix.plugin.union");
            this.deleteListener = deleteListener;
            this.clickListener = wrappedListener;
            // Only layouts that have a delete icon get its listener; the whole row is clickable
            // either way.
            if (this.deleteButton != null) {
                this.deleteButton.setOnClickListener(this);
            }

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Delete taps are recognized by view id. Every other click, including the row itself
            // and the add row, goes to the click listener with the adapter position. RecyclerView
            // reports that position as NO_POSITION (-1) when the item has just been removed.
            if (v.getId() == (Integer)ZeusTransformUtils.mapRes(R.id.img_delete_account, "id", "img_delete_account")) {
                if (this.deleteListener != null) {
                    this.deleteListener.onStatusChanged(this.getAdapterPosition());
                }
            } else {
                this.clickListener.onItemClick(v, this.getAdapterPosition());
            }

        }
    }
}
