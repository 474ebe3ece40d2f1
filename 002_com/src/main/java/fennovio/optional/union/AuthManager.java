/*
 * Fetches the bridge's access rules once per process and stores them for later permission checks.
 * requestAuth builds a JSON request from the bridge's lazy config and sends it asynchronously
 * through PackageService. The callback walks data.packages[accessKey][0].content and turns each
 * key's rule array into a list of ScopeInfo objects, stored in the BridgeSettings cache under that
 * key. Two volatile flags, shared by the caller and the callback, gate the work: requesting blocks
 * overlapping calls, while authorized is set once a response passes every check and stops all
 * later calls.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.bytedance.common.utility.JsonUtils;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权授权管理器
 */
public class AuthManager {

    /**
     * Read by each PatchProxy.proxy call in this class. When a call gets a non-null result, the
     * method returns that result (or just returns) and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "adrs";

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_STATUS = "status";

    /**
     * Sent as the channel in the request and required back as the channel of the response entry; a
     * response entry with any other channel is rejected.
     */
    private static final String JSB_AUTH_CHANNEL = "_jsb_auth";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_PACKAGE_TYPE = "package_type";
    private static final String KEY_PACKAGES = "packages";
    private static final String KEY_DATA = "data";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_PATTERN = "pattern";
    private static final String KEY_GROUP = "group";
    private static final String KEY_INCLUDED_METHODS = "included_methods";
    private static final String KEY_EXCLUDED_METHODS = "excluded_methods";

    // 鉴权配置包的 package_type
    private static final int AUTH_PACKAGE_TYPE = 3;

    // 是否已鉴权
    private volatile boolean authorized;

    // 是否正在请求中
    private volatile boolean requesting;

    /**
     * Private so that only AuthManagerHolder creates the instance.
     */
    private AuthManager() {
    }

