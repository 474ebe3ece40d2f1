/*
 * Handles a bind-card payment response that did not succeed. It either keeps the page and shows a
 * toast or error dialog built from the server's button info, or reports failure with the
 * response's payParams and closes the activity. Clicking a dialog button also reports failure and
 * closes the activity.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.pay

import android.app.Activity
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayNewCardBean

import jaldalix.plugin.union.R

import org.json.JSONObject

class PayDefaultResponse(activity: Activity?) : IPayNewCardBaseResponse(activity) {

    override fun dealWithResponse(bean: CJPayNewCardBean, tradeQuery: JSONObject?) {
        // Status "1" keeps the activity open: other pages are told to finish and a failure may be
        // reported, then the button info decides what the user sees.
        if (bean.button_info.button_status == "1") {
            notifyPartially()
            processButtonInfo(activity, bean.button_info)
        } else if ("combinepay" == bean.pay_type && "CD005002" == bean.code) {
            notifyAll(false, responseParams = bean.payParams)
        } else {
            // There is no toast for CD005008, nor for CD005002 with a non-empty hint message. For
            // example, CD005002 with an empty hint msg still toasts, and it falls back to the
            // cj_pay_failed string when msg is empty.
            if ((!TextUtils.equals(bean.code, "CD005002") || bean.hint_info == null || TextUtils.isEmpty(bean.hint_info.msg)) && !TextUtils.equals(bean.code, "CD005008")) {
                CJPayBasicUtils.displayToast(activity, if (TextUtils.isEmpty(bean.msg)) activity?.getString(R.string.cj_pay_failed) else bean.msg)
            }
            notifyAll(false, responseParams= bean.payParams)
        }
    }

    private fun processButtonInfo(activity: Activity?, info: CJPayButtonInfo) {
        if (activity == null || activity.isFinishing) return

        if ("4" == info.button_type) {
            if (!TextUtils.isEmpty(info.page_desc)) {
                CJPayBasicUtils.displayToast(activity, info.page_desc)
            }
        } else {
            // Any button type other than "4" shows a dialog, and the cast needs the activity to be
            // a BaseActivity.
            showErrorDialog(activity as BaseActivity, info)
        }
    }

    private fun showErrorDialog(activity: BaseActivity?, info: CJPayButtonInfo) {
        val onClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity.dismissCommonDialog()
                }
            }
        }

        // Each button gets its own action code but shares the same dismiss listener. A null
        // listener is set when the activity is null or finishing.
        val builder = CJPayDialogUtils.getDefaultBuilder(activity)
            .setLeftBtnListener(getErrorDialogClickListener(info.left_button_action, activity?.mCommonDialog, activity, info.jump_url, onClickListener))
            .setRightBtnListener(getErrorDialogClickListener(info.right_button_action, activity?.mCommonDialog, activity, info.jump_url, onClickListener))
            .setSingleBtnListener(getErrorDialogClickListener(info.action, activity?.mCommonDialog, activity, info.jump_url, onClickListener))
            .setWidth(300)
        builder.setButtonInfo(info)
        activity?.showCommonDialog(builder)
    }

    private fun getErrorDialogClickListener(action: Int, dialog: CJPayCommonDialog?, activity: Activity?, jumpUrl: String?, listener: View.OnClickListener?): View.OnClickListener? {
        // On click, the listener runs the given listener and dismisses the dialog. It then reports
        // failure, which also finishes the activity because notifyAll closes it by default.
        if (activity == null || activity.isFinishing) {
            return null
        }
        return object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (listener != null) {
                    listener.onClick(view)
                }
                if (dialog != null) {
                    dialog.dismiss()
                }
                if (activity != null) {
                    if (action == 1) {
                        notifyAll(false)
                    } else if (action == 2) {
                        notifyAll(false)
                    } else if (action == 3) {
                        // Action 3 forces result code 113 before reporting.
                        CJPayCallBackCenter.getInstance().setResultCode(113)
                        notifyAll(false)
                    } else if (action == 4) {
                        notifyAll(false)
                    } else if (action == 5) {
                        notifyAll(false)
                    } else {
                        // Unlisted actions set 104 only if no pay result is recorded yet, so an
                        // earlier result is kept.
                        if (CJPayCallBackCenter.getInstance().getPayResult() == null) {
                            CJPayCallBackCenter.getInstance().setResultCode(104)
                        }
                        notifyAll(false)
                    }
                }
            }
        }
    }
}
