// Stand-in for the image upload SDK (ttuploader): the listener an upload reports to.
package com.ss.ttuploader;

public interface TTImageXUploaderListener {
    /** what: 3 the upload completed (info.mStoreUri), 2 it failed (info.mErrcode). */
    void onNotify(int what, long parameter, TTImageXInfo info);
}
