// Stand-in for the Douyin open SDK and the Douyin app: an authorization asks the Douyin open platform
// (on the stub server) for an auth code for the configured client key and the account signed in to
// the app, and delivers it, as the Douyin app would, to the caller's entry activity; a failed request
// is delivered as an error response.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.SdkHostInterceptor;

public class DouYinOpenApiFactory {
    /** The open platform's authorize endpoint. */
    static final String AUTHORIZE_URL = "https://open.douyin.example/platform/oauth/connect/";
    static final String EXTRA_TYPE = "_douyin_type";
    static final String EXTRA_ERROR_CODE = "_douyin_error_code";
    static final String EXTRA_ERROR_MSG = "_douyin_error_msg";
    static final String EXTRA_AUTH_CODE = "_douyin_auth_code";
    static final String EXTRA_STATE = "_douyin_state";
    static final String EXTRA_SCOPE = "_douyin_scope";

    /** The one Douyin account with no phone number; the Douyin app is signed in as it only by a test's own call. */
    public static final String USER_WITHOUT_PHONE = "douyin-user-without-phone";
    /** The account signed in to the Douyin app: null gives a new account, with a phone, for each authorization. */
    public static String signedIn;

    private static DouYinOpenConfig config;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new SdkHostInterceptor()).build();

    public static boolean init(DouYinOpenConfig openConfig) {
        if (openConfig == null || TextUtils.isEmpty(openConfig.clientKey)) {
            return false;
        }
        config = openConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        if (activity == null || config == null) {
            return null;
        }
        return new Api(activity);
    }

    private static final class Api implements DouYinOpenApi {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean isAppSupportAuthorization() {
            return true;
        }

        @Override
        public boolean authorize(final Authorization.Request request) {
            if (request == null || TextUtils.isEmpty(request.callerLocalEntry)) {
                return false;
            }
            final Intent intent = new Intent();
            intent.setClassName(context, request.callerLocalEntry);
            intent.putExtra(EXTRA_TYPE, Authorization.TYPE);
            intent.putExtra(EXTRA_STATE, request.state);
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FormBody body = new FormBody.Builder()
                                .add("client_key", config.clientKey)
                                .add("scope", request.scope == null ? "" : request.scope)
                                .add("state", request.state == null ? "" : request.state)
                                .add("user", signedIn == null ? "" : signedIn)
                                .build();
                        Response response = CLIENT.newCall(new Request.Builder().url(AUTHORIZE_URL).post(body).build()).execute();
                        JSONObject json = new JSONObject(response.body().string());
                        int code = json.optInt("error_code", -1);
                        intent.putExtra(EXTRA_ERROR_CODE, code);
                        intent.putExtra(EXTRA_ERROR_MSG, json.optString("description"));
                        intent.putExtra(EXTRA_AUTH_CODE, json.optString("code", null));
                        intent.putExtra(EXTRA_SCOPE, json.optString("scope", null));
                    } catch (Exception e) {
                        intent.putExtra(EXTRA_ERROR_CODE, -1);
                        intent.putExtra(EXTRA_ERROR_MSG, String.valueOf(e.getMessage()));
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    });
                }
            }, "douyin-authorize").start();
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            if (intent.getIntExtra(EXTRA_TYPE, 0) != Authorization.TYPE) {
                handler.onErrorIntent(intent);
                return false;
            }
            Authorization.Response response = new Authorization.Response();
            response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
            response.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
            response.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
            response.state = intent.getStringExtra(EXTRA_STATE);
            response.grantedPermissions = intent.getStringExtra(EXTRA_SCOPE);
            handler.onResp(response);
            return true;
        }
    }
}
