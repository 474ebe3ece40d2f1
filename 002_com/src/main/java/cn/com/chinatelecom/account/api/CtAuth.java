package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

/**
 * The SDK's entry: holds the app's context and the app id and secret the requests are made with,
 * and hands results to listeners on the main thread.
 */
public final class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static volatile Context mContext;
    public static volatile String mAppId;
    public static volatile String mAppSecret;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mAppSecret = appSecret;
    }

    public Context getContext() {
        return mContext;
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w("CtAuth" + tag, message, throwable);
    }

    public static void postResultOnMainThread(String reqId, JSONObject result, ResultListener listener) {
        MAIN.post(new ResultCallbackTask(listener, reqId, result));
    }
}
