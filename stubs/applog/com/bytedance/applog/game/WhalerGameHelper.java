// Stand-in for the AppLog SDK's play-data helper: level, coin and play events become AppLog events
// (the arguments and the caller's extra parameters), recorded by the AppLog stand-in.
package com.bytedance.applog.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WhalerGameHelper {
    public enum Result {
        SUCCESS("success"),
        FAIL("fail"),
        UNCOMPLETED("uncompleted");

        private final String value;

        Result(String value) {
            this.value = value;
        }
    }

    private WhalerGameHelper() {
    }

    private static void send(String event, HashMap<String, Object> extra, Object... keyValues) {
        List<Object> all = new ArrayList<>();
        if (extra != null) {
            for (Map.Entry<String, Object> e : extra.entrySet()) {
                all.add(e.getKey());
                all.add(e.getValue());
            }
        }
        for (Object o : keyValues) {
            all.add(o);
        }
        GameReportHelper.send(event, all.toArray());
    }

    public static void levelUp(int level, int getExp, String method, int afterLevel, HashMap<String, Object> extra) {
        send("levelup", extra, "lev", level, "get_exp", getExp, "method", method, "aflev", afterLevel);
    }

    public static void getCoins(String coinType, String method, int coinNum, HashMap<String, Object> extra) {
        send("get_coins", extra, "coin_type", coinType, "method", method, "coin_num", coinNum);
    }

    public static void costCoins(String coinType, String method, int coinNum, HashMap<String, Object> extra) {
        send("cost_coins", extra, "coin_type", coinType, "method", method, "coin_num", coinNum);
    }

    public static void startPlay(String ectypeName, HashMap<String, Object> extra) {
        send("start_play", extra, "ectype_name", ectypeName);
    }

    public static void endPlay(String ectypeName, Result result, int duration, HashMap<String, Object> extra) {
        send("end_play", extra, "ectype_name", ectypeName, "result", result.value, "duration", duration);
    }
}
