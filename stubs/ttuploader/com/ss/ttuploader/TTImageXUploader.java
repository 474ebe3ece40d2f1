// Stand-in for the image upload SDK (ttuploader): sends the first file, with the upload token, to
// the image service's upload path on the upload domain (the stub server), on a worker thread, and
// tells the listener on the main thread: 3 with the stored URI, or 2 with the error code.
package com.ss.ttuploader;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.SdkHostInterceptor;

public class TTImageXUploader {
    public static final int MSG_COMPLETE = 3;
    public static final int MSG_FAIL = 2;
    /** Error codes: no file, the service refused the upload, the network failed. */
    public static final int ERR_NO_FILE = -1;
    public static final int ERR_REFUSED = -2;
    public static final int ERR_NETWORK = -3;

    private String token = "";
    private String[] files = new String[0];
    private String domain = "";
    private int fileRetryCount;
    private int sliceTimeout = 40;
    private TTImageXUploaderListener listener;
    private volatile boolean closed;

    public void setUploadToken(String token) {
        this.token = token;
    }

    public void setFilePath(int count, String[] paths) {
        this.files = paths;
    }

    public void setImageUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setSliceReTryCount(int count) {
    }

    public void setFileRetryCount(int count) {
        this.fileRetryCount = count;
    }

    public void setSocketNum(int count) {
    }

    public void setSliceTimeout(int seconds) {
        this.sliceTimeout = seconds;
    }

    public void setListener(TTImageXUploaderListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this::upload, "ttuploader").start();
    }

    public void close() {
        closed = true;
    }

    private void upload() {
        TTImageXInfo info = new TTImageXInfo();
        File file = files.length > 0 && files[0] != null ? new File(files[0]) : null;
        if (file == null || !file.isFile()) {
            info.mErrcode = ERR_NO_FILE;
            notify(MSG_FAIL, info);
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SdkHostInterceptor())
                .callTimeout(sliceTimeout, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url("https://" + domain + "/imagex/upload?token=" + token + "&name=" + file.getName())
                .post(RequestBody.create(MediaType.get("application/octet-stream"), file))
                .build();
        info.mErrcode = ERR_NETWORK;
        for (int attempt = 0; attempt <= fileRetryCount && !closed; attempt++) {
            try (Response response = client.newCall(request).execute()) {
                JSONObject json = new JSONObject(response.body() == null ? "{}" : response.body().string());
                if (response.isSuccessful() && json.optInt("code", -1) == 0) {
                    info.mStoreUri = json.optJSONObject("data").optString("store_uri");
                    info.mErrcode = 0;
                    notify(MSG_COMPLETE, info);
                    return;
                }
                info.mErrcode = ERR_REFUSED;
                break;
            } catch (Exception e) {
                info.mErrcode = ERR_NETWORK;
            }
        }
        notify(MSG_FAIL, info);
    }

    private void notify(final int what, final TTImageXInfo info) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!closed && listener != null) {
                listener.onNotify(what, 0L, info);
            }
        });
    }
}
