package com.android.ttcjpaysdk.base.service;

/** The integrated counter's lite look (see ICJPayIntegratedStyleService). */
public interface ICJPayIntegratedLiteService extends ICJPayIntegratedStyleService {
}
