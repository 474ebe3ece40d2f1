// Stand-in for the carriers' one-click login SDK: reads the SIM's carrier and number and asks that carrier's one-click service (the stub server's route) for the masked number and a login token; a China Telecom SIM's requests go through the carrier's own SDK (cn.com.chinatelecom), whose server answers them.
package fennovio.optional.union;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.chinatelecom.account.api.AuthType;
import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.async.NetworkAuth;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.SdkHostInterceptor;

public final class OneKeyLoginSdk {
    static final String TOKEN_URL = "https://onekey.carrier.example/carrier/one_click/token";
    static final String ERROR_NOT_INIT = "-1";
    static final String ERROR_NO_SIM = "-2";
    static final String ERROR_CARRIER_NOT_CONFIGURED = "-3";
    static final String ERROR_NETWORK = "-4";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new SdkHostInterceptor()).build();
    private static volatile Service service;

    private OneKeyLoginSdk() {
    }

    public static void initAll(Context context, ServiceConfig[] configs) {
        if (context == null || configs == null || configs.length == 0 || configs[0] == null) {
            return;
        }
        service = new Service(context.getApplicationContext(), configs[0].config);
    }

    /** Null until initAll has run. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == OneKeyLoginService.class) {
            return (T) service;
        }
        return null;
    }

    /** The carrier of a SIM operator code (MCC + MNC), or null for another operator. */
    static String carrierOf(String simOperator) {
        if (simOperator == null) {
            return null;
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return LoginKeys.MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return LoginKeys.UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return LoginKeys.TELECOM_V2;
            default:
                return null;
        }
    }

    static final class Service implements OneKeyLoginService {
        private final Context context;
        private final OneKeyLoginSdkConfig config;
        private final Handler main = new Handler(Looper.getMainLooper());
        /** Raised by cancel: a result of an earlier generation is dropped. */
        private volatile int generation;

        Service(Context context, OneKeyLoginSdkConfig config) {
            this.context = context;
            this.config = config;
        }

        @Override
        public void requestPhoneMask(OneKeyLoginListener listener) {
            request("one_click_get_phone", listener, false);
        }

        @Override
        public void requestToken(OneKeyLoginListener listener) {
            request("one_click_get_token", listener, true);
        }

        @Override
        public void cancel() {
            generation++;
        }

        private void request(final String event, final OneKeyLoginListener listener, final boolean token) {
            final int started = generation;
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String carrier = telephony == null ? null : carrierOf(telephony.getSimOperator());
            String number = null;
            try {
                number = telephony == null ? null : telephony.getLine1Number();
            } catch (SecurityException e) {
                // no permission to read the number: no one-click login
            }
            if (carrier == null || TextUtils.isEmpty(number)) {
                deliver(started, event, carrier, listener, null, new OneKeyLoginError(ERROR_NO_SIM, "no SIM number of a supported carrier"));
                return;
            }
            final String appId = config.appIds.get(carrier);
            if (appId == null) {
                deliver(started, event, carrier, listener, null, new OneKeyLoginError(ERROR_CARRIER_NOT_CONFIGURED, "no app id for " + carrier));
                return;
            }
            final String mobile = number;
            if (LoginKeys.TELECOM_V2.equals(carrier)) {
                telecom(started, event, carrier, listener, token, appId, config.appKeys.get(carrier), mobile);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bundle result = null;
                    OneKeyLoginError error = null;
                    try {
                        FormBody body = new FormBody.Builder()
                                .add("mobile", mobile)
                                .add("app_id", appId)
                                .add("net_type", carrier)
                                .build();
                        Response response = CLIENT.newCall(new Request.Builder().url(TOKEN_URL).post(body).build()).execute();
                        JSONObject json = new JSONObject(response.body().string());
                        JSONObject data = json.optJSONObject("data");
                        if (json.optInt("code", -1) == 0 && data != null) {
                            result = new Bundle();
                            result.putString("net_type", carrier);
                            if (token) {
                                result.putString("access_token", data.optString("token"));
                            } else {
                                result.putString("security_phone", data.optString("mobile"));
                            }
                        } else {
                            error = new OneKeyLoginError(String.valueOf(json.optInt("code", -1)), json.optString("message"));
                        }
                    } catch (Exception e) {
                        error = new OneKeyLoginError(ERROR_NETWORK, String.valueOf(e.getMessage()));
                    }
                    deliver(started, event, carrier, listener, result, error);
                }
            }, "one-click-login").start();
        }

        /**
         * China Telecom's SDK: the pre-code request answers the masked number, the token request
         * the access code. The SIM's number goes in the request's params, standing in for the
         * carrier knowing it from its own network.
         */
        private void telecom(final int started, final String event, final String carrier, final OneKeyLoginListener listener,
                             final boolean token, String appId, String secret, String mobile) {
            CtAuth.getInstance().init(context, appId, secret);
            new NetworkAuth(context, appId, secret).requestTokenDefault(mobile, null, token ? AuthType.SECONDARY : AuthType.PRIMARY, answer -> {
                Bundle result = null;
                OneKeyLoginError error = null;
                try {
                    JSONObject json = new JSONObject(answer);
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("result", -1) == 0 && data != null) {
                        result = new Bundle();
                        result.putString("net_type", carrier);
                        if (token) {
                            result.putString("access_token", data.optString("accessCode"));
                        } else {
                            result.putString("security_phone", data.optString("number"));
                        }
                    } else {
                        error = new OneKeyLoginError(String.valueOf(json.optInt("result", -1)), json.optString("msg"));
                    }
                } catch (JSONException e) {
                    error = new OneKeyLoginError(ERROR_NETWORK, String.valueOf(e.getMessage()));
                }
                deliver(started, event, carrier, listener, result, error);
            });
        }

        private void deliver(final int started, final String event, final String carrier, final OneKeyLoginListener listener,
                             final Bundle result, final OneKeyLoginError error) {
            if (error != null) {
                // OneKeyLoginError(String, String) keeps the text in message; callers read description.
                error.description = error.message;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (started != generation || listener == null) {
                        return;
                    }
                    if (config.callback != null) {
                        try {
                            JSONObject params = new JSONObject();
                            params.put("net_type", carrier == null ? "" : carrier);
                            params.put("status", error == null ? 1 : 0);
                            params.put("error_code", error == null ? "" : error.code);
                            config.callback.onEvent(event, params);
                        } catch (Exception ignored) {
                            // an event that can't be built is not reported
                        }
                    }
                    if (error == null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onError(error);
                    }
                }
            });
        }
    }
}
