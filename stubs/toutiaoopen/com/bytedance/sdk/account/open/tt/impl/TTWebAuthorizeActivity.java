// Stand-in for the Toutiao open SDK's web authorize page: it asks the open platform (on the stub server) for an auth code for the request's client key and hands the answer, as the page would, to the caller's entry activity.
package com.bytedance.sdk.account.open.tt.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.SdkHostInterceptor;

public class TTWebAuthorizeActivity extends Activity {
    /** Scheme, host and path of the open platform's authorize page. */
    public static final String b = "https";
    public static final String c = "open.toutiao.example";
    public static final String d = "/platform/oauth/connect/";

    public static final String EXTRA_ENTRY_ACTIVITY = "_tt_auth_entry_activity";
    public static final String EXTRA_CALLER_PACKAGE = "_tt_auth_caller_package";
    public static final String EXTRA_CLIENT_KEY = "_tt_auth_client_key";
    public static final String EXTRA_SCOPE = "_tt_auth_scope";
    public static final String EXTRA_CHANNEL = "_tt_auth_channel";
    public static final String EXTRA_STATE = "_tt_auth_state";
    public static final String EXTRA_ERROR_CODE = "_tt_auth_error_code";
    public static final String EXTRA_ERROR_MSG = "_tt_auth_error_msg";
    public static final String EXTRA_AUTH_CODE = "_tt_auth_code";
    public static final String EXTRA_GRANTED = "_tt_auth_granted_permissions";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new SdkHostInterceptor()).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent request = getIntent();
        final String entry = request.getStringExtra(EXTRA_ENTRY_ACTIVITY);
        if (TextUtils.isEmpty(entry)) {
            finish();
            return;
        }
        final Intent answer = new Intent();
        answer.setClassName(this, entry);
        answer.putExtra(EXTRA_STATE, request.getStringExtra(EXTRA_STATE));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FormBody body = new FormBody.Builder()
                            .add("client_key", nonNull(request.getStringExtra(EXTRA_CLIENT_KEY)))
                            .add("scope", nonNull(request.getStringExtra(EXTRA_SCOPE)))
                            .add("state", nonNull(request.getStringExtra(EXTRA_STATE)))
                            .build();
                    Response response = CLIENT.newCall(new Request.Builder().url(b + "://" + c + d).post(body).build()).execute();
                    JSONObject json = new JSONObject(response.body().string());
                    answer.putExtra(EXTRA_ERROR_CODE, json.optInt("error_code", -1));
                    answer.putExtra(EXTRA_ERROR_MSG, json.optString("description", null));
                    answer.putExtra(EXTRA_AUTH_CODE, json.optString("code", null));
                    answer.putExtra(EXTRA_GRANTED, json.optString("scope", null));
                } catch (Exception e) {
                    answer.putExtra(EXTRA_ERROR_CODE, -1);
                    answer.putExtra(EXTRA_ERROR_MSG, String.valueOf(e.getMessage()));
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(answer);
                        finish();
                    }
                });
            }
        }, "toutiao-authorize").start();
    }

    @Override
    public void onBackPressed() {
        // Leaving the page is a cancel.
        if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_ENTRY_ACTIVITY))) {
            super.onBackPressed();
            return;
        }
        Intent answer = new Intent();
        answer.setClassName(this, getIntent().getStringExtra(EXTRA_ENTRY_ACTIVITY));
        answer.putExtra(EXTRA_ERROR_CODE, -2);
        answer.putExtra(EXTRA_STATE, getIntent().getStringExtra(EXTRA_STATE));
        startActivity(answer);
        finish();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
