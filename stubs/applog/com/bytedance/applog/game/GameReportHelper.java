// Stand-in for the AppLog SDK's game event helper: each game event becomes one AppLog event (name
// and the arguments as parameters), recorded by the AppLog stand-in.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameReportHelper {
    private GameReportHelper() {
    }

    static void send(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        AppLog.onEventV3(event, params);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        send("log_in", "method", method, "is_success", isSuccess);
    }

    public static void onEventAccessAccount(String accountType, boolean isSuccess) {
        send("access_account", "account_type", accountType, "is_success", isSuccess);
    }

    public static void onEventCreateGameRole(String gameRoleId) {
        send("create_gamerole", "gamerole_id", gameRoleId);
    }

    public static void onEventViewContent(String contentType, String contentName, String contentId) {
        send("view_content", "content_type", contentType, "content_name", contentName, "content_id", contentId);
    }

    public static void onEventAddToFavorite(String contentType, String contentName, String contentId,
                                            int contentNum, boolean isSuccess) {
        send("add_to_favourite", "content_type", contentType, "content_name", contentName, "content_id", contentId,
                "content_num", contentNum, "is_success", isSuccess);
    }

    public static void onEventAddCart(String contentType, String contentName, String contentId,
                                      int contentNum, boolean isSuccess) {
        send("add_cart", "content_type", contentType, "content_name", contentName, "content_id", contentId,
                "content_num", contentNum, "is_success", isSuccess);
    }

    public static void onEventCheckOut(String contentType, String contentName, String contentId, int contentNum,
                                       boolean isVirtualCurrency, String virtualCurrency, String currency,
                                       boolean isSuccess, int currencyAmount) {
        send("check_out", "content_type", contentType, "content_name", contentName, "content_id", contentId,
                "content_num", contentNum, "is_virtual_currency", isVirtualCurrency, "virtual_currency", virtualCurrency,
                "currency", currency, "is_success", isSuccess, "currency_amount", currencyAmount);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        send("purchase", "content_type", contentType, "content_name", contentName, "content_id", contentId,
                "content_num", contentNum, "payment_channel", paymentChannel, "currency", currency,
                "is_success", isSuccess, "currency_amount", currencyAmount);
    }

    public static void onEventQuest(String questId, String questType, String questName, int questNo,
                                    boolean isSuccess, String description) {
        send("quest", "quest_id", questId, "quest_type", questType, "quest_name", questName, "quest_no", questNo,
                "is_success", isSuccess, "description", description);
    }

    public static void onEventUpdateLevel(int level) {
        send("update_level", "level", level);
    }
}
