/*
 * Hosts the account-forbidden dialog. onCreate asks AccountForbiddenDialog to build the dialog and
 * shows it, or finishes at once when null comes back because no contact details exist. onDestroy
 * passes the popup_window_id extra to PopupManager, or 0 when it is absent.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog

import android.os.Bundle

import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity

class AccountForbiddenActivity : GeneratePluginAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?){ 
        super.onCreate(savedInstanceState)
        val dialog = AccountForbiddenDialog.createDialog(this)
        if (dialog != null) {
            dialog.showDialog()
        } else {
            finish()
        }
    }

    override fun getPluginPkgName(): String {
        return "jaldalix.plugin.union"
    }

    override fun onDestroy(){ 
        super.onDestroy()
        intent?.let { PopupManager.onPopupWindowDismiss(it.getIntExtra("popup_window_id", 0)) }
    }
}
