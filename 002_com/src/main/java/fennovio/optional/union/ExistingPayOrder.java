/*
 * Holds an order to pay as two JSON objects plus an app id and a pay channel, and reads typed
 * values out of them. Each getter checks its JSON object for null and falls back to "" or 0.
 * optString and optInt give the same fallbacks for a missing key, so callers need no null checks.
 */
package fennovio.optional.union;

import org.json.JSONObject;

/**
 * <p>
 * 订单信息类
 */
public class ExistingPayOrder {

    public String appId;
    public String payChannel;
    /**
     * Source of order_id and of trade_info.way; may be null.
     */
    public JSONObject orderJson;
    /**
     * Source of the product and amount keys; may be null.
     */
    public JSONObject productJson;


    //订单信息
    public static final String ORDER_ID_KEY = "order_id";

    //商品信息
    public static final String PRODUCT_ID_KEY = "product_id";
    public static final String PRODUCT_NAME_KEY = "product_name";
    public static final String TOTAL_AMOUNT_KEY = "total_amount";
    public static final String COUPON_ID_KEY = "coupon_id";
    public static final String COUPON_AMOUNT_KEY = "coupon_amount";
    public static final String ACTUALLY_AMOUNT_KEY = "actually_amount";

    //支付方式
    public static final String TRADE_INFO_KEY = "trade_info";
    public static final String WAY_KEY = "way";

    /**
     * The pay way defaults to 1 when orderJson is null, when it has no trade_info object and when
     * trade_info has no "way".
     */
    public int getPayWay(){
        if(orderJson != null){
            JSONObject tradeInfo = orderJson.optJSONObject(TRADE_INFO_KEY);
            if(tradeInfo != null){
                // optInt also gives 1 when way is present but not a number; for example "way":"x"
                // yields 1.
                return tradeInfo.optInt(WAY_KEY, 1);
            }
        }
        return 1;
    }

    public String getOrderId(){
        if(orderJson != null){
            return orderJson.optString(ORDER_ID_KEY);
        }
        return "";
    }

    public String getProductId(){
        if(productJson != null){
            return productJson.optString(PRODUCT_ID_KEY);
        }
        return "";
    }

    public String getProductName(){
        if(productJson != null){
            return productJson.optString(PRODUCT_NAME_KEY);
        }
        return "";
    }

    public int getTotalAmount(){
        if(productJson != null){
            // optInt coerces numeric strings, so "total_amount":"600" gives 600, while a
            // non-numeric value gives 0.
            return productJson.optInt(TOTAL_AMOUNT_KEY);
        }
        return 0;
    }

    public int getCouponId(){
        if(productJson != null){
            return productJson.optInt(COUPON_ID_KEY);
        }
        return 0;
    }

    public int getCouponAmount(){
        if(productJson != null){
            return productJson.optInt(COUPON_AMOUNT_KEY);
        }
        return 0;
    }

    public int getActuallyAmount(){
        if(productJson != null){
            return productJson.optInt(ACTUALLY_AMOUNT_KEY);
        }
        return 0;
    }

    /**
     * Fields are stored as given, in parameter order; the JSON objects are neither copied nor
     * checked here.
     */
    public ExistingPayOrder(String appId, String payChannel, JSONObject orderJson, JSONObject productJson){
        this.appId = appId;
        this.payChannel = payChannel;
        this.orderJson = orderJson;
        this.productJson = productJson;
    }
}
