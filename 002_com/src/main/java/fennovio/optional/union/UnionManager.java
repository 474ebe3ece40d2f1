/*
 * A process-wide singleton holds the union plugin's session and identity state and passes most
 * reads and writes through to the core data service, the app-log service and the cached-data
 * store. The constructor runs in a fixed order. It fetches the core data service, parses
 * LoginConfig through that service's app context, then fixes the union mode and restores review
 * info, because both of those read the config or the service. Setters such as setSdkOpenId, setUid
 * and the review setters do more than assign a field. They also write to the cache, to event
 * parameters or to debug info, so other components see the new values. reset clears the open id,
 * uid and user tag through those same setters.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

/**
 * Each method that starts with PatchProxy.proxy returns the redirect's result, or stops, whenever
 * that call is non-null; otherwise it runs its own body.
 */
public class UnionManager {
    private static final String FIRST_UNION_MODE_KEY = "first_union_mode";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built during class initialisation, so the constructor's service lookups and cache reads
     * happen the first time the class is touched.
     */
    private static final UnionManager INSTANCE = new UnionManager();
    private static final String UNIQUE_ID_KEY = "unique_id_last";
    private String anonymousId;
    private String channelTag;
    private final ICoreDataService coreDataService;
    private final LoginConfig unionConfig;
    /**
     * Fixed once in the constructor by initUnionMode and never reassigned afterwards.
     */
    private int unionMode;
    /**
     * Volatile, so a change made on one thread is seen by readers on other threads; the other
     * fields have no such guarantee.
     */
    private volatile boolean privacyAgreed;
    /**
     * Both review fields are restored from the cache when the manager is built, and each setter
     * mirrors its value into event external parameters.
     */
    private String reviewAttribution;
    private String reviewChannel;
    private String sdkOpenId;
    private String uniqueId;
    private long uid;
    private String userTag;

    public static UnionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The constructor is public, so any other instance built with new repeats the config parse and
     * the event-parameter writes done by initUnionMode and restoreReviewInfo.
     */
    public UnionManager() {
        this.sdkOpenId = "";
        this.userTag = "";
        this.privacyAgreed = false;
        this.coreDataService = (ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union");
        // Parsing needs the app context of coreDataService, so this line must stay after the
        // service lookup above.
        this.unionConfig = (LoginConfig) ZeusTransformUtils.preCheckCast(ConfigJsonParser.parse((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.coreDataService.getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), LoginConfig.class), LoginConfig.class, "jaldalix.plugin.union");
        // Must run after unionConfig is set, because on first launch it falls back to
        // unionConfig.unionMode.
        initUnionMode();
        restoreReviewInfo();
    }

    public Context getAppContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1b416829aab749f1ce43275d45751203");
        if (result != null) {
            return (Context) result.result;
        }
        // Wraps the core service's app context for the union plugin and checks that it is a
        // Context before returning it.
        return (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.coreDataService.getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
    }

    public LoginConfig getUnionConfig() {
        return this.unionConfig;
    }

    public Pair<String, Integer> getHostVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0d128b6b1afcc9029ffcf3697ae53187");
        if (result != null) {
            return (Pair) result.result;
        }
        return this.coreDataService.getHostVersion();
    }

