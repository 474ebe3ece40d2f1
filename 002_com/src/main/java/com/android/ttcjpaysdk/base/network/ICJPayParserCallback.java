package com.android.ttcjpaysdk.base.network;

/**
 * Told when a reply's parsing into its bean starts (off the main thread) and ends (on it, just
 * before the result is handed on).
 */
public interface ICJPayParserCallback {
    void onParseStart();

    void onParseEnd();
}
