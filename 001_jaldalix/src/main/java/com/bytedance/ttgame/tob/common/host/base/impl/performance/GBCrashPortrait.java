package com.bytedance.ttgame.tob.common.host.base.impl.performance;

import jaldalix.common.host.CrashPortrait;

/**
 * A crash portrait configured in the performance settings ("portraits").
 */
public class GBCrashPortrait extends CrashPortrait {
}
