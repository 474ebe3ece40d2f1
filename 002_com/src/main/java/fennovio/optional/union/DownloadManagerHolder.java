/*
 * Builds and configures the shared TTDownloader once per process, then hands it out on request.
 * getDownloader wraps the app context from UnionManager and calls init. In init, a double-checked
 * lock on the volatile initialized flag lets only one thread enter setupDownloader, and none once
 * a call has returned. setupDownloader installs the UI, settings, event-logging and URL handlers
 * on the downloader's configure object, then finishes with initDownloader on a builder from
 * createBuilder. Both the settings handler and createBuilder take their JSON from loadConfigJson,
 * which reads DownloaderConfig, and alert dialogs come from createAlertDialogInternal.
 */
package fennovio.optional.union;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IUrlHandler;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.socialbase.downloader.depend.IDownloadSettings;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.NotificationCompat;

import org.json.JSONObject;

public class DownloadManagerHolder {
    /**
     * Redirect passed to each PatchProxy.proxy call in this class's static methods. When a call
     * returns a non-null result, the method returns that result, or just returns if it is void,
     * instead of running its body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "DownloadManagerHolder";
    /**
     * Set only after setupDownloader returns. It is volatile so that the unlocked first check in
     * init sees a write made by another thread inside the lock.
     */
    private static volatile boolean initialized;

