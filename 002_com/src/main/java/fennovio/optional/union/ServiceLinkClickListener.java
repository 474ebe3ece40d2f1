/*
 * Click target for the carrier agreement span in OneKeyLoginHelper.setupPrivacyText. Its list
 * holds the carrier label and the URL from getProtocolUrl, and it always opens the protocol
 * fragment with CHECKED_STATE.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;

/**
 * 处理运营商协议设置点击事件的监听器
 */
public class ServiceLinkClickListener implements View.OnClickListener {
    final Activity activity;
    final ArrayList protocols;

    ServiceLinkClickListener(Activity activity, final ArrayList protocolInfo) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.activity = activity;
        this.protocols = protocolInfo;
    }

    @Override
    public void onClick(View v) {
        OneKeyLoginHelper.showProtocolFragment(activity, protocols, OneKeyLoginHelper.CHECKED_STATE);
    }
}
