/*
 * Wraps a confirmation dialog's view that has a close icon, a cancel button and a continue button,
 * and routes each tap to the matching ActionListener method. The views are looked up and their
 * click handlers attached once, during construction. The listener is read when a button is tapped,
 * so it can be assigned later, and taps before that do nothing.
 */
package com.android.ttcjpaysdk.integrated.counter.game.wrapper

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class DialogSecondaryConfirmationWrapper(view: View) : BaseWrapper(view) {
    /**
     * One method per button: close maps to onClose, cancel to onCancel and continue to onContinue.
     * Implementers must supply all three.
     */
    interface ActionListener {
        fun onCancel()
        fun onClose()
        fun onContinue()
    }

    /**
     * The setter keeps the value returned by wrapperContextForParams, not the argument itself.
     */
    var actionListener: ActionListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, ActionListener::class.java, "jaldalix.plugin.union") as ActionListener?
        }

    /**
     * These property initializers run before the init block below because they are declared first,
     * so all three views exist when the click handlers are attached.
     */
    private val ivCloseBtn: ImageView = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_secondary_confirm_close, "id", "iv_secondary_confirm_close")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
    private val tvCancel: TextView = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_cancel, "id", "tv_cancel")), TextView::class.java, "jaldalix.plugin.union") as TextView
    private val tvContinue: TextView = ZeusTransformUtils.preCheckCast(view.findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_continue, "id", "tv_continue")), TextView::class.java, "jaldalix.plugin.union") as TextView

    init {
        ivCloseBtn.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onClose()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)

        tvCancel.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onCancel()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)

        tvContinue.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onContinue()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
    }
}
