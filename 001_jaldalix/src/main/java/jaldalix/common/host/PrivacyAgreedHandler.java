package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

/**
 * Records that the player agreed to the privacy policy (kept across starts) and tells the plug-in
 * framework.
 */
public enum PrivacyAgreedHandler {
    INSTANCE;

    public void onPrivacyAgreed() {
        CommonCoreData core = CommonCoreData.getInstance();
        core.setPrivacyAgreed(true);
        core.setNeedInitOnPrivacyAgreed(false);
        PluginInitializer.INSTANCE.onPrivacyAgreed();
    }
}
