/*
 * Singleton that runs the verification dialog flow. init stores the config, prepares the shared
 * TaskWorker and posts a preload to it, and only then does showVerifyDialog accept requests. A
 * request resolves its mode and params, loads dialog content on the worker thread, then moves to
 * the activity's UI thread to replace any showing dialog with a new one. The fields dialog,
 * lastDialog and listener hold the current dialog, the most recently dismissed one and the
 * callback bound to the current dialog. Early outcomes go straight to the caller's callback.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Pair;
import android.widget.Toast;

import jaldalix.optional.union.EventReport;
import jaldalix.optional.union.TuringLog;
import jaldalix.plugin.union.R;

import org.json.JSONObject;

public class ServiceLocator {

    public static final int STEP_NONE = 0;
    public static final int STEP_INIT = 1;
    public static final int STEP_LOADING = 2;
    public static final int STEP_SHOWN = 3;
    public static final int STEP_VERIFYING = 4;
    public static final int STEP_DONE = 5;
    public static final int STEP_FAILED = 6;

    /**
     * 人机认证尚未配置
     */
    public static final int CODE_NO_PAIR = 997;

    /**
     * 弹窗被新的弹窗替换，未完成验证
     */
    public static final int CODE_POP_OVERRIDE = 998;

    /**
     * 操作系统版本过低
     */
    public static final int CODE_LOW_VERSION = 999;

    public static final int LOG_LEVEL_OFF = 0;
    public static final int LOG_LEVEL_DEBUG = 1;
    public static final int LOG_LEVEL_INFO = 2;

    private static final String TAG = "BdTuring";

    private boolean initialized = false;

    private TuringConfig config;
    private TaskWorker worker;
    VerifyPresenter presenter;
    //the latest dialog
    VerifyDialog dialog;
    //the dialog dismissed most recently
    private VerifyDialog lastDialog;
    VerifyCallback listener;

    private ServiceLocator() {

    }

    public static ServiceLocator getInstance() {
        return SingletonHolder.instance;
    }

    private boolean hasContext(TuringConfig config) {
        if (config == null || config.getContext() == null) {
            return false;
        }
        return true;
    }

    /**
     * Runs once, so later calls return this and ignore their config. A config without a context
     * returns null and leaves initialized false, so a later call can try again. prepare runs
     * before the preload is posted to the same worker.
     */
    public synchronized ServiceLocator init(TuringConfig config) {
        if (initialized) {
            return this;
        }
        long startMs = System.currentTimeMillis();
        if (!hasContext(config)) {
            return null;
        }
        this.config = config;
        worker = TaskWorker.getInstance();
        worker.prepare();

        EventReport.setCommonParams(config);

        presenter = new VerifyPresenter(config);

        worker.post(new Runnable() {
            @Override
            public void run() {
                presenter.preload(config.getContext());
            }
        });

        initialized = true;
        EventReport.reportInitSdk(System.currentTimeMillis() - startMs);
        return this;
    }

    public void showVerifyDialog(final Activity activity, int type, VerifyCallback listener) {
        TuringLog.d(TAG, "BdTuring showVerifyDialog");

        // Requests made before a successful init, or without an activity or callback, are dropped
        // and no result is delivered.
        if (!initialized || listener == null || activity == null) {
            return;
        }

        EventReport.updateIdentifiers(config.getInstallId(), config.getUserId(), config.getDeviceId());

        // Below API 17 the caller gets a toast and CODE_LOW_VERSION, and no dialog is built.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            android.widget.Toast.makeText(activity, activity.getResources().getString(R.string.os_verision_low), Toast.LENGTH_LONG).show();
            listener.onResult(CODE_LOW_VERSION);
            //report
            EventReport.reportSystemLow(type, Build.VERSION.SDK_INT);
            return;
        }

        final Pair<Integer, String> pair = parseVerifyParams(type, config.getVerifyParams());
        // Mode 0 means nothing to verify. Examples are type 0 with no verify params, or params
        // whose type is neither verify nor sms.
        if (pair.first == 0) {//未配置
            listener.onResult(CODE_NO_PAIR);
            return;
        }

        final Activity runActivity = activity;
        final VerifyCallback runCallback = listener;

        worker.post(new Runnable() {
            @Override
            public void run() {
                // Content loads off the UI thread. If the activity finished meanwhile, nothing is
                // shown and the callback gets no result.
                final String content = presenter.loadContent(runActivity, pair.first, pair.second);

                if (runActivity.isFinishing()) {
                    return;
                }
                runActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A dialog still showing is replaced. Its pending listener gets
                        // CODE_POP_OVERRIDE once and is cleared before the new dialog takes over
                        // this.listener.
                        if (dialog != null && dialog.isShowing()) {
                            if (ServiceLocator.this.listener != null) {
                                dialog.cancelCallback();
                                ServiceLocator.this.listener.onResult(CODE_POP_OVERRIDE);
                                //pop override
                                EventReport.reportPopOverride(pair.first);
                                ServiceLocator.this.listener = null;
                            }
                            dialog.close();
                        }
                        showDialog(runActivity, pair.first, runCallback, content);
                    }
                });
            }
        });
    }

    /**
     * Must run on the UI thread. The listener is stored before the dialog is built, so a later
     * request that replaces this dialog can notify it.
     */
    final void showDialog(Activity activity, int type, VerifyCallback listener, String content) {
        EventReport.recordStartTime();
        //show dialog
        this.listener = listener;
        dialog = new VerifyDialog(activity, type, config.getLanguage(), content, this.listener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The check compares against the current field, not the dialog the listener was
                // set on. So a replaced dialog dismissed late does not clear the newer one; only
                // the current dialog moves into lastDialog.
                if ((dialogInterface).equals(dialog)) {
                    lastDialog = dialog;
                    dialog = null;
                }
            }
        });
        dialog.show();
        //report
        EventReport.reportPop(type);
    }

    /**
     * 解析手动传入的参数
     */
    private Pair<Integer, String> parseVerifyParams(int type, String params) {
        // Only type 0 reads the params. For example, {"region":"sg","type":"sms"} gives mode 1,
        // sets the Singapore region and returns the params string. Any nonzero type is returned
        // unchanged with null params. A missing key throws before mode changes, leaving mode 0. An
        // unknown region leaves the config untouched.
        Integer mode = type;
        if (type == 0 && params != null) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                String region = paramsJson.getString("region");
                String verify = paramsJson.getString("type");

                switch (verify) {
                    case "verify":
                        mode = 2;
                        break;
                    case "sms":
                        mode = 1;
                        break;
                    default:
                        mode = 0;
                        break;
                }

                switch (region) {
                    case "cn":
                        config.setRegion(TuringConfig.Region.REGION_CHINA);
                        break;
                    case "va":
                        config.setRegion(TuringConfig.Region.REGION_USA_EAST);
                        break;
                    case "sg":
                        config.setRegion(TuringConfig.Region.REGION_SINGAPOER);
                        break;
                }
            } catch (Exception e) {
                TuringLog.printException(e);
            }
            return new Pair<>(mode, params);
        }
        return new Pair<>(mode, null);
    }

    /**
     * Does nothing before init or when no dialog is showing. Dismissing fires the listener set in
     * showDialog, which moves the dialog into lastDialog.
     */
    public void dismissDialog() {
        if (!initialized) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public TuringConfig getConfig() {
        return config;
    }

    public void setLogEnabled(boolean enabled) {
        if (enabled) {
            TuringLog.enable();
        } else {
            TuringLog.disable();
        }
    }

    /**
     * Falls back to the last dismissed dialog, so it stays reachable after closing until
     * onDialogDismissed clears it.
     */
    public VerifyDialog getActiveDialog() {
        return dialog != null ? dialog : lastDialog;
    }

    /**
     * Clears lastDialog only when it is the given dialog, so a call for an older dialog keeps a
     * newer reference.
     */
    void onDialogDismissed(VerifyDialog dismissed) {
        if (lastDialog == dismissed) {
            lastDialog = null;
        }
    }

    /**
     * Does nothing until init has created the presenter. initialized is not reset here.
     */
    void release() {
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * The instance is built when getInstance first loads this class, and class initialization runs
     * once.
     */
    public static class SingletonHolder {
        private static ServiceLocator instance = new ServiceLocator();

        private SingletonHolder() {
        }
    }

}
