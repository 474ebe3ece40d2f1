// Stand-in for the game: what the game's start-up saw, printed as it happens and kept in order.
package com.zallavel.gddsmnq.douying.bytedance.gamecenter;

import java.util.ArrayList;
import java.util.List;

public final class GameLog {
    private static final List<String> lines = new ArrayList<>();

    private GameLog() {
    }

    public static synchronized void print(String line) {
        lines.add(line);
        System.out.println("[game] " + line);
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(lines);
    }
}
