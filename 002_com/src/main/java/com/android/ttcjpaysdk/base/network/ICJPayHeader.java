package com.android.ttcjpaysdk.base.network;

/** One header line of a reply. */
public interface ICJPayHeader {
    String getName();

    String getValue();
}
