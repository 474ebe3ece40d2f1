/*
 * Static helpers for the login screen covering device login, third-party authorization and
 * protocol links. Login starts either through loginWithToutiao or loginWithAweme, which give a
 * platform callback to the account service, or through startOneKeyLogin and reRequestUserInfo.
 * Those two fetch "user_info" and let DeviceLoginCallback or DeviceLoginFallbackCallback finish
 * the device login. The two setup methods turn protocol names inside a TextView's text into
 * clickable spans whose listeners all lead to showProtocolFragment, which pushes a
 * ProtocolFragment onto the navigator for the nav host id. Outcomes converge on the
 * LoginActivity's LoginViewModel login event and the cached "is_auto_login" flag.
 */
package fennovio.optional.union;
import jaldalix.optional.union.LoginMonitorReporter;
import jaldalix.optional.union.ProtocolFragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

import java.util.ArrayList;

/**
 * OneKeyLogin工具类
 */
public class OneKeyLoginHelper {
    /**
     * Edge length in dp of the square icon that setDrawableStart applies.
     */
    public static final int ICON_SIZE_DP = 28;
    /**
     * Sent to ProtocolFragment as "is_agree": 1 when the agreement box is ticked and 2 when it is
     * not; listeners that hold no checkbox always send 1.
     */
    public static int CHECKED_STATE = 1;
    public static int UNCHECKED_STATE = 2;
    private static String pendingPhone = "";

