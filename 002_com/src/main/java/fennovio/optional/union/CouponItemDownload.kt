/*
 * Download check for list items: true only with non-empty package and URL, the package missing,
 * and status 1.
 */
package fennovio.optional.union

import android.content.Context

fun VipCouponItem.shouldDownload(context: Context): Boolean =
    !packageName.isNullOrEmpty() && !downloadUrl.isNullOrEmpty() &&
    !PackageChecker.isPackageInstalled(context, packageName) &&
    status == 1
