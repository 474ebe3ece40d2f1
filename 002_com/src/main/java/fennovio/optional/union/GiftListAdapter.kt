/*
 * Shows a list of gifts in a RecyclerView, with an icon, title, content, quantity, a status label
 * and, when the gift has one, a CD key with a copy control in each row. A tap on a row goes to
 * onItemClick, and a tap on the action button goes through GiftActionClickListener to
 * onActionClick, both with the row position. The adapter and its listeners change flags on the
 * GiftItem objects themselves (actionClickable and isFirstShow). This keeps click blocking and
 * one-time impression reporting in place across scrolling and view recycling.
 */
package fennovio.optional.union

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class GiftListAdapter(list: List<GiftItem>, onActionClick: Function1<Int, Unit>, onItemClick: Function1<Int, Unit>) : RecyclerView.Adapter<GiftListAdapter.GiftViewHolder>() {
    private val items: List<GiftItem> = list

    /**
     * This is internal so that GiftActionClickListener can invoke it with the row position.
     */
    internal val onActionClick: Function1<Int, Unit> = onActionClick

    private val onItemClick: Function1<Int, Unit> = onItemClick

    // Source tag reported with the gift impression event.
    var source: String = ""

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        this.bindGiftItem(holder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): GiftViewHolder {
        return this.createItemViewHolder(group, viewType)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): GiftViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.union_drawer_item_game_gift, viewGroup, false)
        return GiftViewHolder(view)
    }

    /**
     * Each bind resets every view it touches. A recycled holder therefore shows nothing left over
     * from the item it displayed before.
     */
    fun bindGiftItem(viewHolder: GiftViewHolder, position: Int) {
        val item = this.items[position]
        val context = viewHolder.itemView.context
        // The listener captures the position passed to this bind, so it reports the index the row
        // had when it was last bound.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClick.invoke(position)
            }
        })
        Glide.with(context).load(item.iconUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DpUtils.dip2px(context, 4f))))
                .into(viewHolder.iconView)
        viewHolder.titleView.setText(item.title)
        viewHolder.contentView.setText(item.content)
        viewHolder.numView.setText(context.getString(R.string.union_drawer_gift_num, CountFormat.format(item.quantity)))
        // Grey and disabled are the defaults, and only the final else branch makes the button
        // white and enabled. A disabled view delivers no clicks, so only an item that is still
        // collectable can reach onActionClick.
        viewHolder.actionView.setTextColor(context.resources.getColor(R.color.union_drawer_color_999))
        viewHolder.actionView.setEnabled(false)
        viewHolder.actionView.setClickable(item.actionClickable)
        viewHolder.actionView.setOnClickListener(GiftActionClickListener(viewHolder, this, position, item))
        // The checks run in priority order, so an item that is both collected and expired shows
        // the collected label.
        if (item.isCollected()) {
            viewHolder.actionView.setText(context.getString(R.string.union_drawer_gift_status_collected))
        } else if (item.isUsed()) {
            viewHolder.actionView.setText(context.getString(R.string.union_drawer_gift_status_used))
        } else if (item.isOutOfStock()) {
            viewHolder.actionView.setText(context.getString(R.string.union_drawer_gift_status_out_of_stock))
        } else if (item.isExpired()) {
            viewHolder.actionView.setText(context.getString(R.string.union_drawer_gift_status_expired))
        } else {
            viewHolder.actionView.setText(context.getString(R.string.union_drawer_gift_status_collect))
            viewHolder.actionView.setTextColor(context.resources.getColor(R.color.white))
            viewHolder.actionView.setEnabled(true)
        }
        // The CD key row appears only for a non-blank key. The copy control appears only once the
        // gift is collected.
        if (!item.cdKey.isBlank()) {
            viewHolder.cdKeyContainer.setVisibility(View.VISIBLE)
            viewHolder.cdKeyView.setText(context.getString(R.string.union_drawer_gift_cdkey, item.cdKey))
            if (item.isCollected()) {
                viewHolder.copyView.setVisibility(View.VISIBLE)
                viewHolder.copyView.setOnClickListener(CdKeyCopyListener(context, this, position, item))
            } else {
                viewHolder.copyView.setVisibility(View.GONE)
            }
        } else {
            viewHolder.cdKeyContainer.setVisibility(View.GONE)
        }
        // For 3 items, position 2 satisfies 2 >= 2 and hides the last divider. INVISIBLE keeps the
        // row height the same as the other rows.
        if (position >= this.items.size - 1) {
            viewHolder.dividerView.setVisibility(View.INVISIBLE)
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE)
        }
        // The flag is written to the item after the first report, so scrolling a row back into
        // view does not report it again.
        if (!item.isFirstShow) {
            DrawerEventReporter.reportGiftShow(this.source, item.id.toString(), item.title)
            item.isFirstShow = true
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binds can reuse these
     * references.
     */
    class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iv_icon)

        val titleView: TextView = view.findViewById(R.id.tv_title)

        val contentView: TextView = view.findViewById(R.id.tv_content)

        val numView: TextView = view.findViewById(R.id.tv_num)

        val actionView: TextView = view.findViewById(R.id.tv_action)

        val dividerView: View = view.findViewById(R.id.view_divider)

        val cdKeyContainer: View = view.findViewById(R.id.fl_cdkey)

        val cdKeyView: TextView = view.findViewById(R.id.tv_cdkey)

        val copyView: TextView = view.findViewById(R.id.tv_cdkey_copy)
    }
}
