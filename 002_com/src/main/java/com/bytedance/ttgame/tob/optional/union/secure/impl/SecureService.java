/*
 * Implements ISecureService on top of GameProtect, a Turing verification API obtained from
 * ServiceLocator, and a GPPacketChannel that is opened on first use. onInit runs its setup once
 * per instance, guarded by mInited, and configures GameProtect and then the Turing API from the
 * union LoginConfig. popCheckCode depends on that setup, because it dereferences mBdTuringApi
 * without a null check. Risk reports are sent only after init, while user info, the dialog and the
 * packet methods do not check the flag. All four packet methods share one channel field.
 */
package com.bytedance.ttgame.tob.optional.union.secure.impl;

import android.app.Activity;
import android.content.Context;

import com.bytedance.gameprotect.GPPacketChannel;
import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.UserConfig;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.AppLogIdentity;
import fennovio.optional.union.LoginConfig;
import fennovio.optional.union.SecParamsUtils;
import fennovio.optional.union.ServiceLocator;
import fennovio.optional.union.TuringConfig;
import fennovio.optional.union.TuringVerifyCallback;
import fennovio.optional.union.UnionEventListener;
import fennovio.optional.union.UnionManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureService extends AbsLifecycleService implements ISecureService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SecureService";
    private static final String SECURE_UNION = "union_sdk";
    /**
     * Set by the first onInit; read by reportNow and setSession.
     */
    private final AtomicBoolean mInited = new AtomicBoolean(false);
    /**
     * Null until initTuring runs; popCheckCode needs it, while closeCheckCode tolerates null.
     */
    private ServiceLocator mBdTuringApi;
    /**
     * Opened by whichever packet method runs first, then reused.
     */
    private GPPacketChannel mChannel = null;
    /**
     * Written only in popCheckCode and handed from there to the verification callback.
     */
    private UnionEventListener popCheckCodeCallback;

    @Override
    public void onInit(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "6cd0b8c633e0a6ea572d48ec43228dbd") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Later calls, even with a different context, are ignored, so the first context and the
        // config read at that moment stay in effect.
        if (!mInited.get()) {
            mInited.set(true);
            // Both setup steps take their app id from this config.
            LoginConfig loginConfig = UnionManager.getInstance().getUnionConfig();
            initGameProtect(context, loginConfig);
            initTuring(context, loginConfig);
        }
    }

    private void initGameProtect(Context context, LoginConfig loginConfig) {
        if (PatchProxy.proxy(new Object[]{context, loginConfig}, this, changeQuickRedirect, false, "f462dc62277766e34152187ecdd75cb3") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        final String aid = loginConfig.appId;
        // GameProtect is set up for the fixed "union_sdk" flavor with region 1, no sandbox and its
        // packet channel turned off; the packet methods below open a GPPacketChannel directly.
        GameProtect.init(new UserConfig.Builder(context, aid)
                .setProductFlavor(SECURE_UNION).setRegion(1).setSandbox(false).setUsePacketChannel(false)
                .build());
        // Extra info given to GameProtect: a constant app_id string (not loginConfig.appId), the
        // host package name and the host version name.
        HashMap<String, Object> extUserInfo = new HashMap<>();
        extUserInfo.put("app_id", "3176");
        extUserInfo.put("official_package", context.getPackageName());
        extUserInfo.put("version", AppInfoUtil.getAppVersionName(context));
        GameProtect.addExtraInfo(extUserInfo);
        // Device and install ids are read once here, while popCheckCode reloads them onto the
        // Turing config before every dialog.
        GameProtect.setDeviceInfo(AppLogIdentity.getDid(), AppLogIdentity.getIid());
    }

    private void initTuring(Context context, LoginConfig loginConfig) {
        if (PatchProxy.proxy(new Object[]{context, loginConfig}, this, changeQuickRedirect, false, "d9e6375cab8028564ac82347d34b72a0") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        // The Turing config reuses the login app id and the same device and install ids, adds app
        // name, version, default-locale language, channel "union" and the debug BOE switch, and is
        // built with the plugin-wrapped application context.
        final TuringConfig turingApiConfig = new TuringConfig.Builder()
                .setAppId(loginConfig.appId)
                .setAppName(AppInfoUtil.getAppName(context))
                .setAppVersion(AppInfoUtil.getAppVersionName(context))
                .setLanguage(Locale.getDefault().getLanguage())
                .setChannel("union")
                .setBoeEnabled(DebugUtils.isBoeOpen(context))
                .setDeviceId(AppLogIdentity.getDid())
                .setInstallId(AppLogIdentity.getIid())
                .build((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));

        // 配置信息初始化
        mBdTuringApi = ServiceLocator.getInstance().init(turingApiConfig);
    }

    @Override
    public void setUserInfo(int key, String value) {
        if (PatchProxy.proxy(new Object[]{new Integer(key), value}, this, changeQuickRedirect, false, "c6a7134a4354af88021fd53220fe292f") != null) {
            return;
        }
        // Null values are dropped without notice; any other string goes through to GameProtect.
        if (value == null) return;
        GameProtect.setUserInfo(key, value);
    }

    @Override
    @Deprecated
    public void setSession(String session) {
        if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, "20cee39e54be4562e9fe6554b0626c4d") != null) {
            return;
        }
        mInited.get();
    }

    @Override
    public void reportNow(String event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "ae588944513046761b52ad5c0f1ec3a5") != null) {
            return;
        }
        // Before onInit the event is dropped without notice.
        if (mInited.get()) {
            GameProtect.reportRiskInfo(event);
        }
    }

    /**
     * 弹出打码入口
     */
    @Override
    public void popCheckCode(Activity activity, String aid, String origin, int scene, final UnionEventListener callback) {
        if (PatchProxy.proxy(new Object[]{activity, aid, origin, new Integer(scene), callback}, this, changeQuickRedirect, false, "cbca1ceff4b0b7d01dd824f7da358225") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Only the latest listener is kept here. A second call before the first dialog finishes
        // replaces that dialog, and each dialog answers the listener of its own call.
        popCheckCodeCallback = (UnionEventListener) ZeusTransformUtils.wrapperContextForParams(callback, UnionEventListener.class, "jaldalix.plugin.union");
        // Device, install and user ids are refreshed on the shared config before each dialog,
        // together with this call's scene and origin, so values from an earlier call are
        // overwritten.
        mBdTuringApi.getConfig()
                .setDeviceId(AppLogIdentity.getDid())
                .setInstallId(AppLogIdentity.getIid())
                .setScene(scene)
                .setOrigin(origin)
                .setUserId(AppLogIdentity.getUserId());
        // The listener hears false with a JSON "result" code on failure, or (code == 0) with null
        // data on success.
        mBdTuringApi.showVerifyDialog(activity, 2, new TuringVerifyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // This call's listener, kept before a later call replaces the service's field.
            private UnionEventListener popCheckCodeCallback = SecureService.this.popCheckCodeCallback;

            @Override
            public void onFail(int code) {
                if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, "836e9dd4b1bddded78afefc84f64bc48") != null) {
                    return;
                }
                // With code 5, for example, the listener gets onResult(false, "{\"result\":5}").
                JSONObject json = new JSONObject();
                try {
                    json.put("result", code);
                } catch (JSONException e) {
                    // nothing
                }
                if (popCheckCodeCallback != null) {
                    popCheckCodeCallback.onResult(false, json.toString());
                }
                ALogger.e(TAG, "error code:" + code);
                // Cleared after the first answer, so a second onFail or onSuccess on this callback
                // reaches no listener.
                popCheckCodeCallback = null;
            }

            @Override
            public void onSuccess(int code, String resp, String geeCheckKey) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), resp, geeCheckKey}, this, changeQuickRedirect, false, "78bf4c1e001862d81a86688d6fd35d4c") != null) {
                    return;
                }
                if (popCheckCodeCallback != null) {
                    // Success is reported as true only when code is 0; resp and geeCheckKey are
                    // not passed on.
                    popCheckCodeCallback.onResult(code == 0, null);
                }
                popCheckCodeCallback = null;
            }
        });
    }

    @Override
    public void closeCheckCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d59816b14564fe7afaf5953a761499d9") != null) {
            return;
        }
        // Before onInit this does nothing.
        if (mBdTuringApi != null) {
            mBdTuringApi.dismissDialog();
        }
    }

    @Override
    public String getSecureHeaders() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "28134f50543cfdc4a86d2466b64d1d11");
        if (result != null) {
            return (String) result.result;
        }
        // No headers are built; the value comes straight from SecParamsUtils.getEmptyString.
        return SecParamsUtils.getEmptyString();
    }

    @Override
    public byte[] getGPPacketData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cc6b59c5041895e92a1599073087bfd3");
        if (result != null) {
            return (byte[]) result.result;
        }
        // The first packet call of any kind opens the channel, and all four methods then share it.
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        // When the host app is in debug mode, an echo request with argument 1 is sent before each
        // read.
        if (DebugUtils.isDebug((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
            mChannel.testEchoRequest(1);
        }
        // Returns whatever readPacket yields; this method and getGPPacketText differ only in
        // reading bytes or text.
        return mChannel.readPacket();
    }

    @Override
    public byte[] getGPPacketText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6bea4e2be74de1fb90e08b281149ca99");
        if (result != null) {
            return (byte[]) result.result;
        }
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        if (DebugUtils.isDebug((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
            mChannel.testEchoRequest(1);
        }
        // Same flow as getGPPacketData, but reads through readPacketText.
        return mChannel.readPacketText();
    }

    @Override
    public int uploadPacketData(byte[] packet) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, "64edcc27c3a2a01950fac731756138fd");
        if (result != null) {
            return (Integer) result.result;
        }
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        // The int status from writePacket is returned unchanged; writes send no debug echo.
        return mChannel.writePacket(packet);
    }

    @Override
    public int uploadPacketText(byte[] text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "f615b917d0d137684cb686fe51ec8024");
        if (result != null) {
            return (Integer) result.result;
        }
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        // Text counterpart of uploadPacketData, returning the result of writePacketText.
        return mChannel.writePacketText(text);
    }
}
