/*
 * Shows a list of gift entries as rows in a RecyclerView, each with an icon, title, content text,
 * a code line, a status label, a copy button and a divider. The adapter keeps the list and a
 * row-click callback, makes rows in createItemViewHolder and fills them in bindGiftViewHolder,
 * which the RecyclerView overrides call. Tapping a row hands its position to the callback, while
 * tapping the copy button goes through CdKeyCopyListener to the clipboard, a toast and
 * DrawerEventReporter. Every resource id goes through ZeusTransformUtils.mapRes with its type and
 * name, and every wrapper call passes the shared globalFlag from the companion object.
 */
package fennovio.optional.union

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation as ImageTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import com.bumptech.glide.request.RequestOptions as ImageOptions
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * Both constructor parameters are stored only after passing through ZeusTransformUtils, so the
 * fields below, not the raw arguments, are what the rest of the class reads.
 */
class MyGiftAdapter(list: List<GiftItem>, onItemClick: (Int) -> Unit) :
    RecyclerView.Adapter<MyGiftAdapter.GiftViewHolder>() {
    /**
     * Read by getItemCount and bindGiftViewHolder, so its size sets the row count and the last-row
     * divider rule.
     */
    private val gifts: List<GiftItem> =
        ZeusTransformUtils.wrapperContextForParams(
            list,
            List::class.java,
            globalFlag
        ) as List<GiftItem>
    /**
     * Gets the adapter position of a tapped row, as captured when that row was bound.
     */
    private val onItemClick: (Int) -> Unit =
        ZeusTransformUtils.wrapperContextForParams(
            onItemClick,
            Function1::class.java,
            globalFlag
        ) as Function1<Int, Unit>

    /**
     * Hands the RecyclerView's bind call to bindGiftViewHolder after passing the holder through
     * preCheckCast.
     */
    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        bindGiftViewHolder(
            ZeusTransformUtils.preCheckCast(
                holder,
                GiftViewHolder::class.java,
                globalFlag
            ) as GiftViewHolder, position
        )
    }

    /**
     * Builds the row with createItemViewHolder and returns it as a GiftViewHolder; viewType is
     * passed on but the layout never depends on it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        return ZeusTransformUtils.preCheckCast(
            createItemViewHolder(parent, viewType),
            RecyclerView.ViewHolder::class.java,
            globalFlag
        ) as GiftViewHolder
    }

    /**
     * Zero gifts gives an empty list, and onBindViewHolder is then never called.
     */
    override fun getItemCount(): Int {
        return gifts.size
    }

    /**
     * Inflates one row layout and wraps it in a GiftViewHolder, which looks up its child views
     * once so binding can reuse them.
     */
    fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GiftViewHolder {
        // The inflater is built from the parent's context after ZeusTransformUtils.wrapperContext,
        // not from the raw context.
        val inflater = LayoutInflater.from(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                    parent.context,
                    globalFlag
                ), Context::class.java, globalFlag
            ) as Context
        )
        // Passing parent with attachToRoot false lets the layout take its params from the
        // RecyclerView, which attaches the row itself.
        val view = ZeusTransformUtils.inflate(
            inflater,
            ZeusTransformUtils.mapRes(
                R.layout.union_drawer_item_my_gift,
                "layout",
                "union_drawer_item_my_gift"
            ), parent, false, globalFlag
        )
        return GiftViewHolder(view)
    }

    /**
     * Fills a recycled row from gifts[position]; every visible field is set again here because the
     * holder may still show an earlier gift.
     */
    fun bindGiftViewHolder(viewHolder: GiftViewHolder, position: Int) {
        // position comes from the RecyclerView and must lie in 0 until gifts.size, or the list
        // lookup throws.
        val item = ZeusTransformUtils.preCheckCast(
            gifts[position],
            GiftItem::class.java,
            globalFlag
        ) as GiftItem
        // This wrapped context is used for Glide, the strings, the colours and the copy listener.
        val context = ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(
                viewHolder.itemView.context,
                globalFlag
            ), Context::class.java, globalFlag
        ) as Context
        // The listener keeps the position from this bind and passes that value to onItemClick when
        // tapped.
        viewHolder.itemView.setOnClickListener(
            ZeusTransformUtils.preCheckCast(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onItemClick.invoke(position)
                    }
                },
                View.OnClickListener::class.java, globalFlag
            ) as View.OnClickListener
        )

        // Icon
        Glide.with(context)
            .load(item.iconUrl)
            .apply(
                ImageOptions.bitmapTransform(
                    ZeusTransformUtils.preCheckCast(
                        RoundedCornersTransform(
                            DpUtils.dip2px(context, 4f)
                        ),
                        ImageTransformation::class.java, globalFlag
                    ) as ImageTransformation
                )
            )
            .into(viewHolder.icon)

        // Title
        viewHolder.title.text = ZeusTransformUtils.preCheckCast(
            item.title,
            CharSequence::class.java,
            globalFlag
        ) as CharSequence

        // Content
        viewHolder.content.text = ZeusTransformUtils.preCheckCast(
            item.content,
            CharSequence::class.java,
            globalFlag
        ) as CharSequence

        // CdKey
        viewHolder.cdKey.text = ZeusTransformUtils.preCheckCast(
            context.getString(
                ZeusTransformUtils.mapRes(
                    R.string.union_drawer_gift_cdkey,
                    "string",
                    "union_drawer_gift_cdkey"
                ), item.cdKey
            ),
            CharSequence::class.java, globalFlag
        ) as CharSequence
        // A fresh listener per bind carries this row's item and position, so a recycled copy
        // button copies the code of the gift it now shows.
        viewHolder.copyButton.setOnClickListener(
            ZeusTransformUtils.preCheckCast(
                CdKeyCopyListener(context, this, position, item),
                View.OnClickListener::class.java, globalFlag
            ) as View.OnClickListener
        )
        // Order decides the label: used is checked before expired, so a gift that is both shows
        // the used text in grey. Only the collected branch shows the copy button.
        if (item.isUsed()) {
            viewHolder.copyButton.visibility = View.GONE
            viewHolder.status.setTextColor(
                ZeusTransformUtils.getResources(
                    context,
                    globalFlag
                ).getColor(
                    ZeusTransformUtils.mapRes(
                        R.color.union_drawer_color_999,
                        "color",
                        "union_drawer_color_999"
                    )
                )
            )
            viewHolder.status.text = ZeusTransformUtils.preCheckCast(
                context.getString(
                    ZeusTransformUtils.mapRes(
                        R.string.union_drawer_gift_status_used,
                        "string",
                        "union_drawer_gift_status_used"
                    )
                ),
                CharSequence::class.java, globalFlag
            ) as CharSequence
        } else if (item.isExpired()) {
            // Expired but not used: same grey colour and hidden copy button as the used case, only
            // the text differs.
            viewHolder.copyButton.visibility = View.GONE
            viewHolder.status.setTextColor(
                ZeusTransformUtils.getResources(
                    context,
                    globalFlag
                ).getColor(
                    ZeusTransformUtils.mapRes(
                        R.color.union_drawer_color_999,
                        "color",
                        "union_drawer_color_999"
                    )
                )
            )
            viewHolder.status.text = ZeusTransformUtils.preCheckCast(
                context.getString(
                    ZeusTransformUtils.mapRes(
                        R.string.union_drawer_gift_status_expired,
                        "string",
                        "union_drawer_gift_status_expired"
                    )
                ),
                CharSequence::class.java, globalFlag
            ) as CharSequence
        } else if (item.isCollected()) {
            // Collected and neither used nor expired: the copy button is shown and the status uses
            // the red colour.
            viewHolder.copyButton.visibility = View.VISIBLE
            viewHolder.status.setTextColor(
                ZeusTransformUtils.getResources(
                    context,
                    globalFlag
                ).getColor(
                    ZeusTransformUtils.mapRes(
                        R.color.union_drawer_color_red,
                        "color",
                        "union_drawer_color_red"
                    )
                )
            )
            viewHolder.status.text = ZeusTransformUtils.preCheckCast(
                context.getString(
                    ZeusTransformUtils.mapRes(
                        R.string.union_drawer_gift_status_unused,
                        "string",
                        "union_drawer_gift_status_unused"
                    )
                ),
                CharSequence::class.java, globalFlag
            ) as CharSequence
        }
        // Hides the divider on the last row only; with 3 gifts, positions 0 and 1 show it and
        // position 2 hides it.
        if (position >= gifts.size - 1) {
            viewHolder.divider.visibility = View.GONE
        } else {
            viewHolder.divider.visibility = View.VISIBLE
        }
    }

    /**
     * Click handler for the copy button; it holds the gift and its position from the bind that
     * created it.
     */
    private class CdKeyCopyListener(
        context: Context,
        private val adapter: MyGiftAdapter,
        private val position: Int,
        private val item: GiftItem
    ) : View.OnClickListener {
        /**
         * The context is wrapped again here and is used both to get the clipboard service and to
         * show the toast.
         */
        private val context = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            globalFlag
        ) as Context
        /**
         * Copies the gift's code as plain text labelled cdkey, then shows the copy notice and
         * reports the copy.
         */
        override fun onClick(v: View) {

            // Copy to clipboard.
            val systemService = context.getSystemService(Context.CLIPBOARD_SERVICE)
            // If the service is not a ClipboardManager this is null and nothing is copied, but the
            // toast and the report below still run.
            val clipboard = ZeusTransformUtils.preCheckCast(
                if (systemService is ClipboardManager)
                    systemService
                else
                    null, ClipboardManager::class.java, globalFlag
            ) as ClipboardManager?
            clipboard?.setPrimaryClip(
                ClipData.newPlainText(
                    ZeusTransformUtils.preCheckCast(
                        "cdkey",
                        CharSequence::class.java,
                        globalFlag
                    ) as CharSequence, ZeusTransformUtils.preCheckCast(
                        item.cdKey, CharSequence::class.java, globalFlag
                    ) as CharSequence
                )
            )

            // Toast.
            CustomToast.showToast(
                context,
                ZeusTransformUtils.mapRes(
                    R.string.union_drawer_gift_cdkey_copy_notice,
                    "string",
                    "union_drawer_gift_cdkey_copy_notice"
                )
            )
            // Reports with the fixed tag "mygift", the gift id turned into a string, and its
            // title.
            DrawerEventReporter.reportGiftCopy("mygift", item.id.toString(), item.title)
        }
    }

    /**
     * Looks up each child view once, when the holder is made, so binding a recycled row does no
     * view search.
     */
    class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon =
            itemView.findViewById<ImageView>(
                ZeusTransformUtils.mapRes(
                    R.id.iv_icon,
                    "id",
                    "iv_icon"
                )
            )
        val title =
            itemView.findViewById<TextView>(
                ZeusTransformUtils.mapRes(
                    R.id.tv_title,
                    "id",
                    "tv_title"
                )
            )
        val content =
            itemView.findViewById<TextView>(
                ZeusTransformUtils.mapRes(
                    R.id.tv_content,
                    "id",
                    "tv_content"
                )
            )
        val status =
            itemView.findViewById<TextView>(
                ZeusTransformUtils.mapRes(
                    R.id.tv_status,
                    "id",
                    "tv_status"
                )
            )
        val cdKey =
            itemView.findViewById<TextView>(
                ZeusTransformUtils.mapRes(
                    R.id.tv_cdkey,
                    "id",
                    "tv_cdkey"
                )
            )
        val copyButton =
            itemView.findViewById<TextView>(
                ZeusTransformUtils.mapRes(
                    R.id.tv_cdkey_copy,
                    "id",
                    "tv_cdkey_copy"
                )
            )
        /**
         * Only its visibility changes, set in bindGiftViewHolder by the last-row rule.
         */
        val divider =
            itemView.findViewById<View>(
                ZeusTransformUtils.mapRes(
                    R.id.view_divider,
                    "id",
                    "view_divider"
                )
            )
    }

    /**
     * globalFlag is shared by every ZeusTransformUtils call in the adapter, its listener and its
     * holder.
     */
    companion object {
        private val globalFlag = "jaldalix.plugin.union"
    }
}
