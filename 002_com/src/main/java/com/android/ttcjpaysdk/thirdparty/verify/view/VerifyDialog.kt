/*
 * A payment verification dialog with an icon, a recommend text, a main button that can switch into
 * a loading state, an input-password link and a close icon, created through the nested Builder.
 * The Builder collects optional values and listeners, and build() inflates the layout, binds the
 * button views through init, then applies each value only when it was set. Call showBtnLoading
 * before hideBtnLoading, because the first saves the button text into btnText and the second
 * restores it.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import jaldalix.plugin.union.R

class VerifyDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * These view references stay null until build() calls init; the loading methods use safe
     * calls, so calling them earlier changes nothing.
     */
    var verifyBtnLayout: FrameLayout? = null
    var verifyBtn: CJPayCustomButton? = null
    var verifyBtnLoading: ProgressBar? = null

    /**
     * Holds the label captured by showBtnLoading so hideBtnLoading can put it back; empty until
     * showBtnLoading has run.
     */
    var btnText: String = ""

    private fun init(dialogLayoutView: View) {
        verifyBtnLayout = dialogLayoutView.findViewById(
            R.id.cj_pay_verify_btn_layout
        )
        verifyBtn = dialogLayoutView.findViewById(
            R.id.cj_pay_verify_btn
        )
        verifyBtnLoading = dialogLayoutView.findViewById(
            R.id.cj_pay_verify_btn_loading
        )
    }

    fun showBtnLoading(){
        // The label must be saved before it is cleared; a second call before hideBtnLoading saves
        // the already-cleared empty text.
        btnText = verifyBtn?.text?.toString() ?: ""
        verifyBtn?.text = ""
        // While loading, the button cannot fire its listener again until hideBtnLoading makes it
        // clickable.
        verifyBtn?.isClickable = false
        verifyBtnLoading?.visibility = View.VISIBLE
    }

    fun hideBtnLoading(){
        verifyBtn?.text = btnText
        verifyBtn?.isClickable = true
        verifyBtnLoading?.visibility = View.GONE
    }

    class Builder(context: Context) {

        private val context = context

        private var iconUrl: String? = null
        private var recommendText: String? = null
        private var verifyAndPayButtonText: String? = null
        private var inputPasswordText: String? = null
        private var verifyAndPayButtonListenter: View.OnClickListener? = null
        private var inputPasswordListenter: View.OnClickListener? = null
        private var closeListenter: View.OnClickListener? = null

        fun setIconUrl(iconUrl: String): Builder {
            this.iconUrl = iconUrl
            return this
        }

        /**
         * On success the view is shown only when a bitmap arrives, so a null bitmap leaves the
         * view as it was; on error the view is hidden and its image cleared.
         */
        fun loadImage(url: String?, view: ImageView) {
            ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderStatusListener{
                override fun loadSuccess(bitmap: Bitmap?) {
                    bitmap?.let {
                        view.setImageBitmap(it)
                        view.visibility = View.VISIBLE
                    }
                }

                override fun loadError(bitmap: Bitmap?) {
                    view.visibility = View.GONE
                    view.setImageBitmap(null)
                }
            })
        }

        fun setRecommendText(recommendText: String): Builder {
            this.recommendText = recommendText
            return this
        }

        fun setVerifyAndPayButtonText(verifyAndPayButtonText: String): Builder {
            this.verifyAndPayButtonText = verifyAndPayButtonText
            return this
        }

        fun setInputPasswordText(inputPasswordText: String): Builder {
            this.inputPasswordText = inputPasswordText
            return this
        }

        fun setVerifyAndPayButtonListenter(listener: View.OnClickListener): Builder {
            this.verifyAndPayButtonListenter = listener
            return this
        }

        fun setInputPasswordListenter(listener: View.OnClickListener): Builder {
            this.inputPasswordListenter = listener
            return this
        }

        fun setCloseListenser(listener: View.OnClickListener): Builder {
            this.closeListenter = listener
            return this
        }

        fun build():VerifyDialog{
            val verifyDialog = VerifyDialog(this.context, R.style.CJ_Pay_Dialog_With_Layer)
            // A dim amount of 0.5 darkens the screen behind the dialog by half.
            verifyDialog.window?.setDimAmount(0.5f)
            // Inflated with a null parent, so the root's layout params come from the WRAP_CONTENT
            // params passed to addContentView.
            val rootView = (context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater).inflate(R.layout.cj_pay_forget_pwd_verify_dialog, null)
            // init must run before the steps below, since the button text and listener are set
            // through verifyDialog.verifyBtn.
            verifyDialog.init(rootView)
            verifyDialog.addContentView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (iconUrl != null) {
                loadImage(iconUrl!!, rootView.findViewById<ImageView>(R.id.verify_icon))
            }
            if (recommendText != null){
                rootView.findViewById<TextView>(R.id.recommend_text).text = recommendText
            }
            // Text and listener are applied only as a pair; if either setter was not called, the
            // layout's own text stays and no click handler is attached.
            if (verifyAndPayButtonText != null && verifyAndPayButtonListenter != null){
                verifyDialog.verifyBtn?.text = verifyAndPayButtonText
                // Clicks pass through the debouncing listener, whose doClick forwards them to the
                // stored listener.
                verifyDialog.verifyBtn?.setOnClickListener(object :CJPayDebouncingOnClickListener(){
                    override fun doClick(v: View?) {
                        verifyAndPayButtonListenter?.onClick(v)
                    }
                })
            }
            // Same pairing rule as the main button: the input-password text and handler are set
            // only when both were given.
            if (inputPasswordText != null && inputPasswordListenter != null){
                rootView.findViewById<TextView>(R.id.input_password).text = inputPasswordText
                rootView.findViewById<TextView>(R.id.input_password).setOnClickListener(object : CJPayDebouncingOnClickListener(){
                    override fun doClick(v: View?) {
                        inputPasswordListenter?.onClick(v)
                    }
                })
            }
            // Without a close listener, the close icon gets no click handler.
            if (closeListenter != null) {
                rootView.findViewById<ImageView>(R.id.close_btn).setOnClickListener(object : CJPayDebouncingOnClickListener() {
                    override fun doClick(v: View?) {
                        closeListenter?.onClick(v)
                    }
                })
            }
            // Touches outside the dialog do not dismiss it.
            verifyDialog.setCanceledOnTouchOutside(false)
            return verifyDialog
        }

    }

}
