/*
 * Shows the available payment channels as radio-button rows, each with a name, an icon and a
 * recommendation label. getView uses the view-holder pattern, storing each holder as the row
 * view's tag so that recycled rows skip their lookups. payChannel 0 shows Alipay and 1 shows
 * WeChat Pay, and enabledFlag decides whether the recommendation label is visible. Row checks
 * follow selectedPosition, which setSelectedPosition changes in one of two ways depending on
 * singleSelect and then refreshes the list.
 */
package fennovio.optional.union;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import jaldalix.plugin.union.R;

import java.util.List;

/**
 * @Description: 支付方式列表适配器
 */
public class PayChannelAdapter extends BaseAdapter {
    private Context context;
    private List<PaySettingsConfig.PayChannel> channels;
    /**
     * When true, selecting the current position again clears the selection; when false, each call
     * just sets the selection.
     */
    private boolean singleSelect = true;

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public PayChannelAdapter(Context context, List<PaySettingsConfig.PayChannel> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        if (channels == null) {
            return 0;
        }
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for any position outside the list, which getView's instanceof check then
        // skips.
        if (position >= 0 && channels != null && position < channels.size()) {
            return channels.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayChannelViewHolder holder;
        // Rows are inflated once and reused afterwards; the holder stored in the tag keeps the
        // child view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.union_sdk_pay_core_item_pay_channel, parent, false);
            holder = new PayChannelViewHolder();
            holder.iconView = convertView.findViewById(R.id.iv_pay_icon);
            holder.titleView = convertView.findViewById(R.id.tv_pay_title);
            holder.recommendView = convertView.findViewById(R.id.tv_recommend);
            holder.radioButton = convertView.findViewById(R.id.rb_pay);
            convertView.setTag(holder);
        } else {
            holder = (PayChannelViewHolder) convertView.getTag();
        }
        holder.radioButton.setButtonDrawable(R.drawable.union_sdk_pay_core_drawable_radio_button);
        Object item = getItem(position);
        if (item instanceof PaySettingsConfig.PayChannel) {
            // For a payChannel value other than 0 or 1, the title and icon are left as they were,
            // so a recycled row keeps the content of its earlier use.
            if (((PaySettingsConfig.PayChannel) item).payChannel == 0) {
                holder.titleView.setText(R.string.union_sdk_pay_core_alipay);
                Glide.with(convertView)
                        .load(parent.getResources().getDrawable(R.drawable.union_sdk_pay_core_icon_alipay))
                        .into(holder.iconView);
            } else if (((PaySettingsConfig.PayChannel) item).payChannel == 1) {
                holder.titleView.setText(R.string.union_sdk_pay_core_wechat_pay);
                Glide.with(convertView)
                        .load(parent.getResources().getDrawable(R.drawable.union_sdk_pay_core_icon_wechat_pay))
                        .into(holder.iconView);
            }
            if (((PaySettingsConfig.PayChannel) item).enabledFlag) {
                holder.recommendView.setVisibility(View.VISIBLE);
            } else {
                holder.recommendView.setVisibility(View.GONE);
            }
        }

        // Every row, recycled or new, sets its checked state explicitly, so no stale check is
        // carried over.
        if (selectedPosition == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        return convertView;
    }

    /**
     * Starts at 0, so the first channel is drawn as checked until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * With singleSelect on, calling this for the selected position sets -1 and clears every check;
     * the call to notifyDataSetChanged then redraws all rows.
     */
    public void setSelectedPosition(int position) {
        if (singleSelect) {
            if (selectedPosition == position) {
                selectedPosition = -1;
            } else {
                selectedPosition = position;
            }
        } else {
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    public static class PayChannelViewHolder {
        ImageView iconView;
        TextView titleView;
        RadioButton radioButton;
        TextView recommendView;

        private PayChannelViewHolder() {
        }
    }
}
