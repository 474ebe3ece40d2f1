/*
 * Click listener created for each bound row that forwards that row's position and suggestion text
 * to the adapter's onItemClick callback.
 */
package fennovio.optional.union

import android.content.Context
import android.view.View
import com.volcengine.zeus.transform.ZeusTransformUtils

class SuggestClickListener(
    private val adapter: SearchSuggestAdapter,
    private val position: Int,
    private val suggestion: String,
    context: Context
) : View.OnClickListener {
    private val context = ZeusTransformUtils.wrapperContextForParams(
        context,
        Context::class.java,
        "jaldalix.plugin.union"
    ) as Context

    override fun onClick(view: View?) {
        adapter.onItemClick(position, suggestion)
    }
}
