/*
 * Callback that receives the clicked view and its item position.
 */
package fennovio.optional.union;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