    /**
     * Calls init before TTDownloader.inst so that the handlers and initDownloader are applied
     * before any caller uses the instance. Both calls wrap the same UnionManager app context with
     * the plugin tag.
     */
    public static TTDownloader getDownloader() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "91870b61d0f10757a11bd86e3d10cd7f");
        if (result != null) {
            return (TTDownloader) result.result;
        }
        init((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        return TTDownloader.inst((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
    }

    /**
     * Double-checked locking: the outer check skips the lock once setup is done. The inner check
     * stops a thread that was waiting on the lock from configuring a second time. If
     * setupDownloader throws, initialized stays false and the next call tries again.
     */
    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "718f8faa589ce1ee7c87b2dea1dd5efe") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (!initialized) {
            synchronized (DownloadManagerHolder.class) {
                if (!initialized) {
                    setupDownloader(context);
                    initialized = true;
                }
            }
        }
    }

    /**
     * Chains setters on the configure object, feeding each setter's return value into the next
     * call. Java evaluates the initDownloader argument after the receiver chain. So createBuilder,
     * and the loadConfigJson call inside it, run only after all four handlers are installed.
     */
    private static void setupDownloader(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "7b474be04018563cdbf714099a8b0a90") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        TTDownloader.inst(context).getDownloadConfigure().setDownloadUIFactory(new DownloadUIFactory() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.ss.android.download.api.config.DownloadUIFactory
            public void showToastWithDuration(int i, Context toastContext, DownloadModel downloadModel, String message, Drawable drawable, int duration) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), toastContext, downloadModel, message, drawable, new Integer(duration)}, this, patchRedirect, false, "8ca8732a5f62f4f9cc0365999fe3a6b2") != null) {
                    return;
                }
                toastContext = (Context) ZeusTransformUtils.wrapperContextForParams(toastContext, Context.class, "jaldalix.plugin.union");
                downloadModel = (DownloadModel) ZeusTransformUtils.wrapperContextForParams(downloadModel, DownloadModel.class, "jaldalix.plugin.union");
                CustomToast.showToast(toastContext, message);
            }

            @Override // com.ss.android.download.api.config.DownloadUIFactory
            public Dialog showAlertDialog(DownloadAlertDialogInfo downloadAlertDialogInfo) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadAlertDialogInfo}, this, patchRedirect, false, "3dcc2edacc565d7b9a3c0d45f1ec6789");
                if (result != null) {
                    return (Dialog) result.result;
                }
                return DownloadManagerHolder.createAlertDialogInternal(downloadAlertDialogInfo);
            }

            @Override // com.ss.android.download.api.config.DownloadUIFactory
            public Notification buildNotification(NotificationCompat.Builder builder) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{builder}, this, patchRedirect, false, "5bbae8cee0797389cf4feccfdeb94391");
                if (result != null) {
                    return (Notification) result.result;
                }
                // The library's builder is used as is, and then bit 2 is ORed into flags. For
                // example, flags of 0 become 2 and flags of 16 become 18, so any bits already set
                // are kept.
                Notification notification = builder.build();
                // Notification.FLAG_ONGOING_EVENT
                notification.flags |= 2;
                return notification;
            }
        }).setDownloadSettings(new DownloadSettings() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.ss.android.download.api.config.DownloadSettings
            public JSONObject get() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "044c1da79ebcef2558184a197b299ff9");
                if (result != null) {
                    return (JSONObject) result.result;
                }
                return DownloadManagerHolder.loadConfigJson();
            }
        }).setEventLogger(new DownloadEventLogger() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.ss.android.download.api.config.DownloadEventLogger
            public void onEvent(DownloadEventModel downloadEventModel) {
            }

            @Override // com.ss.android.download.api.config.DownloadEventLogger
            public void onV3Event(DownloadEventModel downloadEventModel) {
                if (PatchProxy.proxy(new Object[]{downloadEventModel}, this, patchRedirect, false, "89bb8fa85995ecc9bbacbcf7de9d2aea") != null) {
                    return;
                }
                JSONObject v3EventParams = downloadEventModel.getV3EventParams();
                if (v3EventParams == null) {
                    v3EventParams = new JSONObject();
                }
                // A failure while adding either field is swallowed, so the log is still sent with
                // whatever fields were added before the failure.
                try {
                    v3EventParams.put("passport_uid", String.valueOf(UnionManager.getInstance().getUid()));
                    v3EventParams.put("sdk_open_id", String.valueOf(UnionManager.getInstance().getSdkOpenId()));
                } catch (Throwable ignored) {
                }
                UnionManager.getInstance().sendLog(downloadEventModel.getV3EventName(), v3EventParams);
            }
        }).setUrlHandler(new IUrlHandler() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.ss.android.download.api.config.IUrlHandler
            public boolean openUrl(Context urlContext, String url) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{urlContext, url}, this, patchRedirect, false, "89e42377c9512e65ceee932cecdc7b27");
                if (result != null) {
                    return (Boolean) result.result;
                }
                urlContext = (Context) ZeusTransformUtils.wrapperContextForParams(urlContext, Context.class, "jaldalix.plugin.union");
                // The URL is not handled here
                return false;
            }
        }).initDownloader(createBuilder(context, loadConfigJson()));
    }

    /**
     * Turns DownloaderConfig.settingsJson into a new JSONObject. A null string gives an empty
     * object, and so does text that fails to parse, after its stack trace is printed. For example,
     * an empty string throws inside the JSONObject constructor and ends up as an empty object,
     * whereas DownloaderConfig.toJsonObject returns null for the same input.
     */
    private static JSONObject loadConfigJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "152ad11b95350a53bd46ba25fb847443");
        if (result != null) {
            return (JSONObject) result.result;
        }
        DownloaderConfig config = DownloaderConfig.load();
        if (config.settingsJson != null) {
            try {
                return new JSONObject(config.settingsJson);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /**
     * settingsJson is captured by the IDownloadSettings handler, so every get returns that same
     * object, and later changes to the stored config do not reach it. The config is loaded again
     * here, separately from loadConfigJson. expSwitch is applied only when non-zero, so the 0 of a
     * fresh config leaves the builder untouched, and the pool size is fixed at 8.
     */
    private static DownloaderBuilder createBuilder(Context context, final JSONObject settingsJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, settingsJson}, null, patchRedirect, true, "336f8269d85855715b3fc4cf7529f70b");
        if (result != null) {
            return (DownloaderBuilder) result.result;
        }
        DownloaderBuilder downloaderBuilder = new DownloaderBuilder((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        DownloaderConfig config = DownloaderConfig.load();
        if (config.expSwitch != 0) {
            downloaderBuilder.downloadExpSwitch(config.expSwitch);
        }
        downloaderBuilder.maxDownloadPoolSize(8).downloadSetting(new IDownloadSettings() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadSettings
            public JSONObject get() {
                return settingsJson;
            }
        });
        return downloaderBuilder;
    }

    /**
     * Builds and shows an AlertDialog from the info's context, title, message and button texts.
     * Both buttons and cancel forward to mDialogStatusChangedListener, which is null-checked at
     * event time, so a listener assigned after the dialog is built is still called. Null info
     * gives null.
     */
    private static Dialog createAlertDialogInternal(final DownloadAlertDialogInfo downloadAlertDialogInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadAlertDialogInfo}, null, patchRedirect, true, "8afdf07c6b16920f69517ca4453f76a5");
        if (result != null) {
            return (Dialog) result.result;
        } else if (downloadAlertDialogInfo == null) {
            return null;
        } else {
            AlertDialog dialog = new AlertDialog.Builder(downloadAlertDialogInfo.mContext).setTitle(downloadAlertDialogInfo.mTitle).setMessage(downloadAlertDialogInfo.mMessage).setPositiveButton(downloadAlertDialogInfo.mPositiveBtnText, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, patchRedirect, false, "52770bf4b71a255ccb615c55345a0c92") != null) {
                        return;
                    }
                    dialogInterface = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialogInterface, DialogInterface.class, "jaldalix.plugin.union");
                    if (downloadAlertDialogInfo.mDialogStatusChangedListener != null) {
                        downloadAlertDialogInfo.mDialogStatusChangedListener.onPositiveBtnClick(dialogInterface);
                    }
                }
            }).setNegativeButton(downloadAlertDialogInfo.mNegativeBtnText, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, patchRedirect, false, "1c407b2476e51c53d46bf74434d61c18") != null) {
                        return;
                    }
                    dialogInterface = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialogInterface, DialogInterface.class, "jaldalix.plugin.union");
                    if (downloadAlertDialogInfo.mDialogStatusChangedListener != null) {
                        downloadAlertDialogInfo.mDialogStatusChangedListener.onNegativeBtnClick(dialogInterface);
                    }
                }
            }).show();
            // show() has already run at this point, so touch-outside cancelling, the cancel
            // listener and the icon are applied to a dialog that is already visible.
            dialog.setCanceledOnTouchOutside(downloadAlertDialogInfo.mCancelableOnTouchOutside);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialogInterface) {
                    if (PatchProxy.proxy(new Object[]{dialogInterface}, this, patchRedirect, false, "6859f9ad6f0ee51c64acd97e3aae8a76") != null) {
                        return;
                    }
                    dialogInterface = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialogInterface, DialogInterface.class, "jaldalix.plugin.union");
                    if (downloadAlertDialogInfo.mDialogStatusChangedListener != null) {
                        downloadAlertDialogInfo.mDialogStatusChangedListener.onCancel(dialogInterface);
                    }
                }
            });
            if (downloadAlertDialogInfo.mIcon != null) {
                dialog.setIcon(downloadAlertDialogInfo.mIcon);
            }
            return dialog;
        }
    }
}
