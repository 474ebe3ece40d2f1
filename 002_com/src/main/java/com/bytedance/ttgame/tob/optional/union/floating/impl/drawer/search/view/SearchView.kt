/*
 * Hosts a search panel that inflates its layout into this frame and swaps between three children:
 * a result list, a loading panel and an empty-result panel. Callers move between these with
 * setState using the companion constants, and reach the list through getResultView to fill it. The
 * last requested state is kept, so asking for the same state again changes nothing.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

class SearchView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attr, defStyle) {

    private val resultView: RecyclerView
    private val loadingView: FrameLayout
    private val nothingView: FrameLayout

    /**
     * Starts as STATE_RESULT without touching any child, so the inflated layout's own visibilities
     * stand until a different state is set; a first setState(STATE_RESULT) does nothing.
     */
    private var currentState = STATE_RESULT

    init {
        LayoutInflater.from(context).inflate(R.layout.union_drawer_layout_search_view, this)

        resultView = findViewById(R.id.rv_search_result)
        loadingView = findViewById(R.id.fl_loading)
        nothingView = findViewById(R.id.fl_nothing)
    }

    /**
     * A repeated state returns early. A value outside the three constants is still stored but
     * changes no child.
     */
    fun setState(state: Int) {
        if (currentState == state) {
            return
        }
        currentState = state
        when(state) {
            STATE_RESULT -> {
                resultView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                nothingView.visibility = View.GONE
            }

            // Loading leaves the result list's visibility as it was, so a list shown before stays
            // visible next to the loading panel.
            STATE_LOADING -> {
                loadingView.visibility = View.VISIBLE
                nothingView.visibility = View.GONE
            }

            STATE_NOTHING -> {
                resultView.visibility = View.GONE
                loadingView.visibility = View.GONE
                nothingView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Exposes the inner list so callers can attach an adapter and layout manager.
     */
    fun getResultView(): RecyclerView = resultView

    companion object {
        const val STATE_RESULT = 0

        const val STATE_LOADING = 1

        const val STATE_NOTHING = 2
    }
}
