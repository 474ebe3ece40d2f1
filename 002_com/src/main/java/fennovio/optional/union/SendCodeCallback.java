/*
 * Receives the outcome of one SMS code request and passes it to a SendCodeListener, reporting each
 * success and failure to UnionEventReporter. onResponse, onSuccessResponse and onVerify cast the
 * base response to GenericResult and route it to handleError, onSuccess or verifyProtocol. Failure
 * handling reads and writes SmsCodeSender.lastError, a static record of phone, code and message
 * that is shared by all sends. callbackSelf must be set to this instance before a verify response
 * arrives, because a passed check resends through it.
 */
package fennovio.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import kotlin.Triple;

public class SendCodeCallback extends ListCallback{
    final SmsCodeSender.SendCodeListener listener;
    final String phone;
    /**
     * Set by SmsCodeSender right after construction; verifyProtocol hands it to the repeated
     * fetchList, so the retry reports back into this same callback. If it were left unset, the
     * retry would be passed null.
     */
    ListCallback callbackSelf;
    final Activity activity;
    final AccountRequestApi api;
    /**
     * Each reference argument is rewrapped before it is stored; phone is stored as given.
     */
    SendCodeCallback(SmsCodeSender.SendCodeListener listener, String phone, Activity activity, AccountRequestApi api){
        listener = (SmsCodeSender.SendCodeListener)ZeusTransformUtils.wrapperContextForParams(listener,SmsCodeSender.SendCodeListener.class,"jaldalix.plugin.union");
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity,Activity.class,"jaldalix.plugin.union");
        api = (AccountRequestApi)ZeusTransformUtils.wrapperContextForParams(api,AccountRequestApi.class,"jaldalix.plugin.union");
        this.listener = listener;
        this.phone = phone;
        this.activity = activity;
        this.api = api;
    }

    @Override
    public void onResponse(PassportBaseResponse response, int error) {
        handleError((GenericResult)ZeusTransformUtils.preCheckCast(response,GenericResult.class,"jaldalix.plugin.union"), error);
    }

    @Override
    public void onVerify(PassportBaseResponse response) {
        // A verify response shows a check code first and repeats the send once it is passed.
        verifyProtocol((GenericResult)ZeusTransformUtils.preCheckCast(response,GenericResult.class,"jaldalix.plugin.union"));
    }

    @Override
    public void onSuccessResponse(PassportBaseResponse response) {
        onSuccess((GenericResult)ZeusTransformUtils.preCheckCast(response,GenericResult.class,"jaldalix.plugin.union"));
    }

    @Override
    public void onSuccess(GenericResult<UnionRequestParams> response) {
        listener.onSendSuccess();
        // Success is always reported with code 0 and the message "success".
        UnionEventReporter.reportSendAuthCode(true, 0, "success");
    }

    @Override
    public void handleError(GenericResult<UnionRequestParams> response, int error) {
        if (response != null) {
            ALogger.d("sendcode", "response error raw:" + response.message);
            // For error 1206 on the same phone, report the last other error instead
            if (error == 1206 && SmsCodeSender.lastError != null && phone.equals(SmsCodeSender.lastError.getFirst()) && ((Integer) ZeusTransformUtils.preCheckCast(SmsCodeSender.lastError.getSecond(), Integer.class, "jaldalix.plugin.union")).intValue() != 1206) {
                listener.onSendFailure((Integer) ZeusTransformUtils.preCheckCast(SmsCodeSender.lastError.getSecond(), Integer.class, "jaldalix.plugin.union"),
                        (String) ZeusTransformUtils.preCheckCast( SmsCodeSender.lastError.getThird(),String.class,"jaldalix.plugin.union"));
            } else {
                listener.onSendFailure(error, response.message);
            }
            UnionEventReporter.reportSendAuthCode(false, error, response.message);
            // 1206 is never stored, so repeated 1206 failures for one phone keep replaying the
            // same earlier error.
            if (error != 1206) {
                SmsCodeSender.lastError = new Triple(phone, error, response.message);
            }
        }
    }

    public void verifyProtocol(GenericResult<UnionRequestParams> response) {
        // A null verify response shows no check code and makes no listener call.
        if (response == null) {
            return;
        }
        // Only a passed check resends. A closed or failed one ends the send as a failure with the
        // verify response's code and message; msg is ignored.
        SecureCodeHelper.showCheckCode(activity, response.data.type2, new SecureCodeHelper.CheckCodeCallback() {
            @Override
            public void onCheckCodeResult(boolean success, String msg) {
                if (!success) {
                    handleError(response, response.errorCode);
                    return;
                }
                // The resend reuses phone and the listener's scene id, so its result, including
                // another verify, comes back to this class.
                api.fetchList(phone, listener.getSceneId(),null, callbackSelf);
            }
        });
    }

}
