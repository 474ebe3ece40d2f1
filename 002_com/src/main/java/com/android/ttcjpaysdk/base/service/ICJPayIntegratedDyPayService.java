package com.android.ttcjpaysdk.base.service;

/** The integrated counter's Douyin pay look (see ICJPayIntegratedStyleService). */
public interface ICJPayIntegratedDyPayService extends ICJPayIntegratedStyleService {
}
