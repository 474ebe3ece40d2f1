/*
 * Fills the blue variant of the keep dialog. The constructor finds its views by the _blue ids and
 * starts an asynchronous load of the bean's picture as the subtitle layout's background. It then
 * writes the title, both subtitles and the span text straight from the bean. As in the discount
 * variant, the getters return only the continue and exit views and no follow icon.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayKeepDialogBean

import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.plugin.union.R

class CJPayBindCardKeepDialogOperationWrapper : CJPayBindCardKeepDialogBaseWrapper {

    private val tvExit: TextView
    private val tvContinue: TextView
    private val rlSafeKeep: RelativeLayout
    private val tvTitle: TextView
    private val tvSubTitle: TextView
    private val tvSubSubTitle: TextView
    private val tvSafeText: TextView

    constructor(activity: FragmentActivity?, view: View, bean: CJPayKeepDialogBean, fragment: CJPayBindCardKeepDialogFragment) {
        tvExit = view.findViewById(R.id.keep_dialog_btn_exit_blue)
        tvContinue = view.findViewById(R.id.keep_dialog_btn_continue_blue)
        rlSafeKeep = view.findViewById(R.id.keep_dialog_subtitle_layout_blue)
        tvTitle = view.findViewById(R.id.keep_dialog_title_blue)
        tvSubTitle = view.findViewById(R.id.keep_dialog_subtitle1_text_blue)
        tvSubSubTitle = view.findViewById(R.id.keep_dialog_subtitle2_text_blue)
        tvSafeText = view.findViewById(R.id.keep_dialog_safe_text_blue)

        ImageLoader.getInstance().loadImage(bean.pic_url, object : ImageLoader.OnImageLoaderListener {
            override fun loadFinished(bitmap: Bitmap?) {
                // Same guard as the discount variant: with no activity, or one already finishing,
                // the loaded bitmap is dropped.
                if (activity != null && !activity.isFinishing) {
                    rlSafeKeep.setBackgroundDrawable(BitmapDrawable(activity.resources, bitmap))
                }
            }
        })
        tvTitle.text = bean.title
        tvSubTitle.text = bean.pic_title
        tvSubSubTitle.text = bean.pic_msg
        // bean.color is passed on as is, without the empty-string fallback the discount wrapper
        // applies. The return value, if any, is not used; tvSafeText itself is handed over.
        fragment.initSpanStr(bean.msg, tvSafeText, bean.color)
    }

    override fun getContinueBtn(): View? {
        return tvContinue
    }

    override fun getExitBtn(): View? {
        return tvExit
    }

    override fun getFollowDyPayIcon(): View? {
        return null
    }
}
