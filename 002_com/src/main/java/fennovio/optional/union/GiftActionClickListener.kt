/*
 * Turns a tap on a gift row's action button into a call to the adapter's onActionClick with the
 * row position, blocking further taps first.
 */
package fennovio.optional.union

import android.view.View

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem

class GiftActionClickListener internal constructor(
        private val holder: GiftListAdapter.GiftViewHolder,
        private val adapter: GiftListAdapter,
        private val position: Int,
        private val item: GiftItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The flag is stored on the item, and bindGiftItem reapplies it on every bind, so the
        // button stays unclickable after rebinding until something resets actionClickable.
        this.item.actionClickable = false
        this.holder.actionView.setClickable(false)
        this.adapter.onActionClick.invoke(this.position)
    }
}
