/*
 * Sets up the loading spinner inside a given view and picks its animation from the brand promotion
 * setting.
 */
package com.android.ttcjpaysdk.base.ui

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import jaldalix.plugin.union.R

class CJPayNewLoadingWrapper(view: View) {
    private val loadingView: ProgressBar

    init {
        loadingView = view.findViewById(R.id.cj_pay_loading_view)

        val isNeedNewLoading = CJPaySettingsManager.getInstance().brandPromotion.show_new_loading

        // The old drawable's bounds are captured and reapplied to the new one, so the replacement
        // draws in the same area.
        val rect = loadingView.indeterminateDrawable.bounds ?: Rect()
        val drawable: Drawable = if(isNeedNewLoading) {
            view.context.resources.getDrawable(R.drawable.cj_pay_gif_loading_animal)
        } else {
            view.context.resources.getDrawable(R.drawable.cj_pay_bg_loading_circle)
        }
        loadingView.indeterminateDrawable = drawable
        loadingView.indeterminateDrawable.bounds = rect

        // The spinner always ends up VISIBLE, whatever its visibility was in the layout, after a
        // brief pass through INVISIBLE.
        loadingView.visibility = View.INVISIBLE
        loadingView.visibility = View.VISIBLE
    }
}
