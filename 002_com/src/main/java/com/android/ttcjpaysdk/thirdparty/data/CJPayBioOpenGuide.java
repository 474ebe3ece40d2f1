/*
 * Holds the settings for a biometric-open guide: button and description texts, a show flag, a type
 * string and a list of sub-descriptions. The fields start as empty strings, false or an empty
 * list.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPaySubGuideDesc;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class CJPayBioOpenGuide implements CJPayObject {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String after_open_desc = "";
    public String bio_type = "";
    public String cancel_btn_desc = "";
    public String confirm_btn_desc = "";
    public String guide_desc = "";
    public boolean show_guide = false;
    public String show_type = "";
    public ArrayList<CJPaySubGuideDesc> sub_guide_desc = new ArrayList<>();

    public boolean isNewStyle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0724d8d8927cc79199fcace8ae980484");
        // True only when show_type equals exactly "1"; "01", "" or null give false, because
        // "1".equals handles null.
        return proxy != null ? ((Boolean) proxy.result).booleanValue() : "1".equals(this.show_type);
    }
}
