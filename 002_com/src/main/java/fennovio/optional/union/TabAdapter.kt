/*
 * Shows drawer tabs in a RecyclerView, either as a landscape list or a portrait strip, and tracks
 * which tab is selected. updateItems picks the selected index; each bind then styles that row and
 * calls the listener once per new selection, with lastNotifiedPosition as the guard. Tab clicks
 * and red-dot changes only update state and rebind every row through notifyDataSetChanged. The red
 * packet tab, targetType 8, shows a guide GIF until it is first selected, and a per-user cached
 * flag records that.
 */
package fennovio.optional.union

import android.content.Context
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService

import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class TabAdapter(
        private val landscape: Boolean,
        private val listener: TabSelectListener?
) : RecyclerView.Adapter<TabAdapter.TabViewHolder>() {

    /**
     * Called from onBindViewHolder when a selection is first bound, and from notifySelectedItem on
     * demand.
     */
    interface TabSelectListener {
        fun onTabSelected(item: UnionInfo.DrawerTab)
    }

    var items: List<UnionInfo.DrawerTab> = emptyList()
    /**
     * Holds targetType values whose tabs show a red dot; the set ignores duplicates, so adding a
     * type twice has no extra effect.
     */
    var redDotTypes: MutableSet<Int> = mutableSetOf()
    /**
     * Index into items, or -1 for none; updateItems clamps it to 0 when nothing valid is found.
     */
    var selectedPosition: Int = -1
    var redPacketCount: Int = 0
    /**
     * The selected index the listener was last told about; binding calls the listener only when
     * this differs from selectedPosition.
     */
    var lastNotifiedPosition: Int = -1

    private lateinit var activity : FragmentActivity

    val userId: Long? = (ServiceManager.getService(IAccountService::class.java) as IAccountService)
            .userInfo?.userId

    /**
     * Set when the targetType 8 tab is bound, and stays -1 until then.
     */
    var redPacketPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(getItemLayoutRes(), parent, false)
        // Portrait tabs get a fixed width from the screen width; for example, at 1080 px, four or
        // fewer tabs are 270 px each and five or more are 240 px. A width of 0 from getScreenWidth
        // leaves the layout's own width.
        if (!landscape) {
            val screenWidth = getScreenWidth(view.context)
            if (screenWidth > 0) {
                // Up to four tabs share the screen width; with more, each tab takes 2/9 of it
                if (itemCount <= 4) {
                    view.layoutParams?.width = screenWidth / 4
                } else {
                    view.layoutParams?.width = screenWidth * 2 / 9
                }
            }
        }
        return TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val context = holder.itemView.context
        val safeItem = items[position]
        holder.setIsRecyclable(false)
        safeItem?.let { item ->
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
            holder.itemView.findViewById<TextView>(R.id.tv_desc).text = item.desc

            val requestOption = RequestOptions()
            // subType is used both as a drawable resource id for the placeholder and error images
            // and, further down, as the model Glide loads ahead of icon.
            item.subType?.apply {
                requestOption.placeholder(this.toInt())
                        .error(this.toInt())
            }

            // 8: red packet tab
            if (item.targetType == 8) {
                redPacketPosition = position
                if(redPacketCount>=1){
                    holder.itemView.findViewById<TextView>(R.id.tv_desc).text = context.getString(R.string.union_drawer_red_packet_count,redPacketCount)
                }
            }

            // The guide GIF is shown while the cached flag is missing or true; the flag is cleared
            // the first time this tab is notified as selected.
            if (item.targetType == 8 && CachedDataUtils.getBoolean("is_guide_red_packet_$userId", true) && item.guideIcon != null) {
                Glide.with(context)
                    .asGif()
                    .load(item.guideIcon)
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_icon))
            } else if (item.subType != null || item.icon != null) {
                Glide.with(context)
                    .asDrawable()
                    .load(if (item.subType != null) item.subType else item.icon)
                    .apply(requestOption)
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_icon))
            }

            if (item.targetType == 9) {
                // setActivity must have been given a non-null activity before a targetType 9 tab
                // is bound, since this reads the lateinit field.
                activity.let {
                    DrawerEventReporter.reportGameVideoShow("main")
                }
            }
        }

        if (position == selectedPosition) {
            if (landscape) {
                holder.itemView.findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_title)
                        .setTextColor(ContextCompat.getColor(context, R.color.union_drawer_text_color_checked))
                holder.itemView.findViewById<TextView>(R.id.tv_title)
                        .typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            // Rebinding the same selection, for example after a red-dot change, does not call the
            // listener again. It fires only for a newly selected index.
            if (safeItem != null && selectedPosition != lastNotifiedPosition) {
                listener?.onTabSelected(safeItem)
                lastNotifiedPosition = selectedPosition
                // Clears the guide flag, enables RedDotManager and swaps the GIF for the static
                // icon in this row.
                if (safeItem.targetType == 8 && CachedDataUtils.getBoolean("is_guide_red_packet_$userId", true)) {
                    CachedDataUtils.putBoolean("is_guide_red_packet_$userId", false)
                    RedDotManager.setEnabled(true)
                    if (safeItem.icon != null) {
                        Glide.with(context)
                                .asDrawable()
                                .load(safeItem.icon)
                                .apply(RequestOptions())
                                .into(holder.itemView.findViewById<ImageView>(R.id.iv_icon))
                    }
                }
            }
        } else {
            if (landscape) {
                holder.itemView.findViewById<View>(R.id.view_bg).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_title)
                        .setTextColor(ContextCompat.getColor(context, R.color.union_drawer_text_color_unchecked))
                holder.itemView.findViewById<TextView>(R.id.tv_title)
                        .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        // A tab with a null targetType never matches the set, so its dot is gone.
        if (redDotTypes.contains(safeItem?.targetType)) {
            holder.itemView.findViewById<View>(R.id.view_red_dot).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.view_red_dot).visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // Uses the position captured at bind time; the full rebind that follows styles the new
            // row and fires the listener.
            selectTab(position)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * With both indexes at -1, no row is styled as selected and the listener stays silent until a
     * new selection is made.
     */
    fun resetSelection() {
        selectedPosition = -1
        lastNotifiedPosition = -1
        notifyDataSetChanged()
    }

    private fun selectTab(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * A null list changes nothing. When startTabType is null, the previous selectedPosition is
     * kept if it still fits the new list; otherwise the first isDefault == 1 tab is taken, and
     * index 0 if there is none.
     */
    fun updateItems(newList: List<UnionInfo.DrawerTab>?, startTabType: Int?, preserveSelection: Boolean) {
        newList?.let { list ->
            items = list
            var tabposition: Int = -1
            // The start tab's index in this list, before the type 9 tab is removed.
            var startPosition: Int = -1
            if (startTabType != null) {
                // If several tabs share a type, the last match wins for both the targetType 9
                // index and the start tab.
                list.forEachIndexed { index, tab ->
                    if (tab.targetType == 9) {
                        tabposition = index
                    }
                    if (tab.targetType == startTabType) {
                        selectedPosition = index
                        startPosition = index
                    }
                }
            }
            if (tabposition >= 0 && list.isNotEmpty()) {
                // Removes the targetType 9 tab from the given list itself. For example, types [1,
                // 9, 8] with start type 8 give start index 2, which becomes index 1 in [1, 8] once
                // the removal is done.
                if (list is MutableList<UnionInfo.DrawerTab>) {
                    list.removeAt(tabposition)
                    // A start tab after the removed one moves up by one; a start tab that was the
                    // removed one leaves no selection, so the default tab is taken below.
                    if (startPosition > tabposition) {
                        selectedPosition--
                    } else if (startPosition == tabposition) {
                        selectedPosition = -1
                    }
                }
            }
            if (selectedPosition < 0) {
                for ((index, tab) in list.withIndex()) {
                    if (tab.isDefault == 1) {
                        selectedPosition = index
                        break
                    }
                }
            }
            if (selectedPosition < 0 || selectedPosition >= list.size) {
                selectedPosition = 0
            }
            // When preserveSelection is true, -1 makes the next bind of the selected row call the
            // listener. When it is false, the selection counts as already notified.
            lastNotifiedPosition = if (preserveSelection) -1 else selectedPosition
            notifyDataSetChanged()
        }
    }

   /**
    * Runs updateItems again on the current list, so the listener fires again on the next bind of
    * the selected row.
    */
   fun refreshSelection(startTabType: Int? = null){
        updateItems(items, startTabType, true)
   }

    /**
     * With refresh false, the dot appears only at the next rebind.
     */
    fun addRedDot(type: Int, refresh: Boolean) {
        redDotTypes.add(type)
        if (refresh) {
            notifyDataSetChanged()
        }
    }

    fun removeRedDot(type: Int, refresh: Boolean) {
        redDotTypes.remove(type)
        if (refresh) {
            notifyDataSetChanged()
        }
    }

    /**
     * Returns 0 when there is no context or no display metrics.
     */
    fun getScreenWidth(context: Context?): Int {
        if (context == null) return 0
        val displayMetrics: DisplayMetrics? = context.resources.displayMetrics
        return displayMetrics?.widthPixels ?: 0
    }

    /**
     * Calls the listener directly, outside the lastNotifiedPosition guard, and leaves that field
     * unchanged.
     */
    fun notifySelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < items.size) {
            items.getOrNull(selectedPosition)?.let {
                listener?.onTabSelected(it)
            }
        }
    }

    /**
     * True when any tab has this targetType.
     */
    fun containsType(type: Int): Boolean {
        return items.find { type == it?.targetType } != null
    }

    fun getItemLayoutRes(): Int {
        return if (landscape) R.layout.union_drawer_layout_tab_item_land else R.layout.union_drawer_layout_tab_item
    }

    /**
     * A null activity is ignored, so an activity set earlier stays in place.
     */
    fun  setActivity(activity: FragmentActivity?){
        if (activity != null) {
            this.activity  = activity
        }
    }

    class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
