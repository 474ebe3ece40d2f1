/*
 * Holds the host's feature switches: a remote SwitchData fetched during init and a local
 * restriction flag. init queues an asynchronous request through the Retrofit service from
 * ServiceManager and stores the response's switch data when it arrives. It then synchronously sets
 * restricted through RestrictionChecker, which logs its messages. The getters read these two
 * fields: restricted turns off screen capture and video editing, and while no SwitchData is
 * stored, a switch stays on unless another check turns it off. getInstance returns one lazily
 * created instance.
 */
package jaldalix.common.host;

import android.content.Context;
import android.os.Build;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.base.impl.settings.FunctionSwitchInfo;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FunctionManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile FunctionManager instance;
    public static final String BASE_URL = "https://game-api.example/";
    public static final String TAG = "FunctionManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until a switch request succeeds; written from the request callback.
     */
    public SwitchData switchData;
    /**
     * Set by init; false before init has run, so nothing counts as restricted then.
     */
    private boolean restricted;

    public static FunctionManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "b055d1237a0b4d2ae6cc3b93602573b0");
        if (proxyResult != null) {
            return (FunctionManager) proxyResult.result;
        }
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (FunctionManager.class) {
                if (instance == null) {
                    instance = new FunctionManager();
                }
            }
        }
        return instance;
    }

    private FunctionManager() {

    }

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "3ace20707c61183e0f7a25d04c23981b") != null) {
            return;
        }
        // enqueue returns at once, so switchData is usually still null when init returns, and the
        // getters use their defaults until the response lands.
        ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(BASE_URL)
                .create(FunctionSwitchService.class)
                .getFunctionSwitch(true)
                .enqueue(new Callback<FunctionSwitchInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Call<FunctionSwitchInfo> call, SsResponse<FunctionSwitchInfo> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false,
                                "5f12ab0f9e830d35be6889ae6882fde3") != null) {
                            return;
                        }
                        // Needs a successful response, a body and a data part; otherwise the
                        // existing switchData is kept and the body is logged.
                        if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                            switchData = response.body().data.switchData;
                        } else {
                            ALogger.e(TAG, "get functionSwitchData fail:" + response.body());
                        }


                    }

                    @Override
                    public void onFailure(Call<FunctionSwitchInfo> call, Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false,
                                "2cf231ea51922b049858d15a155f6e39") != null) {
                            return;
                        }
                        // A network failure also leaves switchData as it was.
                        ALogger.e(TAG, "get functionSwitchData fail:" + throwable.getMessage());
                    }
                });
        // Runs on the calling thread right after the request is queued and does not wait for the
        // switch response.
        restricted = RestrictionChecker.isRestricted(context, new MessageCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMessage(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false,
                        "9033920c2c3c2eda2dcdd9ac9cc616e7") != null) {
                    return;
                }
                ALogger.e(TAG,msg);
            }
        });
    }


    // 判断是否开启抖音分享权限
    public boolean getShareSwitch() {
        // With no switch data yet, sharing counts as enabled; for example, a null switchData gives
        // true.
        if (switchData != null) {
            return switchData.douyinShare;
        }
        return true;
    }

    // 判断是否开启抖音授权权限
    public boolean getAwemeAuthSwitch() {
        if (switchData != null) {
            return switchData.douyinAuth;
        }
        return true;
    }

    // 判断是否开启截屏功能
    public boolean getScreenSwitch() {
        // restricted is checked first, so it overrides even a remote screenCap of true.
        if (restricted) {
            return false;
        }
        // Below API level 21, screen capture is always off, whatever the remote switch says.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //版本5.0以下，不启用录屏
            return false;
        }
        if (switchData != null) {
            return switchData.screenCap;
        }
        return true;
    }

    // 判断是否开启视频编辑功能
    public boolean getVideoEditSwitch() {
        // Video editing has no version floor, only the restriction and the remote switch.
        if (restricted) {
            return false;
        }
        if (switchData != null) {
            return switchData.videoEdit;
        }
        return true;
    }

}
