/*
 * Reads the channel name and attribution JSON embedded in the installed APK and serves values
 * derived from them through static fields. The read happens once per process, unless a late APK
 * path clears the parsed flag. parseChannel does the read under a class lock, fills channelName,
 * extra, extraInfo and ticketId, and posts a parse_channel_result event to the main thread.
 * getChannel and getExtraInfo fall back to ApkChannelCache when the APK gives nothing, and they
 * write usable values back. The APK path comes from ApkChannelFileProvider first, then from a
 * service bound in the main process, then from ApplicationInfo.sourceDir.
 */
package jaldalix.common.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.impl.applog.ApkChannelFileProvider;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.ApkChannelService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkChannelUtils {
    /**
     * Channel from the last parse; it is an empty string, not null, after any completed parse.
     */
    private static String channelName;
    /**
     * Value of the ticket key in the attribution JSON; only parseTicket sets it.
     */
    private static String ticketId;
    /**
     * Attribution JSON: the trimmed union_extra_info string when present, otherwise the whole
     * trimmed raw extra. getExtraInfo may put the cached attribution here instead.
     */
    private static String extraInfo;
    /**
     * Memo for getSecExtraInfo, reused only once it is non-empty.
     */
    private static String secExtraInfo;
    private static final String TAG = "ApkChannelUtils";
    private static final String EXTRA = "extra";
    private static final String UNSEC_EXTRA_INFO_KEY = "unsec_extra_info";
    private static final String UNION_EXTRA_INFO_KEY = "union_extra_info";
    private static final String SEC_EXTRA_INFO_KEY = "sec_extra_info";
    private static final String SEC_EXTRA_INFO_ALIAS_KEY = "sec_extra_info";
    private static final String UMENG_CHANNEL_KEY = "meta_umeng_channel";
    private static final String HUME_CHANNEL_ID_KEY = "hume_channel_id";
    /**
     * Created at most once per process, on the first main-process lookup; later lookups read its
     * sourceDir.
     */
    private static SingleProcessController singleProcessController;
    /**
     * patchFetchLevel, read from MonitorSettings on first need and kept for the process; a value
     * of 1 or more enables the bound-service lookup.
     */
    private static Integer processMode;
    /**
     * Codes reported as fail_status and carried by ApkChannelException; sendResultLog treats 0 as
     * success.
     */
    public static final int ERROR_NOT_PARSED = 1;
    public static final int ERROR_NO_CHANNEL = 2;
    public static final int ERROR_BLOCK_READ = 3;
    public static final int ERROR_IO = 4;
    public static final int ERROR_BLOCK_MISSING = 5;
    public static final int ERROR_UNKNOWN = 6;
    /**
     * Volatile so that the unlocked first check in parseChannel sees a value set inside the lock.
     * The source-dir callback clears it to force a new parse.
     */
    public static volatile boolean parsed;
    /**
     * Raw string read from the APK by ApkExtraReader, before any union_extra_info unwrapping.
     */
    public static String extra;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getExtraInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "9b351a51f21cc1066b984134739cfc5a");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        parseChannel();
        String s = extraInfo;
        // A non-empty APK value is cached. An empty one is replaced by the cached attribution,
        // which also feeds ticketId. Example: with no extra in the APK and {"ticket":"t"} cached
        // by an earlier run, the method returns that string and sets ticketId to t.
        if (!StringUtil.isNullOrEmpty(s)) {
            ApkChannelCache.cacheAttribution(s);
        } else {
            s = ApkChannelCache.loadCachedAttribution();
            extraInfo = s;
            parseTicket(s);
        }
        return s;
    }

    public static String getUnsecExtraInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "dae1c44876dc6964782cd773d160e321");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String extraInfo = getExtraInfo();
        String result = "";
        if (!StringUtil.isNullOrEmpty(extraInfo)) {
            try {
                // Only an object value under extra.unsec_extra_info is returned, re-serialized. A
                // string value, a missing key or malformed JSON gives an empty string.
                JSONObject extraInfoObject = new JSONObject(extraInfo.trim());
                JSONObject extraObject = extraInfoObject.optJSONObject(EXTRA);
                if (extraObject != null) {
                    JSONObject unsecExtraInfoObject = extraObject.optJSONObject(UNSEC_EXTRA_INFO_KEY);
                    if (unsecExtraInfoObject != null) {
                        result = unsecExtraInfoObject.toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getSecExtraInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "e3bddd3b21633fda65de1499c69f0696");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        } else if (!StringUtil.isNullOrEmpty(secExtraInfo)) {
            return secExtraInfo;
        } else {
            String extraInfo = getExtraInfo();
            if (!StringUtil.isNullOrEmpty(extraInfo)) {
                try {
                    JSONObject extraObject = new JSONObject(extraInfo.trim()).optJSONObject(EXTRA);
                    if (extraObject != null) {
                        // optString gives an empty string for a missing key and the text form of a
                        // non-string value.
                        secExtraInfo = extraObject.optString(SEC_EXTRA_INFO_KEY);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String str = secExtraInfo;
            return str == null ? "" : str;
        }
    }

    public static String getTicketId() {
        // Does not trigger a parse, so this returns an empty string until parseChannel or
        // getExtraInfo has set ticketId.
        String str = ticketId;
        return str == null ? "" : str;
    }

    public static String getChannel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "79fa55608c89f97ed52174923c28a64c");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String channel = parseChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = "osdk";
        }
        // Example: an APK channel of a is returned and cached. An empty channel becomes osdk, and
        // osdk is then replaced by the cached channel, so a value cached by an earlier run
        // survives an APK without one. An empty store yields osdk.
        if (TextUtils.equals(channel, "osdk")) {
            String cachedChannel = ApkChannelCache.loadCachedChannel();
            if (!TextUtils.isEmpty(cachedChannel)) {
                channel = cachedChannel;
            }
        }
        // Caches the osdk fallback as well; cacheChannel writes only when the value changed in
        // this process.
        ApkChannelCache.cacheChannel(channel);
        return channel;
    }

    private static String parseChannel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "462e03e3ae54e1046f09af0177bd54ed");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // Double-checked locking: the volatile flag is read without the lock on the fast path and
        // again inside it, so concurrent first callers parse only once.
        if (!parsed) {
            synchronized (ApkChannelUtils.class) {
                if (!parsed) {
                    ALogger.i(TAG, "parseChannelFromApk");
                    // Installed on every parse, so ApkExtraReader resolves the APK through
                    // getApkPath and its fallbacks.
                    ApkExtraReader.setApkPathProvider(new ApkPathProvider() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public String getApkPath(Context context) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "0ae41a6b90c844c51908f0349216e011");
                            if (proxyResult != null) {
                                return (String) proxyResult.result;
                            }
                            return ApkChannelUtils.getApkPath(context);
                        }
                    });
                    // Taken before the read, so the reported duration covers reading, parsing and
                    // the wait for the main thread.
                    long startTime = System.currentTimeMillis();
                    Context appContext = CommonCoreData.getInstance().getAppContext();
                    extra = ApkExtraReader.getExtra(appContext);
                    ALogger.i(TAG, "HumeSDK.getExtra: " + extra);
                    String channel = "";
                    // Starts empty and stays empty unless the top-level channel is missing and
                    // union_extra_info is consulted.
                    String unionExtraInfo = channel;
                    if (!TextUtils.isEmpty(extra)) {
                        try {
                            // Example: a top-level meta_umeng_channel of a gives channel a. If
                            // that key is absent and union_extra_info holds the JSON text of an
                            // object whose meta_umeng_channel is b, the channel is b.
                            JSONObject object = new JSONObject(extra.trim());
                            channel = object.optString(UMENG_CHANNEL_KEY);
                            // Fall back to the channel inside union_extra_info
                            if (TextUtils.isEmpty(channel)) {
                                unionExtraInfo = object.optString(UNION_EXTRA_INFO_KEY);
                                channel = new JSONObject(unionExtraInfo.trim()).optString(UMENG_CHANNEL_KEY);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    if (channel == null) {
                        channel = "";
                    }
                    ApkChannelUtils.channelName = channel;
                    // extraInfo and ticketId change only when the APK gave something, so an empty
                    // read keeps the earlier values, including a cached attribution set by
                    // getExtraInfo.
                    if (!StringUtil.isNullOrEmpty(extra)) {
                        if (!StringUtil.isNullOrEmpty(unionExtraInfo)) {
                            ApkChannelUtils.extraInfo = unionExtraInfo.trim();
                        } else {
                            ApkChannelUtils.extraInfo = extra.trim();
                        }
                        parseTicket(ApkChannelUtils.extraInfo);
                    }
                    String finalChannel = channel;
                    // The report runs later on the main thread. finalChannel is captured now,
                    // while extra is read from the static field when the task runs.
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8f8c98cb18e4f3c4d34c3c456f7525d1") != null) {
                                return;
                            }
                            ApkChannelUtils.reportParseResult(startTime, appContext, finalChannel, ApkChannelUtils.extra);
                        }
                    });
                    // Set last, after all fields are written, so an unlocked reader that sees true
                    // through the volatile flag also sees the results.
                    parsed = true;
                }
            }
        }
        return channelName;
    }

    private static void parseTicket(String info) {
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, "4ee8fd71c2326bc2b5e5cd907f6d2e9b") != null) {
            return;
        }
        // Empty input leaves ticketId untouched, and so does non-JSON input, which is only logged.
        // A JSON object without a ticket key sets ticketId to an empty string.
        if (!TextUtils.isEmpty(info)) {
            try {
                ticketId = new JSONObject(info).optString("ticket");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportParseResult(long startTime, Context context, String channel, String extra) {
        int failStatus;
        String failMsg;
        if (PatchProxy.proxy(new Object[]{new Long(startTime), context, channel, extra}, null, changeQuickRedirect, true, "9af483739221168949df80764a723e88") != null) {
            return;
        }
        // A non-empty channel is success (0). With no extra at all, validateApk decides, and its 0
        // (block check passed) becomes 2, no channel. Extra that is not a JSON object gives 1, and
        // a JSON object without a channel gives 6; both report the trimmed extra as the message.
        if (!StringUtil.isNullOrEmpty(channel)) {
            failStatus = 0;
            failMsg = "";
        } else if (StringUtil.isNullOrEmpty(extra)) {
            Pair<Integer, String> pair = validateApk(context);
            failStatus = ((Integer) pair.first).intValue();
            failMsg = (String) pair.second;
            if (failStatus == 0) {
                failStatus = 2;
            }
        } else {
            failStatus = !isJsonObject(extra.trim()) ? 1 : 6;
            failMsg = extra.trim();
        }
        sendResultLog(failStatus, failMsg, System.currentTimeMillis() - startTime);
    }

    private static void sendResultLog(int failStatus, String failMsg, long duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(failStatus), failMsg, new Long(duration)}, null, changeQuickRedirect, true, "a7c3ec4d6cc48332d294b93672fe9c40") != null) {
            return;
        }
        JSONObject params = new JSONObject();
        // A failed put is ignored, so the event is still sent with whatever fields were added.
        try {
            // result is success only for status 0; every other code reports fail.
            params.put("result", failStatus == 0 ? "success" : "fail");
            params.put("fail_status", failStatus);
            params.put("fail_msg", failMsg);
            params.put("duration", duration);
        } catch (JSONException ignore) {
        }
        CommonCoreData.getInstance().sendLog("parse_channel_result", params);
    }

    private static boolean isJsonObject(String extra) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extra}, null, changeQuickRedirect, true, "1b8dc0f9f16f2d7be0d221ca68b6b696");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        // Catches Throwable, so any parse failure counts as not being an object.
        try {
            new JSONObject(extra);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    private static Pair<Integer, String> validateApk(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "265344868d98456fc8e47c9b5c8fade9");
        if (proxyResult != null) {
            return (Pair) proxyResult.result;
        }
        // Returns (0, empty) when the block check passes; otherwise it returns the exception's
        // error code and message.
        try {
            checkChannelBlock(context);
            return new Pair<>(0, "");
        } catch (ApkChannelException e) {
            e.printStackTrace();
            return new Pair<>(Integer.valueOf(e.errorCode), e.getMessage());
        }
    }

    private static void checkChannelBlock(Context context) throws ApkChannelException {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "b13a4a2058948639a027d066ced0383b") != null) {
            return;
        }
        // The check passes when the signing block's ID map holds checkIds[0] or checkIds[1].
        int[] checkIds = {-1721342362, 1903654775, 1903654776};
        RandomAccessFile r = null;
        FileChannel channel = null;
        try {
            // A null path from getApkPath makes this constructor throw a NullPointerException,
            // which the Throwable catch reports as code 6.
            r = new RandomAccessFile(getApkPath(context), "r");
            channel = r.getChannel();
            Map existingIds = ApkSigningBlockUtils.findIdValues((ByteBuffer) ApkSigningBlockUtils.findApkSigningBlock(channel).first);
            if (!existingIds.containsKey(checkIds[0]) && !existingIds.containsKey(checkIds[1])) {
                // The message lists the IDs that were found, so the report shows what the block
                // held.
                throw new ApkChannelException(5, "existing block id" + existingIds.keySet());
            }
        } catch (IOException e) {
            throw new ApkChannelException(4, e.getMessage());
        } catch (ApkSigningBlockException e2) {
            throw new ApkChannelException(3, e2.getMessage());
        } catch (ApkChannelException finalException) {
            throw finalException;
        } catch (Throwable th) {
            throw new ApkChannelException(6, th.getMessage());
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e3) {
                }
            }
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e4) {
                }
            }
        }
    }

    public static String getApkPath(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "af2586296a6993582b0db534dc0b11e1");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String path = ApkChannelFileProvider.apkPath;
        ALogger.i(TAG, "apk path from provider " + path);
        // Lookup order: the path set on ApkChannelFileProvider; then, when patchFetchLevel is 1 or
        // more, the bound-service result; then ApplicationInfo.sourceDir. The first non-empty one
        // wins.
        if (TextUtils.isEmpty(path)) {
            if (processMode == null) {
                processMode = MonitorSettings.loadSettings().apkChannelSettings.patchFetchLevel;
            }
            if (processMode.intValue() >= 1) {
                // Often null on the first call because binding is asynchronous; later calls can
                // get the fetched path.
                path = getApkPathFromSingleProcess(context);
                ALogger.i(TAG, "apk path from single process " + path);
            }
            if (TextUtils.isEmpty(path)) {
                try {
                    ApplicationInfo info = context.getApplicationInfo();
                    // A null ApplicationInfo returns null at once. A throw from getApplicationInfo
                    // is ignored and leaves path as it was.
                    if (info == null) {
                        return null;
                    }
                    path = info.sourceDir;
                } catch (Throwable th) {
                }
                ALogger.i(TAG, "apk path from application info " + path);
            }
        }
        return path;
    }

    private static String getApkPathFromSingleProcess(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "31c43e44b71540662aa2b58a9180b6a5");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        } else if (!ProcessUtils.isInMainProcess(context)) {
            return null;
        } else {
            SingleProcessController controller = singleProcessController;
            // A fetched path is returned. A controller without a path means a fetch is pending or
            // gave nothing, so null is returned. With no controller, the bind starts and null is
            // returned.
            if (controller != null && !TextUtils.isEmpty(controller.sourceDir)) {
                return singleProcessController.sourceDir;
            } else if (singleProcessController != null) {
                return null;
            } else {
                singleProcessController = new SingleProcessController();
                singleProcessController.bind(context, new SourceDirCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSourceDir(String dir) {
                        if (PatchProxy.proxy(new Object[]{dir}, this, changeQuickRedirect, false, "27c1e340825358be6831facda812aba3") != null) {
                            return;
                        }
                        // A path arrived, so the channel is parsed again on the next call
                        if (!TextUtils.isEmpty(dir)) {
                            ApkChannelUtils.parsed = false;
                        }
                    }
                });
                return null;
            }
        }
    }

    public static HashMap<String, Object> getAdAttribution() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "4aedf37207526a5e09410623730701bc");
        if (proxyResult != null) {
            return (HashMap) proxyResult.result;
        }
        // Called only so that parseChannel runs and fills extra; the return value is ignored.
        getExtraInfo();
        // Uses the raw extra, not extraInfo, so a cached attribution never appears here.
        HashMap<String, Object> attributionMap = parseJsonToMap(extra);
        // A map is returned only when it holds hume_channel_id, with union_extra_info removed.
        // Every other case gives a new empty map, never null.
        if (attributionMap != null && attributionMap.size() > 0 && attributionMap.containsKey(HUME_CHANNEL_ID_KEY)) {
            attributionMap.remove(UNION_EXTRA_INFO_KEY);
            return attributionMap;
        }
        return new HashMap<>();
    }

    private static HashMap<String, Object> parseJsonToMap(String extra) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extra}, null, changeQuickRedirect, true, "24e82508dd5a11d4d6b7e528cfe087e4");
        if (proxyResult != null) {
            return (HashMap) proxyResult.result;
        } else if (TextUtils.isEmpty(extra)) {
            return null;
        } else {
            try {
                // Only top-level keys are copied; nested objects and arrays stay as JSONObject and
                // JSONArray values. Empty input or a parse failure returns null.
                JSONObject json = new JSONObject(extra);
                Iterator<String> keys = json.keys();
                HashMap<String, Object> map = new HashMap<>();
                while (true) {
                    if (!keys.hasNext()) {
                        break;
                    }
                    String key = keys.next();
                    map.put(key.toString(), json.get(key));
                }
                return map;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Receives the path fetched by SingleProcessController, which may be null or empty.
     */
    public interface SourceDirCallback {
        void onSourceDir(String dir);
    }

    /**
     * Binds ApkChannelService to fetch sourceDir, passes it to the callback, and unbinds once the
     * fetch returns or fails.
     */
    public static class SingleProcessController {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak so that the controller does not keep the context alive; unbindService does nothing
         * once the context is collected.
         */
        private WeakReference<Context> mContextRef;
        public SourceDirCallback callback;
        private ServiceConnection serviceConnection = new ServiceConnection() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (PatchProxy.proxy(new Object[]{name, binder}, this, changeQuickRedirect, false, "f036cb7077c141ff155b8011dd9a816f") != null) {
                    return;
                }
                SingleProcessController.this.sourceDirFetcher = ApkSourceDirFetcher.ApkSourceDirFetcherStub.asInterface(binder);
                try {
                    SingleProcessController singleProcessController = SingleProcessController.this;
                    // A synchronous binder call made inside the connection callback. Its result is
                    // stored before the callback runs, so getApkPathFromSingleProcess can return
                    // it later.
                    singleProcessController.sourceDir = singleProcessController.sourceDirFetcher.getSourceDir();
                    if (SingleProcessController.this.callback != null) {
                        SingleProcessController.this.callback.onSourceDir(SingleProcessController.this.sourceDir);
                    }
                    ALogger.i(ApkChannelUtils.TAG, "SingleProcessController return " + SingleProcessController.this.sourceDir);
                    // Reached only when getSourceDir succeeds. A RemoteException unbinds in the
                    // catch below.
                    SingleProcessController.this.unbindService(this);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    SingleProcessController.this.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        public ApkSourceDirFetcher sourceDirFetcher;
        public String sourceDir;

        /**
         * Private, so only ApkChannelUtils creates instances.
         */
        private SingleProcessController() {
        }

        public void bind(Context context, SourceDirCallback callback) {
            if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, "2ab342ddff1c1f7cd7afd2091b69ed1c") != null) {
                return;
            }
            Intent service = new Intent();
            service.setClass(context, ApkChannelService.class);
            context.bindService(service, this.serviceConnection, 1);
            // Context and callback are kept for the connection callback and for unbindService.
            this.mContextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        public void unbindService(ServiceConnection connection) {
            if (PatchProxy.proxy(new Object[]{connection}, this, changeQuickRedirect, false, "2f70a4c8b231890661484336e170cc24") != null) {
                return;
            }
            // bind must have run first, since mContextRef is null before that.
            Context context = this.mContextRef.get();
            if (connection != null && context != null) {
                ALogger.i(ApkChannelUtils.TAG, "unbindService");
                context.unbindService(connection);
            }
        }
    }
}
