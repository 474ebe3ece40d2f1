/*
 * Builds a full-screen, non-cancelable dialog with customer-service contacts for a forbidden
 * account, and exits the game after two quick back presses. createDialog reads a JSON contact
 * string from CloudManager and takes its qq and mobile fields. It returns null when both are
 * blank, so the host activity can finish instead. A filled field fills its row and gets a click
 * listener, and an empty field hides its row. The phone listener opens the dialer. The qq listener
 * opens a chat link, and its fallback launches the app and copies the number.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.common.host.framework.widget.LifecycleDialog

import fennovio.optional.union.CloudManager
import jaldalix.plugin.union.R

import org.json.JSONObject

class AccountForbiddenDialog : LifecycleDialog {

    /**
     * Time of the previous back press. Starting at 0 makes the gap on the first press huge, so the
     * first press always shows the toast.
     */
    private var mLastBackPressTime = 0L

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
            context, cancelable, cancelListener
    )

    /**
     * Exits only when two presses come less than 5000 ms apart. Presses at t=10000 and t=13000
     * leave a 3000 ms gap and exit, while a 6000 ms gap only shows the toast again. The time is
     * recorded after either branch.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - mLastBackPressTime < 5000) {
            // Closes the dialog and its owning activity, then asks the lifecycle manager to exit
            // the whole app.
            dismissLifecycleDialog()
            ownerActivity?.finish()
            ActivityLifecycleManager.getInstance().exitApp()
        } else {
            CustomToast.showToast(context, "再按一次退出游戏")
        }
        mLastBackPressTime = System.currentTimeMillis()
    }

    companion object {
        fun createDialog(context: Context): AccountForbiddenDialog? {
            return AccountForbiddenDialog(
                    context,
                    R.style.lifecycle_dialog
            ).apply {
                val view = LayoutInflater.from(context).inflate(
                        R.layout.dialog_account_forbidden, null
                )

                // If no view comes back, the dialog is returned styled but without content.
                if (view != null) {
                    val contactInfo = CloudManager.getInstance().contactInfo
                    var qq = ""
                    var mobile = ""
                    // runCatching swallows malformed JSON and leaves both fields empty. optString
                    // returns an empty string for a missing key, so either case ends in the blank
                    // check below.
                    if (!contactInfo.isNullOrBlank()) {
                        runCatching {
                            val json = JSONObject(contactInfo)
                            qq = json.optString("qq")
                            mobile = json.optString("mobile")
                        }
                    }
                    if (qq.isNullOrBlank() && mobile.isNullOrBlank()) {
                        ALogger.i("AccountForbiddenDialog", "QQ or phone is null, cannot show a alarm dialog")
                        // This return leaves createDialog itself, not only the apply block, so the
                        // half-built dialog is dropped and the caller receives null.
                        return null
                    }

                    if (qq.isNullOrBlank()) {
                        view.findViewById<LinearLayout>(R.id.ll_customer_service_qq).visibility = View.GONE
                    } else {
                        val tvQq = view.findViewById<TextView>(R.id.tv_customer_service_qq)
                        tvQq.text = qq
                        view.findViewById<LinearLayout>(R.id.ll_customer_service_qq)
                                .setOnClickListener(QqContactClickListener(context, qq))
                    }
                    if (mobile.isNullOrBlank()) {
                        view.findViewById<LinearLayout>(R.id.ll_customer_service_phone).visibility = View.GONE
                    } else {
                        val tvPhone = view.findViewById<TextView>(R.id.tv_customer_service_phone)
                        tvPhone.text = mobile
                        view.findViewById<LinearLayout>(R.id.ll_customer_service_phone)
                                .setOnClickListener(PhoneCallClickListener(mobile, context))
                    }

                    setContentView(view)
                    // Cancel and outside touches are disabled, so the only way out is the
                    // double-press exit in onBackPressed.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    setContextViewForAnimation(view)
                    // Fills the whole screen and requests fullscreen mode, which hides the status
                    // bar.
                    window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }
        }

        private class PhoneCallClickListener(private val mobile: String, private val context: Context) : View.OnClickListener {

            override fun onClick(view: View?) {
                val callIntent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                callIntent.data = Uri.parse("tel:${mobile}")
                context.startActivity(callIntent)
            }
        }

        private class QqContactClickListener(private val context: Context, private val qq: String) : View.OnClickListener {

            override fun onClick(view: View?) {
                try {
                    // The chat link is fired only when the package has a launch intent; otherwise
                    // only the install-check toast is shown.
                    if (context.packageManager.getLaunchIntentForPackage("com.tencent.mobileqq") == null) {
                        CustomToast.showToast(context, "请检查是否安装QQ")
                    } else {
                        val contact = "mqqwpa://im/chat?chat_type=wpa&uin=$qq"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(contact))
                        context.startActivity(intent)
                    }
                } catch (t: Exception) {
                    // Fall back to launching QQ and copying the number to the clipboard
                    try {
                        // Reached when the chat link cannot be started. The app is launched and qq
                        // is copied to the clipboard so the user can paste it. Any failure here
                        // shows the install-check toast instead.
                        val intent = context.packageManager.getLaunchIntentForPackage("com.tencent.mobileqq")
                        context.startActivity(intent)
                        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        cmb?.setPrimaryClip(ClipData.newPlainText("qq", qq))
                        CustomToast.showToast(context, "QQ号已经复制到粘贴板")
                    } catch (th: Throwable) {
                        th.printStackTrace()
                        CustomToast.showToast(context, "请检查是否安装QQ")
                    }
                }
            }
        }

    }

}
