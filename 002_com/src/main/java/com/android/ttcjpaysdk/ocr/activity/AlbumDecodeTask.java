/*
 * Runs on the activity's image thread and turns a picked gallery image into JPEG bytes. It then
 * posts a PostDecodeTask to the main-thread handler, so recognition is requested from there.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.ttcjpaysdk.ocr.utils.OCRCodeUtil;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.ByteArrayOutputStream;

public class AlbumDecodeTask implements Runnable {
    final OCRScanActivity host;

    final Intent data;

    AlbumDecodeTask(OCRScanActivity _act, Intent data) {
        this.host = (OCRScanActivity) ZeusTransformUtils.wrapperContextForParams(_act, OCRScanActivity.class, "jaldalix.plugin.union");
        this.data = data;
    }

    @Override
    public void run() {
        try {
            Uri uri = data.getData();
            Bitmap bitmap = OCRCodeUtil.readUriToBitmap(host, uri);
            // Only a readable image goes on; a null bitmap posts nothing, and any throwable is
            // printed and swallowed.
            if (bitmap != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 50 keeps the byte array handed to the recognizer small at the cost of
                // some detail.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                byte[] imageBytes = byteArrayOutputStream.toByteArray();
                host.mHandler.post(new PostDecodeTask(this, imageBytes));
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
