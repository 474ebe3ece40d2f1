package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.graphics.Bitmap
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean
import com.android.ttcjpaysdk.base.ui.data.CJPaySubGuideDesc
import com.android.ttcjpaysdk.base.ui.widget.FakeBoldColorSpan
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.utils.NoLineColorSpan
import com.android.ttcjpaysdk.thirdparty.view.wrapper.CJPayLoadingBtnWrapper

import jaldalix.android.support.v4.content.ContextCompat
import jaldalix.plugin.union.R

import org.json.JSONObject

open class BaseGuideWrapper(view: View) : BaseWrapper(view) {

    private val backView: ImageView = view.findViewById(R.id.cj_pay_back_view)
    private val tvMiddleTitle: TextView = view.findViewById(R.id.cj_pay_middle_title)
    val tvSkip: TextView = view.findViewById(R.id.cj_pay_right_text_view)
    private val securityTipLayout: LinearLayout = view.findViewById(R.id.cj_pay_guide_security_tip_layout)
    private val btn: CJPayCustomButton = view.findViewById(R.id.btn_next_step)
    val btnLayout: RelativeLayout = view.findViewById(R.id.cj_pay_guide_btn_layout)

    var action: BaseGuideClickAction? = null
    private var rootViewHeight: Int = 0

    private var loadingBtnWrapper: CJPayLoadingBtnWrapper? = null

    open fun initActions() {
        // Listeners are only attached if action is already set, so setActionCallback must run
        // before this.
        action?.let { dAction ->
            btn.setOnClickListener {
                dAction.btnClick()
            }
            backView.setOnClickListener {
                dAction.backClick()
            }
        }
    }

    fun setActionCallback(action: BaseGuideClickAction?) {
        this.action = action
    }

    fun initBaseViews(btnContent: String?,
                      backResId: Int?,
                      backVisible: Boolean,
                      skipContent: String?,
                      skipVisible: Boolean,
                      nativeTitleContent: String?,
                      serverTitleContent: String?,
                      securityTipVisible: Boolean) {

        // Until this runs, showBtnLoading and updateBtnContent do nothing.
        loadingBtnWrapper = CJPayLoadingBtnWrapper(btnLayout, btnContent ?: "")

        if (backResId != null) {
            backView.setImageResource(backResId)
        }
        backView.visibility = if (backVisible) View.VISIBLE else View.GONE

        tvSkip.visibility = if (skipVisible) View.VISIBLE else View.GONE
        tvSkip.text = skipContent ?: ""
        tvSkip.setTextColor(context!!.resources.getColor(R.color.cj_pay_color_blue_04498D))
        tvSkip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        // The server title wins; the native title is used only when the server one is null or
        // empty.
        tvMiddleTitle.text = if (TextUtils.isEmpty(serverTitleContent)) {
            CJPayBrandPromotionUtils.getMiddleTitle(nativeTitleContent ?: "")
        } else {
            serverTitleContent
        }

        securityTipLayout.visibility = if (securityTipVisible) View.VISIBLE else View.GONE
    }

