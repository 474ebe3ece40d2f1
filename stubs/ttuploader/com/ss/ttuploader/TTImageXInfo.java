// Stand-in for the image upload SDK (ttuploader): what an upload reports, its stored URI or error code.
package com.ss.ttuploader;

public class TTImageXInfo {
    public String mStoreUri;
    public int mErrcode;
}
