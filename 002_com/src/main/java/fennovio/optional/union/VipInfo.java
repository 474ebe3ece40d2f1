/*
 * Gson-mapped VIP state: level, experience figures, rule and privilege URLs, an icon, a nextLevel
 * flag, and Privilege blocks for the current and next level, with a toString that prints them all.
 */
package fennovio.optional.union;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

// VIP 等级信息，包含当前等级、经验值、特权详情等
public class VipInfo {

    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("rule_url")
    public String ruleUrl;
    @SerializedName("privilege_url")
    public String privilegeUrl;
    /**
     * experience, nextLevelExperience and currentLowestExperience are independent ints; nothing
     * here derives one from another or checks their order, and absent keys leave 0.
     */
    @SerializedName("experience")
    public int experience;
    @SerializedName("level")
    public int level;
    @SerializedName("icon")
    public String icon;
    @SerializedName("next_level_experience")
    public int nextLevelExperience;
    /**
     * Either Privilege block is null when its key is missing, and toString then prints "null"
     * instead of the nested fields.
     */
    @SerializedName("current_privilege")
    public Privilege currentPrivilege;
    @SerializedName("next_privilege")
    public Privilege nextPrivilege;
    /**
     * A boolean separate from the int level; nothing here ties the two together.
     */
    @SerializedName("next_level")
    public boolean nextLevel;
    @SerializedName("current_lowest_experience")
    public int currentLowestExperience;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "964b4989abdb658564efa5c4e8828234");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // String fields are quoted, and each Privilege expands through Privilege.toString, so one
        // call also prints the nested coupon lists.
        return "VipInfo{" +
                "ruleUrl='" + ruleUrl + '\'' +
                ", privilegeUrl='" + privilegeUrl + '\'' +
                ", experience=" + experience +
                ", level=" + level +
                ", icon='" + icon + '\'' +
                ", nextLevelExperience=" + nextLevelExperience +
                ", currentPrivilege=" + currentPrivilege +
                ", nextPrivilege=" + nextPrivilege +
                ", nextLevel=" + nextLevel +
                ", currentLowestExperience=" + currentLowestExperience +
                '}';
    }
}