    fun setSecurityTips(securityTips: ArrayList<CJPaySubGuideDesc>?, tip1Top: Int) {
        // Views are cleared first so that repeated calls replace the tips instead of adding to
        // them.
        securityTipLayout.removeAllViews()
        var index = 0
        securityTips?.let { dList ->
            for (desc in dList) {
                // at most three tips are shown
                if (index >= 3) {
                    break
                }
                if (desc.icon_url.isNullOrEmpty() || desc.desc.isNullOrEmpty()) {
                    continue
                }

                // Only tips with both an icon URL and a text count toward the limit of three;
                // skipped entries do not use a slot.
                index ++
                val item = LinearLayout(context)
                // The item has to be added before its layoutParams are touched, because addView is
                // what supplies the default LinearLayout params.
                securityTipLayout.addView(item)
                item.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                item.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                (item.layoutParams as LinearLayout.LayoutParams).setMargins(CJPayBasicUtils.dipToPX(item.context, 16f), tip1Top,
                        CJPayBasicUtils.dipToPX(item.context, 16f), 0)


                val icon = ImageView(context)
                item.addView(icon)
                icon.layoutParams.let {
                    it.width = CJPayBasicUtils.dipToPX(icon.context, 15f)
                    it.height = CJPayBasicUtils.dipToPX(icon.context, 15f)
                    (it as LinearLayout.LayoutParams).setMargins(0, 0, CJPayBasicUtils.dipToPX(icon.context, 8f), 0)
                    it.gravity = Gravity.CENTER_VERTICAL
                }
                icon.scaleType = ImageView.ScaleType.CENTER_CROP
                // The icon stays hidden until a non-null bitmap arrives, so a failed or empty load
                // leaves no blank gap before the text.
                icon.visibility = View.GONE
                ImageLoader.getInstance().loadImage(desc.icon_url, object : ImageLoader.OnImageLoaderStatusListener {
                    override fun loadSuccess(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            icon.setImageBitmap(bitmap)
                            icon.visibility = View.VISIBLE
                        }
                    }

                    override fun loadError(bitmap: Bitmap?) {
                        icon.visibility = View.GONE
                    }
                })

                val desText = TextView(context)
                item.addView(desText)
                desText.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                desText.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (desText.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL
                desText.gravity = Gravity.CENTER
                desText.setTextColor(desText.context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75))
                desText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                desText.text = filterAndBold(desc.desc ?: "")
                // 55dp is 16 + 16 for the side margins, 15 for the icon and 8 for its gap, so the
                // text fills the rest of the screen width.
                desText.maxWidth = CJPayBasicUtils.getScreenWidth(desText.context) - CJPayBasicUtils.dipToPX(desText.context, 55f)
                desText.isSingleLine = true
                desText.ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    /**
     * Removes every '$' from [text] and colors/bolds the text that was enclosed
     * between the first and the last '$', as long as no other '$' lies between them.
     */
    fun filterAndBold(text: String, boldTextColor: Int = R.color.cj_pay_color_gray_161823_opacity_75): SpannableString {
        var boldStart = -1
        var boldEnd = -1
        var curIndex = -1
        for (i in text.indices) {
            if ('$' == text[i]) {
                curIndex = i
                break
            }
        }

        if (curIndex != -1) {
            for (i in text.indices.reversed()) {
                if ('$' == text[i]) {
                    boldStart = curIndex
                    boldEnd = i - 1
                    break
                }
            }

            // The two '$' must have at least one character between them; a single '$' gives first
            // == last and is rejected here.
            if (boldEnd + 1 - boldStart > 1) {
                if (text.substring(boldStart + 1, boldEnd + 1).contains('$')) {
                    boldStart = -1
                    boldEnd = -1
                }
            } else {
                boldStart = -1
                boldEnd = -1
            }
        }

        val sb = StringBuilder()
        for (i in text.indices) {
            curIndex = i
            if ('$' != text[curIndex]) {
                sb.append(text[curIndex])
            }
        }


        val spanStr = SpannableString(sb.toString())
        try {
            val blueColor = context!!.resources.getColor(boldTextColor)
            // When no pair qualifies, both bounds stay -1, setSpan rejects them, and the catch
            // returns the text with '$' stripped but unstyled.
            spanStr.setSpan(FakeBoldColorSpan(color = blueColor), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            // do nothing
        }

        return spanStr
    }

    fun setAgreements(tvGuideAgreement: TextView?, protocolGroupNames: JSONObject?, preContent: String?, protocolList: ArrayList<CJPayCardProtocolBean>?, textSize: Float, rect: Rect) {
        if (tvGuideAgreement != null && protocolGroupNames != null && protocolList != null) {
            if (protocolList.size > 0) {
                // root view not measured yet: measure it to get its height
                if (rootView.measuredHeight == 0) {
                    val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    rootView.measure(measureSpec, measureSpec)
                    // The height is read in a post so it reflects the root view after this frame's
                    // layout, not the UNSPECIFIED measure above.
                    rootView.post(Runnable {
                        rootViewHeight = rootView.measuredHeight
                    })
                }

                // A non-empty prefix gets a trailing space so it does not run into the first name.
                val agreementPreContent = if (TextUtils.isEmpty(preContent)) "" else "$preContent "
                var start = agreementPreContent.length
                val spanStringBuilder = SpannableStringBuilder(agreementPreContent)

                protocolGroupNames.run {
                    val protocolGroupNameKeys = keys()
                    while (protocolGroupNameKeys.hasNext()) {
                        val protocolGroupName = protocolGroupNameKeys.next()
                        val protocolName = optString(protocolGroupName)
                        spanStringBuilder.append(protocolName)
                        val noLineSpan = object : NoLineColorSpan() {
                            override fun doClick(widget: View) {
                                val agreementService = CJPayServiceManager.getInstance().getIService(ICJPayAgreementService::class.java)
                                // Both the group and the protocol list are captured per span, and
                                // filtering happens at click time. rootViewHeight is also read at
                                // click, after the posted measurement has run.
                                agreementService?.startCJPayAgreementActivityWithHeight(context, getProtocolJsonListByGroup(protocolGroupName, protocolList), rootViewHeight, false, false, null)
                                action?.agreementClick()
                            }
                        }
                        spanStringBuilder.setSpan(noLineSpan, start, start + protocolName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // start has to track the builder length exactly, so the separator's one
                        // character is counted as well.
                        start = start + protocolName.length
                        spanStringBuilder.append("、")
                        start++
                    }
                }

                tvGuideAgreement.movementMethod = LinkMovementMethod.getInstance()
                tvGuideAgreement.highlightColor = ContextCompat.getColor(context, R.color.cj_pay_color_trans)
                // Every name is followed by "、", so the last character is cut. For example, "Agree
                // A、B、" becomes "Agree A、B".
                tvGuideAgreement.text = spanStringBuilder.subSequence(IntRange(0,spanStringBuilder.length - 2))
                tvGuideAgreement.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                tvGuideAgreement.setPadding(rect.left, rect.top, rect.right, rect.bottom)
            }
        }
    }

    private fun getProtocolJsonListByGroup(groupName: String?, protocolList: ArrayList<CJPayCardProtocolBean>?): ArrayList<JSONObject> {
        val protocolJsonList = ArrayList<JSONObject>()
        // An empty group name matches nothing, so an empty list is returned.
        if (TextUtils.isEmpty(groupName)) {
            return protocolJsonList
        }

        try {

            if (protocolList != null && protocolList.size > 0) {
                for (index in protocolList.indices) {
                    if (groupName == protocolList[index].group) {
                        // If a conversion fails, the catch returns the entries collected before
                        // the failure.
                        protocolJsonList.add(CJPayJsonParser.toJsonObject(protocolList[index])!!)
                    }
                }
            }
        } catch (e: Exception) {
            // do nothing
        }

        return protocolJsonList
    }

    fun showBtnLoading(isShow: Boolean) {
        if (isShow) {
            loadingBtnWrapper?.showLoadingView()
        } else {
            loadingBtnWrapper?.hideLoadingView()
        }
    }

    fun updateBtnContent(text: String) {
        loadingBtnWrapper?.updateBtnText(text)
    }

    fun clearBtnClick() {
        // Only the main button is detached; the back view keeps its listener.
        btn.setOnClickListener(null)
    }
}
