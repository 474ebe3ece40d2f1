package com.android.ttcjpaysdk.base.service;

/** The integrated counter's full-screen look (see ICJPayIntegratedStyleService). */
public interface ICJPayIntegratedFullScreenService extends ICJPayIntegratedStyleService {
}
