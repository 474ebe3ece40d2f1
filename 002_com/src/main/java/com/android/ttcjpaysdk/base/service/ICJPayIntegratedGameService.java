package com.android.ttcjpaysdk.base.service;

/** The integrated counter's game look (see ICJPayIntegratedStyleService). */
public interface ICJPayIntegratedGameService extends ICJPayIntegratedStyleService {
}