    /**
     * 启动授权登录
     */
    public static void loginWithToutiao(Activity context) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        // For a null or finishing activity no authorization is started and no callback is created.
        if (context == null || context.isFinishing()) return;
        // ToutiaoLoginCallback later posts to this activity's LoginViewModel, so the activity must
        // be a LoginActivity.
        AccountServiceHolder.getInstance().authorize(context, LoginPlatform.Toutiao, new ToutiaoLoginCallback(context));
    }

    /**
     * 启动授权登录
     */
    public static void loginWithAweme(Activity context) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        if (context == null || context.isFinishing()) return;
        // Same flow as loginWithToutiao, with AwemeLoginCallback tagging the result as login way
        // 3.
        AccountServiceHolder.getInstance().authorize(context, LoginPlatform.Aweme, new AwemeLoginCallback(context));
    }

    /**
     * 处理免密登录结果
     */
    public static void handleAutoLoginResult(FragmentActivity activity, LoginRepository loginRepository, Resource<LoginResult> result) {
        activity = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        // Taken on entry, so the duration reported below covers only this handling, not the
        // request that produced the result.
        long loginStartTime = System.currentTimeMillis();
        if (result != null) {
            // Any status other than SUCCESS or ERROR leaves the view model and the cached flag
            // untouched.
            switch (result.status) {
                case SUCCESS:
                    LoginResult loginResponse = (LoginResult) ZeusTransformUtils.preCheckCast(result.data, LoginResult.class, "jaldalix.plugin.union");
                    // A SUCCESS resource can still carry a failed LoginResult; that case goes to
                    // the else branch and counts as a failed automatic login.
                    if (loginResponse != null && loginResponse.isSuccess()) {
                        if (activity != null && !activity.isFinishing()) {
                            long loginEndTime = System.currentTimeMillis();
                            if (activity == null) return;
                            LoginViewModel viewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(activity).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                            viewModel.getLoginEvent().setValue(result.data);

                            UserInfoData userInfoData = loginResponse.data;
                            // User info is saved before the flag is set; the data passed here may
                            // be null.
                            loginRepository.saveUserInfo(userInfoData);
                            CachedDataUtils.putBoolean("is_auto_login", true);

                            if (userInfoData != null){
                                LoginMonitorReporter.reportVisitorBsdkLoginSuccess(userInfoData.userId, loginEndTime - loginStartTime);
                            }
                        }
                    } else {
                        // 免密登录失败
                        CachedDataUtils.putBoolean("is_auto_login", false);
                        // The failed result is still posted so the screen can react, but only
                        // while the activity is alive.
                        if (activity != null && !activity.isFinishing()) {
                            ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(activity).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginEvent().setValue(result.data);
                        }
                        if (result != null && result.data != null) {
                            // Reported as an automatic (true) login of way 5 with the code and
                            // message from the result.
                            UnionEventReporter.reportLoginResultFail(true, 5, ((LoginResult) ZeusTransformUtils.preCheckCast(result.data, LoginResult.class, "jaldalix.plugin.union")).code, ((LoginResult) ZeusTransformUtils.preCheckCast(result.data, LoginResult.class, "jaldalix.plugin.union")).message);
                            LoginMonitorReporter.reportDeviceBsdkLoginFailure(((LoginResult) ZeusTransformUtils.preCheckCast(result.data, LoginResult.class, "jaldalix.plugin.union")).code, ((LoginResult) ZeusTransformUtils.preCheckCast(result.data, LoginResult.class, "jaldalix.plugin.union")).message, "");
                        }
                    }
                    break;
                case ERROR:
                    // A transport error is shown to the user and logged with the fixed code -3000
                    // and whatever message the resource data carries.
                    ErrorMessages.showNetworkError();
                    CachedDataUtils.putBoolean("is_auto_login", false);
                    if (result != null && result.data != null) {
                        LoginMonitorReporter.reportDeviceBsdkLoginFailure(-3000, ((LoginResult) ZeusTransformUtils.preCheckCast(result.data, LoginResult.class, "jaldalix.plugin.union")).message, "");
                    }
                    break;
            }
        }
    }

    /**
     * 判断是否展示一键登录
     **/
    public static boolean isEnabled() {
        // Returns false unconditionally, so any caller that gates the one-key entry on this sees
        // it as off.
        return false;
    }

    /**
     * 设置协议文本及其链接
     */
    public static void setupProtocolText(Activity context, TextView protocolView, CheckBox checkBox) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        // Nothing is styled for a null or finishing activity.
        if (context == null || context.isFinishing()) return;
        Context appCtx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        // 完整协议内容
        String content = context.getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_full_content, "string", "gsdk_account_full_content"));
        // 协议名
        String agreement = ZeusTransformUtils.getResources(appCtx, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_user_center_user_agreement, "string", "gsdk_account_user_center_user_agreement"));
        // 隐私协议名
        String privacy = ZeusTransformUtils.getResources(appCtx, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_user_center_privacy_policy, "string", "gsdk_account_user_center_privacy_policy"));
        // 转Spannable类型
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(content);
        // 超链接
        int agreementLength = agreement.length();
        // Each span covers the first occurrence of a name, from indexOf(name) up to indexOf(name)
        // + length; e.g. a name found at index 6 with length 4 covers characters 6 to 9. The
        // content must contain both names, otherwise indexOf gives -1 and setSpan rejects the
        // range.
        int privacyLength = privacy.length();

        AuthInfo agreementInfo = new AuthInfo();
        agreementInfo.key = agreement;
        // Each link carries a one-entry list of AuthInfo, with the visible name as key and the URL
        // from CloudManager as value; ProtocolFragment receives it as "protocol_info".
        agreementInfo.value = CloudManager.getInstance().getProtocolUrl();
        ArrayList protocols = new ArrayList();
        protocols.add(agreementInfo);
        // This listener takes the checkbox so the fragment learns whether the user has already
        // agreed.
        spannable.setSpan(new ColorClickableSpan(new CheckedProtocolClickListener(context, protocols, checkBox), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey"))), content.indexOf(agreement), (content.indexOf(agreement) + agreementLength), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AuthInfo privacyInfo = new AuthInfo();
        privacyInfo.key = privacy;
        privacyInfo.value = CloudManager.getInstance().getPolicyUrl();
        ArrayList protocols1 = new ArrayList();
        protocols1.add(privacyInfo);
        // Same construction for the privacy policy name, using the policy URL.
        spannable.setSpan(new ColorClickableSpan(new CheckedPrivacyClickListener(context, protocols1, checkBox), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey"))), content.indexOf(privacy), (content.indexOf(privacy) + privacyLength), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        protocolView.setHighlightColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(android.R.color.transparent)); // 去掉背景色
        protocolView.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps on to the spans.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 显示协议界面
     */
    public static void showProtocolFragment(Activity activity, ArrayList<AuthInfo> protocols, int state) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        Bundle bundle = new Bundle();
        bundle.putSerializable("protocol_info", protocols);
        bundle.putInt("is_agree", state);
        // The arguments are built first, but nothing is shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) return;
        ProtocolFragment fragment = new ProtocolFragment();
        fragment.setArguments(bundle);
        // The fragment goes onto whatever navigator NavigationUtils.peek returns for the nav host
        // id; when it returns null the click has no effect.
        FragmentNavigator navigator = NavigationUtils.peek(ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment, "id", "my_nav_host_fragment"));
        if (navigator != null) navigator.navigate(fragment, "ProtocolFragment");
    }

    /**
     * 扩大按钮点击范围
     */
    public static void expandTouchArea(final View view) {
        // The view must already be attached to a parent that is itself a View.
        final View parent = (View) ZeusTransformUtils.preCheckCast(view.getParent(), View.class, "jaldalix.plugin.union");
        // Posted so the hit rectangle is read after layout; before layout it would be empty.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // The hit rect is in the parent's coordinates; 50 px on each side turns a view at
                // (100,200)-(160,240) into a touch target of (50,150)-(210,290).
                rect.top -= 50;
                rect.bottom += 50;
                rect.left -= 50;
                rect.right += 50;
                // A parent holds one TouchDelegate, so expanding two children of the same parent
                // keeps only the last.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /**
     * 设置图标大小
     */
    public static void setDrawableStart(TextView textView, int resId) {
        Drawable drawable = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getDrawable(resId);
        // setCompoundDrawables uses the drawable's bounds as given, so they are first set to a
        // square of ICON_SIZE_DP converted to pixels; the icon goes in the left slot.
        drawable.setBounds(0, 0, DpUtils.dip2px((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICON_SIZE_DP), DpUtils.dip2px((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ICON_SIZE_DP));
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static void startOneKeyLogin(Activity context, String phone) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        // Reported as an automatic (true) request of way 5 before the user info request is sent.
        UnionEventReporter.reportLoginRequest(true, 5);
        requestUserInfoForLogin(context);
    }

    public static void reRequestUserInfo(Activity context) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        // Unlike startOneKeyLogin this reports no request event and shows no loading indicator.
        requestUserInfo(context);
    }

    public static void showVerifyFragment(Activity context, String phone) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        // false and way 2 mark a manual verification-code login; the event is reported even when
        // the activity check below stops the method.
        UnionEventReporter.reportLoginRequest(false, 2);
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        // PhoneVerificationCodeFragment receives the phone together with this login way.
        bundle.putInt("login_way", 2);
        if (context == null || context.isFinishing()) return;
        PhoneVerificationCodeFragment fragment = new PhoneVerificationCodeFragment();
        fragment.setArguments(bundle);
        FragmentNavigator navigator = NavigationUtils.peek(ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment, "id", "my_nav_host_fragment"));
        if (navigator != null) navigator.navigate(fragment, "VerifyFragment");
    }

    public static void reLoginWithToutiao(Activity context) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        // false marks a user-started retry; way 4 matches the tag ToutiaoLoginCallback puts on
        // results.
        UnionEventReporter.reportLoginRequest(false, 4);
        loginWithToutiao(context);
    }

    public static void reLoginWithAweme(Activity context) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        // Way 3 matches the tag AwemeLoginCallback puts on results.
        UnionEventReporter.reportLoginRequest(false, 3);
        loginWithAweme(context);
    }

    /**
     * 匿名用户登录前先请求userInfo接口，并处理登录逻辑
     */
    public static void requestUserInfoForLogin(Activity activity) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity == null || activity.isFinishing()) return;
        AccountRequestApi manager = AccountServiceFactory.create(activity);
        long startTime = System.currentTimeMillis();
        ((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).showLoading();
        // Loading is shown first because DeviceLoginCallback hides it on request failure and when
        // the account panel answers.
        manager.fetchMapped("user_info", null,
                new DeviceLoginCallback(startTime, activity));
    }

    /**
     * 匿名用户登录前先请求userInfo接口，并处理登录逻辑
     */
    public static void requestUserInfo(Activity activity) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity == null || activity.isFinishing()) return;
        AccountRequestApi manager = AccountServiceFactory.create(activity);
        long startTime = System.currentTimeMillis();
        // No loading indicator here; DeviceLoginFallbackCallback shows it only after the passport
        // step succeeds.
        manager.fetchMapped("user_info", null,
                new DeviceLoginFallbackCallback(startTime, activity));
    }

    /**
     * Like setupProtocolText but without a checkbox and with a third link for the carrier
     * agreement, whose label comes from getProtocolName and whose URL comes from getProtocolUrl
     * for carrierOpname.
     */
    public static void setupPrivacyText(Activity context, TextView policyView, String carrierOpname) {
        context = (Activity) ZeusTransformUtils.wrapperContextForParams(context, Activity.class, "jaldalix.plugin.union");
        if (context == null || context.isFinishing()) return;
        Context appCtx = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        // 完整协议内容
        String content = policyView.getText().toString();
        // 协议名
        String agreement = ZeusTransformUtils.getResources(appCtx, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_user_center_user_agreement, "string", "gsdk_account_user_center_user_agreement"));
        // 隐私协议名
        String privacy = ZeusTransformUtils.getResources(appCtx, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_user_center_privacy_policy, "string", "gsdk_account_user_center_privacy_policy"));

        // 获取运营商协议名
        String name = getProtocolName(context, carrierOpname);
        // 转Spannable类型
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(content);
        // 超链接
        int agreementLength = agreement.length();
        // The content is the view's current text taken as a plain string, so this must run after
        // that text is set, and spans from an earlier call are not carried over.
        int privacyLength = privacy.length();
        // For an unrecognised carrier the name is empty, so indexOf returns 0 and the third span
        // has zero length at the start of the text.
        int mobileLength = name.length();

        AuthInfo protocolInfo = new AuthInfo();
        protocolInfo.key = agreement;
        // The links on this screen use the listeners without a checkbox, which always send
        // CHECKED_STATE.
        protocolInfo.value = CloudManager.getInstance().getProtocolUrl();
        ArrayList protocols = new ArrayList();
        protocols.add(protocolInfo);
        spannable.setSpan(new ColorClickableSpan(new ProtocolLinkClickListener(context, protocols), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey"))), content.indexOf(agreement), (content.indexOf(agreement) + agreementLength), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        AuthInfo privacyProtocol = new AuthInfo();
        privacyProtocol.key = privacy;
        privacyProtocol.value = CloudManager.getInstance().getPolicyUrl();
        ArrayList protocols1 = new ArrayList();
        protocols1.add(privacyProtocol);
        spannable.setSpan(new ColorClickableSpan(new PrivacyLinkClickListener(context, protocols1), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey"))), content.indexOf(privacy), (content.indexOf(privacy) + privacyLength), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        AuthInfo authInfo = new AuthInfo();
        authInfo.key = name;
        // An unrecognised carrier gives an empty URL.
        authInfo.value = getProtocolUrl(carrierOpname);
        ArrayList protocols2 = new ArrayList();
        protocols2.add(authInfo);
        spannable.setSpan(new ColorClickableSpan(new ServiceLinkClickListener(context, protocols2), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_brownish_grey, "color", "union_sdk_brownish_grey"))), content.indexOf(name), (content.indexOf(name) + mobileLength), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        policyView.setHighlightColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(android.R.color.transparent)); // 去掉背景色
        policyView.setText(spannable);
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 用不同的运营商获取对应的urls
     */
    public static String getProtocolUrl (String carrierOpname){
        // A fixed URL per carrier key; a null key throws NullPointerException from the string
        // switch, and unknown keys give an empty string.
        switch (carrierOpname) {
            case "mobile": return "https://wap.cmpassport.com/resources/html/contract.html";
            case "telecom_v2": return "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
            case "unicom": return "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
            default: return "";
        }
    }

    public static String getProtocolName(Context context, String carrierOpname) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A null context yields an empty name, which setupPrivacyText then handles like an unknown
        // carrier.
        if (context == null) {
            return "";
        }
        String name;
        // The keys match getProtocolUrl so the label and the URL of the carrier link belong
        // together; both methods return an empty string for other keys.
        switch (carrierOpname) {
            case "mobile":
                name = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_account_china_mobile_protocol, "string", "union_sdk_account_china_mobile_protocol"));
                break;
            case "unicom":
                name = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_account_china_unicom_protocol, "string", "union_sdk_account_china_unicom_protocol"));
                break;
            case "telecom_v2":
                name = ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_account_china_telecom_protocol, "string", "union_sdk_account_china_telecom_protocol"));
                break;
            default:
                name = "";
                break;
        }
        return name;
    }
}
