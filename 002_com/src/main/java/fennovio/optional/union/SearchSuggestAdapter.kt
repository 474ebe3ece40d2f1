/*
 * RecyclerView adapter that lists suggestion strings and colours the current keyword red inside
 * each one. updateSuggestions replaces the keyword and the list, then redraws every row.
 * clearSuggestions empties the list but keeps the keyword. Each bind attaches a
 * SuggestClickListener that passes the row's position and text to onItemClick. Inflation and
 * resource lookups go through ZeusTransformUtils with the plugin package name.
 */
package fennovio.optional.union

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class SearchSuggestAdapter(onItemClick: (Int, String) -> Unit) :
    RecyclerView.Adapter<SearchSuggestAdapter.SuggestViewHolder>() {
    private val suggestions = arrayListOf<String>()
    /**
     * Holds the keyword from the last updateSuggestions call, and bindItemView uses it for
     * highlighting.
     */
    private var keyword = ""

    /**
     * Receives the clicked row's position and suggestion text.
     */
    val onItemClick = onItemClick

    override fun onBindViewHolder(holder: SuggestViewHolder, position: Int) {
        bindItemView(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestViewHolder =
        inflateViewHolder(parent, viewType)


    fun updateSuggestions(keyword: String, suggestionList: List<String>) {
        this.keyword = keyword
        suggestions.clear()
        suggestions.addAll(suggestionList)
        // The whole list is redrawn, so positions held by old listeners are rebound.
        notifyDataSetChanged()
    }

    /**
     * The keyword is not reset here, so the next update sets it again.
     */
    fun clearSuggestions() {
        suggestions.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = suggestions.size

    class SuggestViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    fun inflateViewHolder(viewGroup: ViewGroup, viewType: Int): SuggestViewHolder {
        val holder =
            SuggestViewHolder(
                ZeusTransformUtils.inflate(
                    LayoutInflater.from(
                        ZeusTransformUtils.wrapperContext(
                            viewGroup.context,
                            "jaldalix.plugin.union"
                        ) as Context
                    ),
                    R.layout.union_drawer_layout_search_suggest_item,
                    viewGroup,
                    false,
                    "jaldalix.plugin.union"
                )
            )
        return holder
    }

    fun bindItemView(viewHolder: SuggestViewHolder, position: Int) {
        // Guards against binding a position beyond the current list.
        if (position >= suggestions.size) return
        val suggestion = suggestions[position]
        val context = ZeusTransformUtils.wrapperContext(
            viewHolder.itemView.context,
            "jaldalix.plugin.union"
        ) as Context
        // The listener captures this position and text at bind time.
        viewHolder.itemView.setOnClickListener(SuggestClickListener(this, position, suggestion, context))
        val tvSuggestion =
            viewHolder.itemView.findViewById<TextView>(R.id.tv_suggestion)
        val ss = SpannableString(suggestion)
        // Only the first case-sensitive match is coloured. For example, keyword "ab" in "xabab"
        // gives start 1 and a span from 1 to 3.
        val start = suggestion.indexOf(keyword)
        if (start >= 0) {
            val colorRed =
                ZeusTransformUtils.getResources(
                    context,
                    "jaldalix.plugin.union"
                ).getColor(R.color.union_drawer_color_red)
            ss.setSpan(
                ForegroundColorSpan(colorRed),
                start,
                start + keyword.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tvSuggestion.setText(ss)
        // Recycled holders may carry either visibility, so both branches set it. With 3 items,
        // rows 0 and 1 show the divider and row 2 hides it.
        if (position != suggestions.size - 1) {
            val divider = viewHolder.itemView.findViewById<View>(R.id.divider)
            divider.visibility = View.VISIBLE
        } else {
            val divider = viewHolder.itemView.findViewById<View>(R.id.divider)
            divider.visibility = View.GONE
        }
    }
}
