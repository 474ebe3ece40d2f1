/*
 * Holds the fields of a created order and builds the string whose signature BasePaySession checks.
 * parseOrderInfo copies values from the response's sdk_info and trade_info objects. When both are
 * present, it joins the sdk sign with the trade fields into a sorted key=value string stored in
 * signedParams.
 */
package fennovio.optional.union;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class OrderInfo {
    public String signType;
    public String sign;
    public String payUrl;
    public String nonceStr;
    public String partnerId;
    public String appId;
    public String timestamp;
    public String packageValue;
    public String prepayId;
    public String tn;
    public String orderId;
    public String payMode;
    public String mwebUrl;
    public String referer;
    public String ttSign;
    public String ttSignType;
    public int way;
    public String signedParams;
    public String callBackUrl;
    public int resultType;
    public String result;
    public String orderInfo;

    public OrderInfo() {
    }

    /**
     * org.json's optString returns an empty string for a missing key, so absent fields read as
     * empty rather than null. A null object, or any other failure, is caught below, and whatever
     * was filled so far is returned.
     */
    public static OrderInfo parseOrderInfo(JSONObject object) {
        OrderInfo info = new OrderInfo();

        try {
            info.orderId = object.optString("order_id");
            JSONObject sdkInfo = object.optJSONObject("sdk_info");
            JSONObject tradeInfo = object.optJSONObject("trade_info");
            if (sdkInfo != null) {
                info.sign = sdkInfo.optString("sign");
                info.packageValue = sdkInfo.optString("package");
                info.timestamp = sdkInfo.optString("timestamp");
                info.partnerId = sdkInfo.optString("partnerid");
                info.appId = sdkInfo.optString("appid");
                info.prepayId = sdkInfo.optString("prepayid");
                info.nonceStr = sdkInfo.optString("noncestr");
                info.signType = sdkInfo.optString("sign_type");
                info.payUrl = sdkInfo.optString("url");
                info.orderInfo = sdkInfo.optString("order_info");
                // When sign is itself JSON, tn and mode are read from it. If parsing fails, those
                // two fields stay null.
                if (!TextUtils.isEmpty(info.sign)) {
                    try {
                        JSONObject signObject = new JSONObject(info.sign);
                        info.tn = signObject.optString("tn");
                        info.payMode = signObject.optString("mode");
                    } catch (Exception e) {
                    }
                }

                info.resultType = sdkInfo.optInt("result_type");
                info.result = sdkInfo.optString("result");
                info.mwebUrl = sdkInfo.optString("mweb_url");
                info.referer = sdkInfo.optString("refer");
            }

            if (tradeInfo != null) {
                info.ttSign = tradeInfo.optString("tt_sign");
                info.callBackUrl = tradeInfo.optString("call_back_url");
                // A missing way defaults to 1. A missing result_type defaults to 0.
                info.way = tradeInfo.optInt("way", 1);
                info.ttSignType = tradeInfo.optString("tt_sign_type");
            }

            if (sdkInfo != null && tradeInfo != null) {
                // Builds the sorted key=value string that the trade signature is checked against
                List<Pair<String, String>> list = new ArrayList();
                // trade_info is copied through its JSON text so removing the signature fields
                // below leaves the original object untouched.
                JSONObject tradeInfoCopy = new JSONObject(tradeInfo.toString());
                // The sdk sign is added under the key "sign". A trade key that lowercases to
                // "sign" gives a second entry, and because Collections.sort is stable, the sdk
                // entry stays first.
                list.add(new Pair("sign", info.sign));
                tradeInfoCopy.remove("tt_sign");
                tradeInfoCopy.remove("tt_sign_type");
                Iterator<String> iterator = tradeInfoCopy.keys();

                while(iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Keys are lowercased but values are not. Non-string values come out as their
                    // text form, so way 1 becomes "1".
                    list.add(new Pair(key.toLowerCase(), tradeInfoCopy.optString(key, "")));
                }

                // Keys are ordered by String.compareTo, which compares character codes, not locale
                // order.
                Collections.sort(list, new Comparator<Pair<String, String>>() {
                    @Override
                    public int compare(Pair<String, String> o1, Pair<String, String> o2) {
                        return ((String)o1.first).compareTo((String)o2.first);
                    }
                });
                StringBuilder builder = new StringBuilder();
                boolean isFirst = true;
                Iterator iterator1 = list.iterator();

                while(iterator1.hasNext()) {
                    Pair<String, String> pair = (Pair) iterator1.next();
                    if (!isFirst) {
                        builder.append("&");
                    }

                    isFirst = false;
                    builder.append((String)pair.first).append("=").append((String)pair.second);
                }

                // For example, sign "s" and trade_info {"Amount":"5","way":1,"tt_sign":"x"} give
                // "amount=5&sign=s&way=1". Values are joined without escaping.
                info.signedParams = builder.toString();
            }
        } catch (Throwable t) {
            // If this is reached before the string is built, signedParams stays null and
            // isRequestValid rejects the order.
            t.printStackTrace();
        }

        return info;
    }
}
