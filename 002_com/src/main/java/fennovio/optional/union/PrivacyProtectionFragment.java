/*
 * Shows a privacy-consent screen and records the user's choice. Creating the view picks a portrait
 * or landscape layout from the configured screen orientation. It then wires the exit and agree
 * controls and turns the user-agreement and privacy-policy titles in the protocol text into
 * tappable links. Agreeing stores a cached flag, passes true to PrivacyCallbackHolder and closes
 * the activity, while exiting asks the lifecycle manager to quit the app. Tapping a link swaps in
 * a PrivacyProtocolFragment that carries a ProtocolInfo; that fragment is kept in a field so
 * getAgentWeb can reach its web view.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.just.agentweb.AgentWeb;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick handler serves both the exit text and the agree button, telling them apart by view
 * id.
 */
public class PrivacyProtectionFragment extends ZeusFragmentV4 implements View.OnClickListener {

    private static final String logTag = "PrivacyProtection";

    /**
     * Holds the most recently opened protocol page: null until a link is tapped, and replaced on
     * every later tap.
     */
    private PrivacyProtocolFragment protocolFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the exact value "sensorPortrait" selects the portrait layout; any other value,
        // including null, falls to the landscape one, since equals is called on the constant.
        boolean isPortrait = "sensorPortrait".equals(((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getConfig().screenOrientation);
        int resId;
        if (isPortrait) {
            // mapRes resolves the resource at runtime from its type and name, with the R constant
            // passed alongside.
            resId = ZeusTransformUtils.mapRes(R.layout.union_privacy_fragment_privacy_protection, "layout", "union_privacy_fragment_privacy_protection");
        } else {
            resId = ZeusTransformUtils.mapRes(R.layout.union_privacy_fragment_privacy_protection_land, "layout", "union_privacy_fragment_privacy_protection_land");
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return ZeusTransformUtils.inflate(inflater, resId, container, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        {
            // Each view is found by its mapped id and cast through preCheckCast; the braces keep
            // each local confined to its own setup step.
            TextView mTextExit = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_exit, "id", "tv_exit")), TextView.class, "jaldalix.plugin.union");
            mTextExit.setOnClickListener(this);
        }

        {
            Button mAgreeButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_agree, "id", "btn_agree")), Button.class, "jaldalix.plugin.union");
            mAgreeButton.setOnClickListener(this);
        }

        {
            TextView mTextProtocol = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_content_protocol, "id", "tv_content_protocol")), TextView.class, "jaldalix.plugin.union");
            setupProtocolText(mTextProtocol);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Activity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        // Ids are mapped the same way as in onViewCreated, so a click matches the view that was
        // wired there.
        if (id == ZeusTransformUtils.mapRes(R.id.btn_agree, "id", "btn_agree")) {
            //同意隐私协议
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Reached only while the activity is alive; the flag is saved and the callback fired
            // before finish, so listeners see true even as the screen closes.
            CachedDataUtils.putBoolean("is_agree_privacy_protection", true);
            PrivacyCallbackHolder.dispatchResult(true);
            activity.finish();
            // Passing 0, 0 right after finish suppresses the exit animation; any exception is
            // logged and swallowed, so the agreement already recorded stands.
            try {
                activity.overridePendingTransition(0, 0);
            } catch (Exception e) {
                ALogger.e(logTag, "overridePendingTransition", e);
            }

        } else if (id == ZeusTransformUtils.mapRes(R.id.tv_exit, "id", "tv_exit")) {
            //退出
            ActivityLifecycleManager.getInstance().exitApp();
        }
    }

    /**
     * Returns early with the text left as set in the layout when no activity is attached, because
     * the color and strings are read through that activity.
     */
    private void setupProtocolText(TextView tv) {
        Activity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (activity == null) return;
        // This color is applied to both links through updateDrawState below.
        int color = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_privacy_color_666, "color", "union_privacy_color_666"));

        String privacyProtocol = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_protocol, "string", "gsdk_privacy_protocol"));
        SpannableString spannableString = new SpannableString(privacyProtocol);
        String key_title_user_agree = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_user_agree, "string", "gsdk_privacy_user_agree"));
        String key_title_privacy_policy = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_policy, "string", "gsdk_privacy_policy"));
        // The title string is compiled as a regular expression, and find is called once, so only
        // its first occurrence in the protocol text becomes a link; if it is absent, the text
        // stays plain.
        final Pattern mPattern = Pattern.compile(key_title_user_agree);
        Matcher matcher = mPattern.matcher(privacyProtocol);
        final ProtocolInfo userAgreementInfo = new ProtocolInfo();
        userAgreementInfo.protocolName = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_user_agree_title, "string", "gsdk_privacy_user_agree_title"));
        // Prefer the cached URL, fall back to the configured default
        boolean noCachedUrl = TextUtils.isEmpty(PrivacySettingsCache.getUserAgreementUrl());
        // An empty or null cached URL counts as missing: with nothing cached, the CloudManager
        // value is used, otherwise the cached one.
        userAgreementInfo.protocolUrl = noCachedUrl ? CloudManager.getInstance().getProtocolUrl() : PrivacySettingsCache.getUserAgreementUrl();
        if (matcher.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    showProtocolInfo(userAgreementInfo);
                }

                public void updateDrawState(TextPaint ds) {
                    // super is not called, so only the color changes and the default link
                    // underline is not applied.
                    ds.setColor(color);
                }
            };
            // Exclusive on both ends, so text inserted next to the title does not join the link.
            spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        final Pattern privacyPolicyPattern = Pattern.compile(key_title_privacy_policy);
        matcher = privacyPolicyPattern.matcher(privacyProtocol);
        final ProtocolInfo privacyPolicyInfo = new ProtocolInfo();
        privacyPolicyInfo.protocolName = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_privacy_policy_title, "string", "gsdk_privacy_policy_title"));
        noCachedUrl = TextUtils.isEmpty(PrivacySettingsCache.getPrivacyPolicyUrl());
        // Same rule as the user agreement: the cached policy URL wins unless it is empty, in which
        // case CloudManager's policy URL is used.
        privacyPolicyInfo.protocolUrl = noCachedUrl ? CloudManager.getInstance().getPolicyUrl() : PrivacySettingsCache.getPrivacyPolicyUrl();
        if (matcher.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    showProtocolInfo(privacyPolicyInfo);
                }

                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                }
            };
            spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // neither link would respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }

    private void showProtocolInfo(ProtocolInfo protocolInfo) {
        //展示协议内容
        Bundle bundle = new Bundle();
        // The ProtocolInfo travels as a Serializable argument under "protocol_info", which
        // PrivacyProtocolFragment reads.
        bundle.putSerializable("protocol_info", protocolInfo);
        protocolFragment = new PrivacyProtocolFragment();
        protocolFragment.setArguments(bundle);
        // If no fragment manager is available, the new fragment is still stored in the field but
        // never shown.
        if (getFragmentManager() != null) {
            // Adding to the back stack lets Back return to this consent screen instead of leaving
            // it.
            getFragmentManager().beginTransaction().replace(ZeusTransformUtils.mapRes(R.id.nav_host_fragment, "id", "nav_host_fragment"), protocolFragment).addToBackStack("PrivacyProtocolFragment").commit();
        }
    }

    public AgentWeb getAgentWeb() {
        // Returns null until a protocol link has been tapped; afterwards it delegates to the last
        // fragment created.
        return protocolFragment != null ? protocolFragment.getAgentWeb() : null;
    }
}
