package com.bytedance.ttgame.tob.optional.ad.api.listener;

/**
 * Progress of the app download that a download-type ad starts.
 */
public interface AppDownloadListener {

    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);

    /**
     * Does nothing on every event; override the ones needed.
     */
    class Stub implements AppDownloadListener {
        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        }

        @Override
        public void onInstalled(String fileName, String appName) {
        }
    }
}
