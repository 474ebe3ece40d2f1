/*
 * Returns true only when package name and download URL are non-empty, the package isn't installed,
 * and status is STATUS_AVAILABLE.
 */
package fennovio.optional.union

import android.content.Context

fun CouponDetail.shouldDownload(context: Context?): Boolean =
    !packageName.isNullOrEmpty() && !downloadUrl.isNullOrEmpty() &&
    !PackageChecker.isPackageInstalled(context, packageName) &&
    status == CouponDetail.STATUS_AVAILABLE
