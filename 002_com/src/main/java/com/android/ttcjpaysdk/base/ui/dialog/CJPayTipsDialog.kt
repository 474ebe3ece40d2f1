/*
 * Shows a non-cancelable tips dialog whose views are inflated and bound during construction, so
 * they are ready as soon as the constructor returns. The base layout holds a bold title, a
 * vertical LinearLayout for content rows and a bold single button that dismisses the dialog.
 * setData fills the title and rebuilds the content area with one inflated row per content_list
 * entry, each row showing a sub-title and sub-content only when they are non-empty. setData
 * returns the dialog itself so callers can chain it with show().
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.plugin.union.R

/**
 * When no theme is passed, the default is the CJ_Pay_Dialog_With_Layer style, resolved through
 * ZeusTransformUtils.mapRes.
 */
class CJPayTipsDialog constructor(context: Context, themeResId: Int = ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")) : Dialog(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context, themeResId) {

    /**
     * These lateinit fields are all assigned in init() during construction, so setData can use
     * them at any time afterwards.
     */
    private lateinit var titleTextView: TextView
    private lateinit var contentLayout: LinearLayout
    private lateinit var singleBtn: TextView

    init {
        // Because this runs in the initializer, the views are built before any show() call, unlike
        // dialogs that build their views in onCreate.
        init()
    }

    private fun init() {
        val contentView = ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context), ZeusTransformUtils.mapRes(R.layout.cj_pay_view_tips_dialog_layout, "layout", "cj_pay_view_tips_dialog_layout"), null, "jaldalix.plugin.union") as View
        setContentView(contentView)
        setCancelable(false)
        titleTextView = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_tips_dialog_title, "id", "cj_pay_tips_dialog_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
        contentLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_tips_dialog_content, "id", "cj_pay_tips_dialog_content")), LinearLayout::class.java, "jaldalix.plugin.union") as LinearLayout
        singleBtn = ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_tips_dialog_single_btn_view, "id", "cj_pay_tips_dialog_single_btn_view")), TextView::class.java, "jaldalix.plugin.union") as TextView
        // The single button is the only built-in way to close the dialog, since
        // setCancelable(false) above blocks back presses and outside taps.
        singleBtn.setOnClickListener(ZeusTransformUtils.preCheckCast(View.OnClickListener {
            dismiss()
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)

        val layoutParams = contentView.layoutParams
        // The safe call sets the 272dp width only if the content view has layout params after
        // setContentView; otherwise the width is left alone.
        layoutParams?.apply {
            width = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this@CJPayTipsDialog.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 272f)
        }
        CJPayFakeBoldUtils.fakeBold(titleTextView)
        CJPayFakeBoldUtils.fakeBold(singleBtn)
    }

    fun setData(tips: IconTips?): CJPayTipsDialog {
        // The rows are rebuilt only when tips is non-null, its title is non-empty and content_list
        // has at least one entry. For example, a title with an empty list leaves the dialog
        // exactly as it was, and the method still returns this.
        if (tips != null && !TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(tips.title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?) && tips.content_list.isNotEmpty()) {
            titleTextView.text = ZeusTransformUtils.preCheckCast(tips.title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?

            contentLayout.removeAllViews()
            (ZeusTransformUtils.preCheckCast(tips.content_list, Iterable::class.java, "jaldalix.plugin.union") as Iterable<*>).forEachIndexed { index, item ->
                val contentInfo = ZeusTransformUtils.preCheckCast(item, IconTips.ContentInfo::class.java, "jaldalix.plugin.union") as IconTips.ContentInfo
                // Each row is inflated with a null parent, so it carries no layout params of its
                // own until they are set below or supplied by addView.
                val contentItem = ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_tips_dialog_layout, "layout", "cj_pay_item_tips_dialog_layout"), null, "jaldalix.plugin.union") as View?
                val contentItemTitle = ZeusTransformUtils.preCheckCast(contentItem!!.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_tips_item_title, "id", "cj_pay_tips_item_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
                val contentItemContent = ZeusTransformUtils.preCheckCast(contentItem.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_tips_item_content, "id", "cj_pay_tips_item_content")), TextView::class.java, "jaldalix.plugin.union") as TextView

                // The first row keeps the defaults that addView supplies. Every later row gets
                // full width, wrap-content height and a 12dp top margin. For example, three
                // entries produce two 12dp gaps between rows.
                if (index != 0) {
                    val contentItemLayoutParam =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    contentItemLayoutParam.setMargins(0,CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this@CJPayTipsDialog.context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 12f),0,0)
                    contentItem.layoutParams = ZeusTransformUtils.preCheckCast(contentItemLayoutParam, ViewGroup.LayoutParams::class.java, "jaldalix.plugin.union") as ViewGroup.LayoutParams
                }

                // A sub-title or sub-content is made visible and filled only when non-empty;
                // otherwise that TextView keeps whatever visibility the row layout gives it. An
                // entry with both fields empty still adds a row.
                if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(contentInfo.sub_title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                    contentItemTitle.visibility = View.VISIBLE
                    contentItemTitle.text = ZeusTransformUtils.preCheckCast(contentInfo.sub_title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                    CJPayFakeBoldUtils.fakeBold(contentItemTitle)
                }
                if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(contentInfo.sub_content, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
                    contentItemContent.visibility = View.VISIBLE
                    contentItemContent.text = ZeusTransformUtils.preCheckCast(contentInfo.sub_content, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?
                }

                contentLayout.addView(contentItem)
            }
        }
        // Returning the dialog allows chaining such as setData(tips).show(), even when the data
        // was rejected.
        return this
    }
}
