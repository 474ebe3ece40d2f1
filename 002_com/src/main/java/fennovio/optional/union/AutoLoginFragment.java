/*
 * Shows a welcome-back screen for a user who signed in before, and turns both its change-account
 * button and the back key into an account switch. The user record arrives as a serializable
 * argument in onCreate and is turned into a platform icon and a greeting in onViewCreated. While
 * the fragment is resumed, it sits in the host LoginActivity's list of back-press interceptors.
 * Switching clears UnionManager and the header user info, then asks LoginActivity to switch
 * account and dims the window to half.
 */
package fennovio.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

public class AutoLoginFragment extends ZeusFragmentV4 implements View.OnClickListener, LoginActivity.BackPressInterceptor {
    private ImageView icon;
    private TextView text;
    private Button changeAccountButton;
    /**
     * Stays null when there are no arguments or no "user_info" entry; onViewCreated then shows the
     * default icon and a greeting with an empty name.
     */
    private UserInfoData userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = (UserInfoData) ZeusTransformUtils.preCheckCast(bundle.getSerializable("user_info"), UserInfoData.class, AutoLoginFragment._GET_PLUGIN_PKG());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found here are used again in onViewCreated, which runs after this method, so
        // these fields are set before any text or icon is applied.
        View view = ZeusTransformUtils.inflate(inflater, R.layout.dialog_auto_login, container, false, AutoLoginFragment._GET_PLUGIN_PKG());

        icon = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(R.id.iv_icon), ImageView.class, AutoLoginFragment._GET_PLUGIN_PKG());
        text = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(R.id.tv_text), TextView.class, AutoLoginFragment._GET_PLUGIN_PKG());
        changeAccountButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(R.id.bt_change_account), Button.class, AutoLoginFragment._GET_PLUGIN_PKG());

        changeAccountButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Drawable drawable;
        String hintText;

        // With a null context nothing is set, and the views keep what the layout gives them.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.getContext(), AutoLoginFragment._GET_PLUGIN_PKG()), Context.class, AutoLoginFragment._GET_PLUGIN_PKG());
        if (context != null) {
            if (userInfo != null) {
                Pair<String, String> avatarAndNickname =
                        UserInfoCache.Companion.getInstance().getAvatarAndNickname(userInfo.userId);
                drawable = PlatformHelper.getPlatformIcon(context, userInfo.loginType);
                // A nickname from UserInfoCache wins over the one in the passed record.
                // userInfo.nickname is used only when the cached name is null, so a cached name is
                // shown even when the record holds a different one.
                if (avatarAndNickname.second != null) {
                    hintText = context.getString(R.string.union_sdk_welcome_back, avatarAndNickname.second);
                } else {
                    hintText = context.getString(R.string.union_sdk_welcome_back, userInfo.nickname);
                }
            } else {
                drawable = PlatformHelper.getDefaultIcon(context);
                // The greeting template is filled with an empty string, so its name slot stays
                // blank.
                hintText =
                        ZeusTransformUtils.getResources(AutoLoginFragment.this, AutoLoginFragment._GET_PLUGIN_PKG()).getString(R.string.union_sdk_welcome_back, "");
            }

            text.setText(hintText);
            icon.setImageDrawable(drawable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the hide transition dims the window; becoming visible leaves the dim amount as it
        // was.
        if (!isVisibleToUser) {
            dimWindow();
        }
    }

    private void dimWindow() {
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, AutoLoginFragment._GET_PLUGIN_PKG());
        if (activity != null && !activity.isFinishing()) {
            Window window = activity.getWindow();
            if (window != null) {
                // Sets a half-dark backdrop behind the window. This is skipped when the activity
                // is null or finishing.
                window.setDimAmount(0.5F);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_change_account) {
            changeAccount();
        }
    }

    private void changeAccount() {
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, AutoLoginFragment._GET_PLUGIN_PKG());

        // The reset and the cleared header info (user id 0, empty name) happen before the activity
        // check. They take effect even when the activity is finishing and no switch follows.
        UnionManager.getInstance().reset();
        HeaderInfoManager.setUserInfo(0L, "");

        if (activity != null && !activity.isFinishing()) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, AutoLoginFragment._GET_PLUGIN_PKG())).switchAccount();
            dimWindow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering in onResume and removing in onPause means this fragment intercepts back only
        // while it is in the foreground.
        registerCallback();
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterCallback();
    }

    private void registerCallback() {
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), AutoLoginFragment._GET_PLUGIN_PKG()), LoginActivity.class, AutoLoginFragment._GET_PLUGIN_PKG());
        if (activity != null) {
            activity.addBackPressInterceptor(this);
        }
    }

    private void unregisterCallback() {
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), AutoLoginFragment._GET_PLUGIN_PKG()), LoginActivity.class, AutoLoginFragment._GET_PLUGIN_PKG());
        if (activity != null) {
            activity.removeBackPressInterceptor(this);
        }
    }

    private LoginActivity getLoginActivity() {
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, AutoLoginFragment._GET_PLUGIN_PKG());
        // Returns null for any other host activity, so registration and removal are then skipped.
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            return (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, AutoLoginFragment._GET_PLUGIN_PKG());
        } else {
            return null;
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back is always taken over: it runs the same account switch as the button and returns
        // true.
        changeAccount();
        return true;
    }

    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
