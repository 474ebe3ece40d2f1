/*
 * Callback contract receiving an activity's request code, result code and result Intent.
 */
package fennovio.optional.union;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
