/*
 * Click target for the user-agreement span in OneKeyLoginHelper.setupPrivacyText. It holds no
 * checkbox, so it always opens the protocol fragment with CHECKED_STATE and its one-entry protocol
 * list.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;

/**
 * 处理协议设置点击事件的监听器
 */
public class ProtocolLinkClickListener implements View.OnClickListener {
    final Activity activity;
    final ArrayList protocols;

    ProtocolLinkClickListener(Activity activity, final ArrayList protocolInfo) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.activity = activity;
        this.protocols = protocolInfo;
    }

    @Override
    public void onClick(View v) {
        OneKeyLoginHelper.showProtocolFragment(activity, protocols, OneKeyLoginHelper.CHECKED_STATE);
    }
}
