/*
 * Shows a payment loading indicator inside a CJPayCommonDialog, using either three dots that light
 * up one after another or an older CJPayTextLoadingView. The constructor inflates the layout,
 * collects the three dots, the message text and both containers, and wraps the content in the
 * dialog. Every later method works through null-safe calls on what the constructor found.
 * showLoading or showOldLoading choose which container is visible, setLoadingMessage and
 * setLoadingBackground adjust it, and hideLoading stops the dots animator and dismisses the
 * dialog. Each method returns early whenever PatchProxy.proxy gives a non-null answer.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

import java.lang.ref.WeakReference

class DyBrandLoadingView(context: Context) {
    companion object {
        /**
         * Static hook passed to each PatchProxy.proxy call in this class; the class itself never
         * assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;

    }

    /**
     * Held weakly so this object does not pin an Activity; each use calls get() again and copes
     * with null.
     */
    private var contextRef: WeakReference<Context>;
    /**
     * After the constructor this holds the three dots in layout order, so index 0 is the first
     * dot; the animation indexes it with values 0 to 2.
     */
    private val dotsList: MutableList<ImageView> = mutableListOf();
    /**
     * Replaced by each successful showLoading; hideLoading ends only the one held here.
     */
    private var animator: ValueAnimator? = null;
    /**
     * Stays null when the constructor cannot resolve a Context; showLoading then returns false and
     * isShowing returns null.
     */
    private var loadingDialog: CJPayCommonDialog? = null;
    private var dyBrandLoading: LinearLayout? = null;
    private var loadingMessage: TextView? = null;
    private var oldLoading: CJPayTextLoadingView? = null;

    init {
        this.contextRef = WeakReference(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context)

        (ZeusTransformUtils.preCheckCast(contextRef.get(), Context::class.java, "jaldalix.plugin.union") as Context?)?.let { context ->
            var contentView: View = ZeusTransformUtils.inflate(
                LayoutInflater.from(context),
                ZeusTransformUtils.mapRes(R.layout.cj_pay_dy_brand_loading_view_layout, "layout", "cj_pay_dy_brand_loading_view_layout"), null, "jaldalix.plugin.union"
            ) as View
            // Adding iv1, iv2 and iv3 in this order fixes which dot each animated value lights.
            dotsList.add(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.dy_brand_loading_dot_iv1, "id", "dy_brand_loading_dot_iv1")))
            dotsList.add(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.dy_brand_loading_dot_iv2, "id", "dy_brand_loading_dot_iv2")))
            dotsList.add(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.dy_brand_loading_dot_iv3, "id", "dy_brand_loading_dot_iv3")))
            // These casts may give null, so the views are only used through ?. later.
            loadingMessage = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.dy_brand_loading_message, "id", "dy_brand_loading_message")), TextView::class.java, "jaldalix.plugin.union") as TextView?
            dyBrandLoading = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_douyin_brand_loading, "id", "cj_pay_douyin_brand_loading")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout?
            oldLoading = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")), CJPayTextLoadingView::class.java, "jaldalix.plugin.union") as CJPayTextLoadingView?

            this.loadingDialog = CJPayCommonDialog.DialogBuilder(context, ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_Without_Layer, "style", "CJ_Pay_Dialog_Without_Layer"))
                .setContentView(contentView)
                .build()
        }

    }

    /**
     * Sets the dialog window's behind-dim to 0.3; does nothing when the dialog was not built.
     */
    fun setLoadingBackground() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "2bb90084093dd710dd30cd905a72460e") != null) {
            return;
        }
        loadingDialog?.window?.setDimAmount(0.3f);
    }

    /**
     * Returns true only after actually showing: the context must still be a non-finishing
     * Activity, and the dialog must exist and be hidden. For a null dialog, isShowing == false
     * evaluates to false, so a missing dialog or one already showing returns false with nothing
     * changed.
     */
    fun showLoading(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "dbf776868adb4b987fee5f1ac00e2266")
        if (result != null) {
            return result.result as Boolean
        }
        if (contextRef.get() is Activity && !(ZeusTransformUtils.preCheckCast(contextRef.get() as Any?, Activity::class.java, "jaldalix.plugin.union") as Activity).isFinishing && loadingDialog?.isShowing == false) {
            loadingDialog?.show()
            dyBrandLoading?.visibility = View.VISIBLE
            // The brand dots and the old view are swapped before the animation starts, so only one
            // indicator is visible.
            oldLoading?.visibility = View.GONE
            startAnimation();
            return true;
        }
        return false;
    }

    /**
     * Unlike showLoading, this shows the dialog without checking the Activity or whether the
     * dialog is already showing, and it starts no dot animation.
     */
    fun showOldLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "cdc3073710f106cf9a70e138149f8843") != null) {
            return;
        }
        loadingDialog?.show();
        dyBrandLoading?.visibility = View.GONE;
        oldLoading?.visibility = View.VISIBLE;
        oldLoading?.show();
    }

    fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "53b3703c0e910a81ed5fa335f5b6e37b") != null) {
            return;
        }
        // end() jumps the animator to its end value 3, which the update listener treats as no dot
        // lit, so every dot returns to the plain drawable.
        animator?.end();
        oldLoading?.hide();
        // The animator and the old view are stopped even when the Activity is finishing; only the
        // dismiss is skipped then.
        if (contextRef.get() is Activity && !(ZeusTransformUtils.preCheckCast(contextRef.get() as Any?, Activity::class.java, "jaldalix.plugin.union") as Activity).isFinishing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * A null or empty message falls back to the cj_pay_dy_pay string; if the context has been
     * collected, the text is set to null.
     */
    fun setLoadingMessage(message: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, changeQuickRedirect, false, "ad1b5ee8ff0b8f183700397898e62fdb") != null) {
            return
        }
        loadingMessage?.text = if (!message.isNullOrEmpty()) {
            ZeusTransformUtils.preCheckCast(message as Any?, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        } else {
            (ZeusTransformUtils.preCheckCast(contextRef.get() as Any?, Context::class.java, "jaldalix.plugin.union") as Context?)?.let { context ->
                ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")?.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_dy_pay, "string", "cj_pay_dy_pay"))
            }
        }
    }

    /**
     * Null means the dialog was never built, which is distinct from false (built but hidden).
     */
    fun isShowing(): Boolean? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "6221e275a3abf366efa784d855d4d7e0")
        if (result != null) {
            return result.result as Boolean?
        }
        return loadingDialog?.isShowing
    }

    /**
     * Runs until hideLoading ends it. ofInt(0, 3) truncates the linear fraction times 3, so each
     * 750 ms cycle lights dots 0, 1 and 2 for about 250 ms each and reaches 3 only at the cycle's
     * very end. At 400 ms the value is 1.6, truncated to 1, which lights the second dot.
     */
    private fun startAnimation() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "3805ae7e8804e22dc13e4aee174b6fc1") != null) {
            return
        }
        animator = ValueAnimator.ofInt(0, 3).apply {
            duration = 750
            repeatCount = ValueAnimator.INFINITE
            interpolator = ZeusTransformUtils.preCheckCast(LinearInterpolator(), TimeInterpolator::class.java, "jaldalix.plugin.union") as TimeInterpolator
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    if (PatchProxy.proxy(arrayOf<Any?>(animator), this, changeQuickRedirect, false, "ff52da06c438ae34d7530e98e7fed1f8") != null) {
                        return
                    }

                    // Reset every dot, then highlight the one at the current animated index
                    for (imageView in ZeusTransformUtils.preCheckCast(dotsList as Any?, Iterable::class.java, "jaldalix.plugin.union") as Iterable<ImageView>) {
                        // Both branches do the same work; API 16 and up use the background
                        // property, older versions use setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            imageView.background = (ZeusTransformUtils.preCheckCast(contextRef.get() as Any?, Context::class.java, "jaldalix.plugin.union") as Context?)?.let { context ->
                                ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")?.getDrawable(ZeusTransformUtils.mapRes(R.drawable.cj_pay_dy_brand_loading_dot, "drawable", "cj_pay_dy_brand_loading_dot"))
                            }
                            // The highlight is re-applied on every pass of the loop, so the chosen
                            // dot is still lit after the last dot is reset. The range check keeps
                            // value 3 from indexing past the three dots.
                            if ((animator.animatedValue as Int) in (0..2)) {
                                dotsList[animator.animatedValue as Int].background =
                                    (ZeusTransformUtils.preCheckCast(contextRef.get() as Any?, Context::class.java, "jaldalix.plugin.union") as Context?)?.let { context ->
                                        ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")?.getDrawable(ZeusTransformUtils.mapRes(R.drawable.cj_pay_dy_brand_loading_dot_white, "drawable", "cj_pay_dy_brand_loading_dot_white"))
                                    }
                            }
                        } else {
                            imageView.setBackgroundDrawable(
                                (ZeusTransformUtils.preCheckCast(contextRef.get() as Any?, Context::class.java, "jaldalix.plugin.union") as Context?)?.let { context ->
                                    ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")?.getDrawable(ZeusTransformUtils.mapRes(R.drawable.cj_pay_dy_brand_loading_dot, "drawable", "cj_pay_dy_brand_loading_dot"))
                                }
                            )
                            if ((animator.animatedValue as Int) in (0..2)) {
                                dotsList[animator.animatedValue as Int].setBackgroundDrawable(
                                    (ZeusTransformUtils.preCheckCast(contextRef.get() as Any?, Context::class.java, "jaldalix.plugin.union") as Context?)?.let { context ->
                                        ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")?.getDrawable(ZeusTransformUtils.mapRes(R.drawable.cj_pay_dy_brand_loading_dot_white, "drawable", "cj_pay_dy_brand_loading_dot_white"))
                                    }
                                )
                            }
                        }
                    }
                }
            })
            start()
        }

    }
}
