/*
 * Runs a search page in which typing asks a subclass for suggestions and confirming a keyword
 * hands it to the subclass for the real search. Each text change takes a sequence number from
 * requestCounter and calls onSearchRequested. The subclass answers through onSuggestionsLoaded,
 * which only shows the newest answer. The IME search key, a suggestion tap and the search button
 * all go through performSearch. performSearch bumps the counter again so pending suggestions are
 * dropped, then calls onKeywordChanged.
 */
package jaldalix.optional.union

import fennovio.optional.union.*
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search.view.SearchView

import jaldalix.android.support.v7.widget.LinearLayoutManager
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Subclasses supply the suggestion request, the result list setup and the confirmed-keyword
 * callback.
 */
abstract class BaseSearchFragment : BaseActionBarFragment() {

    /** 自动完成列表视图。 */
    private lateinit var mSuggestionView: RecyclerView

    /** 搜索输入框。 */
    protected lateinit var mEditText: EditText

    /** 搜索结果展示视图。 */
    private lateinit var mSearchView: SearchView

    private lateinit var mSearchTv: TextView

    /**
     * Created lazily by findCachedViewById and emptied in onDestroyView.
     */
    private var cachedViews: HashMap<Int, View?>? = null

    /** 记录搜索请求的序号，确保仅展示最新搜索的结果。 */
    private val requestCounter = AtomicInteger(0)

    /** 缓存当前搜索的词条内容便于展示与判断。 */
    private var keyword: String = ""

    /** 搜索建议列表适配器，可监听建议词条选择。 */
    private val suggestionAdapter: SearchSuggestAdapter = SearchSuggestAdapter { _, suggestion ->
        performSearch(suggestion)
    }

    /** 是否在页面创建完成后立即唤起键盘。 */
    private var showKeyboardOnStart: Boolean = true

    /**
     * The setter only swaps the field, so a replacement EditText gets none of the listeners
     * attached in onPageViewCreated.
     */
    var editTextValue: EditText
        get() = mEditText
        set(value) {
            mEditText = value
        }

    override fun getLayoutId(): Int = R.layout.union_drawer_layout_base_search_page

    override fun onPageViewCreated(view: View) {
        // 已有关键字时（视图重建），跳过恢复文本引起的首次变化
        var isFirst = keyword.isNotEmpty()
        view.findViewById<View>(R.id.iv_back).setOnClickListener {
            fragmentManager?.popBackStack()
        }
        mSearchTv = view.findViewById(R.id.tv_search)
        mSearchView = view.findViewById(R.id.search_view)
        mSuggestionView = view.findViewById(R.id.rv_search_suggestion)
        mSuggestionView.layoutManager = LinearLayoutManager(view.context)
        mSuggestionView.adapter = suggestionAdapter
        mEditText = view.findViewById(R.id.et_search_text)
        mEditText.requestFocus()
        mEditText.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // With an empty keyword the action is still consumed, but no search runs.
                if (keyword.isNotEmpty()) {
                    performSearch(keyword)
                }
                true
            } else {
                false
            }
        }
        mEditText.setOnClickListener {
            // Tapping the field while the list is hidden, for example after a search, asks for
            // suggestions for the current keyword again.
            if (keyword.isNotEmpty() && mSuggestionView.visibility != View.VISIBLE) {
                onSearchRequested(requestCounter.getAndIncrement(), keyword)
            }
        }

        mEditText.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    mSearchTv.setTextColor(view.context.resources.getColor(R.color.union_drawer_color_999))
                    mSearchTv.isEnabled = false
                } else {
                    mSearchTv.setTextColor(view.context.resources.getColor(R.color.union_drawer_color_222))
                    mSearchTv.isEnabled = true
                }
                // The search button state is refreshed before the skip, so it matches the restored
                // text.
                if (isFirst) {
                    isFirst = false
                    return
                }
                keyword = s.toString()
                // Clearing the field hides the list without sending a request.
                if (s.isEmpty()) {
                    mSuggestionView.visibility = View.GONE
                } else {
                    // Old suggestions are cleared so they don't stay on screen while the new
                    // request is pending.
                    suggestionAdapter.clearSuggestions()
                    onSearchRequested(requestCounter.getAndIncrement(), keyword)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        if (showKeyboardOnStart) {
            val imm: InputMethodManager? = (view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            imm?.showSoftInput(mEditText, 0)
            // The keyboard opens only on the first view creation, not when the view is recreated.
            showKeyboardOnStart = false
        }

        // The button is disabled while the field is empty, so this normally searches non-empty
        // text.
        mSearchTv.setOnClickListener {
            performSearch(editTextValue.text.toString())
        }

        bindSuggestionView(mSearchView.getResultView())
    }

    private fun performSearch(text: String) {
        // setText fires the watcher again, which sends one more suggestion request. For example,
        // with the counter at 5 that request gets 5 and the counter becomes 6. The increment below
        // then makes it 7, so the answer for 5 fails the 5 + 1 == 7 check.
        mEditText.setText(text)
        mEditText.setSelection(text.length)
        mSearchView.setState(1)
        requestCounter.incrementAndGet()
        mSuggestionView.visibility = View.GONE
        onKeywordChanged(text)
        val imm: InputMethodManager? = (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        imm?.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    /** 收起键盘判定，当页面被销毁时确保不会遗留键盘状态。 */
    override fun onDestroy() {
        super.onDestroy()
        val imm: InputMethodManager? = (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        imm?.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    /** 切换搜索结果区域的展示模式。 */
    fun updateSearchMode(showResult: Boolean) {
        if (showResult) {
            mSearchView.setState(0)
        } else {
            mSearchView.setState(2)
        }
    }

    /** 展示搜索建议列表，根据请求序号保证结果时序正确。 */
    fun onSuggestionsLoaded(requestSeq: Int, suggestions: List<String>) {
        // getAndIncrement hands out the old value, so the latest request holds counter - 1. For
        // example, a request given 3 leaves the counter at 4, and only an answer tagged 3 passes.
        if (requestSeq + 1 == requestCounter.get() && keyword.isNotEmpty()) {
            if (suggestions.isEmpty()) {
                mSuggestionView.visibility = View.GONE
            } else {
                suggestionAdapter.updateSuggestions(keyword, suggestions)
                mSuggestionView.visibility = View.VISIBLE
            }
        }
    }

    fun getResultView(): RecyclerView {
        return mSearchView.getResultView()
    }

    /**
     * 在根视图中按 id 查找视图并缓存结果。
     */
    override fun findCachedViewById(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var view: View? = cachedViews!![id]
        // A cached null is treated like a miss, so ids not found before are looked up again.
        if (view == null) {
            val root: View? = this.view
            // Without a root view nothing is cached, so a later call can still find the view.
            if (root == null) {
                return null
            }
            view = root.findViewById(id)
            cachedViews!![id] = view
        }
        return view
    }

    /** 由子类根据关键字请求搜索建议。 */
    abstract fun onSearchRequested(requestSeq: Int, keyword: String)

    /** 子类初始化搜索结果列表。 */
    abstract fun bindSuggestionView(resultView: RecyclerView)

    /** 确认搜索关键字后回调。 */
    abstract fun onKeywordChanged(keyword: String)

    override fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not be returned once a new view
        // is created.
        clearViewCache()
    }
}
