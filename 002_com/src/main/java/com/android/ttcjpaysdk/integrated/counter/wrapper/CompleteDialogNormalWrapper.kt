/*
 * Shows the payment-complete screen while a trade-status query polls, and turns each polled status
 * into a final pay result for CJPayCallBackCenter before leaving the activity with onBackPressed.
 * The base class calls the process*Status hooks. Success finishes directly, and the other statuses
 * either keep polling through mTradeQueryLiveHeart or go through updateDialogView. For a WeChat H5
 * ("wx" with trade type "MWEB") payment, updateDialogView opens a retry/return dialog instead, and
 * the result is set only when the user taps a button. The dialog is built once in bindViews, so it
 * exists only if a context was present then.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import jaldalix.plugin.union.R

import kotlin.TypeCastException

/**
 * Views are looked up in the init block from contentView, so both lateinit fields are set before
 * bindViews or any status hook can run.
 */
class CompleteDialogNormalWrapper(contentView: View, private val resId: Int): BaseCompleteWrapper(contentView, resId) {
    private lateinit var mRootView: LinearLayout
    private lateinit var mLoadingDialogRootView: LinearLayout
    private var mWxH5PayTipDialog: CJPayCommonDialog? = null
    private var resultCode = 101
    override fun getContentViewLayoutId(): Int {
        return resId;
    }

    override fun bindData() {
    }

    override fun initActions() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun bindViews() {
        initConfirmWxH5PayCompletedDialog()
    }

    /**
     * 设置loading视图和状态栏
     */
    override fun setLoadingViewAndStatusBar(isShow: Boolean) {
        if (getContext() == null) {
            return;
        }

        if (isShow) {
            // Showing is posted to the root view's queue, so it runs after work already queued
            // there, while hiding runs at once and also resets the status bar.
            mRootView.post { mLoadingDialogRootView.visibility = View.VISIBLE; }
        } else {
            CJPayBasicUtils.initStatusBar(getContext() as Activity)
            mLoadingDialogRootView.visibility = View.GONE
        }
    }


