/*
 * Builds click listeners for the buttons of CJPayCommonDialog error dialogs through one static
 * factory. Each listener calls OnErrorDialogBtnClick.onClickBtn, dismisses the dialog, and then
 * acts on the activity according to the action code captured from the factory call. Compared with
 * CJPayErrorDialogClickListener, the mapping differs: 2 only goes back, 3 records 113 and goes
 * back, and 6 only dismisses. Here each result code is written together with the callBackInfo
 * already held by CJPayCallBackCenter.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.app.Activity
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import kotlin.jvm.JvmStatic

object CJPayErrorDialogUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null;
    @JvmStatic
    fun getErrorClickListener(action:Int, dialog: CJPayCommonDialog?, activity: Activity?, onErrorDialogBtnClick: OnErrorDialogBtnClick?): View.OnClickListener? {
        // The proxy is called with a null receiver and the static flag set to true, and when it
        // answers, its result is returned in place of a new listener.
        val fix = PatchProxy.proxy(arrayOf(action, dialog, activity, onErrorDialogBtnClick), null, changeQuickRedirect, true, "18751753c943e84de7bcc56b1569d3a2")
        if(fix != null) {
            return fix.result as View.OnClickListener
        }
        val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "jaldalix.plugin.union") as Activity?
        val click = ZeusTransformUtils.wrapperContextForParams(onErrorDialogBtnClick, OnErrorDialogBtnClick::class.java, "jaldalix.plugin.union") as OnErrorDialogBtnClick?
        return ZeusTransformUtils.preCheckCast(object :View.OnClickListener {
            
            // The callback and activity captured from the enclosing call are wrapped a second time
            // when the anonymous listener is created.
            private val btnClick: OnErrorDialogBtnClick?
            private val clickActivity: Activity? 
            init {
                this.btnClick = ZeusTransformUtils.wrapperContextForParams(click, OnErrorDialogBtnClick::class.java, "jaldalix.plugin.union") as OnErrorDialogBtnClick?
                this.clickActivity = ZeusTransformUtils.wrapperContextForParams(wrappedActivity, Activity::class.java, "jaldalix.plugin.union") as Activity?
            }
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, "28283bfa2529595e1e9ed53bb81d1e66") != null) return
                btnClick?.onClickBtn()
                dialog?.dismiss()
                // A null activity leaves only the callback and the dismissal.
                clickActivity?.apply {
                    when(action) {
                        1 -> {
                            // setCallBackInfo writes back the callBackInfo of the current
                            // payResult, so changing the code keeps the existing info. If
                            // setResultCode returns null, the safe call skips that step.
                            CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)?.setCallBackInfo(CJPayCallBackCenter.getInstance().payResult?.callBackInfo)
                            this.onBackPressed()
                        }
                        2 -> {
                            this.onBackPressed()
                        }
                        3 -> {
                            // Unlike the counter listener, action 3 sets 113 and goes back without
                            // any navigation inside the counter.
                            CJPayCallBackCenter.getInstance().setResultCode(113)?.setCallBackInfo(CJPayCallBackCenter.getInstance().payResult?.callBackInfo)
                            this.onBackPressed()
                        }
                        // Only the dialog is dismissed
                        4, 6 -> {

                        }
                        5 -> {
                            // Action 5 leaves the stored result code unchanged before going back.
                            onBackPressed()
                        }
                        else -> {
                            // Unlisted codes record a cancel result, carrying over the existing
                            // callBackInfo, and go back, as action 1 does.
                            CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.PAY_RESULT_CANCEL)?.setCallBackInfo(CJPayCallBackCenter.getInstance().payResult?.callBackInfo)
                            this.onBackPressed()
                        }
                    }

                }
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?
    }


    /**
     * Callers implement this to run their own step, which always happens before the dialog is
     * dismissed.
     */
    interface OnErrorDialogBtnClick {
        fun onClickBtn():Unit
    }
}
