/*
 * Holds the SDK's cloud-delivered configuration in one shared instance and answers getters for
 * agreement URLs, login options, ad settings and flags from it. The constructor wires a
 * database-backed view model whose live data feeds an observer. Each update replaces the held
 * RequestCloudData. A successful update that carries data also marks the config as loaded and
 * pushes the review channel and attribution into UnionManager. Until that happens, a locally built
 * default serves the getters, with URLs picked from string resources by union mode. While no data
 * has loaded, network-available callbacks start at most two refreshes.
 */
package fennovio.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeManager;
import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeReceiver;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudManager implements NetworkChangeReceiver.INetworkAvailable {
    private static final String TAG = "CloudManager";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CloudManager instance;
    private Context appContext;

    private String fromSource;
    private RequestCloudData cloudData;
    private CloudDataViewModel repository;

    /**
     * Set only by the observer: true after a successful result carrying data, false after an error
     * or an empty success; it gates the network retries.
     */
    private boolean dataLoaded = false;
    /**
     * Counts refreshes started by network callbacks; nothing in this class resets it, so at most
     * MAX_RETRY of them happen per instance.
     */
    private int retryCount = 0;
    private static final int MAX_RETRY = 2;

    /**
     * Makes the refresh_review_channel log fire at most once per instance, on the first successful
     * load seen while logged in.
     */
    private boolean reviewRefreshed = false;

    private static final int MODE_THREE = 3;
    private static final int MODE_FOUR = 4;

    /**
     * Lazily creates the singleton; the second null check inside the lock stops two racing threads
     * from each building one.
     */
    public static CloudManager getInstance() {
        if (instance == null) {
            synchronized (CloudManager.class) {
                if (instance == null) {
                    instance = new CloudManager();
                }
            }
        }
        return instance;
    }

    private CloudManager() {
        ICoreDataService coreDataService = (ICoreDataService)
                com.bytedance.ttgame.tob.framework.service.common.ServiceManager.getService(ICoreDataService.class);
        appContext = (Context) ZeusTransformUtils.wrapperContext(coreDataService.getAppContext(), "jaldalix.plugin.union");
        appContext = (Context) ZeusTransformUtils.wrapperContext(appContext, "jaldalix.plugin.union");
        NetworkChangeManager.getInstance().register(appContext, this);

        // A database failure is logged and leaves repository null, which later turns
        // requestRefresh and the observer registration into no-ops.
        try {
            RequestCloudDao dao = SdkDbManager.getInstance().getDatabase().requestCloudDao();
            repository = new CloudDataViewModel(new CloudRepositoryImpl(dao));
        } catch (Exception e) {
            ALogger.e(TAG, "load from db failed", e);
        }

        Observer<Resource<RequestCloudData>> observer = new Observer<Resource<RequestCloudData>>() {
            @Override
            public void onChanged(Resource<RequestCloudData> o) {
                handleResource(o);
            }

            // Keeps the last non-null data even when the status is ERROR, so a failed refresh
            // still replaces nothing that has no successor; only a SUCCESS with data marks the
            // config loaded and refreshes the channel.
            public void handleResource(Resource<RequestCloudData> resource) {
                if (resource == null) {
                    return;
                }

                if (resource.data != null) {
                    cloudData = (RequestCloudData) resource.data;
                }

                switch (resource.status) {
                    case SUCCESS:
                        if (resource.data != null) {
                            dataLoaded = true;
                            refreshReviewChannel();
                        } else {
                            dataLoaded = false;
                        }
                        break;
                    case ERROR:
                        dataLoaded = false;
                        break;
                    default:
                        break;
                }
            }
        };

        if (repository != null) {
            // observeForever has no lifecycle owner, so updates keep arriving for as long as this
            // singleton lives.
            repository.getCloudData().observeForever(observer);
        }

        // Defaults are installed here so that the getters read from a filled-in config before any
        // cloud result arrives.
        cloudData = createDefaultCloudData();
    }

    /**
     * Reads the previously cached channel and attribution first, so the log sent below reports the
     * values from before this update. The new values always go to UnionManager, but they are
     * cached only while the user is logged in.
     */
    private void refreshReviewChannel() {
        String lastReviewChannel = CachedDataUtils.getString("last_review_channel", "");
        String lastReviewAttribution = CachedDataUtils.getString("last_review_attribution", "");
        String reviewChannel = getInstance().getReviewChannel();
        String reviewAttribution = getInstance().getReviewAttribution();
        // getFromSource also stores the parsed value in the fromSource field as a side effect.
        String fromSource = getInstance().getFromSource();
        UnionManager.getInstance().setReviewChannel(reviewChannel);
        UnionManager.getInstance().setReviewAttribution(reviewAttribution, fromSource);
        boolean isLogin = ((IUnionService) com.bytedance.ttgame.tob.framework.service.common.ServiceManager.getService(IUnionService.class)).isLogin();
        if (isLogin) {
            CachedDataUtils.putString("last_review_channel", reviewChannel);
            CachedDataUtils.putString("last_review_attribution", reviewAttribution);
        }
        if (isLogin && !reviewRefreshed) {
            JSONObject object = new JSONObject();
            try {
                object.put("last_review_channel", lastReviewChannel);
                object.put("last_review_attribution", lastReviewAttribution);
                UnionManager.getInstance().sendLog("refresh_review_channel", object);
            } catch (Throwable e) {
                //ignore
            }
            reviewRefreshed = true;
        }
    }

    /**
     * Builds a fallback config from local resources: URLs chosen by union mode, quick login shown,
     * game type taken from UnionManager's config, and an empty logo and label.
     */
    private RequestCloudData createDefaultCloudData() {
        RequestCloudData cloudData = new RequestCloudData();
        cloudData.logoUrl = "";
        cloudData.protocolUrl = resolveUserAgreementUrl(appContext);
        cloudData.policyUrl = resolvePrivacyPolicyUrl(appContext);
        cloudData.authenticationUrl = resolveAuthenticationUrl(appContext);
        cloudData.childrenPrivacyProtectionUrl = resolveChildrenPrivacyUrl(appContext);
        cloudData.authenticationTip = appContext.getString(R.string.union_sdk_real_name_hint);
        cloudData.showFast = true;
        cloudData.gameType = UnionManager.getInstance().getUnionConfig().gameType;
        cloudData.businessLabel = "";
        cloudData.antiAddiction = 30;
        return cloudData;
    }

    /**
     * Asks the view model to reset, which prompts a new load; when the database could not be
     * opened, this does nothing.
     */
    public void requestRefresh() {
        if (repository != null) {
            repository.reset();
        }
    }

    public String getProtocolUrl() {
        return cloudData.protocolUrl;
    }

    public String getPolicyUrl() {
        return cloudData.policyUrl;
    }

    public String getAuthenticationUrl() {
        return cloudData.authenticationUrl;
    }

    public String getChildrenPrivacyUrl() {
        return cloudData.childrenPrivacyProtectionUrl;
    }

    public String getAuthenticationTip() {
        return cloudData.authenticationTip;
    }

    public boolean isProtocolChecked() {
        return cloudData.protocolCheck;
    }

    public String getLogoUrl() {
        return cloudData.logoUrl;
    }

    public int getIdentityType() {
        return cloudData.identityType;
    }

    public int getGameType() {
        return cloudData.gameType;
    }

    public String getReviewChannel() {
        return cloudData.reviewChannel;
    }

    public String getReviewAttribution() {
        return cloudData.reviewAttribution;
    }

    public String getFromSource() {
        // Parsed again on each call, so the result follows whatever config is held at the moment.
        fromSource = parseFromSource(cloudData.reviewAttribution);
        return fromSource;
    }

    /**
     * Returns null for a null or empty string or for invalid JSON, and an empty string when the
     * JSON lacks from_source. Example: {"from_source":"ad"} gives "ad".
     */
    public static String parseFromSource(String reviewAttribution) {
        String from_source = null;
        if (!TextUtils.isEmpty(reviewAttribution)) {
            try {
                JSONObject jsonObject = new JSONObject(reviewAttribution);
                from_source = jsonObject.optString("from_source", "");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return from_source;
    }

    public String getContactInfo() {
        return cloudData.contactInfo;
    }

    /**
     * Whether the game runs in a cloud-gaming container; the cloud config has no such flag, so the
     * game is always taken to run on the device.
     */
    public boolean isCloudEnvironment() {
        return false;
    }

    public boolean isGameTypeOne() {
        return cloudData.gameType == 1;
    }

    public int getAntiAddiction() {
        return cloudData.antiAddiction;
    }

    /**
     * With no config at all this returns a new empty list; otherwise it returns the config's own
     * list as is.
     */
    public List<Integer> getLoginList() {
        if (cloudData != null) {
            return cloudData.loginList;
        }
        return new ArrayList<>();
    }

    public String getOneKeyConf() {
        if (cloudData != null) {
            return cloudData.oneKeyConf;
        }
        return "";
    }

    /**
     * optInt yields 0 when app_id is absent or not numeric, so {"x":1} gives "0" while
     * {"app_id":123} gives "123"; a parse error leaves "".
     */
    public String getPangolinAppId() {
        if (cloudData == null || TextUtils.isEmpty(cloudData.pangolinInfo)) {
            return "";
        }
        String appId = "";
        try {
            JSONObject pangolinInfo = new JSONObject(cloudData.pangolinInfo);
            appId = String.valueOf(pangolinInfo.optInt("app_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appId;
    }

    public String getAdConfig() {
        // Null and empty adConfig are both mapped to an empty string.
        if (cloudData != null && !TextUtils.isEmpty(cloudData.adConfig)) {
            return cloudData.adConfig;
        }
        return "";
    }

    public boolean isShowFast() {
        if (cloudData != null) {
            return cloudData.showFast;
        }
        return false;
    }

    public String getBusinessLabel() {
        return cloudData.businessLabel;
    }

    /**
     * Only ad_app_id and ad_config, each asked for as String.class, are served; any other key or
     * type gives null. The cast is unchecked and matches because both branches require
     * String.class.
     */
    public <T> T getConfigValue(String key, Class<T> keyJavaType) {
        if ("ad_app_id".equals(key) && keyJavaType == String.class) {
            return (T) getPangolinAppId();
        }
        if ("ad_config".equals(key) && keyJavaType == String.class) {
            return (T) getAdConfig();
        }
        return null;
    }

    /**
     * Retries only when the network becomes available and only while nothing has loaded. Example:
     * with retryCount 0 and no data, two callbacks raise it to 1 and then 2, refreshing each time;
     * a third callback is ignored.
     */
    @Override
    public void isAvailable(boolean available) {
        if (available) {
            if (retryCount < MAX_RETRY && !dataLoaded) {
                ++retryCount;
                requestRefresh();
            }
        }
    }

    /**
     * Union mode 1 selects the _live string resource and any other mode selects the default one;
     * the three resolvers below follow the same rule.
     */
    private static String resolveUserAgreementUrl(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        int unionMode = UnionManager.getInstance().getUnionMode();
        if (unionMode == 1) {
            return context.getString(R.string.union_user_agreement_url_live);
        }
        return context.getString(R.string.union_user_agreement_url);
    }

    private static String resolvePrivacyPolicyUrl(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        int unionMode = UnionManager.getInstance().getUnionMode();
        if (unionMode == 1) {
            return context.getString(R.string.union_privacy_policy_url_live);
        }
        return context.getString(R.string.union_privacy_policy_url);
    }

    private String resolveAuthenticationUrl(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        int unionMode = UnionManager.getInstance().getUnionMode();
        if (unionMode == 1) {
            return context.getString(R.string.union_authentication_url_live);
        }
        return context.getString(R.string.union_authentication_url);
    }

    private String resolveChildrenPrivacyUrl(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        int unionMode = UnionManager.getInstance().getUnionMode();
        if (unionMode == 1) {
            return context.getString(R.string.union_children_privacy_protection_url_live);
        }
        return context.getString(R.string.union_children_privacy_protection_url);
    }
}
