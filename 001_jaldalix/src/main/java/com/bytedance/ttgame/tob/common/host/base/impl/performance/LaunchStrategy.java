package com.bytedance.ttgame.tob.common.host.base.impl.performance;

import jaldalix.common.host.FixStrategy;

/**
 * A launch-crash fix strategy configured in the performance settings ("launch_strategy").
 */
public class LaunchStrategy extends FixStrategy {
}
