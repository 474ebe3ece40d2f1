/*
 * Runs when the application's base context arrives. It wraps that context with the plugin name,
 * hands it to ZeusApplication, then makes twenty-three registerZeusActivityStub calls, each naming
 * one stub and the activity classes it serves. The calls run in a fixed sequence after the
 * superclass attach, and all pass the same plugin name. PatchProxy.proxy is checked at the top of
 * both methods, and a non-null result skips the rest of the body. failStub is a static helper that
 * throws unless that check returns a result.
 */
package com.bytedance.ttgame.tob.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.ZeusApplication;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Application for plugin "jaldalix.plugin.union". When the base context is attached, it binds the
 * plugin's activity classes to stub activity names.
 */
public class PluginApplication extends ZeusApplication {
    /**
     * Given to both PatchProxy.proxy calls; the value returned by that call, not this field
     * directly, decides whether a method body runs.
     */
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void attachBaseContext(Context base) {
        // Returning here skips the superclass attach as well as every registration, so the
        // registrations never run without the attach having run first.
        if (PatchProxy.proxy(new Object[]{base}, this, quickRedirect, false, "977b03b9e52aa4c11c629dc9bea5af52") != null) {
            return;
        }
        // The base context is wrapped with the plugin name before ZeusApplication receives it, the
        // same wrapping LinkageLayout applies in its constructors. The registrations follow only
        // after this call returns, so an exception here stops all of them.
        super.attachBaseContext((Context) ZeusTransformUtils.wrapperContextForParams(base, Context.class, "jaldalix.plugin.union"));
        // Each call passes one stub name, an array of full activity class names, and the plugin
        // name. No stub name repeats across the twenty-three calls. This one,
        // AppCompat_T_SingleTop1 and Activity_T_SingleTop1 further down are three different names,
        // so suffixes must match exactly when editing.
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_Behind_SingleTop1", new String[]{"com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompatActivity_NotchSupport", new String[]{"com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity"}, "jaldalix.plugin.union");
        // The largest group: thirty classes share this one stub. The simple names
        // CJPayRealNameAuthActivity and CJPayAgreementActivity each appear twice under different
        // packages. Because the entries are full class names, these are four distinct classes, not
        // duplicates.
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T", new String[]{"com.bytedance.ttgame.tob.optional.union.privacy.impl.ui.PrivacyActivity", "com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget.GalleryViewPagerActivity", "com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity", "com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayTransActivity", "com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardActivity", "com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardDetailActivity", "com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayAllBankCardActivity", "com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivity", "com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayH5ActivateActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayFourElementsActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySmsCodeCheckActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordVerPasswordActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayIDSelectorActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayRealNameAuthActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.auth.CJPayTwoElementsAuthActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySelectBankCardTypeActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.pay.CJPayNewCardActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardSmsFullActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayIndependentMainActivity", "com.android.ttcjpaysdk.facelive.view.CJPayFaceLiveSignActivity", "com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSUpdateCardInfoActivity", "com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSSmsVerifyActivity", "com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSAgreementActivity", "com.android.ttcjpaysdk.base.auth.activity.CJPayRealNameAuthActivity", "com.android.ttcjpaysdk.thirdparty.agreement.activity.CJPayAgreementActivity", "com.android.ttcjpaysdk.thirdparty.front.cardlist.activity.CJPayFrontCardlistMethodActivity", "com.android.ttcjpaysdk.base.h5.CJPayH5Activity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_SingleTask4", new String[]{"com.android.ttcjpaysdk.ocr.activity.OCRScanActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$Activity_T", new String[]{"com.alipay.sdk.app.APayEntranceActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$Activity_T_NotchSupport", new String[]{"com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity"}, "jaldalix.plugin.union");
        // Four classes share this stub. Apart from the thirty-class array above, every other array
        // in this method holds exactly one class.
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$Activity", new String[]{"com.android.ttcjpaysdk.thirdparty.demo.DemoActivity", "com.alipay.sdk.app.H5PayActivity", "com.alipay.sdk.app.H5AuthActivity", "com.bytedance.sdk.account.open.tt.impl.TTWebAuthorizeActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$Activity_Behind", new String[]{"com.alipay.sdk.app.H5OpenAuthActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_Behind", new String[]{"com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_SingleTop2", new String[]{"com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_SingleInstance", new String[]{"com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_SingleTop3", new String[]{"com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity"}, "jaldalix.plugin.union");
        // Stubs with numbered suffixes are spread through the list out of numeric order. Search
        // the whole method for a stub name before adding another registration with it.
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_SingleTop4", new String[]{"com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$Activity_T_SingleInstance2", new String[]{"com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$Activity_Portrait", new String[]{"com.ss.android.caijing.cjpay.env.permission.PermissionHandlerActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$Activity_T_SingleInstance1", new String[]{"com.alipay.sdk.app.PayResultActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_SingleTop1", new String[]{"com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.AccountForbiddenActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$Activity_T_SingleTask", new String[]{"com.alipay.sdk.app.AlipayResultActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_SingleTask2", new String[]{"com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayInputPasswordActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_SingleTask3", new String[]{"com.android.ttcjpaysdk.thirdparty.activity.CJPayLimitErrorActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$Activity_T_SingleTop1", new String[]{"com.bytedance.ttgame.tob.optional.union.update.impl.apk_force.ApkUpdateNoticeActivity"}, "jaldalix.plugin.union");
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_Portrait", new String[]{"com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity"}, "jaldalix.plugin.union");
        // Last registration. Any value these calls return is ignored, and the method ends without
        // checking whether any registration took effect.
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_SingleTask1", new String[]{"com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity"}, "jaldalix.plugin.union");
    }

    /**
     * Takes one class name and a varargs array of names, and packs both into the argument array
     * for PatchProxy.proxy. The call uses null in place of an instance and true to mark it as
     * static. When that call returns null the helper throws; it returns normally only when a
     * result comes back.
     */
    private static void failStub(String webActivityClass, String... superClassName) {
        if (PatchProxy.proxy(new Object[]{webActivityClass, superClassName}, null, quickRedirect, true, "8dd5d5bf84a90c068d1318d6be9d6efe") == null) {
            // The message is only the word stub; neither argument appears in it, so the exception
            // does not show which class name was passed.
            throw new RuntimeException("stub");
        }
    }
}
