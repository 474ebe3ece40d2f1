package com.android.ttcjpaysdk.base.network;

import java.io.InputStream;

/**
 * Receives a downloaded file's content as an open stream (the receiver closes it), or a failure.
 */
public interface ICJPayDownloadFileCallback {
    void onResponse(InputStream stream);

    void onFailure();
}
