package com.android.ttcjpaysdk.thirdparty.bindcard.auth

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupBean
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.SelectBankCardReadAndAgreeWrapper
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.thirdparty.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.thirdparty.utils.CJPayIdUtils
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText
import com.android.ttcjpaysdk.thirdparty.view.wrapper.BasicInputWrapper

import jaldalix.plugin.union.R

import org.json.JSONArray

class CJPayTwoElementsAuthWrapper(contentView : View, val activity_info : JSONArray) : BaseWrapper(contentView) {
    private lateinit var authIcon: ImageView
    private lateinit var backView: ImageView
    private lateinit var tvSubTitle: TextView
    private lateinit var tvLabelTitle: TextView
    private lateinit var maskView: View
    private lateinit var progressLoading: ProgressBar
    private var errorDialog: CJPayCommonDialog? = null

    lateinit var keyboardView: CJPayKeyboardView
    lateinit var nameWrapper: BasicInputWrapper
    lateinit var idWrapper: BasicInputWrapper
    lateinit var agreementWrapper: SelectBankCardReadAndAgreeWrapper
    lateinit var tvNextStep: CJPayCustomButton
    lateinit var flLayout: FrameLayout
    lateinit var nameContainer: RelativeLayout
    lateinit var idContainer: RelativeLayout
    lateinit var agreementTextView: TextView
    lateinit var noIdCard: TextView
    var nextStepStr: String? = null

    init {
        authIcon = contentView.findViewById(R.id.cj_pay_auth_action_icon)
        backView = contentView.findViewById(R.id.cj_pay_back_view)
        tvSubTitle = contentView.findViewById(R.id.tv_safety_hint)
        tvLabelTitle = contentView.findViewById(R.id.label_add_bank_card)
        maskView = contentView.findViewById(R.id.view_mask)
        progressLoading = contentView.findViewById(R.id.iv_loading)
        tvNextStep = contentView.findViewById(R.id.tv_next_step)
        flLayout = contentView.findViewById(R.id.fl_root)
        nameContainer = contentView.findViewById(R.id.rl_name_container)
        idContainer = contentView.findViewById(R.id.rl_id_container)
        agreementTextView = contentView.findViewById(R.id.cj_pay_select_card_agreement)
        noIdCard = contentView.findViewById(R.id.cj_pay_no_id_card)
        keyboardView = contentView.findViewById(R.id.tt_cj_pay_keyboard_view)

        initBackView()
        initNameWrapper()
        initIdWrapper()
        initActions()
        tryEnableNextStep()
        CJPayTwoAuthLogUtil.logEvent("wallet_two_elements_identified_page_imp",
                hashMapOf(
                        "twoelements_verify_status" to 0,
                        "is_onestep" to 1,
                        "needidentify" to 1,
                        "haspass" to 0,
                        "show_onestep" to 0,
                        "activity_info" to activity_info
                )
        )
    }

