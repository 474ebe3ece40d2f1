/*
 * Gson-mapped real-name record holding the full and masked name, the full and masked ID values, an
 * age type, a step string and a ticket, with a toString that prints them.
 */
package fennovio.optional.union;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

// 实名认证信息，包含姓名、身份证号、年龄类型等
public class RealNameInfo {

    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("real_name")
    public String realName;
    @SerializedName("real_name_mask")
    public String realNameMask;
    @SerializedName("identity_code_mask")
    public String identityCodeMask;
    @SerializedName("identity_number")
    public String identityNumber;
    /**
     * Parsed as a plain int; an absent age_type key leaves 0.
     */
    @SerializedName("age_type")
    public int ageType;
    /**
     * step stays a raw string, and nothing in this class converts it to ConfirmStep.
     */
    @SerializedName("step")
    public String step;
    @SerializedName("ticket")
    public String ticket;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fac2e4b8066afa0bdd9c1854d0a0184f");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // The labels differ from the JSON keys: real_name prints as name and identity_code_mask
        // prints as idNumberMask.
        return "RealNameInfo{" +
                "name='" + realName + '\'' +
                ", nameMask='" + realNameMask + '\'' +
                ", idNumber='" + identityNumber + '\'' +
                ", idNumberMask='" + identityCodeMask + '\'' +
                ", ageType=" + ageType +
                ", step=" + step +
                ", ticket=" + ticket +
                '}';
    }
}
