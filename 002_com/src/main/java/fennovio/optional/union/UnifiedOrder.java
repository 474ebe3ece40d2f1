/*
 * Holds one unified order built from its order id, subject and total fee in fen (hundredths of a
 * yuan), checks those inputs, signs them into request parameters, and fills itself from server
 * JSON. appendSignedParams builds the request. parseServerOrder then reads the subject, the yuan
 * amount, pay ways, coupons and sub way. parseErrorResponse and parsePayResponse both write the
 * same error code and message, so whichever parse runs later wins. Coupons are filtered by minimum
 * recharge and sorted by face value, highest first.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringEncryptUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnifiedOrder {
    private static final String SIGN_TYPE = "MD5";
    private static final int MAX_ORDER_ID_LENGTH = 128;
    private static final int MAX_SUBJECT_LENGTH = 128;

    /**
     * These are the only two values isWayValid accepts for way; subWay defaults to WAY_DIRECT.
     */
    static final int WAY_DIRECT = 1;
    static final int WAY_ALTERNATE = 2;

    private String cpOrderId;
    private String defaultSubject;
    private int totalFee;

    private String payMethod;
    private String subject;
    private Float totalFeeYuan;

    private String returnUrl;
    private String notifyUrl;
    private String payUrl;
    private int channelType;

    /**
     * Filled by parseServerOrder without clearing, so repeated parses add only ways not already
     * present.
     */
    private List<Integer> ways = new ArrayList<>();
    private int way;
    private int subWay = WAY_DIRECT;
    private String callbackUrl;
    private String extraData;

    /**
     * Only a code above 0 counts as an error in hasError; both parse methods overwrite it.
     */
    private int errorCode = 0;
    private String errorMessage = "";
    private String sdkOpenId;
    private String productId;

    /**
     * Replaced by parseServerOrder with the filtered, sorted list; it stays empty when the server
     * sends no coupons.
     */
    List<Coupon> coupons = new ArrayList<>();
    private int discount;
    private Coupon selectedCoupon;


    public Coupon getSelectedCoupon() {
        return selectedCoupon;
    }

    public void setSelectedCoupon(Coupon selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    public UnifiedOrder(String cpOrderId, String defaultSubject, int totalFee) {
        this.cpOrderId = cpOrderId;
        this.defaultSubject = defaultSubject;
        this.totalFee = totalFee;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getDefaultSubject() {
        return defaultSubject;
    }

    public int getTotalFee() {
        return totalFee;
    }

    String getPayMethod() {
        return payMethod;
    }

    String getSubject() {
        return subject;
    }

    Float getTotalFeeYuan() {
        return totalFeeYuan;
    }

    String getReturnUrl() {
        return returnUrl;
    }

    String getNotifyUrl() {
        return notifyUrl;
    }

    String getPayUrl() {
        return payUrl;
    }

    int getChannelType() {
        return channelType;
    }

    List<Integer> getWays() {
        return ways;
    }

    int getWay() {
        return way;
    }

    public int getSubWay() {
        return subWay;
    }

    void setWay(int way) {
        this.way = way;
    }

    String getExtraData() {
        return extraData;
    }

    void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    String getCallbackUrl() {
        return callbackUrl;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    int getErrorCode() {
        return errorCode;
    }

    String getErrorMessage() {
        return errorMessage;
    }

    void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    int getDiscount() {
        return discount;
    }

    void setDiscount(int discount) {
        this.discount = discount;
    }

    String getSdkOpenId() {
        return sdkOpenId;
    }

    void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    String getProductId() {
        return productId;
    }

    void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * An order needs a non-empty order id, a non-empty subject and a positive fee; e.g. a fee of 0
     * fails.
     */
    boolean isValid() {
        return !TextUtils.isEmpty(cpOrderId) && !TextUtils.isEmpty(defaultSubject) && totalFee > 0;
    }

    /**
     * A null id passes here; the limit is 128 characters, so 129 fails.
     */
    boolean isCpOrderIdTooLong() {
        return cpOrderId != null && cpOrderId.length() > MAX_ORDER_ID_LENGTH;
    }

    boolean isSubjectTooLong() {
        return defaultSubject != null && defaultSubject.length() > MAX_SUBJECT_LENGTH;
    }

    boolean isWayValid() {
        return (way == WAY_ALTERNATE || way == WAY_DIRECT);
    }

    boolean hasError() {
        return errorCode > 0;
    }

    /**
     * Reads each coupon object, converts money from fen to yuan, and keeps only coupons whose raw
     * minimum recharge does not exceed totalFee. A JSONException stops the loop but keeps the
     * coupons read so far.
     */
    private List<Coupon> parseCoupons(JSONArray couponArray) {
        List<Coupon> coupon = new ArrayList<>();

        try {
            for (int i = 0; i < couponArray.length(); i++) {
                JSONObject couponJson = couponArray.getJSONObject(i);
                Coupon item = new Coupon();
                item.id = couponJson.optInt("id");
                item.couponId = couponJson.optInt("coupon_id");
                item.couponName = couponJson.optString("coupon_name");
                // e.g. money 500 becomes 5.0.
                item.money = couponJson.optInt("money") / 100f;
                item.minRecharge = couponJson.optInt("min_recharge");

                //金额低于最低充值金额的代金券跳过
                if ((totalFee - item.minRecharge) >= 0) {
                    item.minRecharge = item.minRecharge / 100f;
                } else {
                    continue;
                }

                coupon.add(item);
                // Set after adding, which still reaches the stored object because the list holds
                // the reference.
                item.startTime = couponJson.optLong("start_time");
                item.endTime = couponJson.optLong("end_time");
                item.used = couponJson.optBoolean("used");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return coupon;
    }

    /**
     * Null input changes nothing. Any exception outside the inner ways parse aborts the rest,
     * leaving later fields such as subWay unchanged.
     */
    void parseServerOrder(JSONObject orderJson) {
        if (orderJson == null) {
            return;
        }

        try {
            subject = orderJson.optString("subject", defaultSubject);
            // Falls back to the constructor fee; e.g. total_fee 1999 gives 19.99 yuan.
            totalFeeYuan = orderJson.optInt("total_fee", totalFee) / 100f;
            // channelType is set to 1 whenever parsing reaches this point, whatever the server
            // sends.
            channelType = 1;

            try {
                // ways arrives as a JSON array string; a missing key gives an empty string, which
                // fails to parse and leaves ways as it was.
                JSONArray waysJson = new JSONArray(orderJson.optString("ways"));
                int length = waysJson.length();
                for (int i = 0; i < length; i++) {
                    if (!ways.contains(waysJson.optInt(i))) {
                        ways.add(waysJson.optInt(i));
                    }
                }
            } catch (JSONException ignored) {
            }

            String couponsJson = orderJson.optString("coupons");
            if (!TextUtils.isEmpty(couponsJson)) {
                // A malformed coupons string throws here and skips both the sort and the sub_way
                // read.
                JSONArray couponArray = new JSONArray(couponsJson);
                coupons = parseCoupons(couponArray);
                Collections.sort(coupons, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        Coupon c1 = (Coupon) ZeusTransformUtils.preCheckCast(o1, Coupon.class, "jaldalix.plugin.union");
                        Coupon c2 = (Coupon) ZeusTransformUtils.preCheckCast(o2, Coupon.class, "jaldalix.plugin.union");
                        return compareByMoney(c1, c2);
                    }

                    public int compareByMoney(Coupon c1, Coupon c2) {
                        // The arguments are reversed, so larger money sorts first: 5.0, 2.0, 1.0.
                        return Float.compare(c2.money, c1.money);
                    }
                });
            }

            // Read only after coupons parse without error; it defaults to WAY_DIRECT when the key
            // is absent.
            subWay = orderJson.optInt("sub_way", WAY_DIRECT);
        } catch (Exception ignored) {
        }
    }

    /**
     * Missing keys reset the error to 0 and an empty message rather than keeping the old values.
     */
    void parseErrorResponse(JSONObject errorJson) {
        if (errorJson == null) {
            return;
        }

        try {
            errorCode = errorJson.optInt("error_code", 0);
            errorMessage = errorJson.optString("description", "");
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses pay_code and pay_message, with the same reset-to-default behaviour as
     * parseErrorResponse.
     */
    void parsePayResponse(JSONObject payJson) {
        if (payJson == null) {
            return;
        }

        try {
            errorCode = payJson.optInt("pay_code", 0);
            errorMessage = payJson.optString("pay_message", "");
        } catch (Exception ignored) {
        }
    }

    /**
     * Puts the four order fields in a TreeMap so the keys come out sorted, then joins them as
     * key=value pairs with & into the sign string. It signs that string via StringEncryptUtils
     * with SIGN_TYPE, and adds the JSON content plus way, sub_way and biz_id to the builder. Any
     * exception is swallowed, so the builder may end up without some or all of these params.
     */
    void appendSignedParams(UrlBuilder urlBuilder) {
        try {
            final TreeMap<String, Object> treeMap = new TreeMap<>();
            // A null user id is sent as an empty string.
            treeMap.put("access_token", PayManager.getInstance().getUserId() != null ?
                    PayManager.getInstance().getUserId() : "");
            treeMap.put("cp_order_id", cpOrderId);
            treeMap.put("subject", defaultSubject);
            treeMap.put("total_fee", totalFee);

            String signString;
            int count = 0;
            StringBuilder content = new StringBuilder();
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
                count++;
                json.put(entry.getKey(), entry.getValue());
                content.append(entry.getKey()).append("=").append(entry.getValue());
                // No & follows the last pair; e.g.
                // access_token=u1&cp_order_id=A1&subject=Gems&total_fee=600.
                if (count != treeMap.size()) {
                    content.append("&");
                }
            }

            signString = content.toString();
            if (Logger.debug()) {
                Logger.d("PaySdk", "UnifiedOrder signString length = " + signString.length());
            }
            // The JSON already holds the four signed fields, so sign and sign_type are added
            // beside them.
            json.put("sign", StringEncryptUtils.encrypt(signString, SIGN_TYPE));
            json.put("sign_type", SIGN_TYPE);

            urlBuilder.addParam("content", json.toString());
            urlBuilder.addParam("way", way);
            urlBuilder.addParam("sub_way", subWay);
            urlBuilder.addParam("biz_id", 10);

        } catch (Exception ignored) {

        }
    }

    /**
     * 代金券
     */
    public static class Coupon {
        int id;
        int couponId;//代金券 编号
        String couponName; //代金券名称
        float money;          //面额 单位：元
        float minRecharge; //最低充值金额 单位：元
        long startTime;   //开始时间
        long endTime; //结束时间
        boolean used;     //是否使用
        /**
         * parseCoupons never sets this, so it stays false until setAvailable is called.
         */
        boolean available; //是否可用

        Coupon() {
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCouponId() {
            return couponId;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public float getMoney() {
            return money;
        }

        /**
         * Stores the int as given, without the fen-to-yuan division that parseCoupons applies.
         */
        public void setMoney(int money) {
            this.money = money;
        }

        public float getMinRecharge() {
            return minRecharge;
        }

        /**
         * Likewise, minRecharge is stored exactly as passed.
         */
        public void setMinRecharge(int minRecharge) {
            this.minRecharge = minRecharge;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }
    }


}
