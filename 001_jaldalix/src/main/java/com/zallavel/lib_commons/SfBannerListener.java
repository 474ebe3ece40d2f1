package com.zallavel.lib_commons;

/**
 * A banner ad's listener (this platform calls none of its methods).
 */
public interface SfBannerListener {
}