    /**
     * Only status 0 counts as success. A null response fails, and so does a missing status or one
     * that cannot be read as a number, because optInt then falls back to -1.
     */
    private static boolean isSuccessResponse(JSONObject response) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, "ce3b1df799fc6f9eadb2cadfc78cd84c");
        if (patchProxyResult != null) {
            return (Boolean) patchProxyResult.result;
        }
        if (response == null) {
            return false;
        }
        int statusCode = response.optInt(KEY_STATUS, -1);
        return statusCode == 0;
    }

    /**
     * 执行请求
     */
    public void requestAuth() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ab8ea697485eae5449fb2d27f494f86c") != null) {
            return;
        }
        // Nothing in this class sets authorized back to false, so after one accepted response
        // every later call returns here.
        if (this.authorized) {
            return;
        }
        // Keeps a second call from starting another request while one is pending. This check and
        // the assignment below are separate steps.
        if (this.requesting) {
            return;
        }
        // Set before any work starts. Each early return, the catch block and both callbacks clear
        // it again, so a request that fails can be retried by calling requestAuth once more.
        this.requesting = true;
        // Used only to work out the time cost sent in the error report in the catch block.
        long beginTime = System.currentTimeMillis();
        try {
            // Each null check below clears requesting before returning; without that reset, every
            // later requestAuth call would stop at the requesting check and never retry.
            BridgeService bridgeService = (BridgeService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(BridgeService.class), BridgeService.class, "jaldalix.plugin.union");
            if (bridgeService == null) {
                this.requesting = false;
                BridgeLogger.INSTANCE.logError(TAG, "bridgeService == null");
                return;
            }
            LazyConfig bridgeLazyConfig = bridgeService.initBridgeLazyConfig();
            if (bridgeLazyConfig == null) {
                this.requesting = false;
                BridgeLogger.INSTANCE.logError(TAG, "bridgeLazyConfig == null");
                return;
            }
            // When the bridge settings are disabled, the method returns without logging or
            // reporting anything.
            if (!BridgeSettings.getInstance().isEnabled()) {
                this.requesting = false;
                return;
            }

            PackageService packageService = (PackageService) ZeusTransformUtils.preCheckCast(RetrofitUtils.createOkService(PackageService.BASE_URL, PackageService.class), PackageService.class, "jaldalix.plugin.union");

            // The same accessKey keys the deployment object in the request and is later used to
            // find the entry in data.packages in the response. If the two differed, every response
            // would be rejected as empty.
            final String accessKey = bridgeLazyConfig.getLabel();

            // The finished body has this shape:
            // {"common":{"aid":..,"app_version":..,"device_id":..,"os":0},"deployment":{"<accessKey>":[{"local_version":0,"channel":"_jsb_auth"}]}}.
            JsonObject requestFullBody = new JsonObject();

            JsonObject requestDeploymentBody = new JsonObject();

            JsonArray deploymentArray = new JsonArray();

            JsonObject accessKeyObject = new JsonObject();
            accessKeyObject.addProperty("local_version", 0);
            accessKeyObject.addProperty("channel", JSB_AUTH_CHANNEL);
            deploymentArray.add(accessKeyObject);

            requestDeploymentBody.add(accessKey, deploymentArray);

            JsonObject requestCommonContent = new JsonObject();

            // 请求参数
            int aid = bridgeLazyConfig.getType();
            // The fields are filled from the config getters as paired here: aid from getType,
            // app_version from getTitle and device_id from getUrl.
            String appVersion = bridgeLazyConfig.getTitle();
            String deviceId = bridgeLazyConfig.getUrl();
            int os = 0; // OS = 0
            requestCommonContent.addProperty("aid", aid);
            requestCommonContent.addProperty("app_version", appVersion);
            requestCommonContent.addProperty("device_id", deviceId);
            requestCommonContent.addProperty("os", os);

            requestFullBody.add("common", requestCommonContent);
            requestFullBody.add("deployment", requestDeploymentBody);
            // enqueue returns at once, so requestAuth can return before authorized is set. The
            // result is handled only in the callback below.
            Call<String> call = packageService.requestPackages(requestFullBody);
            call.enqueue(new Callback<String>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResponse(Call<String> call, SsResponse<String> response) {
                    if (PatchProxy.proxy(new Object[]{call, response}, this, patchRedirect, false, "4c4054a567545d8d6bca2b75e394e23f") != null) {
                        return;
                    }
                    ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                    BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功: ");
                    // Cleared before parsing starts. If any check below fails, authorized stays
                    // false and the next requestAuth call sends a new request.
                    AuthManager.this.requesting = false;
                    String responseConent = (String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union");
                    if (StringUtils.isEmpty(responseConent)) {
                        BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功，但是内容为空");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(responseConent);
                        String message = jsonObject.optString(KEY_MESSAGE);
                        // This status is read with a default of 0 and is used only for the log.
                        // For example, when a response has no status, isSuccessResponse sees -1
                        // and rejects it, while the log shows status = 0.
                        int status = jsonObject.optInt(KEY_STATUS);
                        if (!isSuccessResponse(jsonObject)) {
                            BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功，但是返回结果不 success，message = " + message + " status = " + status);
                            return;
                        }
                        JSONObject dataObject = jsonObject.optJSONObject(KEY_DATA);
                        if (dataObject == null) {
                            BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功，但是 data 为空");
                            return;
                        }
                        JSONObject packagesObject = dataObject.optJSONObject(KEY_PACKAGES);
                        if (packagesObject == null) {
                            BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功，但是 packages 为空");
                            return;
                        }
                        // Only index 0 of the array under accessKey is examined; any further
                        // entries are ignored.
                        JSONArray packagesContentArray = packagesObject.optJSONArray(accessKey);
                        if (packagesContentArray == null || packagesContentArray.length() <= 0) {
                            BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功，但是 responseContent 为空");
                            return;
                        }
                        JSONObject accessKeysObject = packagesContentArray.optJSONObject(0);
                        if (accessKeysObject == null) {
                            BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功，但是 accessKeys 为空");
                            return;
                        }
                        String channel = accessKeysObject.optString(KEY_CHANNEL);
                        int packageType = accessKeysObject.optInt(KEY_PACKAGE_TYPE);
                        // Both checks must pass: package_type must be 3 and channel must be
                        // "_jsb_auth". A matching channel with package_type 2 is still rejected.
                        if (packageType != AUTH_PACKAGE_TYPE || !TextUtils.equals(channel, JSB_AUTH_CHANNEL)) {
                            BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功，但不属于鉴权用的域名列表");
                            return;
                        }
                        JSONObject authObject = accessKeysObject.optJSONObject(KEY_CONTENT);
                        if (authObject == null) {
                            BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功，但是 content 为空");
                            return;
                        }
                        // Each key of content becomes one cache entry, and its value must be an
                        // array of rule objects.
                        Iterator<String> iterator = authObject.keys();
                        while (iterator.hasNext()) {
                            String authKey = (String) ZeusTransformUtils.preCheckCast(iterator.next(), String.class, "jaldalix.plugin.union");
                            JSONArray authRules = authObject.optJSONArray(authKey);
                            // A key whose value is not an array is logged and skipped. The loop
                            // goes on, and the skipped key does not stop authorized from being
                            // set.
                            if (authRules == null) {
                                BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功，但是 authRules 为空");
                            } else {
                                List<ScopeInfo> authRuleList = new ArrayList<>();
                                for (int i = 0; i < authRules.length(); i++) {
                                    ScopeInfo authRuleItem = new ScopeInfo();
                                    JSONObject authRulesData = (JSONObject) ZeusTransformUtils.preCheckCast(authRules.get(i), JSONObject.class, "jaldalix.plugin.union");
                                    // Null elements are skipped, so the list can be shorter than
                                    // the JSON array.
                                    if (authRulesData != null) {
                                        // optString returns "" for a missing field. For example,
                                        // {"group":"b"} yields a ScopeInfo with name "" and
                                        // visibility "b".
                                        String name = authRulesData.optString(KEY_PATTERN);
                                        String visibility = authRulesData.optString(KEY_GROUP);

                                        authRuleItem.setName(name);
                                        authRuleItem.setVisibility(visibility);

                                        // When included_methods is missing, setGrantedScopes is
                                        // never called for this item; the item is still added to
                                        // the list.
                                        JSONArray includedMethodArray = authRulesData.optJSONArray(KEY_INCLUDED_METHODS);
                                        if (includedMethodArray != null) {
                                            List<String> grantedMethods = new ArrayList<>();
                                            for (int j = 0; j < includedMethodArray.length(); j++) {
                                                grantedMethods.add(includedMethodArray.optString(j));
                                            }
                                            authRuleItem.setGrantedScopes(grantedMethods);
                                        } else {
                                            BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功，但是 includedMethodArray 为空");
                                        }

                                        // excluded_methods is handled the same way: when the array
                                        // is missing, setRequestedScopes is never called.
                                        JSONArray excludedMethodArray = authRulesData.optJSONArray(KEY_EXCLUDED_METHODS);
                                        if (excludedMethodArray != null) {
                                            List<String> requestedMethods = new ArrayList<>();
                                            for (int j = 0; j < excludedMethodArray.length(); j++) {
                                                requestedMethods.add(excludedMethodArray.optString(j));
                                            }
                                            authRuleItem.setRequestedScopes(requestedMethods);
                                        } else {
                                            BridgeLogger.INSTANCE.logError(TAG, "auth 请求成功，但是 excludedMethodArray 为空");
                                        }
                                        authRuleList.add(authRuleItem);
                                    }
                                }
                                // Stored even when it is empty, for example when every element of
                                // the array was null.
                                BridgeSettings.getInstance().getCache().put(authKey, authRuleList);
                            }
                        }
                        // Reached even when some keys were skipped, or when content has no keys at
                        // all.
                        AuthManager.this.authorized = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    if (PatchProxy.proxy(new Object[]{call, throwable}, this, patchRedirect, false, "5808cdcb95307f0f46bbc7df960cc556") != null) {
                        return;
                    }
                    ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                    AuthManager.this.requesting = false;
                    BridgeLogger.INSTANCE.logError(TAG, "auth 请求异常: " + throwable.getMessage());
                }
            });
        } catch (Throwable exception) {
            this.requesting = false;
            BridgeLogger.INSTANCE.logError(TAG, "auth 请求异常: " + exception.getMessage());
            JSONObject costJson = new JSONObject();
            // The elapsed time in milliseconds from the start of requestAuth to this failure.
            JsonUtils.optPut(costJson, "auth_error_time_cost", System.currentTimeMillis() - beginTime);
            JSONObject errorJson = new JSONObject();
            JsonUtils.optPut(errorJson, "error_msg", "auth 请求异常: " + exception.getMessage());
            // Reports code 1 under the name "requestAuth", together with the time cost and the
            // error message.
            BridgeMonitor.INSTANCE.reportCallStatus(
                    1,
                    "requestAuth",
                    costJson,
                    errorJson
            );
        }
    }

    /**
     * Returns the one instance held by AuthManagerHolder unless a PatchProxy result supplies the
     * object instead.
     */
    public static AuthManager getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "010cbb00bb97d25a7f527225381e8789");
        if (patchProxyResult != null) {
            return (AuthManager) patchProxyResult.result;
        }
        return AuthManagerHolder.INSTANCE;
    }

    /**
     * The JVM initializes this class only on its first use and only once, so INSTANCE is created
     * lazily and concurrent first calls all see the same object.
     */
    public static class AuthManagerHolder {
        private static final AuthManager INSTANCE = new AuthManager();

        public static ChangeQuickRedirect patchRedirect;

        private AuthManagerHolder() {
        }
    }
}
