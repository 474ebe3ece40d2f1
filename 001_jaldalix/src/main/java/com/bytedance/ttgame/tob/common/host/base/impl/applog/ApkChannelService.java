package com.bytedance.ttgame.tob.common.host.base.impl.applog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jaldalix.common.host.ApkSourceDirFetcher;

/**
 * Answers the installed APK's path (ApplicationInfo.sourceDir) to ApkChannelUtils' binder
 * (ApkSourceDirFetcher).
 */
public class ApkChannelService extends Service {
    private final ApkSourceDirFetcher.ApkSourceDirFetcherStub binder = new ApkSourceDirFetcher.ApkSourceDirFetcherStub() {
        @Override
        public String getSourceDir() {
            return getApplicationInfo() == null ? null : getApplicationInfo().sourceDir;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