    fun setNextBtnAction(name:String, idNo:String, lableType: String, action: (String, String, String) -> Unit){
        tvNextStep.setOnClickListener(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                if (!isIdLengthValid() || !isNameValid()) {
                    return
                }
                if (isLoading()) {
                    return
                }
                hideAllKeyboard()
                if(CJPayBasicUtils.isNetworkAvailable(context)){
                    action(name, idNo, lableType)
                }else{
                    CJPayBasicUtils.displayToast(context, context.resources.getString(R.string.cj_pay_network_error))
                }
            }
        })
    }

    private fun initActions() {
        keyboardView.showDone()
        keyboardView.setOnDoneListener(object : CJPayKeyboardView.OnDoneListener{
            override fun onDone() {
                hideAllKeyboard()
            }
        })

        rootView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hideAllKeyboard()
                return false
            }
        })
    }

    fun hideAllKeyboard() {
        CJPayInputKeyboardHelper.hideSystemKeyboard(context, idWrapper.editText)
        CJPayInputKeyboardHelper.hideCustomKeyboard(context, keyboardView, null)
        rootView.post(object : Runnable {
            override fun run() {
                flLayout.requestFocus()
                nameWrapper.editText.clearFocus()
                idWrapper.editText.clearFocus()
            }
        })
    }

    private fun initBackView() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
        backView.setOnClickListener(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                val activity = (context as? Activity)
                activity?.finish()
                CJPayActivityUtils.executeActivityAddOrRemoveAnimation((context as? Activity))
            }
        })
    }

    private fun initNameWrapper() {
        val inputHelper = CJPayInputKeyboardHelper(false, keyboardView)
        nameWrapper = BasicInputWrapper(nameContainer, inputHelper)
        nameWrapper.bindData(BasicInputWrapper.InputData(
                context.getString(R.string.cj_pay_add_new_bank_card_input_name),
                context.getString(R.string.cj_pay_add_new_bank_card_input_name_label)))
        nameWrapper.setInputErrorDetector(CJPayIdUtils.generateNameErrorDetector())
        nameWrapper.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                tryEnableNextStep()
                if (nameWrapper.checkError(s.toString())) {
                    nameWrapper.updateErrorMsg(context.getString(R.string.cj_pay_add_new_bank_card_input_name_error))
                } else {
                    nameWrapper.clearErrorMsg()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        nameWrapper.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    val nameStr = nameWrapper.editText.text.toString()
                    if (nameStr.isNotEmpty()) {
                        val lastChar = nameStr[nameStr.length - 1]
                        if (lastChar == '·' || lastChar == '•' || lastChar == ' ') {
                            nameWrapper.updateErrorMsg(context.getString(R.string.cj_pay_add_new_bank_card_input_name_error))
                        } else {
                            nameWrapper.clearErrorMsg()
                        }
                    }
                    CJPayTwoAuthLogUtil.logEvent("wallet_two_elements_identified_page_name_input",
                            hashMapOf(
                                    "is_onestep" to 1,
                                    "needidentify" to 1,
                                    "haspass" to 0,
                                    "show_onestep" to 0,
                                    "activity_info" to activity_info
                            )
                    )
                }
            }
        })
    }
    fun requestFocus() {
        nameWrapper.editText.requestFocus()
        nameWrapper.editText.postDelayed(Runnable {
            if(context!=null && (context as? Activity)?.isFinishing == false)
                CJPayInputKeyboardHelper.showSystemKeyboard(context, nameWrapper.editText)
        }, 300)
    }

    private fun initIdWrapper() {
        val inputHelper = CJPayInputKeyboardHelper(true, keyboardView, true)
        idWrapper = BasicInputWrapper(idContainer, inputHelper)
        idWrapper.bindData(BasicInputWrapper.InputData(context.getString(R.string.cj_pay_two_elements_auth_input_id_num), context.getString(R.string.cj_pay_two_elements_auth_id_num)))
        idWrapper.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                rootView.post(object : Runnable {
                    override fun run() {
                        val extraHeight = idEditCoverUpHeight()
                        if (extraHeight > 0) {
                            val icongConstrainLayout = authIcon.layoutParams as RelativeLayout.LayoutParams
                            icongConstrainLayout.setMargins(0,
                                    when(hasFocus){
                                        true->CJPayBasicUtils.dipToPX(context, 48f) -extraHeight
                                        false->CJPayBasicUtils.dipToPX(context, 48f)
                                    }
                                  ,0,0)
                            authIcon.invalidate()
                            authIcon.requestLayout()
                        }
                    }
                })
                if (!hasFocus) {
                    val idStr = idWrapper.editText.text
                    if (!idStr.isNullOrEmpty() && !isIdLengthValid()) {
                        idWrapper.updateErrorMsg(context.getString(R.string.cj_pay_add_new_bank_card_input_id_error))
                    }
                    CJPayTwoAuthLogUtil.logEvent("wallet_two_elements_identified_page_idnumber_input",
                            hashMapOf(
                                    "is_onestep" to 1,
                                    "needidentify" to 1,
                                    "haspass" to 0,
                                    "show_onestep" to 0,
                                    "activity_info" to activity_info
                            )
                    )
                }
            }
        })
        idWrapper.editText.addTextChangedListener(CJPayIdUtils.generateMainlandTextWatcher(context, idWrapper, object :
                CJPayIdUtils.TextChangeListener {
            override fun afterTextChanged() {
                tryEnableNextStep()
            }
        }, CJPayIdUtils.generateMainlandErrorDetector()))

        idWrapper.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        setPasteListenerForIdInput()
    }

    fun setAgreementData(protocolGroupContentsBean: CJPayProtocolGroupContentsBean) {
        agreementWrapper = SelectBankCardReadAndAgreeWrapper(rootView, protocolGroupContentsBean.protocolGroupBeanList, "", false)
        agreementWrapper.setOnActionListener(object : SelectBankCardReadAndAgreeWrapper.OnActionListener {

            override fun onCheckStatusChanged(isChecked: Boolean) {
                tryEnableNextStep()
            }

            override fun onAgreementClick(bean: CJPayProtocolGroupBean) {
                if (!isLoading()) {
                    hideAllKeyboard()
                    openAgreement(protocolGroupContentsBean, bean)
                }
                val protocolBeanList = protocolGroupContentsBean.getProtocolListByGroup(bean.groupName)
                CJPayTwoAuthLogUtil.logEvent("wallet_two_elements_identified_page_agreement_click",
                        hashMapOf(
                                "type" to protocolBeanList.joinToString { it.name },
                                "is_onestep" to 1,
                                "needidentify" to 1,
                                "haspass" to 0,
                                "show_onestep" to 0,
                                "activity_info" to activity_info
                        )
                )
            }
        })
    }

    private fun openAgreement(protocolGroupContentsBean: CJPayProtocolGroupContentsBean, protocolGroupBean: CJPayProtocolGroupBean) {
        val currentContext = context
        if (currentContext != null) {
            val protocolBeanList = protocolGroupContentsBean.getProtocolListByGroup(protocolGroupBean.groupName)
            val pageType: Int = if (protocolBeanList.size > 1) 0 else 1
            currentContext.startActivity(CJPayAgreementActivity.getIntent(currentContext, pageType, protocolBeanList, false, false, true, false))
            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(currentContext as? Activity)
        }
    }

    private fun setPasteListenerForIdInput() {
        val idEditText = idWrapper.editText
        idEditText.setOnPasteListener(object : CJPayPasteAwareEditText.OnPasteListener {
            override fun onPaste(pasteStr: String?) {
                val regex = CJPayIdUtils.getIDFilterRegex(CJPayIdType.MAINLAND)
                val deleteUnSupportChar = pasteStr!!.replace((Regex(regex)), "")
                var editText = idEditText.text.toString()
                editText = editText.replace(Regex(" "), "")
                val text = (editText + deleteUnSupportChar).let { if (it.length > 18) it.substring(0, 18) else it }
                idEditText.setText(text)
                idEditText.setSelection(idEditText.text.length)
            }
        })
    }

    fun tryEnableNextStep() {
        if (isIdLengthValid() && isNameValid()) {
            setNextBtnEnabled(true)
        } else {
            setNextBtnEnabled(false)
        }
    }

    fun isIdLengthValid(): Boolean {
        val idStr = idWrapper.editText.text.toString()
        return CJPayIdUtils.isMainLandIdValid(idStr)
    }

    fun isNameValid(): Boolean {
        return nameWrapper.editText.text.isNotEmpty()
    }

    fun setSubTitle(bankName: String?, currentSubTitleStr: String?) {
        if (bankName.isNullOrEmpty() && currentSubTitleStr.isNullOrEmpty()) {
            return
        }
        val bankTemp = if (!currentSubTitleStr.isNullOrEmpty()) {
            val sb = StringBuilder()
            for (i in currentSubTitleStr.indices) {
                val current = currentSubTitleStr[i]
                if ('$' != current) {
                    sb.append(current)
                }
            }
            sb.toString()
        } else {
            context.getString(R.string.cj_pay_two_elements_auth, bankName)
        }
        // By default the highlighted part runs from the start up to the first comma
        var leftIndex = 0
        var rightIndex = getIndex(bankTemp)
        // A subtitle marks its highlighted part with a pair of '$'
        if (!currentSubTitleStr.isNullOrEmpty()) {
            leftIndex = currentSubTitleStr.indexOf('$')
            val lastIndex = currentSubTitleStr.lastIndexOf('$')
            if (lastIndex != -1 && leftIndex != -1 && lastIndex - leftIndex > 1
                    && !currentSubTitleStr.substring(leftIndex + 1, lastIndex).contains('$')) {
                rightIndex = lastIndex - 1
            } else {
                leftIndex = -1
                rightIndex = -1
            }
        }
        val spanString = CJPayAnimationUtils.getSpannableText(bankTemp, leftIndex, rightIndex)
        tvSubTitle.text = spanString
    }

    private fun getIndex(title: String): Int {
        var index = title.indexOf(",")
        val languageStr = CJPayHostInfo.languageTypeStr
        if (!languageStr.isNullOrEmpty() && "cn" == languageStr) {
            index = title.indexOf("，")
        }
        return index
    }

    fun isLoading(): Boolean {
        return progressLoading.visibility == View.VISIBLE
    }

    fun setNextBtnEnabled(isEnabled: Boolean) {
        tvNextStep.isEnabled = isEnabled
        tvNextStep.visibility = View.VISIBLE
    }

    fun setLoadingView(isShowLoading: Boolean) {
        if (isShowLoading) {
            progressLoading.visibility = View.VISIBLE
            setNextStepText("")
            maskView.visibility = View.VISIBLE
            maskView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {

                }
            })
        } else {
            progressLoading.visibility = View.GONE
            setNextStepText(nextStepStr)
            maskView.visibility = View.GONE
            maskView.setOnClickListener(null)
        }
    }

    fun setNextStepText(text: String?) {
        if (text != null) {
            nextStepStr = if (text == "") nextStepStr else text
            tvNextStep.text = text
        }
    }

    fun showErrorDialog(activity: Activity, errorInfo: String) {
        errorDialog = CJPayDialogUtils.getDefaultBuilder(activity).setTitle(errorInfo)
                .setSingleBtnStr(context.getString(R.string.cj_pay_i_got_it))
                .setSingleBtnListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        errorDialog?.dismiss()
                    }

                }).build()
        if(errorDialog!=null){
            errorDialog?.show()
        }
    }

    private fun idEditCoverUpHeight(): Int {
        return tvLabelTitle.getMeasuredHeight() +
        tvSubTitle.getMeasuredHeight() +
        CJPayBasicUtils.dipToPX(context, 360F) + keyboardView.measuredHeight - CJPayBasicUtils.getScreenHeight(context)
    }
}
