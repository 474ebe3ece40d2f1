package com.android.ttcjpaysdk.base.service;

/** The integrated counter's normal look (see ICJPayIntegratedStyleService). */
public interface ICJPayIntegratedNormalService extends ICJPayIntegratedStyleService {
}
