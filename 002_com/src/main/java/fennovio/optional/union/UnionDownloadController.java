/*
 * Connects one page's download buttons to the shared downloader from DownloadManagerHolder and
 * reports status back to an IDownloadControllerListener. subscribe builds a model for each URL,
 * binds it under this controller's ownerId with a DownloadStatusForwarder, and records both in
 * maps keyed by URL. action starts the download flow and binds new URLs without a forwarder. The
 * lifecycle calls must follow the page: onResume rebinds what the maps hold, onPause unbinds it,
 * and onDestroy also unregisters the completed-download listener that the constructor adds. Of the
 * completed-download callbacks, only onCanceled reaches the page listener.
 */
package fennovio.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionDownloadController implements IDownloadController, DownloadCompletedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * subscribe and unSubscribe do nothing while this is null. The forwarders call it without
     * checking.
     */
    private IDownloadControllerListener listener;
    /**
     * Fixed for the life of the instance and passed to every bind and unbind, so a URL is released
     * under the same id it was bound with.
     */
    private int ownerId;

    /**
     * Keyed by download URL, and a key here means the URL has been bound. URLs added by action
     * have a model here but no entry in statusListeners.
     */
    private Map<String, AdDownloadModel> downloadModels;
    private Map<String, DownloadStatusChangeListener> statusListeners;

    /**
     * The host app's package name, looked up once and cached on the first model build. It is
     * separate from the packageName parameters, which name the app being downloaded.
     */
    private String packageName;

    /**
     * Written into every model's extra JSON under the key page.
     */
    private String pageName;

    public UnionDownloadController(IDownloadControllerListener listener, String pageName) {
        this.listener = (IDownloadControllerListener) ZeusTransformUtils.wrapperContextForParams(listener,
                IDownloadControllerListener.class, "jaldalix.plugin.union");
        downloadModels = new HashMap<>();
        statusListeners = new HashMap<>();
        ownerId = this.hashCode();
        this.pageName = pageName;
        // Registering here ties the downloader to this instance until onDestroy removes it.
        DownloadManagerHolder.getDownloader().addDownloadCompletedListener(this);
    }

    @Override
    public void onResume(Context context) {
        // As in the other methods here, a non-null PatchProxy result means a patch handled the
        // call, so the body is skipped.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "82a07fc52fe1f44d6ce60ef253ee5924") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (context != null) {
            // Entries with an empty key or a null model are skipped. For a URL that only action
            // added, statusListeners.get returns null, so that URL is rebound with no listener.
            for (Object entryObject : downloadModels.entrySet()) {
                Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(entryObject, Map.Entry.class,
                        "jaldalix.plugin.union");
                if (entry != null && !TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(entry.getKey(),
                        CharSequence.class, "jaldalix.plugin.union")) && entry.getValue() != null) {
                    DownloadManagerHolder.getDownloader().bind(context, ownerId,
                            (DownloadStatusChangeListener) ZeusTransformUtils.preCheckCast(statusListeners.get(entry.getKey()),
                                    DownloadStatusChangeListener.class, "jaldalix.plugin.union"),
                            (DownloadModel) ZeusTransformUtils.preCheckCast(entry.getValue(), DownloadModel.class,
                                    "jaldalix.plugin.union"));
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "c18c909cd83977fdbc34e2b11e2ed73a") != null) {
            return;
        }
        // Each model's download URL equals its map key because buildDownloadModel copies it in, so
        // this releases exactly what onResume or subscribe bound.
        for (Object value : downloadModels.values()) {
            AdDownloadModel downloadModel = (AdDownloadModel) ZeusTransformUtils.preCheckCast(value,
                    AdDownloadModel.class, "jaldalix.plugin.union");
            if (downloadModel != null) {
                DownloadManagerHolder.getDownloader().unbind(downloadModel.getDownloadUrl(), ownerId);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "1f281ac8808868a8ac8bf11ec3c15fc2") != null) {
            return;
        }
        // Unbinding has to happen while the maps still hold the models; clearing them first would
        // leave every binding in place. Only after unbinding is the completed-download listener
        // removed and the maps emptied.
        onPause();
        DownloadManagerHolder.getDownloader().removeDownloadCompletedListener(this);
        downloadModels.clear();
        statusListeners.clear();
    }

    @Override
    public void subscribe(Context context, String downloadUrl, String appName, String packageName) {
        if (PatchProxy.proxy(new Object[]{context, downloadUrl, appName, packageName}, this, changeQuickRedirect,
                false, "55498b2cc1e955963f781b4a5588d6d6") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A URL already in downloadModels is ignored, so subscribing again keeps the first appName
        // and packageName.
        if (context != null && listener != null
            && !StringUtil.isNullOrEmpty(downloadUrl)
            && !downloadModels.containsKey(downloadUrl)) {
            AdDownloadModel downloadModel = buildDownloadModel(downloadUrl, appName, packageName);
            // Each URL gets its own forwarder. The forwarder wraps this model once and reuses that
            // wrapper for every event.
            DownloadStatusForwarder statusListener = new DownloadStatusForwarder(downloadModel);
            DownloadManagerHolder.getDownloader().bind(context, ownerId, statusListener, downloadModel);
            downloadModels.put(downloadUrl, downloadModel);
            statusListeners.put(downloadUrl, statusListener);
        }
    }

    @Override
    public void action(Context context, String downloadUrl, String appName, String packageName) {
        if (PatchProxy.proxy(new Object[]{context, downloadUrl, appName, packageName}, this, changeQuickRedirect,
                false, "a385c5119cf656c55ff8ef3d50b0c81c") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A fresh model is built on each call, even for a known URL. Its id is
        // downloadUrl.hashCode(), so it matches the stored model for the same URL.
        if (context != null && downloadUrl != null) {
            AdDownloadModel downloadModel = buildDownloadModel(downloadUrl, appName, packageName);
            // A URL seen for the first time is stored and bound with a null listener, so its
            // progress is not forwarded. Only its cancel reaches the listener, through onCanceled.
            if (!downloadModels.containsKey(downloadUrl)) {
                downloadModels.put(downloadUrl, downloadModel);
                DownloadManagerHolder.getDownloader().bind(context, ownerId, null, downloadModel);
            }
            // Every action call sends a config with V3 events enabled, together with the fixed
            // arguments 2 and null.
            AdDownloadEventConfig config = new AdDownloadEventConfig.Builder().setIsEnableV3Event(true).build();
            DownloadManagerHolder.getDownloader().action(downloadModel.getDownloadUrl(), downloadModel.getId(), 2, config, null);
        }
    }

    private AdDownloadModel buildDownloadModel(String downloadUrl, String appName, String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadUrl, appName, packageName}, this,
                changeQuickRedirect, false, "eac11da53a6f7886f5b52e3303095fc3");
        if (proxyResult != null) {
            return (AdDownloadModel) proxyResult.result;
        }
        // Fills the cached host package name once; later builds reuse it.
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                    UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class,
                    "jaldalix.plugin.union")).getPackageName();
        }
        // Hashes the URL joined with the host package. For url "u" and host "p", "up".hashCode()
        // is 117*31+112 = 3739, so a target package "g" gives the file name "g3739.apk". A
        // negative hash adds a minus sign, and a null target package is written as "null".
        String appHash = String.valueOf((downloadUrl + this.packageName).hashCode());
        // setId uses only downloadUrl.hashCode(), so the same URL always gets the same id. Two
        // different URLs can still collide.
        return new AdDownloadModel.Builder()
                .setId(downloadUrl.hashCode())
                .setIsAd(false)
                .setDownloadUrl(downloadUrl)
                .setFileName(packageName + appHash + ".apk")
                .setAppName(appName)
                .setExtra(buildExtraJson(appName, packageName))
                .build();
    }

    /**
     * The keys are fixed, and the values are the two arguments plus pageName. Android's
     * JSONObject.put with a null value removes the key, so a null appName leaves game_name out.
     */
    private JSONObject buildExtraJson(String appName, String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appName, packageName}, this,
                changeQuickRedirect, false, "e44b70bf14c2f10094ff55a32ffac71d");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject ext = new JSONObject();
        try {
            ext.put("package_name", packageName);
            ext.put("game_name", appName);
            ext.put("page", pageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ext;
    }

    @Override
    public void unSubscribe(String downloadUrl) {
        if (PatchProxy.proxy(new Object[]{downloadUrl}, this, changeQuickRedirect, false,
                "5c6efb5a3163625621414e1b56a05c9b") != null) {
            return;
        }
        // Removes the model and its forwarder, and unbinds the URL from the downloader.
        if (listener != null && downloadUrl != null) {
            // unbind runs only if a model was actually stored. The forwarder entry is removed
            // either way, and a null listener turns the whole method into a no-op.
            if (downloadModels.remove(downloadUrl) != null) {
                DownloadManagerHolder.getDownloader().unbind(downloadUrl, ownerId);
            }
            statusListeners.remove(downloadUrl);
        }
    }

    @Override
    public void cancel(String downloadUrl) {
        if (PatchProxy.proxy(new Object[]{downloadUrl}, this, changeQuickRedirect, false,
                "816d70f06e10355c6177fbece0455409") != null) {
            return;
        }
        if (downloadUrl == null) {
            return;
        }
        // Goes straight to the downloader, so any URL can be cancelled, subscribed or not.
        DownloadManagerHolder.getDownloader().cancel(downloadUrl);
    }

    @Override
    public DownloadInfo queryDownload(String downloadUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadUrl}, this, changeQuickRedirect, false,
                "bafbed8b780f530a026470d8d9dd350f");
        if (proxyResult != null) {
            return (DownloadInfo) proxyResult.result;
        }
        if (downloadUrl == null) {
            return null;
        }
        // Asks the TTDownloader instance for the app context directly rather than the
        // DownloadManagerHolder downloader. A null URL returns null before that.
        return TTDownloader.inst((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class,
                "jaldalix.plugin.union")).getDownloadInfo(downloadUrl);
    }

    @Override
    public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig downloadEventConfig) {
        if (PatchProxy.proxy(new Object[]{downloadModel, downloadController, downloadEventConfig}, this,
                changeQuickRedirect, false, "18a9254f00af75ba9e023beedacb9449") != null) {
            return;
        }
        // Only rewraps the arguments and forwards nothing; start events for subscribed URLs reach
        // the listener through DownloadStatusForwarder.
        downloadModel = (DownloadModel) ZeusTransformUtils.wrapperContextForParams(downloadModel,
                DownloadModel.class, "jaldalix.plugin.union");
        downloadController = (DownloadController) ZeusTransformUtils.wrapperContextForParams(downloadController,
                DownloadController.class, "jaldalix.plugin.union");
        downloadEventConfig = (DownloadEventConfig) ZeusTransformUtils.wrapperContextForParams(downloadEventConfig,
                DownloadEventConfig.class, "jaldalix.plugin.union");
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, BaseException e, String s) {

    }

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
        if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false,
                "a047c46760f0ffa4ce6dd26a2b4dc61a") != null) {
            return;
        }
        // Cancels arrive for every download, so only URLs held in downloadModels, whether added by
        // subscribe or by action, are reported.
        if (listener == null || !downloadModels.containsKey(downloadInfo.getUrl())) {
            return;
        }
        // Wraps the stored model in a new DownloadResult, separate from the one kept in that URL's
        // forwarder.
        AdDownloadModel downloadModel = (AdDownloadModel) ZeusTransformUtils.preCheckCast(
                downloadModels.get(downloadInfo.getUrl()), AdDownloadModel.class, "jaldalix.plugin.union");
        listener.onCanceled(DownloadResult.wrapAdModel(downloadModel));
    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo, String s) {

    }

    @Override
    public void onInstalled(DownloadInfo downloadInfo, String s) {

    }

    /**
     * As an inner class, it reads the outer controller's listener field at each event, so the
     * value it sees is whatever that field holds at that moment.
     */
    public class DownloadStatusForwarder implements DownloadStatusChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * One object per URL, changed in place and passed again on each event, so a listener that
         * keeps it sees later status and progress.
         */
        private DownloadResult result;

        public DownloadStatusForwarder(AdDownloadModel downloadModel) {
            result = DownloadResult.wrapAdModel(downloadModel);
        }

        @Override
        public void onIdle() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "3ca9c8e70c0e2c17cc513c25068cc073") != null) {
                return;
            }
            // Passes the result unchanged, with whatever status and progress it already holds.
            listener.onIdle(result);
        }

        @Override
        public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController) {
            if (PatchProxy.proxy(new Object[]{downloadModel, downloadController}, this, changeQuickRedirect, false,
                    "024c6b26f13da206745f744a1f7447c6") != null) {
                return;
            }
            downloadModel = (DownloadModel) ZeusTransformUtils.wrapperContextForParams(downloadModel,
                    DownloadModel.class, "jaldalix.plugin.union");
            downloadController = (DownloadController) ZeusTransformUtils.wrapperContextForParams(downloadController,
                    DownloadController.class, "jaldalix.plugin.union");
            // Reports the start as onDownloadActive, still carrying the previous status and
            // progress.
            listener.onDownloadActive(result);
        }

        @Override
        public void onDownloadActive(DownloadShortInfo downloadShortInfo, int progress) {
            if (PatchProxy.proxy(new Object[]{downloadShortInfo, progress}, this, changeQuickRedirect, false,
                    "6cafbb6159fa122b71b82e7cb9abbb8c") != null) {
                return;
            }
            // Copies the status and the progress value supplied by the downloader before
            // notifying.
            result.setStatus(downloadShortInfo.status);
            result.setProgress(progress);
            listener.onDownloadActive(result);
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int progress) {
            if (PatchProxy.proxy(new Object[]{downloadShortInfo, progress}, this, changeQuickRedirect, false,
                    "e5af819fb16d94cac5c642e6a12f2fa4") != null) {
                return;
            }
            result.setStatus(downloadShortInfo.status);
            result.setProgress(progress);
            listener.onDownloadPaused(result);
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
            if (PatchProxy.proxy(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false,
                    "65da4165f6701d25c4877c87604f29d0") != null) {
                return;
            }
            result.setStatus(downloadShortInfo.status);
            // Progress is reset to 0 on failure, whatever was reached before.
            result.setProgress(0);
            listener.onDownloadFailed(result);
        }

        @Override
        public void onInstalled(DownloadShortInfo downloadShortInfo) {
            if (PatchProxy.proxy(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false,
                    "412a8b195c628eb407f1030164cf3d13") != null) {
                return;
            }
            result.setStatus(downloadShortInfo.status);
            // Install and finish both set progress to 100, whatever value the downloader last
            // reported.
            result.setProgress(100);
            listener.onInstalled(result);
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
            if (PatchProxy.proxy(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false,
                    "b4af2db13c3bd57f025fa5ed79f89ade") != null) {
                return;
            }
            result.setStatus(downloadShortInfo.status);
            result.setProgress(100);
            listener.onDownloadFinished(result);
        }
    }
}
