/*
 * Drives a real-name authorization panel: it looks up the panel's views once at construction,
 * fills them from display data (icon, titles, info rows, agreement links, button style), and
 * forwards clicks to listeners the host registers. Agreement text is built as one spannable string
 * whose clickable ranges open an H5 page, an agreement activity, or the multi-agreement list
 * wrapper, which is created from a view stub only when multi-agreements exist. Pressing the
 * next-step button puts it into a loading state that lasts until setLoadingView(false) runs,
 * directly or through showDialog. mErrorDialog holds the dialog showDialog opened last, and the
 * dialog button handlers dismiss that one.
 */
package com.android.ttcjpaysdk.base.auth.wrapper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.auth.CJPayRealNameAuthService
import com.android.ttcjpaysdk.base.auth.data.CJPayProtocolGroupContents
import com.android.ttcjpaysdk.base.auth.data.TTCJPayDisplayContent
import com.android.ttcjpaysdk.base.auth.data.TTCJPayMultiAgreement
import com.android.ttcjpaysdk.base.auth.ktextension.setBgStyle
import com.android.ttcjpaysdk.base.auth.utils.CJPayAuthLogUtils
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomRoundCornerImageView
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingClickableSpan

import jaldalix.plugin.union.R

import org.json.JSONObject

/**
 * Acts as the click listener for the close icon, tip icon, next-step button and reject text, and
 * dispatches by view id in onClick.
 */
class CJPayRealNameAuthWrapper(contentView: View) : BaseWrapper(contentView), View.OnClickListener {

    private lateinit var closeImageView: ImageView
    private lateinit var iconImageView: CJPayCustomRoundCornerImageView
    private lateinit var titleTextView: TextView
    private lateinit var authTitleTextView: TextView
    private lateinit var authInfoTip: ImageView
    private lateinit var authInfoLayout: LinearLayout
    private lateinit var userAgreementTextView: TextView
    private lateinit var nextStepButton: CJPayCustomButton
    private lateinit var progressLoading: ProgressBar
    private lateinit var rejectTextView: TextView
    private lateinit var agreementViewStub: ViewStub
    private lateinit var agreementLLRoot: LinearLayout
    /**
     * Set by each showDialog call; every call replaces the reference, so the handlers in the
     * show*Dialog methods always dismiss the latest dialog.
     */
    private var mErrorDialog: CJPayCommonDialog? = null
    /**
     * Stays null until initMultiAgreement finds a non-null rootView; until then, taps on
     * multi-agreement links do nothing.
     */
    var agreementListWrapper: CJPayAgreementListWrapper? = null
    /**
     * Passed to the agreement list wrapper and the agreement activity when a link is tapped, so
     * the host should set it before links can be clicked; it is 0 otherwise.
     */
    var boardHeight: Int = 0
    private var onCloseClickListener: OnCloseClickListener? = null
    private var onNextStepClickListener: OnNextStepClickListener? = null
    private var onRejectClickListener: OnRejectClickListener? = null
    private var onTipClickListener: OnTipClickListener? = null

    /** What the tip icon offers: an explanation (TYPE_DIALOG) or going on with the authorization (TYPE_CONTINUE). */
    var tipType: Int = TYPE_DIALOG

    /**
     * True only when tipType is TYPE_CONTINUE; the default TYPE_DIALOG gives false.
     */
    fun isCanPay(): Boolean = tipType == TYPE_CONTINUE

    companion object {
        const val TYPE_DIALOG = 0
        const val TYPE_CONTINUE = 1
        private const val CJ_PAY_FRAGMENT_SHOW_TYPE_AGREEMENT_LIST = 0
        private const val CJ_PAY_FRAGMENT_SHOW_TYPE_AGREEMENT_DETAIL = 1
    }

