package com.android.ttcjpaysdk.base.ui.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * A guide with agreements (one-step payment, no-password): whether to show it, its texts and the agreements by group.
 */
public class CJPayProtocolGroupContentsBean implements CJPayObject {
    /** The answer's code when the agreements come from a query of their own ("MP000000": found). */
    public String code = "";
    public boolean need_guide;
    public boolean is_checked;
    public String title = "";
    public String guide_message = "";
    public ArrayList<CJPaySubGuideDesc> sub_guide_desc = new ArrayList<>();
    public boolean is_guide_after_pay_new_style;
    public String button_text = "";
    public JSONObject protocol_group_names;
    public ArrayList<CJPayCardProtocolBean> protocol_list = new ArrayList<>();

    public boolean isResponseOK() {
        return TextUtils.equals("MP000000", code);
    }

    /** One group per entry of protocol_group_names (key: group name, value: its words), in its order. */
    public ArrayList<CJPayProtocolGroupBean> getProtocolGroupBeanList() {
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

    /** The agreements of one group, in list order. */
    public ArrayList<CJPayCardProtocolBean> getProtocolListByGroup(String groupName) {
        ArrayList<CJPayCardProtocolBean> list = new ArrayList<>();
        for (CJPayCardProtocolBean bean : protocol_list) {
            if (bean != null && TextUtils.equals(bean.group, groupName)) {
                list.add(bean);
            }
        }
        return list;
    }

    /** The same agreements as JSON, for the agreement page. */
    public ArrayList<JSONObject> getProtocolJsonListByGroup(String groupName) {
        ArrayList<JSONObject> list = new ArrayList<>();
        for (CJPayCardProtocolBean bean : getProtocolListByGroup(groupName)) {
            list.add(CJPayJsonParser.toJsonObject(bean));
        }
        return list;
    }
}
