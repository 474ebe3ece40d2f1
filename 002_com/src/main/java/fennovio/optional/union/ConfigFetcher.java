/*
 * Fetches an auth rule with the given query parameters over HTTP, hands it to a cache loader and
 * reports each outcome to BridgeMonitor. load builds a config service and enqueues an asynchronous
 * GET; onResponse parses the body into an AuthRule whose three lists come from the data object's
 * call, info and event arrays. The loader gets the rule, or null from onResponse or onFailure when
 * no rule can be built. Status codes sent under requestConfig are 0 for a parsed rule, 3 for an
 * unusable body, 2 for a network failure and 1 for an exception while building or enqueuing the
 * call, each with the time since load began.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.bytedance.common.utility.JsonUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends AuthRuleStore {
    public static ChangeQuickRedirect redirect;
    private static final String tag = "adpb";
    /**
     * A response counts as successful only when its message field equals this value; see
     * isSuccess.
     */
    private static final String successKey = "success";
    private static final String messageKey = "message";

    @Override
    public void load(Map<String, String> params, final ExpiringCache.CacheLoader<String, AuthRule> loader) {
        if (PatchProxy.proxy(new Object[]{params, loader}, this, redirect, false, "75f54a579823f66d9bf93d9bb34a89a9") != null) {
            return;
        }
        Map<String, String> newParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params, Map.class,
            "jaldalix.plugin.union");
        // Taken before the service is built, so each reported time includes service creation,
        // enqueue and the round trip; e.g. a start at 1000 ms and a reply at 1350 ms report 350.
        final long startTime = System.currentTimeMillis();
        try {
            // Uses the same base URL literal as ConfigApi.baseUrl, while the path comes from
            // ConfigApi.configPath.
            ConfigApi configApi = (ConfigApi) ZeusTransformUtils.preCheckCast(RetrofitUtils.createOkService(
                "https://config.example", ConfigApi.class),
                ConfigApi.class, "jaldalix.plugin.union");
            Call<String> call = configApi.fetchConfig(newParams);
            // enqueue returns at once; the loader is called later from onResponse or onFailure.
            call.enqueue(new Callback<String>() {

                public static ChangeQuickRedirect redirect;

                @Override
                public void onResponse(Call<String> callArg, SsResponse<String> response) {

                    if (PatchProxy.proxy(new Object[]{callArg, response}, this, redirect, false,
                        "130aa02731ba869ffee78b3c8c070d39") != null) {
                        return;
                    }
                    Call<String> call = (Call<String>) ZeusTransformUtils.wrapperContextForParams(callArg, Call.class,
                        "jaldalix.plugin.union");
                    String body = (String) ZeusTransformUtils.preCheckCast(response.body(), String.class,
                        "jaldalix.plugin.union");
                    // An empty body, a body that is not a JSON object, a message other than
                    // "success", or a missing "data" object all fall through to onResult(null)
                    // with status 3.
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject root = new JSONObject(body);
                            if (isSuccess(root)) {
                                JSONObject data = root.optJSONObject("data");
                                if (data != null) {
                                    AuthRule result = new AuthRule();
                                    // A missing array adds nothing, since addStrings skips a null
                                    // array; e.g. data {"call":["a",""]} adds only "a" to
                                    // wildcardMethods and nothing to the other two lists.
                                    JSONArray calls = data.optJSONArray("call");
                                    addStrings(calls, result.wildcardMethods);
                                    JSONArray info = data.optJSONArray("info");
                                    addStrings(info, result.excludedMethods);
                                    JSONArray event = data.optJSONArray("event");
                                    addStrings(event, result.exactMethods);
                                    // The loader gets the rule before metrics are built, and the
                                    // return below keeps the null path from also running.
                                    loader.onResult(result);
                                    long timeCost = System.currentTimeMillis() - startTime;
                                    JSONObject categoryFlag = new JSONObject();
                                    JsonUtils.optPut(categoryFlag, "config_success_time_cost", timeCost);
                                    JSONObject metricFlag = new JSONObject();
                                    JsonUtils.optPut(metricFlag, "error_msg",
                                        "config success");
                                    BridgeMonitor.INSTANCE.reportCallStatus(0, "requestConfig",
                                        categoryFlag, metricFlag);
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    loader.onResult(null);

                    // Status 3 uses the key config_failure_time_cost, the same key onFailure uses,
                    // so only the status code tells the two apart.
                    long timeCost = System.currentTimeMillis() - startTime;
                    JSONObject categoryFlag = new JSONObject();
                    JsonUtils.optPut(categoryFlag, "config_failure_time_cost", timeCost);
                    JSONObject metricFlag = new JSONObject();
                    JsonUtils.optPut(metricFlag, "error_msg",
                        "config success empty");
                    BridgeMonitor.INSTANCE.reportCallStatus(3, "requestConfig",
                        categoryFlag, metricFlag);
                }

                @Override
                public void onFailure(Call<String> callArg, Throwable e) {
                    if (PatchProxy.proxy(new Object[]{callArg, e}, this, redirect, false,
                        "0131ba845c0c1e3d9354240acfe27be9") != null) {
                        return;
                    }
                    Call<String> call = (Call<String>) ZeusTransformUtils.wrapperContextForParams(callArg, Call.class,
                        "jaldalix.plugin.union");
                    // Network failures also give the loader null, with the exception message in
                    // the status 2 metric.
                    loader.onResult(null);
                    long timeCost = System.currentTimeMillis() - startTime;
                    JSONObject categoryFlag = new JSONObject();
                    JsonUtils.optPut(categoryFlag, "config_failure_time_cost", timeCost);
                    JSONObject metricFlag = new JSONObject();
                    JsonUtils.optPut(metricFlag, "error_msg",
                        "config_failure: " + e.getMessage());
                    BridgeMonitor.INSTANCE.reportCallStatus(2, "requestConfig",
                        categoryFlag, metricFlag);
                }
            });
        } catch (Throwable th) {
            // Errors while creating the service or enqueuing land here; this path logs through
            // BridgeLogger and reports status 1, and it does not call the loader.
            BridgeLogger.INSTANCE.logError(tag, "config请求异常: " + th.getMessage());
            long timeCost = System.currentTimeMillis() - startTime;
            JSONObject categoryFlag = new JSONObject();
            JsonUtils.optPut(categoryFlag, "config_error_time_cost", timeCost);
            JSONObject metricFlag = new JSONObject();
            JsonUtils.optPut(metricFlag, "error_msg",
                "config请求异常: " + th.getMessage());
            BridgeMonitor.INSTANCE.reportCallStatus(1, "requestConfig",
                categoryFlag, metricFlag);
        }
    }

    /**
     * Appends each non-empty item of array to list in order, keeping duplicates; a null array or
     * list adds nothing. optString turns non-string items into text, so a number 5 is added as
     * "5".
     */
    private static void addStrings(JSONArray array, List<String> list) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{array, list}, null, redirect, true,
            "7065290fe6999ac48d7f2bd949ff3a5a");
        if (proxyResult != null) {
            return;
        }
        List<String> wrappedList = (List<String>) ZeusTransformUtils.wrapperContextForParams(list, List.class,
            "jaldalix.plugin.union");
        if (array != null && wrappedList != null) {

            int length = array.length();
            for (int i = 0; i < length; i++) {
                String object = array.optString(i);
                if (!StringUtils.isEmpty(object)) {
                    wrappedList.add(object);
                }
            }
        }
    }

    /**
     * 是否成功
     *
     * @param jo json
     * @return true:成功 false：失败
     */
    private static boolean isSuccess(JSONObject jo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jo}, null, redirect, true,
            "38c6cb0a908aec2788f5b246507c87fe");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        // The comparison is exact and case-sensitive, so a message of "Success", or no message at
        // all, counts as failure.
        return jo != null && successKey.equals(jo.optString(messageKey));
    }
}
