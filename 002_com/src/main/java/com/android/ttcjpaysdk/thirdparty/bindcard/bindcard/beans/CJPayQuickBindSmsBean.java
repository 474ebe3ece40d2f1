/*
 * Holds the SMS token and return status from a quick bind-card SMS step, alongside the fields
 * inherited from the shared bind-card base bean.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBindCardBaseBean;

public class CJPayQuickBindSmsBean extends CJPayBindCardBaseBean implements CJPayObject {

    public String sms_token;
    public String ret_status;
    public CJPayQuickBindSmsBean() {
    }

}
