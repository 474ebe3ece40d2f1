package com.android.ttcjpaysdk.base.network;

import java.util.List;

/** A reply as an ICJPayInterceptor sees it: its headers, in order, repeats kept. */
public interface ICJPayResponse {
    List<ICJPayHeader> headers();
}
