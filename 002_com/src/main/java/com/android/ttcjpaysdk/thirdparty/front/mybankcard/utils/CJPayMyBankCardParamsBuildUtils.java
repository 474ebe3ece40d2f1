/*
 * Turns server JSON responses into bank card and sign URL beans and converts a comma-separated
 * color string into two "#"-prefixed card background colors. Each method first gives PatchProxy a
 * chance to supply the result.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayGetSignUrlResponseBean;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMyBankCardResponseBean;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class CJPayMyBankCardParamsBuildUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CJPayMyBankCardResponseBean parseMyBankCardResponseBean(JSONObject response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, "353dbf6c08ff2d5ff941882f2b99e9a7");
        if (proxy != null) {
            return (CJPayMyBankCardResponseBean) proxy.result;
        }
        // The object returned by CJPayResponseUtils.getResponse is mapped onto the bean by
        // CJPayJsonParser, so a null return here is what the manager treats as a parse failure.
        return (CJPayMyBankCardResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(response), CJPayMyBankCardResponseBean.class), CJPayMyBankCardResponseBean.class, "jaldalix.plugin.union");
    }

    public static CJPayGetSignUrlResponseBean parseGetSignUrlResponseBean(JSONObject response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, "298cb02526f281c6f43a8cca2f84c052");
        if (proxy != null) {
            return (CJPayGetSignUrlResponseBean) proxy.result;
        }
        // Same parsing path as above, targeting the sign URL bean.
        return (CJPayGetSignUrlResponseBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(response), CJPayGetSignUrlResponseBean.class), CJPayGetSignUrlResponseBean.class, "jaldalix.plugin.union");
    }

    public static String[] getBankCardBgColors(String colors) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{colors}, null, changeQuickRedirect, true, "4ed6ace013e377597fc17f781da300e9");
        if (proxy != null) {
            return (String[]) proxy.result;
        }
        // These defaults are returned unless the input passes every check below.
        String[] bgColors = new String[]{"#dd4a51", "#e95259"};
        if (!TextUtils.isEmpty(colors) && colors.contains(",")) {
            String[] split = colors.split(",");
            // Both parts must be exactly six characters, but their characters are not checked as
            // hex digits. For example, "112233,445566" yields {"#112233", "#445566"}. Inputs such
            // as "123,445566", "a,b,c" (three parts) or "112233," (split drops the trailing empty
            // part, leaving one) all keep the defaults.
            if (split != null && split.length == 2 && split[0].length() == 6 && split[1].length() == 6) {
                bgColors[0] = "#" + split[0];
                bgColors[1] = "#" + split[1];
            }
        }
        return bgColors;
    }
}
