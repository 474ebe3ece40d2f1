/*
 * Drives the face-live signing page: back button, subtitle, agreement text, agreement checkbox, a
 * hint popup and a loading next-step button. The constructor looks up every view, and setData
 * fills the texts and installs the click and check handlers. Tapping next while the box is
 * unchecked shows the hint, and the shared autoDismissCallback hides it three seconds later.
 * Checking the box hides the hint and cancels that timer. With the box checked, next shows loading
 * and hands onClickNextBtn a callback that clears loading once the request answers, so
 * setNextBtnListener must run before that tap.
 */
package com.android.ttcjpaysdk.facelive.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveLogUtil
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo
import com.android.ttcjpaysdk.thirdparty.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.thirdparty.view.CJPaySquareCheckBox
import com.android.ttcjpaysdk.thirdparty.view.wrapper.CJPayLoadingBtnWrapper

import jaldalix.plugin.union.R

class CJPayFaceLiveSignWrapper(val view: ViewGroup) : BaseWrapper(view) {

    private val tvSubtitle: TextView
    private val tvProtocol: TextView
    var loadingWrapper: CJPayLoadingBtnWrapper
    /**
     * Reading this before setNextBtnListener assigns it throws, because it is lateinit.
     */
    lateinit var onClickNextBtn: ((ICJPayCallback) -> Unit)
    var checkBox: CJPaySquareCheckBox
    lateinit var popWindowInfo: LinearLayout
    /**
     * Posted on rootView and removed when the box is checked, so one instance is shared. The hint
     * is hidden only if the context is an Activity that is not finishing.
     */
    internal val autoDismissCallback = Runnable {
        context.let {
            val activity = (it as? Activity)
            if (activity != null && activity.isFinishing.not()) {
                popWindowInfo.visibility = View.INVISIBLE
            }
        }
    }

    init {
        rootView.run {
            val backView = findViewById<ImageView>(R.id.cj_pay_back_view)
            backView.setOnClickListener(CJPayFaceLiveSignBackClickListener(this))

            val btnLayout = findViewById<View>(R.id.layout_next_step)
            // Stored at once so setData can attach the next-step click handler to it.
            CJPayLoadingBtnWrapper(view = btnLayout, btnText = "").apply {
                loadingWrapper = this
            }

            tvSubtitle = findViewById(R.id.tvSubTitle)
            tvProtocol = findViewById(R.id.tvProtocol)
            checkBox = findViewById(R.id.iv_agreement_checkbox)
            popWindowInfo = findViewById(R.id.layout_pop_info)
        }
    }

    fun setData(faceInfo: CJPayFaceVerifyInfo) {
        context.run {
            //去认证文案
            val subTitle = getString(
                R.string.cj_pay_face_live_sub_title,
                faceInfo.name_mask
            )
            // The span runs from the first space to the last space, e.g. 'a b c' gives 1 to 3.
            tvSubtitle.text = CJPayAnimationUtils.getSpannableText(
                subTitle,
                subTitle.indexOf(" "),
                subTitle.lastIndexOf(" ")
            )

            //协议文案
            val protocolTilte = getString(
                R.string.cj_pay_face_live_goto_protocol,
                "《${faceInfo.agreement_desc}》"
            )
            // The +1 includes the closing 》, e.g. 'x《ab》' gives 1 to 5.
            tvProtocol.text = CJPayAnimationUtils.getSpannableText(
                protocolTilte,
                protocolTilte.indexOf("《"),
                protocolTilte.indexOf("》") + 1
            )
            tvProtocol.setOnClickListener(CJPayFaceLiveSignProtocolClickListener(faceInfo, this@CJPayFaceLiveSignWrapper))

            loadingWrapper.setClickListener {
                if (!checkBox.isChecked) {
                    // Skips a second tap while the hint is visible, so no extra dismiss timer is
                    // queued.
                    if (!popWindowInfo.isShown) {
                        popWindowInfo.visibility = View.VISIBLE
                        rootView.postDelayed(autoDismissCallback, 3000)
                    }
                } else {
                    loadingWrapper.showLoadingView()
                    onClickNextBtn.invoke(CJPayFaceLiveSignNextCallback(this@CJPayFaceLiveSignWrapper))
                }
                // Logged on every tap, checked or not.
                CJPayFaceLiveLogUtil.logEvent(
                    context,
                    "wallet_alivecheck_firstasignment_guide_next_click"
                )
            }

            checkBox.setOnCheckedChangeListener(object : CJPaySquareCheckBox.OnCheckedChangeListener {
                override fun onCheckedChanged(isChecked: Boolean) {
                    // Only checking reacts; unchecking changes nothing and logs nothing.
                    if (isChecked) {
                        popWindowInfo.visibility = View.INVISIBLE
                        // Cancels the pending hide so it cannot fire after the hint is already
                        // gone.
                        rootView.removeCallbacks(autoDismissCallback)
                        CJPayFaceLiveLogUtil.logEvent(
                            context,
                            "wallet_alivecheck_firstasignment_guide_contract_click"
                        )
                    }
                }
            })
        }
    }

    fun setNextBtnListener(click: ((ICJPayCallback) -> Unit)) {
        onClickNextBtn = click
    }
}
