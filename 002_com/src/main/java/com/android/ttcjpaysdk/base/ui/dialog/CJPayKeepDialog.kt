/*
 * A non-cancelable dialog with a title, a message, a close icon and one button, whose two clicks
 * are passed on to a KeepDialogActionListener. Both constructors hand the wrapped context to
 * Dialog and then run init, which inflates the layout, finds the four views, wires the click
 * handlers and sizes the content. Callers then chain setTitle and setMsg, which return the dialog,
 * and set the listener. The handlers read the listener at click time, so it may be set before or
 * after show. Neither handler dismisses the dialog; closing it is up to the listener.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.widget.FakeBoldColorSpan
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

class CJPayKeepDialog : Dialog {

    /**
     * changeQuickRedirect is passed to every PatchProxy.proxy call in this class, including the
     * calls inside the two anonymous click listeners.
     */
    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    /**
     * These four views are lateinit and assigned only in init; setTitle and setMsg read them, so
     * those methods depend on init having run its body.
     */
    private lateinit var closeImage: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var singleBtn: CJPayCustomButton
    /**
     * While this is null, clicks on the close icon or the button do nothing.
     */
    private var actionListener: KeepDialogActionListener? = null

    /**
     * onClose answers the close icon and onContinue answers the single button.
     */
    interface KeepDialogActionListener {
        fun onContinue()
        fun onClose()
    }

    fun getActionListener(): KeepDialogActionListener? {
        return actionListener
    }

    fun setActionListener(actionListener: KeepDialogActionListener?) {
        if (PatchProxy.proxy(arrayOf(actionListener), this, changeQuickRedirect, false, "49433c8ac610b80a8bfc92dbc4792312") != null) {
            return
        }
        this.actionListener = ZeusTransformUtils.wrapperContextForParams(
            actionListener,
            KeepDialogActionListener::class.java,
            "jaldalix.plugin.union"
        ) as KeepDialogActionListener?
    }

    /**
     * Applies the CJ_Pay_Dialog_With_Layer style by delegating to the two-argument constructor,
     * which wraps the context a second time.
     */
    constructor(context: Context) : this(
        ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context,
        ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")
    )

    constructor(
        context: Context,
        themeResId: Int = ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")
    ) : super(
        ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context,
        themeResId
    ) {
        init()
    }

    private fun init() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                "b8ccdcc5db230bf9473c3fb56106e25f"
            ) != null
        ) {
            return
        }
        val inflate = ZeusTransformUtils.inflate(
            LayoutInflater.from(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(
                        this.context,
                        "jaldalix.plugin.union"
                    ), Context::class.java, "jaldalix.plugin.union"
                ) as Context
            ),
            ZeusTransformUtils.mapRes(R.layout.cj_pay_view_keep_dialog_layout, "layout", "cj_pay_view_keep_dialog_layout"),
            null, "jaldalix.plugin.union"
        )
        // setContentView must come before the size changes at the end: the view was inflated with
        // a null parent, and attaching it to the window is what gives it the layoutParams edited
        // there.
        setContentView(inflate)
        // Back presses and outside touches do not dismiss the dialog, so it leaves the screen only
        // when code dismisses it, for example from the listener.
        setCancelable(false)
        closeImage = ZeusTransformUtils.preCheckCast(
            inflate.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_close_image, "id", "keep_dialog_close_image")),
            ImageView::class.java, "jaldalix.plugin.union"
        ) as ImageView
        titleTextView = ZeusTransformUtils.preCheckCast(
            inflate.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_title, "id", "keep_dialog_title")),
            TextView::class.java, "jaldalix.plugin.union"
        ) as TextView
        contentTextView = ZeusTransformUtils.preCheckCast(
            inflate.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_text, "id", "keep_dialog_text")),
            TextView::class.java, "jaldalix.plugin.union"
        ) as TextView
        singleBtn = ZeusTransformUtils.preCheckCast(
            inflate.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_btn, "id", "keep_dialog_btn")),
            CJPayCustomButton::class.java, "jaldalix.plugin.union"
        ) as CJPayCustomButton
        // The listener is fetched on each click, so a listener set after init still receives the
        // event.
        closeImage.setOnClickListener(
            ZeusTransformUtils.preCheckCast(
                object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (PatchProxy.proxy(
                                arrayOf(v),
                                this,
                                changeQuickRedirect,
                                false,
                                "a9d0d08be22de4b846d2f569ad4e2a09"
                            ) != null
                        ) {
                            return
                        }
                        this@CJPayKeepDialog.getActionListener()
                            ?.let { listener -> listener.onClose() }
                    }
                },
                android.view.View.OnClickListener::class.java, "jaldalix.plugin.union"
            ) as View.OnClickListener?
        )
        singleBtn.setOnClickListener(
            ZeusTransformUtils.preCheckCast(
                object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (PatchProxy.proxy(
                                arrayOf(v),
                                this,
                                changeQuickRedirect,
                                false,
                                "fb6468298291cdca682c7477a9f34023"
                            ) != null
                        ) {
                            return
                        }
                        this@CJPayKeepDialog.getActionListener()
                            ?.let { listener -> listener.onContinue() }
                    }
                },
                android.view.View.OnClickListener::class.java, "jaldalix.plugin.union"
            ) as View.OnClickListener?
        )
        // dipToPX turns the fixed 280 width into pixels for the dialog's context; the height then
        // follows the content.
        inflate.layoutParams.width = CJPayBasicUtils.dipToPX(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                    this.context,
                    "jaldalix.plugin.union"
                ), Context::class.java, "jaldalix.plugin.union"
            ) as Context, 280f
        )
        inflate.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
    }

    /**
     * Returns this so calls can be chained, e.g. dialog.setTitle(t).setMsg(m).
     */
    fun setTitle(title: String): CJPayKeepDialog {
        val proxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(title), this, changeQuickRedirect, false, "2a604519d99229cdc65406ccb4eb08bb")
        if (proxyResult != null) {
            return proxyResult.result as CJPayKeepDialog
        }
        titleTextView.text =
            ZeusTransformUtils.preCheckCast(title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        return this
    }

    fun setMsg(contentText: String): CJPayKeepDialog {
        val proxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf(contentText), this, changeQuickRedirect, false, "ebf496218d85379cda24b0075bb27a94")
        if (proxyResult != null) {
            return proxyResult.result as CJPayKeepDialog
        }
        // Text between the first and last '$' is highlighted and the '$' markers are dropped
        val firstIndex =
            (ZeusTransformUtils.preCheckCast(contentText, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).indexOfFirst {
                it == '$'
            }
        val lastIndex =
            (ZeusTransformUtils.preCheckCast(contentText, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).indexOfLast {
                it == '$'
            }
        // A single '$' makes firstIndex equal lastIndex, so the message takes the else branch and
        // is shown with the '$' still in it; two or more markers take this branch.
        if (firstIndex != -1 && firstIndex != lastIndex) {
            val sb = StringBuilder()
            (ZeusTransformUtils.preCheckCast(
                contentText,
                CharSequence::class.java,
                "jaldalix.plugin.union"
            ) as CharSequence).forEach {
                // Every '$' is removed, including any between the first and last, so the span end
                // has to be shifted back by the number removed.
                if (it != '$') {
                    sb.append(it)
                }
            }
            // The span end is worked back from lastIndex as lastIndex - (removed - 1), where
            // removed = contentText.length - sb.length. For "Save $5$ now", firstIndex is 5,
            // lastIndex is 7 and 2 markers are removed, so the span covers [5, 6), the "5" in
            // "Save 5 now". For "a$b$c$d" it covers [1, 3), which is "bc".
            val msgText = SpannableString(
                ZeusTransformUtils.preCheckCast(
                    sb.toString(),
                    CharSequence::class.java,
                    "jaldalix.plugin.union"
                ) as CharSequence
            )
            // With no application context, the colour and span are skipped, but the text without
            // '$' markers is still shown.
            CJPayHostInfo.applicationContext?.let {
                ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")
                    .getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_orange_FF6E26, "color", "cj_pay_color_orange_FF6E26"))
            }?.let {
                FakeBoldColorSpan(0f, it)
            }?.let { span ->
                msgText.setSpan(span, firstIndex, lastIndex - (contentText.length - sb.length - 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            contentTextView.text =
                ZeusTransformUtils.preCheckCast(msgText, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        } else {
            contentTextView.text = ZeusTransformUtils.preCheckCast(
                contentText,
                CharSequence::class.java,
                "jaldalix.plugin.union"
            ) as CharSequence
        }
        return this
    }
}
