/*
 * Builds payment analytics events as JSON and sends each one two ways: through
 * UnionManager.sendLog under an event name, and through the data reporter taken from
 * IUnionService. Every event starts with the account, login, uid, open id and version fields from
 * putCommonParams. Product, amount, result and coupon fields follow, and the failure code and
 * message are added only for a failed result. reportPayResultSelectedCoupon picks a coupon from a
 * CpPayOrder and delegates to the with-coupon or no-coupon variant. JSON errors are printed and
 * swallowed, as is any exception in the pay-result variants.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付/充值数据上报
 */
public class PayEventReporter {
    /**
     * Redirect hook handed to every PatchProxy.proxy call here; when a call returns non-null, the
     * method returns before building any event.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PRODUCT_ID_KEY = "product_id";//商品id
    public static final String PRODUCT_NAME_KEY = "product_name";//商品名称
    public static final String TOTAL_AMOUNT_KEY = "total_amount";//原价（单位：分）
    public static final String RESULT_KEY = "result";//支付/创建订单结果
    public static final String FAIL_STATUS_KEY = "fail_status";//失败错误码
    public static final String FAIL_MSG_KEY = "fail_msg";//错误信息

    public static final String COUPON_ID_KEY = "coupon_id";//优惠券id
    public static final String COUPON_NAME_KEY = "coupon_name";//优惠券名称
    public static final String COUPON_AMOUNT_KEY = "coupon_amount";//优惠券支付金额（单位：分）

    public static final String ORDER_ID_KEY = "order_id";//订单id
    public static final String PAY_CHANNEL_KEY = "pay_channel";//支付渠道
    public static final String ACCOUNT_TYPE_KEY = "account_type";//账号类型
    public static final String LOGIN_TYPE_KEY = "login_type";//登录类型
    public static final String PASSPORT_UID_KEY = "passport_uid";
    public static final String SDK_OPEN_ID_KEY = "sdk_open_id";
    public static final String IS_PAY_AGAIN_KEY = "is_pay_again";//重新支付
    public static final String ACTUALLY_AMOUNT_KEY = "actually_amount";//实际支付金额（单位：分）
    public static final String CURRENCY_KEY = "currency";//货币类型
    public static final String CURRENCY_UNIT_KEY = "currency_unit";//货币单位
    public static final String CURRENCY_CNY = "CNY";//货币类型
    public static final String CURRENCY_UNIT_DEFAULT = "0";//默认货币单位

    public static final String COINS_KEY = "coins";

    public static final int NO_INDEX = -1;

    /**
     * 商品请求打点
     *
     * @param payInfo 商品信息
     */
    public static void reportCreateProductRequest(PayInfo payInfo) {
        if (PatchProxy.proxy(new Object[]{payInfo}, null, changeQuickRedirect, true, "af78368a1dd122e50579dce5bd8932e2") != null) {
            return;
        }
        JSONObject json = new JSONObject();
        // A null payInfo is replaced by an empty PayInfo so the getters below are called on an
        // object rather than null. The logged request event itself carries only the common fields.
        if (payInfo == null) {
            payInfo = new PayInfo();
        }
        try {
            putCommonParams(json);
            // The data reporter call is in the same try, so a JSONException from putCommonParams
            // skips both the log and the reporter event.
            UnionManager.getInstance().sendLog("create_product_request", json);

            ((IUnionService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUnionService.class), IUnionService.class, "jaldalix.plugin.union")).getDataReporter().onEventCreateProductRequest(payInfo.getProductType(), payInfo.getProductName(), payInfo.getProductId(), payInfo.getProductNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品返回打点
     *
     * @param payInfo    商品信息
     * @param result     返回结果
     * @param failStatus 失败原因状态码
     * @param failMsg    失败原因
     */
    public static void reportCreateProductResult(PayInfo payInfo, boolean result, int failStatus, String failMsg) {
        if (PatchProxy.proxy(new Object[]{payInfo, new Byte(result ? (byte) 1 : (byte) 0), new Integer(failStatus), failMsg}, null, changeQuickRedirect, true,
                "a22b74f4ea96cca376d755d1a910b455") != null) {
            return;
        }
        JSONObject json = new JSONObject();
        // As in the request event, null payInfo becomes an empty PayInfo whose id, name and amount
        // in cents are logged.
        if (payInfo == null) {
            payInfo = new PayInfo();
        }
        try {
            putCommonParams(json);
            json.put(PRODUCT_ID_KEY, payInfo.getProductId());
            json.put(PRODUCT_NAME_KEY, payInfo.getProductName());
            json.put(TOTAL_AMOUNT_KEY, payInfo.getAmountInCent());
            // result is logged as the string "success" or "fail", not a boolean. For example,
            // result=false with failStatus=-2 adds "fail_status":-2 and the message.
            json.put(RESULT_KEY, result ? "success" : "fail");
            if (!result) {
                json.put(FAIL_STATUS_KEY, failStatus);
                json.put(FAIL_MSG_KEY, failMsg);
            }
            // After the log, the data reporter gets a checkout event that always passes CNY and
            // true, whatever result is, with the amount in cents.
            UnionManager.getInstance().sendLog("create_product_result", json);

            ((IUnionService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUnionService.class), IUnionService.class, "jaldalix.plugin.union")).getDataReporter().onEventCheckOut(payInfo.getProductType(), payInfo.getProductName(), payInfo.getProductId(), payInfo.getProductNumber(), CURRENCY_CNY, true, payInfo.getAmountInCent());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 虚拟币充值请求打点
     *
     * @param productId   虚拟币商品id
     * @param productName 虚拟币名称
     * @param totalAmount 金额数量（单位：分）
     * @param coinsState  是否为重新支付
     */
    public static void reportPayRequest(String productId, String productName, String productType, int amount, int totalAmount, boolean coinsState) {
        if (PatchProxy.proxy(new Object[]{productId, productName, productType, new Integer(amount), new Integer(totalAmount), new Byte(coinsState ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, "f2cc8b4b3d2b4dfffc71ecb326b5c4f4") != null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            putCommonParams(json);
            // There is no PayInfo here; fields come from the arguments. amount goes only to the
            // data reporter, while totalAmount is the logged total_amount.
            json.put(PRODUCT_ID_KEY, productId);
            json.put(PRODUCT_NAME_KEY, productName);
            json.put(TOTAL_AMOUNT_KEY, totalAmount);
            // is_pay_again is a string flag, "1" when coinsState is true and "0" otherwise, the
            // same encoding the pay-result methods use.
            if (coinsState) {
                json.put(IS_PAY_AGAIN_KEY, "1");
            } else {
                json.put(IS_PAY_AGAIN_KEY, "0");
            }
            // Currency is always CNY with the default unit "0".
            json.put(CURRENCY_KEY, CURRENCY_CNY);
            json.put(CURRENCY_UNIT_KEY, CURRENCY_UNIT_DEFAULT);
            UnionManager.getInstance().sendLog("pay_request", json);

            ((IUnionService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUnionService.class), IUnionService.class, "jaldalix.plugin.union")).getDataReporter().onEventPayRequest(productType, productName, productId, amount, CURRENCY_CNY, true, totalAmount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 虚拟币充值有优惠券
     *
     * @param productId   虚拟币商品id
     * @param productName 虚拟币名称
     * @param totalAmount 金额数量（单位：分）
     * @param orderId     订单id
     * @param paySubwayId 支付渠道
     * @param payResult   支付结果
     * @param couponId    优惠券Id
     * @param couponNum   优惠券优惠的金额
     * @param finalAmount 最终支付的金额
     * @param failStatus  失败状态码
     * @param failMsg     失败原因
     * @param coinsState  是否为重新支付
     */
    public static void reportPayResultWithCoupons(String productId, String productName, String productType, int amount, int totalAmount, String orderId, String paySubwayId, boolean payResult,
                                                  long couponId, long couponNum, long finalAmount, int failStatus, String failMsg, boolean coinsState) {
        if (PatchProxy.proxy(new Object[]{productId, productName, productType, new Integer(amount), new Integer(totalAmount), orderId, paySubwayId,
                new Byte(payResult ? (byte) 1 : (byte) 0), new Long(couponId), new Long(couponNum), new Long(finalAmount), new Integer(failStatus), failMsg,
                new Byte(coinsState ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "244cc812a937d33dc759d203062b006d") != null) {
            return;
        }
        JSONObject json = new JSONObject();
        // This try catches any Exception, not just JSONException, so a runtime failure in the data
        // reporter call is also printed and swallowed.
        try {
            putCommonParams(json);
            json.put(PRODUCT_ID_KEY, productId);
            json.put(PRODUCT_NAME_KEY, productName);
            json.put(TOTAL_AMOUNT_KEY, totalAmount);
            json.put(ORDER_ID_KEY, orderId);
            json.put(PAY_CHANNEL_KEY, paySubwayId);
            json.put(RESULT_KEY, payResult ? "success" : "fail");

            // Coupon values are logged as the caller's longs, and actually_amount is finalAmount.
            // For example, totalAmount 600, couponNum 100 and finalAmount 500 log total_amount
            // 600, coupon_amount 100, actually_amount 500.
            json.put(COUPON_ID_KEY, couponId);
            json.put(COUPON_AMOUNT_KEY, couponNum);
            json.put(ACTUALLY_AMOUNT_KEY, finalAmount);
            if (coinsState) {
                json.put(IS_PAY_AGAIN_KEY, "1");
            } else {
                json.put(IS_PAY_AGAIN_KEY, "0");
            }
            json.put(CURRENCY_KEY, CURRENCY_CNY);
            json.put(CURRENCY_UNIT_KEY, CURRENCY_UNIT_DEFAULT);

            if (!payResult) {
                json.put(FAIL_STATUS_KEY, failStatus);
                json.put(FAIL_MSG_KEY, failMsg);
            }
            // Both pay-result variants log under "pay_result"; only this one writes coupon_id and
            // coupon_amount.
            UnionManager.getInstance().sendLog("pay_result", json);

            ((IUnionService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUnionService.class), IUnionService.class, "jaldalix.plugin.union")).getDataReporter().onEventPurchase(productType, productName, productId, amount, paySubwayId, CURRENCY_CNY, payResult, totalAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 虚拟币充值无优惠券
     *
     * @param productId   虚拟币商品id
     * @param productName 虚拟币名称
     * @param totalAmount 金额数量（单位：分）
     * @param orderId     订单id
     * @param paySubwayId 支付渠道
     * @param payResult   支付结果
     * @param failStatus  失败状态码
     * @param failMsg     失败原因
     * @param coinsState  是否为重新支付
     */
    public static void reportPayResultNoCoupon(String productId, String productName, String productType, int amount, int totalAmount, String orderId, String paySubwayId, boolean payResult,
                                               int failStatus, String failMsg, boolean coinsState) {
        if (PatchProxy.proxy(new Object[]{productId, productName, productType, new Integer(amount), new Integer(totalAmount), orderId, paySubwayId,
                new Byte(payResult ? (byte) 1 : (byte) 0), new Integer(failStatus), failMsg, new Byte(coinsState ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, "0dcdd41be287bc4cbf05c946fac9c6f3") != null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            putCommonParams(json);
            json.put(PRODUCT_ID_KEY, productId);
            json.put(PRODUCT_NAME_KEY, productName);
            json.put(TOTAL_AMOUNT_KEY, totalAmount);
            json.put(ORDER_ID_KEY, orderId);
            json.put(PAY_CHANNEL_KEY, paySubwayId);
            json.put(RESULT_KEY, payResult ? "success" : "fail");

            // Without a coupon, the amount actually paid equals the total: totalAmount 600 logs
            // actually_amount 600.
            json.put(ACTUALLY_AMOUNT_KEY, totalAmount);
            if (coinsState) {
                json.put(IS_PAY_AGAIN_KEY, "1");
            } else {
                json.put(IS_PAY_AGAIN_KEY, "0");
            }
            json.put(CURRENCY_KEY, CURRENCY_CNY);
            json.put(CURRENCY_UNIT_KEY, CURRENCY_UNIT_DEFAULT);
            if (!payResult) {
                json.put(FAIL_STATUS_KEY, failStatus);
                json.put(FAIL_MSG_KEY, failMsg);
            }
            UnionManager.getInstance().sendLog("pay_result", json);

            ((IUnionService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IUnionService.class), IUnionService.class, "jaldalix.plugin.union")).getDataReporter().onEventPurchase(productType, productName, productId, amount, paySubwayId, CURRENCY_CNY, payResult, totalAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 虚拟币充值返回
     *
     * @param productId   虚拟币商品id
     * @param productName 虚拟币名称
     * @param totalAmount 金额数量（单位：分）
     * @param orderId     订单id
     * @param paySubwayId 支付渠道
     * @param payResult   支付结果
     * @param failStatus  失败状态码
     * @param failMsg     失败原因
     * @param payOrder   选择的优惠券
     */
    public static void reportPayResultSelectedCoupon(String productId, String productName, String productType, int amount, int totalAmount, String orderId, String paySubwayId, boolean payResult,
                                                     int failStatus, String failMsg, CpPayOrder payOrder) {
        if (PatchProxy.proxy(new Object[]{productId, productName, productType, new Integer(amount), new Integer(totalAmount), orderId, paySubwayId,
                new Byte(payResult ? (byte) 1 : (byte) 0), new Integer(failStatus), failMsg, payOrder}, null, changeQuickRedirect, true,
                "02682e10d8090b91977531910fe705fe") != null) {
            return;
        }
        // A missing order or coupon list falls back to the no-coupon report. On every path of this
        // method, is_pay_again is reported as false.
        if (payOrder == null || payOrder.getBenefitsData().getUserCouponsList() == null) {
            reportPayResultNoCoupon(productId, productName, productType, amount, totalAmount, orderId, paySubwayId, payResult, failStatus, failMsg, false);
            return;
        }

        // The order's getPayStatus value serves as the chosen coupon's index, and only an index
        // inside the list reports a coupon. With three coupons, 2 selects the last one, while -1
        // or 3 falls back to the no-coupon report.
        int selectedIndex = payOrder.getPayStatus();
        ArrayList<CashierCouponsItem> couponsItemList = payOrder.getBenefitsData().getUserCouponsList();
        if (selectedIndex >= 0 && selectedIndex < couponsItemList.size()) {
            // The chosen item supplies coupon id, discount and actual amount to the with-coupon
            // variant.
            CashierCouponsItem item = (CashierCouponsItem) ZeusTransformUtils.preCheckCast(couponsItemList.get(selectedIndex), CashierCouponsItem.class, "jaldalix.plugin.union");
            reportPayResultWithCoupons(productId, productName, productType, amount, totalAmount, orderId, paySubwayId, payResult, item.getId(), item.getCouponsAmount(),
                    item.getActualAmount(), failStatus, failMsg, false);
        } else {
            reportPayResultNoCoupon(productId, productName, productType, amount, totalAmount, orderId, paySubwayId, payResult, failStatus, failMsg, false);
        }
    }

    /**
     * Writes the fields shared by every event. A JSONException thrown here reaches the caller's
     * try, which then skips sending that event. A redirected call returns without writing
     * anything.
     */
    private static void putCommonParams(JSONObject json) throws JSONException {
        if (PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, "fc330b3c6b874091c1d41f5ea5afbd22") != null) {
            return;
        }
        // User info is read once from the account service and may be null; every use below checks
        // it.
        UserInfo mUserInfo = ((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).getUserInfo();
        // account_type is 0 when the union mode is "5" or the user type is 1, and 1 otherwise. For
        // example, mode "2" with user type 1 gives 0, and mode "2" with null user info gives 1.
        if ("5".equals(UnionManager.getInstance().getUnionMode()) || (mUserInfo != null && mUserInfo.getUserType() == 1)) {
            json.put(ACCOUNT_TYPE_KEY, 0);
        } else {
            json.put(ACCOUNT_TYPE_KEY, 1);
        }

        // login_type is the user's login way, or else the union mode parsed as an integer. A null
        // or non-numeric mode makes Integer.valueOf throw, and catching it here lets the remaining
        // fields still be written.
        try {
            if (mUserInfo != null) {
                json.put(LOGIN_TYPE_KEY, mUserInfo.getLoginWay());
            } else {
                json.put(LOGIN_TYPE_KEY, Integer.valueOf(UnionManager.getInstance().getUnionMode()));
            }
        } catch (java.lang.Exception e) {
            //登录类型写入失败时忽略
        }

        // uid and open id come from UnionManager, not from the user info, so they are written even
        // when the user info is null.
        json.put(PASSPORT_UID_KEY, UnionManager.getInstance().getUid());
        json.put(SDK_OPEN_ID_KEY, UnionManager.getInstance().getSdkOpenId());

        // Every event is tagged with payment_version "V2".
        json.put("payment_version", "V2");
    }
}
