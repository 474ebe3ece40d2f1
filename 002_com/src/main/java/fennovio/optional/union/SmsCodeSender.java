/*
 * Starts an SMS code request for a phone number. It builds an AccountRequestApi from the activity,
 * creates a SendCodeCallback that refers to itself for retries, and calls fetchList with the
 * listener's scene id. The static lastError holds the phone, code and message of the last failure
 * other than 1206, as written and read by SendCodeCallback.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import kotlin.Triple;

public class SmsCodeSender {
    static Triple<String, Integer, String> lastError;

    public interface SendCodeListener {
        void onSendSuccess();

        void onSendFailure(int error, String msg);

        void onSendEvent(String event, int ts);

        int getSceneId();
    }

    /**
     * This overload always asks for the digit check.
     */
    public static void sendSmsCode(Activity activity, String phone, final SmsCodeSender.SendCodeListener listener) {
        SmsCodeSender.sendSmsCode((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union"), phone, (SmsCodeSender.SendCodeListener) ZeusTransformUtils.wrapperContextForParams(listener, SmsCodeSender.SendCodeListener.class, "jaldalix.plugin.union"), true);
    }

    public static void sendSmsCode(Activity activity, String phone, SmsCodeSender.SendCodeListener listener, boolean checknum) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        listener = (SmsCodeSender.SendCodeListener) ZeusTransformUtils.wrapperContextForParams(listener, SmsCodeSender.SendCodeListener.class, "jaldalix.plugin.union");
        final AccountRequestApi api = AccountServiceFactory.create(activity);
        SendCodeCallback freqCallback = new SendCodeCallback(listener, phone, activity, api);
        // This must be set before the request starts, so that a verify response can resend through
        // the same callback.
        freqCallback.callbackSelf = freqCallback;
        // With checknum false any string is sent. With true, a phone that contains a non-digit
        // only gets a toast: no request is made and the listener is never called.
        if (!checknum) {
            api.fetchList(phone, listener.getSceneId(), null, freqCallback);
        } else {
            if (TextUtils.isDigitsOnly(phone)) {
                api.fetchList(phone, listener.getSceneId(), null, freqCallback);
            } else {
                Toast.makeText(activity, "手机号不正确", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
