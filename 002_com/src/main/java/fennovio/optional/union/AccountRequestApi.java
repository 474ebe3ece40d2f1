/*
 * Declares account requests that return nothing and report through a callback: fetch and dispatch
 * variants keyed mostly by appId, a coded submit, event reporting, and pull and push requests,
 * plus a timeout and a default error code.
 */
package fennovio.optional.union;

import java.util.Map;

public interface AccountRequestApi {
    void fetchAll(Map<String, String> params, RequestCallback<DeviceUpgradeResponse> handler);

    void fetchByKey(String appId, String platformId, Integer size, AccountResponseCallback callback);

    /**
     * fetchConfig, fetchWithTag and submitCoded take a raw Map, so the compiler checks neither key
     * nor value types there.
     */
    void fetchConfig(String appId, int count, Map params, AccountResponseCallback callback);

    void fetchList(String appId, int count, Map<String, String> params, ListCallback callback);

    void fetchMapped(String appId, Map<String, String> params, RequestCallback handler);

    void fetchWithTag(String appId, String pf, Map params, AccountResponseCallback callback);

    /**
     * dispatchRequest and dispatchSimpleRequest take pf as an int, while the other dispatch
     * methods take it as a String.
     */
    void dispatchRequest(String appId, int pf, String cardToken, String packageName, String appKey, Map<String, String> params, RequestCallback handler);

    void dispatchSimpleRequest(String appId, int pf, String cardToken, String appKey, Map<String, String> params, RequestCallback handler);

    void dispatchCoded(String appId, String pf, String cardToken, int count, String appKey, Map<String, String> params, RequestCallback handler);

    void dispatchWithTag(String appId, String pf, String secret, String packageName, Map<String, String> params, RequestCallback handler);

    void submitCoded(String appId, String pf, String cardToken, int count, Map params, CodedCallback callback);

    void dispatchExtended(String appId, String pf, String cardToken, String packageName, String appKey, Map<String, String> params, RequestCallback handler);

    void reportEvent(String appId, String action, String pf, int count, ReportCallback callback);

    void pullRequest(String appId, String pfKey, String eventType, String status, Map<String, String> params, RequestCallback handler);

    void pushRequest(String appId, String pfKey, String status, String eventType, Map<String, String> params, RequestCallback handler);

    /**
     * Interface fields are implicitly public static final, so every implementer shares this value.
     */
    int TIMEOUT_SECONDS = 30;
    /**
     * Same value as PassportBaseResponse.CODE_1001.
     */
    int DEFAULT_ERROR_CODE = 1001;
}
