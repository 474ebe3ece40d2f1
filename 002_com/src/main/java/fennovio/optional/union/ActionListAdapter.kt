/*
 * Shows a list of menu rows built from ActionItem entries, where each row's title and notice are
 * string resource ids looked up when a row is bound. onCreateViewHolder inflates the row layout
 * through ZeusTransformUtils with the plugin package context, and ActionViewHolder finds its four
 * child views once per inflated row. onBindViewHolder then fills the text, sets the notice, dot
 * and divider visibility, and attaches the click callback.
 */
package fennovio.optional.union

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

/**
 * 个人中心列表适配器
 */
class ActionListAdapter(actionItemList: List<ActionItem>) : RecyclerView.Adapter<ActionListAdapter.ActionViewHolder>() {

    /**
     * The wrapped list is the only one read afterwards; its size sets getItemCount and decides
     * which row hides its divider.
     */
    private val actionItems: List<ActionItem> =
        ZeusTransformUtils.wrapperContextForParams(actionItemList, List::class.java, "jaldalix.plugin.union") as List<ActionItem>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        // Every ZeusTransformUtils call gets the same package name, so the context, resources and
        // ids all come from jaldalix.plugin.union.
        val contextWrapper = ZeusTransformUtils.wrapperContext(parent.context, "jaldalix.plugin.union")
        val inflater = LayoutInflater.from(contextWrapper as Context)
        val layoutInt = ZeusTransformUtils.mapRes(R.layout.union_drawer_item_user_center_menu, "layout", "union_drawer_item_user_center_menu")
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        val itemView = ZeusTransformUtils.inflate(inflater, layoutInt, parent, false, "jaldalix.plugin.union") as View
        return ActionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val item = ZeusTransformUtils.preCheckCast(actionItems[position], ActionItem::class.java, "jaldalix.plugin.union")

        val tvText = (item as ActionItem).text
        val resources = ZeusTransformUtils.getResources(holder.itemView, "jaldalix.plugin.union")
        // text holds a string resource id, not the text itself.
        val string = resources.getString(tvText)
        holder.titleView.text = ZeusTransformUtils.preCheckCast(string, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        // A notice of 0 skips the lookup, so the view keeps whatever text it already had.
        if (item.notice != 0) {
            holder.noticeView.text = ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.getResources(holder.itemView, "jaldalix.plugin.union").getString(item.notice),
                CharSequence::class.java,
                "jaldalix.plugin.union"
            ) as CharSequence
        }
        // The notice and the dot both follow showNotice; since it is a var, the row must be bound
        // again to show a change.
        holder.noticeView.visibility = if (item.showNotice) View.VISIBLE else View.GONE
        holder.dotView.visibility = if (item.showNotice) View.VISIBLE else View.GONE
        // With 3 items, rows 0 and 1 show the divider and row 2 hides it.
        holder.divView.visibility = if (position < actionItems.size - 1) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener {
            // The item is captured at bind time, so a click runs the callback of the item last
            // bound to this row.
            item.onClick.invoke()
        }
    }

    override fun getItemCount(): Int {
        return actionItems.size
    }

    class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_text, "id", "tv_text"))
        val dotView: View = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.view_dot, "id", "view_dot"))
        val noticeView: TextView = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_notice, "id", "tv_notice"))
        val divView: View = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.view_div, "id", "view_div"))
    }

    /**
     * 列表项
     * @param text 文本
     * @param notice 通知文本
     * @param showNotice 是否展示通知
     * @param onClick 点击回调
     */
    data class ActionItem(val text: Int, val notice: Int, var showNotice: Boolean, val onClick: () -> Unit)
}
