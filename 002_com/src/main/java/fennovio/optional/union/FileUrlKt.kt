/*
 * Builds a file URI string with the current time as a timestamp query, so repeated calls give
 * different strings.
 */
package fennovio.optional.union

import android.net.Uri
import java.io.File

fun File.toTimestampedUrl() : String {
    return Uri.fromFile(this).buildUpon()
            .appendQueryParameter("timestamp", System.currentTimeMillis().toString())
            .build()
            .toString()
}