    /**
     * agreementLLRoot is not looked up here because its layout lives inside the view stub, which
     * is only inflated by initMultiAgreement.
     */
    init {
        closeImageView = contentView.findViewById(R.id.iv_close)
        iconImageView = contentView.findViewById(R.id.iv_icon)
        titleTextView = contentView.findViewById(R.id.tv_title)
        authTitleTextView = contentView.findViewById(R.id.tv_auth_title)
        authInfoTip = contentView.findViewById(R.id.cj_pay_auth_info_tip)
        authInfoLayout = contentView.findViewById(R.id.auth_info)
        userAgreementTextView = contentView.findViewById(R.id.tv_user_agreement)
        nextStepButton = contentView.findViewById(R.id.btn_next_step)
        progressLoading = contentView.findViewById(R.id.iv_loading)
        rejectTextView = contentView.findViewById(R.id.tv_reject)
        agreementViewStub = contentView.findViewById(R.id.view_stub_multi_agreement)


        bindView()
    }

    /**
     * The built-in authorization icon is shown first; setIcon replaces it once a remote image
     * finishes loading.
     */
    private fun bindView() {
        iconImageView.setImageResource(R.drawable.cj_pay_icon_authorization)

        closeImageView.setOnClickListener(this)
        authInfoTip.setOnClickListener(this)
        nextStepButton.setOnClickListener(this)
        rejectTextView.setOnClickListener(this)
    }

    /**
     * Expects a JSON string with btn_color, text_color and corner_radius, e.g.
     * {"btn_color":"#000000","text_color":"#FFFFFF","corner_radius":"8"}. All three values are
     * parsed before anything is applied, so a missing or malformed key (Color.parseColor or toInt
     * on an empty string throws) is caught and leaves the button completely unstyled rather than
     * half-styled.
     */
    fun setStyle(style: String){
        if(!TextUtils.isEmpty(style)){
            try{
                val styleJO = JSONObject(style)
                val btnColor = Color.parseColor(styleJO.optString("btn_color"))
                // The pressed color equals the normal color, so the background does not change
                // while the button is pressed.
                val btnColorPress = btnColor
                val btnTextColor = Color.parseColor(styleJO.optString("text_color"))
                val cornerRadius = styleJO.optString("corner_radius").toInt()

                nextStepButton.setBgStyle(getContext(), btnColor, btnColorPress, cornerRadius)

                nextStepButton.setTextColor(btnTextColor)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    fun setIconAndTitle(content: TTCJPayDisplayContent) {
        setIcon(content.display_url)

        setTitle(content.display_desc)
    }

    /**
     * An empty url keeps whatever icon is already set, such as the default from bindView.
     */
    fun setIcon(url: String) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderListener {
                override fun loadFinished(bitmap: Bitmap?) {
                    iconImageView.setImageBitmap(bitmap)
                }

            })
        }
    }

