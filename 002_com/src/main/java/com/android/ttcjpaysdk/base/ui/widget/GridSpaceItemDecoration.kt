/*
 * Spaces items in a RecyclerView grid by splitting columnSpacing between neighbouring items' left
 * and right offsets, so the outer edges get none. rowSpacing goes above every item outside the
 * first row.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.graphics.Rect
import android.view.View

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import jaldalix.android.support.v7.widget.RecyclerView

class GridSpaceItemDecoration(
    private var spanCount: Int, //列数
    private var rowSpacing: Int, //行间距
    private var columnSpacing: Int //列间距
) : RecyclerView.ItemDecoration() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        if (PatchProxy.proxy(arrayOf<Any?>(outRect, view, parent, state), this, changeQuickRedirect, false, "9b121a0a34888aff2d39c8dac1c82e28") != null) {
            return
        }
        if (outRect == null || view == null || parent == null) return
        val itemPosition = parent.getChildAdapterPosition(view)
        // spanCount must be nonzero, or this modulo and the divisions below throw.
        val column = itemPosition % spanCount
        //计算左右位置：columnSpacing * column/spanCount
        //计算item位置处的column++ [column+1]
        // 计算右侧位置：columnSpacing - columnSpacing * (item位置column+ 1)/spanCount
        outRect.left = ((column * columnSpacing) / spanCount)
        // With spanCount 3 and columnSpacing 30, columns 0, 1 and 2 get left/right offsets of
        // 0/20, 10/10 and 20/0, so every gap sums to 30. Integer division can lose a pixel when
        // columnSpacing is not a multiple of spanCount.
        outRect.right = ((columnSpacing - ((column + 1) * columnSpacing) / spanCount))
        // 间隔只设置在行间
        if (itemPosition >= spanCount) {
            // Positions below spanCount form the first row only when every item takes one span.
            outRect.top = rowSpacing
        }
    }
}
