// Stand-in for the ad-download layer (com.ss.android.download*, not served): pages bind to downloads by URL over the socialbase downloader stand-in.
package com.ss.android.download.api.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class DownloadAlertDialogInfo {
    public Context mContext;
    public String mTitle;
    public String mMessage;
    public String mPositiveBtnText;
    public String mNegativeBtnText;
    public boolean mCancelableOnTouchOutside;
    public Drawable mIcon;
    public OnDialogStatusChangedListener mDialogStatusChangedListener;

    public interface OnDialogStatusChangedListener {
        void onPositiveBtnClick(DialogInterface dialog);

        void onNegativeBtnClick(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