    public Pair<String, Integer> getPluginVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c75917412ea4eb6812684a8f508d72b2");
        if (result != null) {
            return (Pair) result.result;
        }
        return this.coreDataService.getPluginVersion();
    }

    public Pair<String, Integer> getSdkVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "78f0c65f43f184f3092f60f4421e72fb");
        if (result != null) {
            return (Pair) result.result;
        }
        // Returns a fixed name-and-code pair built inside the class rather than asking
        // coreDataService.
        return new Pair<>("2.1.4.4", Integer.valueOf(21404));
    }

    public int getUnionMode() {
        return this.unionMode;
    }

    public String getSessionValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e3efe9ba0fac2c3d9f579eed59b2b819");
        if (result != null) {
            return (String) result.result;
        }
        return this.coreDataService.getSessionValue();
    }

    public String getDid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "016d5979e2c550b8dbf3aba298b6cb35");
        if (result != null) {
            return (String) result.result;
        }
        return ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).getDid();
    }

    public String getIid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ddfa33354df982e8904154b1c0d2dffc");
        if (result != null) {
            return (String) result.result;
        }
        return ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).getIid();
    }

    public String getUniqueId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8447558353684d6cb29ac002645d7cc2");
        if (result != null) {
            return (String) result.result;
        }
        // The in-memory value is preferred, and the cache is used only when the field is null or
        // empty. After a restart the field is null, so the value last saved by setUniqueId is read
        // back, or "" if none was ever saved.
        if (!TextUtils.isEmpty(this.uniqueId)) {
            return this.uniqueId;
        }
        return CachedDataUtils.getString(UNIQUE_ID_KEY, "");
    }

    public void setUniqueId(String uniqueId) {
        if (PatchProxy.proxy(new Object[]{uniqueId}, this, changeQuickRedirect, false, "7ded06bf2d80e84460cda9d3e9ad9e9b") != null) {
            return;
        }
        // Sets both the field and the cache, so getUniqueId returns the same value after a
        // restart.
        this.uniqueId = uniqueId;
        CachedDataUtils.putString(UNIQUE_ID_KEY, uniqueId);
    }

    public String getSdkOpenId() {
        return this.sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        if (PatchProxy.proxy(new Object[]{sdkOpenId}, this, changeQuickRedirect, false, "fe4b1d941a7a04ecfbc4ccf6bea31175") != null) {
            return;
        }
        // A non-empty id is also written as the unique id, passed to the app-log service as the
        // user unique ID and added to debug info. A null or empty id only replaces the field,
        // which leaves the cached unique id and the app-log value unchanged.
        if (!TextUtils.isEmpty(sdkOpenId)) {
            this.sdkOpenId = sdkOpenId;
            setUniqueId(sdkOpenId);
            ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).setUserUniqueID(sdkOpenId);
            this.coreDataService.addDebugInfo("sdk_open_id", sdkOpenId);
            return;
        }
        this.sdkOpenId = sdkOpenId;
    }

    public String getUserTag() {
        return this.userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        if (PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, "126275fbea0ee0a587506b1716bbb33f") != null) {
            return;
        }
        // The cache owner tag is set from the uid before anything else; reset passes 0, so the tag
        // becomes "0".
        CachedDataUtils.ownerTag = String.valueOf(uid);
        this.uid = uid;
        // The uid is sent to the core service as a decimal string, so 0 after reset becomes "0"
        // rather than being cleared.
        this.coreDataService.setUserId(String.valueOf(uid));
        this.coreDataService.addDebugInfo("uid", String.valueOf(uid));
    }

    public String getAnonymousId() {
        return this.anonymousId;
    }

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }

    public String getChannelTag() {
        return this.channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public boolean isPrivacyAgreed() {
        return this.privacyAgreed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public Activity getGameActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0b9a6d9d10f8aa3166f38a2ff1926f69");
        if (result != null) {
            return (Activity) result.result;
        }
        // Same wrapping and type check as getAppContext, but applied to the core service's game
        // activity and checked against Activity.
        return (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.coreDataService.getGameActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
    }

    public String getReviewChannel() {
        return this.reviewChannel;
    }

    public String getReviewAttribution() {
        return this.reviewAttribution;
    }

    public void setReviewChannel(String reviewChannel) {
        if (PatchProxy.proxy(new Object[]{reviewChannel}, this, changeQuickRedirect, false, "e11dcf24495d64909375b3883087c997") != null) {
            return;
        }
        // The value is also published as the review_channel event parameter. The service is looked
        // up again on each call instead of using the coreDataService field.
        this.reviewChannel = reviewChannel;
        ((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).addEventExternalParam("review_channel", reviewChannel);
    }

    public void setReviewAttribution(String reviewAttribution, String fromSource) {
        if (PatchProxy.proxy(new Object[]{reviewAttribution, fromSource}, this, changeQuickRedirect, false, "8ce2fd90b1aadc7a247c0c66a13b26bd") != null) {
            return;
        }
        // Publishes two parameters: the attribution itself and the source it came from.
        this.reviewAttribution = reviewAttribution;
        ((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).addEventExternalParam("review_attribution", reviewAttribution);
        ((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).addEventExternalParam("review_from_source", fromSource);
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4d09a8974387f34c5c7f1f3b976d318c") != null) {
            return;
        }
        // Goes through the setters, so the empty open id takes the field-only branch. The uniqueId
        // field and the cached unique id keep the previous open id.
        setSdkOpenId("");
        setUid(0);
        setUserTag("");
    }

    public void sendLog(String eventName, JSONObject extraParams) {
        if (PatchProxy.proxy(new Object[]{eventName, extraParams}, this, changeQuickRedirect, false, "8f31319260cdd5ddd58fd6099dd0a205") != null) {
            return;
        }
        // The two-argument form always passes true for isDataReportServer.
        sendLog(true, eventName, extraParams);
    }

    public void sendLog(boolean isDataReportServer, String eventName, JSONObject extraParams) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDataReportServer ? (byte) 1 : 0), eventName, extraParams}, this, changeQuickRedirect, false, "8fbc55ca1b836c1f41d855073a0bc7fe") != null) {
            return;
        }
        this.coreDataService.sendLog(isDataReportServer, eventName, extraParams);
    }

    private void restoreReviewInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d084785c412ab870f537620e3959b18d") != null) {
            return;
        }
        // An empty default means a missing key and a key stored as "" behave the same: nothing is
        // restored.
        String lastReviewChannel = CachedDataUtils.getString("last_review_channel", "");
        String lastReviewAttribution = CachedDataUtils.getString("last_review_attribution", "");
        if (!TextUtils.isEmpty(lastReviewChannel)) {
            setReviewChannel(lastReviewChannel);
        }
        if (!TextUtils.isEmpty(lastReviewAttribution)) {
            // The from-source value is not cached; CloudManager.parseFromSource derives it again
            // from the restored attribution.
            setReviewAttribution(lastReviewAttribution, CloudManager.parseFromSource(lastReviewAttribution));
        }
    }

    private void initUnionMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "db0d19c951ead0e0913270f16e2ecf34") != null) {
            return;
        }
        // The value -1 marks "never stored". Once a mode is cached, later launches reuse it even
        // if the config changes. For example, if a first launch stores the config's mode of 1,
        // later launches keep 1.
        this.unionMode = CachedDataUtils.getInt(FIRST_UNION_MODE_KEY, -1);
        if (this.unionMode == -1) {
            // The mode is fixed on first launch; it falls back to 0 once the privacy agreement was accepted.
            this.unionMode = CachedDataUtils.getBoolean("is_agree_privacy_protection", false) ? 0 : this.unionConfig.unionMode;
            // The first-launch mode is stored at once, so every later construction takes the
            // cached branch.
            CachedDataUtils.putInt(FIRST_UNION_MODE_KEY, this.unionMode);
        }
        // The mode is published as an event parameter on every construction, whether it was cached
        // or just decided.
        this.coreDataService.addEventExternalParam("union_mode", String.valueOf(this.unionMode));
    }
}
