/*
 * Gives a title and its coupons as one flat list for display. Position 0 is the title and later
 * positions follow the coupons in the order they were added, so the count is the coupon count plus
 * one.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CashierCouponList {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    /**
     * Starts empty, so a list that never gets a coupon still reports one item, the title.
     * addCoupon does not reject null items.
     */
    private List<CashierCouponsItem> coupons = new ArrayList<>();

    public CashierCouponList(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addCoupon(CashierCouponsItem coupon) {
        if (PatchProxy.proxy(new Object[]{coupon}, this, changeQuickRedirect, false, "741ca657653d04c9b215f2ee3c6beff9") != null) {
            return;
        }
        coupons.add(coupon);
    }

    // 第 0 项为标题，其后依次为优惠券
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "114b9ee80d823949fa692319e9c1ca11");
        if (result != null) {
            return (Object) result.result;
        }
        if (position == 0) {
            return title;
        }
        // Position p maps to coupon p-1. For example, with two coupons, position 2 returns the
        // second coupon, while position 3 or a negative position throws from the list lookup.
        return coupons.get(position - 1);
    }

    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f163d38cb8d683047178799ac6ed3416");
        if (result != null) {
            return (Integer) result.result;
        }
        return coupons.size() + 1;
    }
}
