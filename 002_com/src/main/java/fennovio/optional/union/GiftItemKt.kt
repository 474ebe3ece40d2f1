/*
 * Adds a check for whether a gift item should offer its app download.
 */
package fennovio.optional.union

import android.content.Context
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem

/**
 * True only when package name and download URL are set, the app is not installed, and the gift is
 * uncollected.
 */
fun GiftItem.shouldDownload(context: Context) =
    packageName.isNullOrEmpty().not() && downloadUrl.isNullOrEmpty().not() &&
        PackageChecker.isPackageInstalled(context, packageName).not() && isUnCollected()
