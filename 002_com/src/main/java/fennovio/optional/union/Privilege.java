/*
 * Gson-mapped privilege summary: a list of ExclusiveCoupon, plus show and total counts for
 * exclusive coupons, game coupons and gifts, and a toString that prints every field.
 */
package fennovio.optional.union;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

// VIP 特权信息，包含专属优惠券、游戏币券、礼包等数量统计
public class Privilege {

    /**
     * A missing key leaves the list null, and toString then prints it as "null".
     */
    @SerializedName("exclusive_coupons")
    public List<ExclusiveCoupon> exclusiveCoupons;
    /**
     * Each show count and total count is a separate field, and nothing here ties them to the list
     * size; an absent key leaves 0.
     */
    @SerializedName("show_exclusive_coupons")
    public int showExclusiveCoupons;
    @SerializedName("total_exclusive_coupons")
    public int totalExclusiveCoupons;
    @SerializedName("show_game_coupons")
    public int showGameCoupons;
    @SerializedName("total_game_coupons")
    public int totalGameCoupons;
    @SerializedName("show_gift")
    public int showGift;
    @SerializedName("total_gift")
    public int totalGift;
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "86c4f92a70abca80f674e2824686e954");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // The list is printed through its own toString, so each ExclusiveCoupon element appears
        // however its own toString renders it.
        return "Privilege{" +
                "exclusiveCoupons=" + exclusiveCoupons +
                ", showExclusiveCoupons=" + showExclusiveCoupons +
                ", totalExclusiveCoupons=" + totalExclusiveCoupons +
                ", showGameCoupons=" + showGameCoupons +
                ", totalGameCoupons=" + totalGameCoupons +
                ", showGift=" + showGift +
                ", totalGift=" + totalGift +
                '}';
    }
}
