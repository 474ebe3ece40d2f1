/*
 * Runs on the main handler after AlbumDecodeTask and passes the JPEG bytes to the scanner's
 * requestOCR, reaching the activity through the owning task.
 */
package com.android.ttcjpaysdk.ocr.activity;

public class PostDecodeTask implements Runnable {
    final AlbumDecodeTask owner;
    final byte[] imageBytes;

    PostDecodeTask(AlbumDecodeTask owner, byte[] imageBytes) {
        this.owner = owner;
        this.imageBytes = imageBytes;
    }

    @Override
    public void run() {
        owner.host.mOCRScanCode.requestOCR(imageBytes, true);
    }
}