    /**
     * Empty strings are ignored here and in setAuthTitle, so the layout's existing text stays.
     */
    fun setTitle(title: String) {
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title)
        }
    }

    fun setAuthTitle(authTitle: String) {
        if (!TextUtils.isEmpty(authTitle)) {
            authTitleTextView.setText(authTitle)
        }
    }

    /**
     * Adds one inflated row per string and never clears old rows, so a second call appends
     * duplicates. Because inflation uses a null parent, the row's root layout params from XML are
     * not applied and addView gives it the LinearLayout defaults.
     */
    fun setAuthInfo(infoList: List<String>) {
        for (info in infoList) {
            val infoItemLayout = LayoutInflater.from(getContext()).inflate(R.layout.cj_pay_item_auth_info_layout, null)

            infoItemLayout.findViewById<TextView>(R.id.cj_pay_auth_info_text).setText(info)

            authInfoLayout.addView(infoItemLayout)
        }
    }

    /**
     * Appends each entry as 《desc》 after the prefix string, with no separator, and spans exactly
     * those characters. For example, with a 5-character prefix and a desc "ABC", "《ABC》" takes
     * indices 5 to 10, the span is [5, 10) and startIndex moves to 10. Plain H5 links always come
     * first and multi-agreement links after them.
     */
    fun setAgreements(contentList: List<TTCJPayDisplayContent>, multiList: List<TTCJPayMultiAgreement>) {
        val appContext = getContext()

        val agreementText = appContext.resources.getString(R.string.cj_pay_authorization_agreements)
        var startIndex = agreementText.length

        val agreementSpanbleText = SpannableStringBuilder(agreementText)
        for (displayContent in contentList) {
            val displayDesc = displayContent.display_desc
            val displayUrl = displayContent.display_url
            agreementSpanbleText.append("《" + displayDesc + "》")

            agreementSpanbleText.setSpan(object : NoLineColorSpan() {
                override fun doClick(widget: View) {
                    val cjPayH5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                    val param = H5ParamBuilder()
                            .setContext(getContext())
                            .setUrl(displayUrl)
                            .setTitle(displayDesc)
                            .setHostInfo(CJPayHostInfo.toJson(CJPayRealNameAuthService.getHostInfo()))
                    // Nothing opens when the H5 service is not registered, because of the safe
                    // call.
                    cjPayH5Service?.startH5(param)
                }
            }, startIndex, startIndex + displayDesc.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            startIndex += displayDesc.length + 2
        }

        // The list wrapper must exist before its links are tapped, so the stub is inflated before
        // those spans are added.
        if (multiList.isNotEmpty()) {
            initMultiAgreement()
        }

        for (multiAgreement in multiList) {
            val oneDisplayDesc = multiAgreement.one_display_desc
            agreementSpanbleText.append("《" + oneDisplayDesc + "》")
            agreementSpanbleText.setSpan(object : NoLineColorSpan() {
                override fun doClick(widget: View) {
                    // The wrapper is read when the link is clicked, not when the span is created,
                    // so the tap does nothing if initMultiAgreement found no rootView.
                    agreementListWrapper?.showWithAnim(multiAgreement, boardHeight)
                }

            }, startIndex, startIndex + oneDisplayDesc.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            startIndex += oneDisplayDesc.length + 2
        }

        // LinkMovementMethod is what makes the ClickableSpan ranges respond to taps; setting text
        // alone would not.
        userAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance())
        userAgreementTextView.setHighlightColor(appContext.resources.getColor(R.color.cj_pay_color_trans))
        userAgreementTextView.setText(agreementSpanbleText)
    }

    /**
     * Builds "guide_message + space" followed by each group name and a "、" separator; only the
     * name is clickable. Example: guide "Read" gives startIndex 5; a name "AB" is spanned over [5,
     * 7), "、" sits at 7 and startIndex becomes 8.
     */
    fun setAgreements(protocolGroupContents: CJPayProtocolGroupContents) {
        val userAgreementText = protocolGroupContents.guide_message + " "
        var startIndex = userAgreementText.length

        val agreementSpanbleText = SpannableStringBuilder(userAgreementText)
        val groupNames = protocolGroupContents.protocol_group_names
        groupNames?.let {
            // Each click captures its own key, so it opens only that group's protocol list from
            // getProtocolJsonListByGroup.
            it.keys().forEach {key ->
                val groupName = it.optString(key)

                agreementSpanbleText.append(groupName)

                agreementSpanbleText.setSpan(object : NoLineColorSpan() {
                    override fun doClick(widget: View) {
                        val cjPayAgreementService = CJPayServiceManager.getInstance().getIService(ICJPayAgreementService::class.java)
                        cjPayAgreementService.startCJPayAgreementActivityWithHeight(
                                getContext(), protocolGroupContents.getProtocolJsonListByGroup(key),
                                boardHeight, false, null
                        )
                    }

                }, startIndex, startIndex + groupName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                startIndex += groupName.length

                agreementSpanbleText.append("、")
                startIndex ++
            }
        }

        userAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance())
        userAgreementTextView.setHighlightColor(getContext().resources.getColor(R.color.cj_pay_color_trans))
        // drop the trailing separator character
        userAgreementTextView.setText(agreementSpanbleText.subSequence(IntRange(0, agreementSpanbleText.length - 2)))
    }

    /**
     * Making the stub visible inflates it, and the agreement root is then found through rootView
     * rather than contentView. With a null rootView nothing is inflated and agreementListWrapper
     * keeps its old value.
     */
    private fun initMultiAgreement() {
        val compatViewRoot = rootView
        if (compatViewRoot != null) {
            agreementViewStub.setVisibility(View.VISIBLE)
            agreementLLRoot = compatViewRoot.findViewById(R.id.root_layout_agreement)
            agreementListWrapper = CJPayAgreementListWrapper(agreementLLRoot)
        }
    }

    /**
     * In loading state the label is cleared and the button is not clickable, so repeated taps
     * cannot fire next-step again. Leaving it always restores the cj_pay_authorization_agree
     * string, whatever text the button had before.
     */
    fun setLoadingView(isShowLoading: Boolean) {
        if (isShowLoading) {
            progressLoading.setVisibility(View.VISIBLE)
            nextStepButton.setText("")
            nextStepButton.setClickable(false)
        } else {
            progressLoading.setVisibility(View.GONE)
            nextStepButton.setText(getContext().resources.getString(R.string.cj_pay_authorization_agree))
            nextStepButton.setClickable(true)
        }
    }

    fun setOnCloseClickListener(onCloseClickListener: OnCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener
    }

    fun setOnTipClickListener(onTipClickListener: OnTipClickListener) {
        this.onTipClickListener = onTipClickListener
    }

    fun setOnNextStepClickListener(onNextStepClickListener: OnNextStepClickListener) {
        this.onNextStepClickListener = onNextStepClickListener
    }

    fun setOnRejectClickListener(onRejectClickListener: OnRejectClickListener) {
        this.onRejectClickListener = onRejectClickListener
    }

    /**
     * When CJPayBasicUtils.isClickValid() returns false the method returns early and no listener
     * runs for any of the four views.
     */
    override fun onClick(v: View?) {
        if (!CJPayBasicUtils.isClickValid()) {
            return
        }
        val viewId = v?.id
        when (viewId) {
            R.id.iv_close -> {
                onCloseClickListener?.onCloseClick()
            }
            R.id.cj_pay_auth_info_tip -> {
                onTipClickListener?.onTipClick()
            }
            R.id.btn_next_step -> {
                // Loading is switched on before the listener runs, even if no listener is
                // registered; only setLoadingView(false) or a dialog from showDialog turns it off.
                setLoadingView(true)
                onNextStepClickListener?.onNextStepClick()
            }
            R.id.tv_reject -> {
                onRejectClickListener?.onRejectClick()
            }
        }
    }

    /**
     * Left button (neglect) dismisses and runs executeTranslateAnimation(true, false); right
     * button (cancel) logs, opens url as an H5 page with an empty title and dismisses without
     * running the callback. There is no single button label, and its listener does nothing.
     */
    fun showErrorDialog(url: String, executeTranslateAnimation: (Boolean, Boolean) -> Unit) {
        CJPayAuthLogUtils.logNotMeDialogShow()
        val title = getContext().resources.getString(R.string.cj_pay_not_real_name_info)
        val neglect = getContext().resources.getString(R.string.cj_pay_authorization_neglect)
        val cancel = getContext().resources.getString(R.string.cj_pay_authorization_cancel)
        showDialog(title, "", neglect, cancel, "",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mErrorDialog?.dismiss()
                        executeTranslateAnimation.invoke(true, false)
                    }
                }, object : View.OnClickListener {
            override fun onClick(v: View?) {
                CJPayAuthLogUtils.logNotMeRejectClick()
                val cjPayH5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                val param = H5ParamBuilder()
                        .setContext(getContext())
                        .setUrl(url)
                        .setTitle("")
                        .setHostInfo(CJPayHostInfo.toJson(CJPayRealNameAuthService.getHostInfo()))
                cjPayH5Service?.startH5(param)
                mErrorDialog?.dismiss()
            }
        }, View.OnClickListener{})
    }

    /**
     * Shows only the single confirm button; the left and right labels are empty and their
     * listeners do nothing. Confirm logs the click, dismisses and runs
     * executeTranslateAnimation(true, false).
     */
    fun showTitleDialog(url: String, title: String, executeTranslateAnimation: (Boolean, Boolean) -> Unit) {
        CJPayAuthLogUtils.walletBusinesstopayAuthFailImp()
        val confirm = getContext().resources.getString(R.string.cj_pay_i_got_it_btn)
        val downGradeButton = ""
        showDialog(title, "", "", downGradeButton, confirm, object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        }, object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        }, object : View.OnClickListener {
            override fun onClick(v: View?) {
                CJPayAuthLogUtils.walletBusinesstopayAuthFailClick()
                mErrorDialog?.dismiss()
                executeTranslateAnimation.invoke(true, false)
            }
        })
    }

    fun showTipIcon() {
        authInfoTip.setVisibility(View.VISIBLE)
    }

    /**
     * Same single-button layout as showTitleDialog, but without logging and with null left and
     * right listeners.
     */
    fun showTipDialog(title: String, executeTranslateAnimation: (Boolean, Boolean) -> Unit) {
        val confirm = getContext().resources.getString(R.string.cj_pay_i_got_it_btn)
        val downGradeButton = ""
        showDialog(title, "", "", downGradeButton, confirm, null, null, object : View.OnClickListener {
            override fun onClick(v: View?) {
                mErrorDialog?.dismiss()
                executeTranslateAnimation.invoke(true, false)
            }
        })
    }

    /**
     * Returns without any change when there is no context. Otherwise it first takes the next-step
     * button out of loading. The cast requires the context to be an Activity, or a
     * ClassCastException is thrown.
     */
    fun showDialog(title: String?, errorMsg: String?, leftBtnStr: String?, rightBtnStr: String?, singleBtnStr: String?,
                   leftClickListener: View.OnClickListener?, rightClickListener: View.OnClickListener?,
                   singleClickListener: View.OnClickListener?) {
        val appContext = getContext()
        if (appContext == null) {
            return
        }
        setLoadingView(false)
        val options = CJPayDialogUtils.getDefaultBuilder(getContext() as Activity)
        mErrorDialog = CJPayDialogUtils.initDialog(options.setTitle(title)
                .setSubTitle(errorMsg)
                .setLeftBtnStr(leftBtnStr)
                .setRightBtnStr(rightBtnStr)
                .setSingleBtnStr(singleBtnStr)
                .setLeftBtnListener(leftClickListener)
                .setRightBtnListener(rightClickListener)
                .setSingleBtnListener(singleClickListener)
        )
        mErrorDialog?.show()
    }

    fun hideRejectTextView() {
        rejectTextView.setVisibility(View.GONE)
    }

    /**
     * Link style for all agreement spans: no underline and the theme's agreement text color;
     * subclasses supply doClick with the tap action.
     */
    abstract class NoLineColorSpan : CJPayDebouncingClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = CJPayThemeManager.getInstance().getAgreementTextColor()
        }
    }

    interface OnCloseClickListener {
        fun onCloseClick()
    }

    interface OnTipClickListener {
        fun onTipClick()
    }

    interface OnNextStepClickListener {
        fun onNextStepClick()
    }

    interface OnRejectClickListener {
        fun onRejectClick()
    }

    /**
     * Does nothing when no multi-agreement wrapper was ever created.
     */
    fun release() {
        agreementListWrapper?.clearCache();
    }
}
