/*
 * Keeps one process-wide controller for the health service and its panels. It holds the activity
 * it launches from, resolved from the top activity at creation and again whenever a start or panel
 * finds none, plus a main-thread Handler for delayed starts. startService retries itself through
 * delayStartService until an activity is known, and stopService sets a flag that blocks later
 * starts and clears pending ones. Each panel launcher that finds no activity only re-resolves it
 * and shows nothing, so that request is lost.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 健康服务的操作管理器
 */

public class HealthManager  {

    private static final String TAG = "HealthManager";

    /**
     * Volatile so a value set on one thread is seen by others; this class only stores and returns
     * it.
     */
    private volatile boolean panelShowing = false;

    /**
     * Once true, startService and delayStartService return at once; setServiceStopped(false) is
     * the only way here to clear it.
     */
    private boolean serviceStopped = false;

    /**
     * Set once the health service has been started; the lifecycle listener restarts only such a
     * service after the app comes back to the foreground.
     */
    private boolean healthEnabled = false;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HealthManager instance;

    /**
     * Launch context for the service and the panels; null until resolveActivity or setActivity
     * finds one.
     */
    private Activity activity;

    /**
     * Bound to the main looper, so delayed starts run on the UI thread.
     */
    private Handler handler;

    public static HealthManager getInstance() {
        if (instance == null) {
            synchronized (HealthManager.class) {
                if (instance == null) {
                    instance = new HealthManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once, on the first getInstance, so the lifecycle listener is registered once per
     * process.
     */
    private HealthManager() {
        ALogger.d(TAG, "Init health service");
        this.handler = new Handler(Looper.getMainLooper());
        resolveActivity();
        AppLifecycleManager.getInstance().registerLifecycleListener(new HealthLifecycleListener());
    }

    /**
     * Reads the current top activity; if there is none, the field keeps its previous value and a
     * warning is logged.
     */
    private void resolveActivity() {
         Activity topActivity =(Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ActivityLifecycleManager.getInstance().getTopActivity(),"jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        if (topActivity != null) {
            this.activity = ZeusTransformUtils.wrapperContext2Activity(topActivity,"jaldalix.plugin.union");
        } else {
            ALogger.w(TAG, "HealthManager run without activity!!!");
        }
    }

    /**
     * 延迟启动健康服务，延迟为 0 时按 30 秒计
     */
    public void delayStartService(int delay) {
        // A stop wins over a delayed start request.
        if (serviceStopped) {
            // 已经停止了，就不能启动了。
            return;
        }
        // The delay is in seconds: 0 becomes 30, posted after 30000 ms.
        if (delay == 0) {
            delay = 30;
        }
        long delayTime = delay * 1000;
        ALogger.d(TAG, "delayStartService after " + delayTime );
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ALogger.d(TAG, "delayStartService end, now startHealthService");
                startService();
            }
        }, delayTime);
    }

    /**
     * Starting needs an activity as context. Without one it re-resolves and schedules another
     * attempt using CloudManager's anti-addiction value as the delay, so it keeps retrying until
     * an activity appears or stopService runs.
     */
    public void startService() {
        if (serviceStopped) {
            // 已经停止了，就不能启动了。
            return;
        }
        ALogger.d(TAG, "Starting health service");
        if (activity == null) {
           ALogger.w(TAG, "startHealthService without activity, trying again");
            resolveActivity();
            // try again after cloud control
            delayStartService(CloudManager.getInstance().getAntiAddiction());
            return;
        }
        try {
            Intent intent = new Intent(activity, HealthService.class);
            ZeusTransformUtils.startService(activity,intent,"jaldalix.plugin.union");
            // Set only after the start call returns without throwing.
            healthEnabled = true;
        } catch (Throwable e) {
            ALogger.w(TAG, "Failed to start health service", e);
        }

    }

    /**
     * Does not stop a HealthService that is already running; it only blocks future starts and
     * drops queued delayed starts.
     */
    public void stopService() {
        ALogger.d(TAG, "Stopping health service");
        serviceStopped = true;
        // 防止start命令还在频道中
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 强制退出界面
     * @param allowClose 是否允许关闭
     * @param hint 弹框提示
     */
    public void openExitPanel(boolean allowClose, final String hint) {
        // Without an activity the exit request is dropped after re-resolving, so the caller must
        // call again to show it.
        if (activity == null) {
            ALogger.w(TAG, "open exit panel fail, no activity");
            resolveActivity();
            return;
        } else {
            ALogger.d(TAG, "open exit panel success");
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("exit", true);
        bundle.putBoolean("allow_close", allowClose);
        bundle.putString("hint", hint);
        // The bundle keys select the exit view in HealthPopupWindow, and the clear-top and
        // single-top flags are passed on for its launch.
        HealthPopupWindow healthPopupWindow = new HealthPopupWindow(activity, bundle,  Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Queued with window type 5, the same type openHealthRealNamePanel checks before queuing.
        PopupManager.INSTANCE.addPopupWindow(5, healthPopupWindow);
    }

    /**
     * 宵禁
     * @param allowClose    是否允许关闭
     * @param curfewBeginTime   宵禁开始时间
     * @param curfewEndTime     宵禁结束时间
     */
    public void openCurfewPanel(boolean allowClose, long curfewBeginTime, long curfewEndTime) {
        if (activity == null) {
            ALogger.w(TAG, "openCurfewPanel fail, no activity");
            resolveActivity();
            return;
        } else {
            ALogger.d(TAG, "openCurfewPanel success");
        }
        // The curfew begin and end times go to HealthActivity as longs, unchanged from the caller.
        Intent intent = new Intent(activity, HealthActivity.class);
        intent.putExtra("curfew", true); // 宵禁
        intent.putExtra("allow_close", allowClose);
        intent.putExtra("curfew_begin_time", curfewBeginTime);
        intent.putExtra("curfew_end_time", curfewEndTime);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ZeusTransformUtils.startActivity(activity,intent,"jaldalix.plugin.union");
    }

    /**
     * 登录失败的提示弹框
     * @param hint 弹框提示文案
     */
    public void showLoginFailPanel(final String hint) {
        if (activity == null) {
            ALogger.w(TAG, "showLoginFailPanel fail, no activity");
            resolveActivity();
            return;
        }
        // Unlike the curfew panel, this screen always allows going back.
        Intent intent = new Intent(activity, HealthActivity.class);
        intent.putExtra("login_fail", true);
        intent.putExtra("allow_back", true);
        intent.putExtra("hint", hint); // 展示提示语
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ZeusTransformUtils.startActivity(activity,intent,"jaldalix.plugin.union");
    }

    /**
     * 未实名提示弹框
     * @param allowClose 是否允许关闭
     * @param hint 弹框提示文案
     */
    public void openHealthRealNamePanel(boolean allowClose,final String hint) {
        // Also skips when the last popup window type is 5, so a queued exit or real-name popup is
        // not followed by another. The same warning text is logged in both cases.
        if (activity == null || PopupManager.INSTANCE.getTheLastWindowType() == 5) {
            ALogger.w(TAG, "openHealthRealNamePanel fail, no activity");
            resolveActivity();
        } else {
            ALogger.d(TAG, "openHealthRealNamePanel success");
            // Nothing is shown while the held activity is a LoginActivity.
            if(!(ZeusTransformUtils.instanceOf(activity,LoginActivity.class))){
                Bundle bundle = new Bundle();
                bundle.putBoolean("real_name_auth", true); // 实名过程
                bundle.putBoolean("allow_close", allowClose);
                bundle.putBoolean("allow_back", false);
                bundle.putString("hint", hint);
                bundle.putString("enter_from", "tips");
                HealthPopupWindow healthPopupWindow = new HealthPopupWindow(activity, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PopupManager.INSTANCE.addPopupWindow(5, healthPopupWindow);
            }
        }
    }

    /**
     * 打开实名认证界面
     */
    public void openRealNamePanel(int rnFrom, IAccountCallback<UserInfoResult> callback) {
        // The callback is wrapped before the activity check and is dropped along with the request
        // when there is no activity.
        IAccountCallback<UserInfoResult> accountCallback = (IAccountCallback<UserInfoResult>) ZeusTransformUtils.wrapperContextForParams(callback,IAccountCallback.class,"jaldalix.plugin.union");
        if (activity == null) {
            ALogger.w(TAG, "openRealNamePanel fail, no activity");
            resolveActivity();
            return;
        }
        ALogger.d(TAG, "openRealNamePanel success");
        // Skipped while the held activity is a HealthActivity.
        if(!(ZeusTransformUtils.instanceOf(activity,HealthActivity.class))) {
            IAccountService accountService = (IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
            accountService.realNameVerify(activity, rnFrom, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, accountCallback);
        }
    }

    public void openDeviceUpgradePanel(){
        // Skips when the last popup window type is 6; otherwise it shows a LoginPopupWindow with
        // scene 2, force_not_close set and source "tips".
        if (activity == null || PopupManager.INSTANCE.getTheLastWindowType() == 6) {
            ALogger.w(TAG, "openDeviceUpgradePanel fail, no activity");
            resolveActivity();
        } else {
            ALogger.d(TAG, "openDeviceUpgradePanel success");
            Bundle bundle = new Bundle();
            bundle.putInt("device_upgrade_scene", 2);
            bundle.putBoolean("force_not_close",true);
            bundle.putBoolean("is_device_upgrade", true); // 设备升级过程
            bundle.putString("enter_from", "tips");
            LoginPopupWindow.showPopup(activity, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
    }


    public boolean getPanelShowing() {
        return panelShowing;
    }

    public void setPanelShowing(boolean panelShowing) {
        this.panelShowing = panelShowing;
    }

    /**
     * True after any successful startService; stopService does not reset it.
     */
    public boolean isHealthEnabled() {
        return healthEnabled;
    }

    public boolean getServiceStopped() {
        return serviceStopped;
    }

    public void setServiceStopped(boolean serviceStopped) {
        this.serviceStopped = serviceStopped;
    }

    /**
     * Lets callers set the launch activity directly instead of resolving the top one.
     */
    public void setActivity(Activity activity){
        this.activity =(Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,"jaldalix.plugin.union");
    }

}
