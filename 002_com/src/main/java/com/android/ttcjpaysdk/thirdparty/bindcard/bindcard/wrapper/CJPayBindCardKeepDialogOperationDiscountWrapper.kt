/*
 * Fills a keep dialog layout for the discount variant. The constructor looks up its views once. It
 * then starts asynchronous image loads for the subtitle layout's background and for up to three
 * bank icons, and sets the title and description text. The background is set only inside the
 * loader callback, so it can arrive after construction or never. The overridden getters return the
 * continue and exit views found here, and no follow icon.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayKeepDialogBean
import com.android.ttcjpaysdk.thirdparty.view.CJPayRoundCornerImageView

import jaldalix.plugin.union.R

class CJPayBindCardKeepDialogOperationDiscountWrapper : CJPayBindCardKeepDialogBaseWrapper {

    private val tvTitle: TextView
    private val tvSubTitle: TextView
    private val tvDesc: TextView
    private val bankIconContainer: View
    private val ivBankIconA: CJPayRoundCornerImageView
    private val ivBankIconB: CJPayRoundCornerImageView
    private val ivBankIconC: CJPayRoundCornerImageView
    private val tvExit: TextView
    private val tvContinue: TextView

    constructor(activity: Activity?, contentView: View, dialogBean: CJPayKeepDialogBean,
                icons: List<String>, fragment: CJPayBindCardKeepDialogFragment) {
        tvTitle = contentView.findViewById(R.id.keep_dialog_title)
        tvSubTitle = contentView.findViewById(R.id.keep_dialog_subtitle_text)
        tvDesc = contentView.findViewById(R.id.keep_dialog_desc_text)
        bankIconContainer = contentView.findViewById(R.id.keep_dialog_subtitle_layout)
        ivBankIconA = contentView.findViewById(R.id.keep_dialog_subtitle_image1)
        ivBankIconB = contentView.findViewById(R.id.keep_dialog_subtitle_image2)
        ivBankIconC = contentView.findViewById(R.id.keep_dialog_subtitle_image3)
        tvExit = contentView.findViewById(R.id.keep_dialog_btn_exit)
        tvContinue = contentView.findViewById(R.id.keep_dialog_btn_continue)

        ImageLoader.getInstance().loadImage(dialogBean.pic_url, object : ImageLoader.OnImageLoaderListener {
            override fun loadFinished(bitmap: Bitmap?) {
                // The callback can run after the screen is closed, so a null or finishing activity
                // skips the background and the layout keeps its current one.
                if (activity != null && !activity.isFinishing) {
                    bankIconContainer.setBackgroundDrawable(BitmapDrawable(activity.resources, bitmap))
                }
            }
        })
        // Each icon URL goes to one of the three image slots; extra URLs are ignored
        icons.zip(listOf(ivBankIconA, ivBankIconB, ivBankIconC)).forEach { pair ->
            val url = pair.first
            val imageView = pair.second
            // With fewer than three URLs, zip stops early: two URLs load slots A and B, and slot C
            // is left untouched.
            ImageLoader.getInstance().loadImage(activity, url, imageView)
        }
        tvTitle.text = dialogBean.title
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the fixed
        // color string.
        val color = if (!TextUtils.isEmpty(dialogBean.color)) dialogBean.color else "#6A4A2F"
        // tvSubTitle is handed to initDiscountStr rather than set here, and only the returned text
        // is written, into tvDesc.
        tvDesc.text = fragment.initDiscountStr(dialogBean.msg, tvSubTitle, color)
    }

    override fun getContinueBtn(): View? {
        return tvContinue
    }

    override fun getExitBtn(): View? {
        return tvExit
    }

    /**
     * No view is looked up for a follow icon in this layout.
     */
    override fun getFollowDyPayIcon(): View? {
        return null
    }
}
