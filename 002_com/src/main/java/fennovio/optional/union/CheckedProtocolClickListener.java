/*
 * Click target for the user-agreement span that OneKeyLoginHelper.setupProtocolText builds: it
 * opens the protocol fragment with its one-entry protocol list and tells it whether the agreement
 * checkbox is ticked.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;

/**
 * 处理协议设置点击事件的监听器
 */
public class CheckedProtocolClickListener implements View.OnClickListener {
    final Activity activity;
    final ArrayList protocols;
    final CheckBox checkBox;

    CheckedProtocolClickListener(Activity activity, final ArrayList protocols, final CheckBox checkBox) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.activity = activity;
        this.protocols = protocols;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View widget) {
        // Ticked maps to CHECKED_STATE (1) and unticked to UNCHECKED_STATE (2), which the fragment
        // receives as "is_agree".
        OneKeyLoginHelper.showProtocolFragment(activity, protocols, checkBox.isChecked() ? OneKeyLoginHelper.CHECKED_STATE : OneKeyLoginHelper.UNCHECKED_STATE);
    }
}
