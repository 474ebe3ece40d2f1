/*
 * Checks real-name input: isValidCredentials rejects null or empty values, then requires every
 * character of the name to be a CJK ideograph or the middle dot, and the ID to be at most 18 ASCII
 * letters or digits. Each method first asks PatchProxy whether a patched implementation should
 * answer instead.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Pattern;

/**
 * 输入内容验证:
 * <p>
 * 1. 校验真实姓名输入内容是否是中文名
 * <p>
 * 2. 校验身份证号输入内容是否是字母+数字
 */

public class CredentialValidator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 用户输入内容验证真实姓名字符串
     * 真实姓名+身份卡号码都不能为空白
     * 真实姓名需要为中文名格式
     * 身份证号码为数字+字母字符串
     */
    public static boolean isValidCredentials(String name, String id) {
        // A non-null PatchProxyResult means a patch handles the call, so its boxed result is
        // returned and the checks below are skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, id}, null, changeQuickRedirect, true,
                "d9361fa2954021ae75cc2ba521ca1647");
        if (result != null) {
            return (Boolean) result.result;
        }
        // The && chain short-circuits, so null or empty inputs never reach the pattern checks;
        // this matters because both helpers accept an empty string on their own.
        return (!(TextUtils.isEmpty(name))) && (!(TextUtils.isEmpty(id))) &&
                (isChineseName(name)) && (isAlphanumericId(id));
    }

    /**
     * 检查实名姓名输入是否只包括中文汉字+·
     */
    private static boolean isChineseName(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true,
                "2bfeb2abf59c237b0f7f6e7eecd48aed");
        if (result != null) {
            return (Boolean) result.result;
        }
        Pattern pat = Pattern.compile("[\u4e00-\u9fa5\u00B7]");
        char[] ch = name.toCharArray();
        // Tests one character at a time: "张三" passes, while "张a" returns false at 'a'; an empty
        // name never enters the loop and passes.
        for (int i = 0; i < ch.length; i++) {
            java.util.regex.Matcher mc = pat.matcher(String.valueOf(ch[i]));
            if (!mc.matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查身份卡号是否为字母+数字,最长上限18字节
     */
    private static boolean isAlphanumericId(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true,
                "51aa810e586726781d80ab5fe8405501");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Anchored at both ends, so the whole ID must fit: "ABC123" matches, while 19 characters
        // or any symbol makes it fail.
        Pattern p = Pattern.compile("^[A-Za-z0-9]{0,18}$");
        java.util.regex.Matcher m = p.matcher(id);
        if (!m.matches())
            return false;
        return true;
    }

}
