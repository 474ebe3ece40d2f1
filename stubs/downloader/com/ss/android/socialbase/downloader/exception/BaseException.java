// Stand-in for the app downloader (com.ss.android.socialbase, not served): a small real downloader over okhttp.
// Error codes this stand-in uses: 1000 I/O error, 1001 not a URL, 1004 HTTP error status,
// 1009 MD5 mismatch, 1010 no place to save the file.
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {
    public static final int IO_ERROR = 1000;
    public static final int URL_ERROR = 1001;
    public static final int HTTP_ERROR = 1004;
    public static final int MD5_MISMATCH = 1009;
    public static final int SAVE_PATH_ERROR = 1010;

    private final int errorCode;

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