    /**
     * Builds the dialog only once, reusing mWxH5PayTipDialog. With no context it returns, leaving
     * the dialog null, so later showConfirmWxH5PayCompletedDialog calls do nothing.
     */
    private fun initConfirmWxH5PayCompletedDialog() {
        if (getContext() == null) {
            return
        }

        if (mWxH5PayTipDialog == null) {
            val builder =
                    CJPayDialogUtils.getDefaultBuilder(getContext() as Activity)
                        .setTitle(getContext()!!.resources.getString(R.string.cj_pay_is_return))
                        .setLeftBtnStr(getContext()!!.resources.getString(R.string.cj_pay_retry))
                        .setRightBtnStr(getContext()!!.resources.getString(R.string.cj_pay_return))
                        .setLeftBtnListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mWxH5PayTipDialog?.dismiss()
                                // Retry records a cancel result and hands control back to the
                                // confirm screen through the action listener instead of closing
                                // the activity.
                                CJPayCallBackCenter.getInstance()?.setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)
                                    ?.setCallBackInfo(
                                        CJPayCommonParamsBuildUtils.getFinalCallBackInfo(
                                            paymentType
                                        )
                                    )
                                actionListener?.backToConfirmFragment()
                            }

                        })
                        .setRightBtnListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mWxH5PayTipDialog?.dismiss()
                                // Return records a fail result and then leaves the activity.
                                CJPayCallBackCenter.getInstance()?.setResultCode(TTCJPayResult.PAY_RESULT_FAIL)
                                    ?.setCallBackInfo(
                                        CJPayCommonParamsBuildUtils.getFinalCallBackInfo(
                                            paymentType
                                        )
                                    )
                                (getContext() as Activity).onBackPressed()
                            }

                        })
                        .setWidth(270)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

            // The field is assigned before adjustWxH5PayTipDialogShowParams runs, because that
            // method returns early while the dialog is null.
            mWxH5PayTipDialog = CJPayDialogUtils.initDialog(builder)
            adjustWxH5PayTipDialogShowParams()
            mWxH5PayTipDialog?.setCanceledOnTouchOutside(false)
            mWxH5PayTipDialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Consumes only a fresh back press (repeatCount 0), so the dialog is not
                    // dismissed by back. Other keys fall through to default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK && event!!.repeatCount == 0
                }

            })
        }

    }

    /**
     * With newConfig left null, isLandscape gets only the context to decide the orientation.
     */
    private fun adjustWxH5PayTipDialogShowParams(newConfig: Configuration? = null) {
        if (mWxH5PayTipDialog == null || getContext() == null) {
            return
        }
        // Throws if the dialog has no window, since gravity and offsets need one.
        val window = mWxH5PayTipDialog?.window
            ?: throw TypeCastException("null cannot be cast to non-null type android.view.Window")

        // navigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0及以上
            val activityWindow = (getContext() as Activity).window
            activityWindow.navigationBarColor = Color.TRANSPARENT
        }

        val minimumScreenSize: Int
        // Prefers the utility's minimum size. Otherwise it takes the smaller of width and height,
        // e.g. 1080×1920 gives 1080.
        if (CJPayBasicUtils.getScreenMinimumSize(getContext()) > 0) {
            minimumScreenSize = CJPayBasicUtils.getScreenMinimumSize(getContext())
        } else if (CJPayBasicUtils.getScreenWidth(getContext()) <= CJPayBasicUtils.getScreenHeight(getContext())) {
            minimumScreenSize = CJPayBasicUtils.getScreenWidth(getContext())
        } else {
            minimumScreenSize = CJPayBasicUtils.getScreenHeight(getContext())
        }
        if (CJPayCommonParamsBuildUtils.isLandscape(newConfig, getContext())) {
            adjustWxH5PayTipDialogForLandscape(minimumScreenSize, window)
        } else {
            adjustWxH5PayTipDialogForPortrait(window)
        }
    }

    private fun adjustWxH5PayTipDialogForLandscape(minimumScreenSize: Int, window: Window) {
        val attrs = window.attributes
        attrs.x = 0
        // With bottom gravity, y lifts the dialog from the bottom edge. At density 3, 107dp is
        // 321px, so a 1080px minimum gives y = (1080 − 321) / 2 = 379.
        attrs.y = (minimumScreenSize - CJPayBasicUtils.dipToPX(getContext(), 107f)) / 2
        window.attributes = attrs
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    private fun adjustWxH5PayTipDialogForPortrait(window: Window) {
        val attrs = window.attributes
        attrs.x = 0
        attrs.y = 0
        window.attributes = attrs
        window.setGravity(Gravity.CENTER)
    }

    override fun processErrorStatus(errorCode: String) {
        // Keeps polling until the heart reports its last request, then finishes with code 101. The
        // processing status below follows the same rule. If the heart is null, the code finishes
        // with 101 at once.
        if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart!!.isLastRequest()) {
            updateDialogView(101)
        } else {
            // 继续轮询
            mTradeQueryLiveHeart?.goOnQuerying()
        }
    }

    override fun processFailStatus() {
        updateDialogView(102)
    }

    override fun processNetworkTimeoutStatus() {
        updateDialogView(101)
    }

    override fun processProcessingStatus() {
        if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart!!.isLastRequest()) {
            updateDialogView(101)
        } else {
            // 继续轮询
            mTradeQueryLiveHeart?.goOnQuerying()
        }
    }

    override fun processSuccessStatus() {
        CJPayCallBackCenter.getInstance()?.setResultCode(TTCJPayResult.PAY_RESULT_SUCCESS)
            ?.setCallBackInfo(CJPayCommonParamsBuildUtils.getFinalCallBackInfo(paymentType))
        onQueryConnectingListener?.setQueryConnecting(false)
        // When success comes on the first request, leaving is delayed 200 ms and rechecks that the
        // activity is not finishing. Later successes leave at once. Polling is stopped afterwards
        // in both cases.
        if (mTradeQueryLiveHeart != null && mTradeQueryLiveHeart!!.getMCurrentRequestCount() == 1) {
            mRootView.postDelayed({
                                      if (getContext() != null && !(getContext() as Activity).isFinishing) {
                                          (getContext() as Activity).onBackPressed()
                                      }
                                  }, 200)
        } else {
            if (getContext() != null) {
                (getContext() as Activity).onBackPressed()
            }
        }
        mTradeQueryLiveHeart?.stop()
    }

    override fun processTimeoutStatus() {
        updateDialogView(103)
    }

    /**
     * Stores the code and shows the dialog only if it is not already showing and the activity is
     * not finishing, so repeated failures do not stack dialogs.
     */
    private fun showConfirmWxH5PayCompletedDialog(resCode: Int) {
        if (getContext() != null && mWxH5PayTipDialog != null) {
            resultCode = resCode
            if (!mWxH5PayTipDialog!!.isShowing() && !(getContext() as Activity).isFinishing) {
                mWxH5PayTipDialog?.show()
            }
        }
    }

    /**
     * Error, network timeout and processing on the last request pass 101, fail passes 102, and
     * timeout passes 103. Loading is hidden and polling stopped before either branch.
     */
    private fun updateDialogView(code: Int) {
        mLoadingDialogRootView.visibility = View.GONE
        mTradeQueryLiveHeart?.stop()

        //微信H5支付时弹出确认弹窗
        if (getContext() != null
            && getQueryResponseBean()?.data?.trade_info?.ptcode == "wx"
            && ShareData.tradeConfirmResponseBean?.data?.pay_params?.trade_type == "MWEB") {
            // This branch returns without setting a result or leaving, so the dialog buttons must
            // finish the flow.
            showConfirmWxH5PayCompletedDialog(code)
            return
        }
        
        onQueryConnectingListener?.setQueryConnecting(false)
        // In the non-WeChat-H5 path, the status code is passed straight through as the result
        // code.
        CJPayCallBackCenter.getInstance()?.setResultCode(code)
            ?.setCallBackInfo(CJPayCommonParamsBuildUtils.getFinalCallBackInfo(paymentType))
        if (getContext() != null) {
            (getContext() as Activity).onBackPressed()
        }
    }

    /**
     * Dismisses the dialog before the base class releases the query, so it is not left open over a
     * released query.
     */
    override fun releaseQuery() {
        if (mWxH5PayTipDialog != null && mWxH5PayTipDialog !== null) {
            mWxH5PayTipDialog?.dismiss()
        }
        super.releaseQuery()
    }

    init {
        mRootView = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
        mLoadingDialogRootView = contentView.findViewById(R.id.cj_pay_view_payment_complete_dialog_root_view)
        resultCode = 101
    }
}
