/*
 * Counts down the resend-code button started by PhoneCodeLogin.startCountdown. Each tick writes
 * the remaining whole seconds into the button text. The finish restores the button's label, colour
 * and clickability and frees the shared PhoneCodeLogin.countDownTimer slot.
 */
package jaldalix.optional.union;
import fennovio.optional.union.UnionManager;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/* 发送短信验证码：倒计时 */
public class SendCodeCountDownTimer extends CountDownTimer {
    public static ChangeQuickRedirect patchRedirect;
    final PhoneCodeLogin outer;
    final TextView view;
    /**
     * Used only to check that the screen is still alive and to load the resend label when the
     * countdown finishes.
     */
    final Activity activity;

    SendCodeCountDownTimer(PhoneCodeLogin loginView, long timeout, long interval, TextView view, Activity activity) {
        super(timeout, interval);
        // Rewrapped before being stored, in the same way as in PhoneCodeLogin's constructor.
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.outer = loginView;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "fee78c474ec4b634ac768a101d403c6d") != null) {
            return;
        }
        //Info内容：xx秒后重新获取
        String info = String.format(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_retrieve_after_seconds, "string", "gsdk_account_retrieve_after_seconds")),
                Long.valueOf(millisUntilFinished / 1000L));
        // Example: 59500 ms left gives 59500 / 1000 = 59 by integer division, so the label shows
        // 59, and any tick under 1000 ms would show 0. This runs even after the activity has
        // finished, because only onFinish checks it.
        view.setText(info);
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0dab76d42d422b41a3d14bd65b9a94e5") != null) {
            return;
        }
        //倒计时结束后按钮将恢复点击，内容变成获取验证码
        if (activity != null && !activity.isFinishing()) {
            // Restored only while the activity is alive; otherwise the button and the shared timer
            // field are left as they are.
            view.setClickable(true);
            view.setText(ZeusTransformUtils.getResources(activity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_sent_code_again, "string", "gsdk_account_sent_code_again")));
            view.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_button_color, "color", "union_sdk_button_color")));
            // Clearing the static field means the next startCountdown has nothing to cancel; a
            // timer that finished while its activity was dead stays referenced until it is
            // replaced.
            PhoneCodeLogin.countDownTimer = null;
        }
    }
}
