package com.android.ttcjpaysdk.base.service;

/** The integrated counter's Douyin IM look (see ICJPayIntegratedStyleService). */
public interface ICJPayIntegratedDyImService extends ICJPayIntegratedStyleService {
}
