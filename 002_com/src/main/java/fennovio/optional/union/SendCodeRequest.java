/*
 * Builds the POST request that asks the server to send a verification code to a mobile number.
 * create wraps the caller's context and extra map, packs mobile, type and extra into a
 * UnionRequestParams, and turns them into form fields with buildParams aimed at the send-code URL.
 * The same params object is kept in request. applyAuthInfo and applyProfile write server JSON into
 * it. createModel passes it to a GenericResult with code 1002, and handleResult sends that result
 * to the event reporter.
 */
package fennovio.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import jaldalix.optional.union.AccountApiCall;
import jaldalix.optional.union.LoginEventReporter;

public class SendCodeRequest extends AccountApiCall {


    /**
     * Set once by the constructor. applyAuthInfo and applyProfile write into it, and buildResponse
     * passes it to GenericResult.
     */
    private UnionRequestParams request;

    @Override
    public PassportBaseResponse createModel(boolean isLocal, PendingRequest pendingRequest) {
        return buildResponse(isLocal, pendingRequest);
    }


    @Override
    public void handleResult(PassportBaseResponse response) {
        //上报
        reportSendCodeResult((GenericResult) ZeusTransformUtils.preCheckCast(response, GenericResult.class, "jaldalix.plugin.union"));
    }

    /**
     * Private, so instances come only from create, which builds the request config.
     */
    private SendCodeRequest(Context context, Request requestConfig, UnionRequestParams params,
                            ListCallback dispatchListener) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), requestConfig, dispatchListener);
        request = params;
    }

    public static SendCodeRequest create(Context context, String mobile, int type, Map<String, String> extra, ListCallback
            dispatchListener) {
        Context safeContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        extra = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.union");
        UnionRequestParams params = new UnionRequestParams(mobile, type, extra);
        Request requestConfig = new Request.RequestBuilder().addParams(buildParams(params))
                .setUrl(PassportUrls.AuthUrls.getSendCodeUrl()).buildPost();
        return new SendCodeRequest(safeContext, requestConfig, params, dispatchListener);
    }

    /**
     * Example: mobile set, type 3 and extra {a=b} give bd_did, mobile, type=encrypted "3",
     * mix_mode=1, open_aid and a=b. bd_did is filled from the config's app id, and open_aid from
     * its version name.
     */
    private static Map<String, String> buildParams(UnionRequestParams params) {
        Map<String, String> baseParams = new HashMap<>();
        baseParams.put("bd_did", SdkRegistry.getConfig().getAppId());
        // A null or empty mobile leaves the mobile key out.
        if (!TextUtils.isEmpty(params.mobile)) {
            baseParams.put("mobile", StringUtils.encryptWithXor(params.mobile));
        }
        // Reads type2, because the three-argument UnionRequestParams constructor used by create
        // sets type2 but leaves the inherited type at 0.
        baseParams.put("type", StringUtils.encryptWithXor(String.valueOf(params.type2)));

        baseParams.put("mix_mode", "1");
        baseParams.put("open_aid", SdkRegistry.getConfig().getVersionName());

        if (params.extraParams != null && !params.extraParams.isEmpty()) {
            // putAll runs last, so an extra key such as type or mobile replaces the computed
            // value.
            baseParams.putAll(params.extraParams);
        }


        return baseParams;
    }


    public GenericResult<UnionRequestParams> buildResponse(boolean isLocal, PendingRequest pendingRequest) {
        return new GenericResult<>(isLocal, 1002, request);

    }


    @Override
    public void applyAuthInfo(JSONObject data, JSONObject extra) {
        // Fields are filled from data, and the extra JSON is kept as is.
        UnionJsonUtils.fillFromJson(request, data);
        request.extra = extra;
    }

    @Override
    public void applyProfile(JSONObject data, JSONObject extra) {
        // retry_time comes from extra and defaults to 30 when absent, while data, not extra,
        // becomes request.extra.
        request.retryTime = extra.optInt("retry_time", 30);
        request.extra = data;
    }


    public void reportSendCodeResult(GenericResult<UnionRequestParams> response) {
        // Reports with the mobile label, the request's type parameter and the inherited extras.
        LoginEventReporter.reportResponse("bytedance_open_send_code", "mobile", config.getParam("type"), response, extras);
    }


}
