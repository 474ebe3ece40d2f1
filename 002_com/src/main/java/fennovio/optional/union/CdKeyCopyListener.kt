/*
 * Handles a tap on a gift's copy control by putting the gift's CD key on the clipboard under the
 * label "cdkey", showing a copy notice, and reporting a copy event with the gift's id and title.
 */
package fennovio.optional.union

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem

import jaldalix.plugin.union.R

class CdKeyCopyListener internal constructor(
        private val context: Context,
        private val adapter: GiftListAdapter,
        private val position: Int,
        private val item: GiftItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Copies the CD key to the clipboard when the service is available.
        val manager = this.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // The toast and the copy report below run whether or not the clipboard service was
        // obtained.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("cdkey", this.item.cdKey))
        }
        CustomToast.showToast(this.context, R.string.union_drawer_gift_cdkey_copy_notice)
        // The source is fixed to "main" here, while the show event in GiftListAdapter uses the
        // adapter's configurable source.
        DrawerEventReporter.reportGiftCopy("main", this.item.id.toString(), this.item.title)
    }
}
