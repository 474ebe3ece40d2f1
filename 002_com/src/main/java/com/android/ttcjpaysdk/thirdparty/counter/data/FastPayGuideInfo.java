package com.android.ttcjpaysdk.thirdparty.counter.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The result page's offer of fast pay (one-step payment): its title and button texts, the two
 * items of its bar, the "more" page, and its agreements by group.
 */
public class FastPayGuideInfo implements CJPayObject, Serializable {
    public String title = "";
    public String button_text = "";
    public String button_text_after_open = "";
    public ArrayList<GuideBarItem> guide_bar = new ArrayList<>();
    public More more = new More();
    public HashMap<String, String> protocol_group_names = new HashMap<>();
    public ArrayList<CJPayCardProtocolBean> protocol_list = new ArrayList<>();

    /** The agreements of one group as JSON, for the agreement page. */
    public ArrayList<JSONObject> getProtocolJsonListByGroup(String groupName) {
        ArrayList<JSONObject> list = new ArrayList<>();
        for (CJPayCardProtocolBean bean : protocol_list) {
            if (bean != null && TextUtils.equals(bean.group, groupName)) {
                list.add(CJPayJsonParser.toJsonObject(bean));
            }
        }
        return list;
    }

    public static class GuideBarItem implements CJPayObject, Serializable {
        public String title = "";
        public String msg = "";
    }

    /** The "more" page: its title, the promotion and the description. */
    public static class More implements CJPayObject, Serializable {
        public String title = "";
        public PromotionInfo promotion_info = new PromotionInfo();
        public Description description = new Description();
    }

    public static class PromotionInfo implements CJPayObject, Serializable {
        public String title = "";
        public String description = "";
    }

    public static class Description implements CJPayObject, Serializable {
        public String title = "";
        public String content = "";
    }
}
