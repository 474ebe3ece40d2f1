package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayButtonInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The card-bin answer for a typed card number: its bank, the agreements of that bank (grouped,
 * protocol_group_names naming each group) and the guide line over them.
 */
public class CJPayCardInfoBean extends CJPayBindCardBaseBean {
    public CJPayBankInfoBean bank_info = new CJPayBankInfoBean();
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
    public ArrayList<CJPayCardProtocolBean> protocol_list = new ArrayList<>();
    public transient JSONObject protocol_group_names;
    public String guide_message = "";
    public boolean isOCRCardNo;

    /** One group per entry of protocol_group_names, in its order. */
    public ArrayList<CJPayProtocolGroupBean> getCardProtocolGroupBeanList() {
        ArrayList<CJPayProtocolGroupBean> list = new ArrayList<>();
        if (protocol_group_names == null) {
            return list;
        }
        Iterator<String> keys = protocol_group_names.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            CJPayProtocolGroupBean group = new CJPayProtocolGroupBean();
            group.groupName = key;
            group.groupDesc = protocol_group_names.optString(key);
            list.add(group);
        }
        return list;
    }

    /** The agreements of one group. */
    public ArrayList<CJPayCardProtocolBean> getCardProtocolListByGroup(String groupName) {
        ArrayList<CJPayCardProtocolBean> list = new ArrayList<>();
        if (protocol_list == null) {
            return list;
        }
        for (CJPayCardProtocolBean protocol : protocol_list) {
            if (protocol != null && groupName != null && groupName.equals(protocol.group)) {
                list.add(protocol);
            }
        }
        return list;
    }
}
