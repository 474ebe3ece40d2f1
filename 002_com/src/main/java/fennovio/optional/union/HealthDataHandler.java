/*
 * Turns one anti-addiction result into a user-facing action: it formats the allowed play time,
 * then uses the operation code to choose between an exit panel, a real-name or device-upgrade
 * prompt, a tip dialog and a curfew panel. Panels go through the HealthManager singleton, while
 * the three private helpers show popups on the first showing activity and report each show and
 * click through UnionEventReporter. Account type and age come from the cached account, and hint
 * texts come from AccountConfig, both read once per call.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.text.DecimalFormat;

/**
 * 健康系统数据处理类。根据 {@link AntiAddictionResponse.AntiAddictionData} 中提供的信息进行处理。
 */

public class HealthDataHandler {
    private static final String TAG = "HealthDataHandler";


    /**
     * Null data is ignored; an unknown operation code matches no case, so the call only logs and
     * formats the time.
     */
    public static void handleHealthData(AntiAddictionResponse.AntiAddictionData data){
        if (data == null){
            return;
        }
        ALogger.d(TAG, "handle() called with: data = [" + data + "]");

        // On local test builds the raw data is also passed to the debug helper as JSON.
        if (AppInfoUtil.isLocalTest((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
            DebugUtils.healthDebug(data.toJsonObject());
        }
        // maxTime is in seconds; whole hours print as an integer, others with one decimal. For
        // example, 7200 gives "2", 5400 gives "1.5" (5400/3600f = 1.5) and 3000 gives "0.8", while
        // zero keeps the default "1".
        String maxTimeStr = "1" ;
        if (data.maxTime != 0){
            if (data.maxTime % 3600 == 0){
                maxTimeStr = String.valueOf(data.maxTime / 3600);
            }else{
                maxTimeStr = new DecimalFormat("0.0").format(data.maxTime / 3600f);
            }

        }

        // May be null when no activity is showing; cases 6 and 7 then do nothing, and the other
        // cases don't use it.
        Activity topActivity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ActivityLifecycleManager.getInstance().getFirstShowingActivity(),"jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        AccountInfo userDetail = AccountManager.getInstance().getCachedAccount();
        AccountConfig conf = AccountConfig.load();
        // Case 3 forces an exit with the formatted hours in the hint. Cases 7 and 6 both prompt
        // visitor-type or unverified accounts, but only 7 falls back to a tip dialog for verified
        // ones. Case 5 opens a panel, and case 4 opens the curfew panel.
        switch (data.operation){
            case 3:
                //强制退出
                HealthManager.getInstance().openExitPanel(false, String.format(conf.healthForceExitHints, maxTimeStr));
                break;
            case 7:
                if (topActivity != null){
                    // The visitor branch is skipped when CloudManager reports game type one, so
                    // those users go on to the age check.
                    if (userDetail != null && userDetail.getUserType() == 1 && !CloudManager.getInstance().isGameTypeOne()){
                        //类型1 游客账号
                        showDeviceUpgradeDialog(topActivity);
                    }else if (userDetail != null && userDetail.getAgeType() == -1){
                        //未实名
                        showRealNameDialog(topActivity);
                        UnionEventReporter.reportNameVerifyClick("tips", 0);
                    }else {
                        //已经实名
                        showHealthTipDialog(topActivity);
                    }
                }
                break;
            case 6:
                if (topActivity != null){
                    if (userDetail != null && userDetail.getUserType() == 1 && !CloudManager.getInstance().isGameTypeOne()){
                        //类型1 游客账号
                        showDeviceUpgradeDialog(topActivity);
                    }else if (userDetail != null && userDetail.getAgeType() == -1){
                        //未实名
                        showRealNameDialog(topActivity);
                        UnionEventReporter.reportNameVerifyClick("tips", 0);
                    }
                }
                break;
            case 5:
                // Without a cached account this goes to the real-name panel, since the visitor
                // check needs a non-null account.
                if (userDetail != null && userDetail.getUserType() == 1 && !CloudManager.getInstance().isGameTypeOne()){
                    //类型1 游客账号
                    HealthManager.getInstance().openDeviceUpgradePanel();
                }else{
                    HealthManager.getInstance().openHealthRealNamePanel(false, String.format(conf.healthTimeoutHints, maxTimeStr));
                    UnionEventReporter.reportNameVerifyClick("tips", 0);
                }
                break;
            case 4:
                //宵禁
                if (data != null){
                    HealthManager.getInstance().openCurfewPanel(false, data.curfewBeginTime, data.curfewEndTime);
                }
                break;
        }

    }

    /**
     * Reports tip show 3 and shows the configured device notice with an action button. A click
     * opens the device upgrade panel through IAccountService with source "tips" and reports an
     * "update" action.
     */
    private static void showDeviceUpgradeDialog(Activity topActivity){
        // The click listener captures this wrapped activity, so the later click uses it rather
        // than the raw argument.
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(topActivity, Activity.class,"jaldalix.plugin.union");
        UnionEventReporter.reportTipsShow(3);
        UnionPopupHelper.showMessageWithAction(activity,  AccountConfig.load().offlineNoticeDevice, 5, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                IAccountService accountService = (IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
                accountService.openDeviceUpgradePanel(activity, 0,"tips",false);
                UnionEventReporter.reportTipsAction("update");
            }
        });
    }

    /**
     * Same shape with show code 2: the button starts real-name verification with from value 2 and
     * no callback, and reports "auth".
     */
    private static void showRealNameDialog(Activity topActivity){
        Activity activity = (Activity) ZeusTransformUtils.wrapperContextForParams(topActivity, Activity.class,"jaldalix.plugin.union");
        UnionEventReporter.reportTipsShow(2);
        UnionPopupHelper.showMessageWithAction(activity, AccountConfig.load().offlineNoticeNotRealName, 5, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                IAccountService accountService = (IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union");
                accountService.realNameVerify(activity,2,0,null);
                UnionEventReporter.reportTipsAction("auth");
            }
        });
    }

    /**
     * Show code 1 and a plain message with no action, used only for verified accounts in case 7.
     */
    private static void showHealthTipDialog(Activity topActivity){
        Activity activity =  (Activity) ZeusTransformUtils.wrapperContextForParams(topActivity, Activity.class,"jaldalix.plugin.union");
        UnionEventReporter.reportTipsShow(1);
        UnionPopupHelper.showMessage(activity,AccountConfig.load().offlineNoticeJuveniles);
    }
}
