package com.bytedance.ttgame.tob.third;

public final class R {
    private R() {}

}
