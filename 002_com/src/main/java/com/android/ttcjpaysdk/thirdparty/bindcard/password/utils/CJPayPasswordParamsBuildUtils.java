/*
 * Static helpers for the password step of card binding: they map a server JSONObject onto
 * set-password or verify-password response beans, build the SDK's common confirm dialog and a
 * single-button passport dialog from inflated layouts, and assemble an HTTP header map. Every
 * public method first calls PatchProxy.proxy, and a non-null result is returned in place of the
 * rest of the body. Activity, context and listener arguments go through
 * ZeusTransformUtils.wrapperContextForParams before use, and looked-up views and parsed beans go
 * through preCheckCast before their cast. The two initDialog overloads chain: the shorter one
 * passes -1 as the subtitle color, and the longer one builds the dialog.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPaySetPasswordResponse;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayVerifyPasswordResponse;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CJPayPasswordParamsBuildUtils {
    /**
     * Redirect handle passed to every PatchProxy.proxy call of the static methods here; each
     * anonymous class below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps the JSON returned by CJPayResponseUtils.getResponse(response), not response itself,
     * onto a CJPaySetPasswordResponse through CJPayJsonParser.fromJson.
     */
    public static CJPaySetPasswordResponse parseSetPasswordResponseBean(JSONObject response) {
        PatchProxyResult redirectProxy = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, "22bc0a1d3c150941ab2ffd2d14fbff15");
        if (redirectProxy != null) {
            return (CJPaySetPasswordResponse) redirectProxy.result;
        }
        return (CJPaySetPasswordResponse) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(response),
                CJPaySetPasswordResponse.class), CJPaySetPasswordResponse.class, "jaldalix.plugin.union");
    }

    /**
     * Same path as parseSetPasswordResponseBean, but the bean type is CJPayVerifyPasswordResponse.
     */
    public static CJPayVerifyPasswordResponse parseVerifyPasswordResponseBean(JSONObject response) {
        PatchProxyResult redirectProxy = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, "e4f78dfd125f01053f940909a4585280");
        if (redirectProxy != null) {
            return (CJPayVerifyPasswordResponse) redirectProxy.result;
        }
        return (CJPayVerifyPasswordResponse) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(response),
                CJPayVerifyPasswordResponse.class), CJPayVerifyPasswordResponse.class, "jaldalix.plugin.union");
    }

    /**
     * Wraps the activity and the three listeners, then delegates to the full overload with
     * subTitleColor -1, so the subtitle keeps the text color its layout gives it.
     */
    public static CJPayCommonDialog initDialog(Activity activity, String noticeContent, String subNoticeContent, String btnCancelDesc, String btnConfirmDesc, String singleBtnDesc, final View.OnClickListener clickListenerCancel, final View.OnClickListener clickListenerConfirm, final View.OnClickListener clickListenerSingle, int width, int height, int colorCancel, boolean isBoldCancel, int colorConfirm, boolean isBoldConfirm, int colorSingle, boolean isBoldSingle, int style) {
        PatchProxyResult redirectProxy = PatchProxy.proxy(new Object[]{activity, noticeContent, subNoticeContent, btnCancelDesc, btnConfirmDesc, singleBtnDesc, clickListenerCancel, clickListenerConfirm, clickListenerSingle, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(colorCancel), new Byte(isBoldCancel ? (byte) 1 : (byte) 0), Integer.valueOf(colorConfirm), new Byte(isBoldConfirm ? (byte) 1 : (byte) 0), Integer.valueOf(colorSingle), new Byte(isBoldSingle ? (byte) 1 : (byte) 0), Integer.valueOf(style)}, null, changeQuickRedirect, true, "07423f7223b444c98d4729565355dc68");
        if (redirectProxy != null) {
            return (CJPayCommonDialog) redirectProxy.result;
        }
        return initDialog(((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union")), noticeContent, subNoticeContent, btnCancelDesc, btnConfirmDesc, singleBtnDesc, (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(clickListenerCancel, View.OnClickListener.class, "jaldalix.plugin.union"), (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(clickListenerConfirm, View.OnClickListener.class, "jaldalix.plugin.union"), (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(clickListenerSingle, View.OnClickListener.class, "jaldalix.plugin.union"), width, height, colorCancel, isBoldCancel, colorConfirm, isBoldConfirm, colorSingle, isBoldSingle, style, -1);
    }

    /**
     * Inflates the common dialog layout, builds a CJPayCommonDialog around it and fills the title,
     * subtitle and three buttons: a null or empty string hides its view, and a non-empty one sets
     * its text and, for buttons, a bold or normal typeface and a color. The dialog is returned
     * without being shown here, so the caller decides when to show it.
     */
    public static CJPayCommonDialog initDialog(final Activity activity, String noticeContent, String subNoticeContent, String btnCancelDesc, String btnConfirmDesc, String singleBtnDesc, final View.OnClickListener clickListenerCancel, final View.OnClickListener clickListenerConfirm, final View.OnClickListener clickListenerSingle, int width, int height, int colorCancel, boolean isBoldCancel, int colorConfirm, boolean isBoldConfirm, int colorSingle, boolean isBoldSingle, int style, int subTitleColor) {
        PatchProxyResult redirectProxy = PatchProxy.proxy(new Object[]{activity, noticeContent, subNoticeContent, btnCancelDesc, btnConfirmDesc, singleBtnDesc, clickListenerCancel, clickListenerConfirm, clickListenerSingle, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(colorCancel), new Byte(isBoldCancel ? (byte) 1 : (byte) 0), Integer.valueOf(colorConfirm), new Byte(isBoldConfirm ? (byte) 1 : (byte) 0), Integer.valueOf(colorSingle), new Byte(isBoldSingle ? (byte) 1 : (byte) 0), Integer.valueOf(style), Integer.valueOf(subTitleColor)}, null, changeQuickRedirect, true, "a70534a8f9195411956109a61ffa9204");
        if (redirectProxy != null) {
            return (CJPayCommonDialog) redirectProxy.result;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        View.OnClickListener wrappedClickListenerCancel = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(clickListenerCancel, View.OnClickListener.class, "jaldalix.plugin.union");
        View.OnClickListener wrappedClickListenerConfirm = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(clickListenerConfirm, View.OnClickListener.class, "jaldalix.plugin.union");
        View.OnClickListener wrappedClickListenerSingle = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(clickListenerSingle, View.OnClickListener.class, "jaldalix.plugin.union");
        // A language string of "en" selects the English layout; any other value, null included,
        // selects the default layout, since "en".equals(null) is false.
        String langStr = CJPayHostInfo.languageTypeStr;
        View contentView = ZeusTransformUtils.inflate(wrappedActivity.getLayoutInflater(), "en".equals(langStr) ? ZeusTransformUtils.mapRes(R.layout.cj_pay_view_common_en_dialog_layout, "layout", "cj_pay_view_common_en_dialog_layout") : ZeusTransformUtils.mapRes(R.layout.cj_pay_view_common_dialog_layout, "layout", "cj_pay_view_common_dialog_layout"), null, "jaldalix.plugin.union");
        // setCancelable(true) is passed, but the key listener attached below consumes the back
        // key, so a back press does not get to the dialog's own cancel handling.
        CJPayCommonDialog cjPayCommonDialog = new CJPayCommonDialog.DialogBuilder(wrappedActivity, style).setContentView(contentView).setCancelable(true).setCanceledOnTouchOutside(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                PatchProxyResult redirectProxy = PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "4305ad28f125b00850cf529d945c63ae");
                if (redirectProxy != null) {
                    return;
                }
                // The cancel listener only wraps the dialog and takes no other action.
                ZeusTransformUtils.wrapperContextForParams(dialog, DialogInterface.class, "jaldalix.plugin.union");
            }
        }).build();
        // Both sizes must be positive to apply; only width is used, converted from dp to px, while
        // height is only a gate and the view is set to wrap its content (-2). Example: width 272
        // and height 1 give a 272 dp wide dialog whose height wraps; width 272 and height 0 keep
        // the layout's own size.
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = CJPayBasicUtils.dipToPX(wrappedActivity, width);
            layoutParams.height = -2;
            contentView.setLayoutParams(layoutParams);
        }
        // Both layouts must define all six ids, because the views found here are used below
        // without null checks.
        TextView noticeContentView = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_title_view, "id", "cj_pay_common_dialog_title_view")), TextView.class, "jaldalix.plugin.union");
        TextView subNoticeContentView = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_sub_title_view, "id", "cj_pay_common_dialog_sub_title_view")), TextView.class, "jaldalix.plugin.union");
        TextView verifyBtn = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_confirm_btn_view, "id", "cj_pay_common_dialog_confirm_btn_view")), TextView.class, "jaldalix.plugin.union");
        TextView cancelBtn = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_cancel_btn_view, "id", "cj_pay_common_dialog_cancel_btn_view")), TextView.class, "jaldalix.plugin.union");
        TextView singleButton = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_single_btn_view, "id", "cj_pay_common_dialog_single_btn_view")), TextView.class, "jaldalix.plugin.union");
        View verticalDivider = contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_common_dialog_vertical_divider, "id", "cj_pay_common_dialog_vertical_divider"));
        // The title is shown only with non-empty text; otherwise it is removed from layout with
        // GONE rather than left as blank space.
        if (!TextUtils.isEmpty(noticeContent)) {
            noticeContentView.setText(noticeContent);
            noticeContentView.setVisibility(View.VISIBLE);
        } else {
            noticeContentView.setVisibility(View.GONE);
        }
        // Subtitle text color is touched only when the subtitle is shown and a color other than -1
        // is given.
        if (!TextUtils.isEmpty(subNoticeContent)) {
            subNoticeContentView.setText(subNoticeContent);
            subNoticeContentView.setVisibility(View.VISIBLE);
            // -1 serves as the keep-the-layout-color marker; since it is also the int value of
            // opaque white (0xFFFFFFFF), white cannot be applied through this parameter.
            if (subTitleColor != -1) {
                subNoticeContentView.setTextColor(subTitleColor);
            }
        } else {
            subNoticeContentView.setVisibility(View.GONE);
        }
        // The confirm button's typeface and color are set only when it has text; a hidden button
        // keeps what the layout gives it.
        if (!TextUtils.isEmpty(btnConfirmDesc)) {
            verifyBtn.setText(btnConfirmDesc);
            // The else branch sets NORMAL explicitly
            // instead of keeping the layout's typeface.
            if (isBoldConfirm) {
                verifyBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                verifyBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            verifyBtn.setTextColor(colorConfirm);
            verifyBtn.setVisibility(View.VISIBLE);
        } else {
            verifyBtn.setVisibility(View.GONE);
        }
        // Same handling as the confirm button, driven by btnCancelDesc, isBoldCancel and
        // colorCancel.
        if (!TextUtils.isEmpty(btnCancelDesc)) {
            cancelBtn.setText(btnCancelDesc);
            if (isBoldCancel) {
                cancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                cancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            cancelBtn.setTextColor(colorCancel);
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        // The vertical divider is visible exactly when the single button is hidden; confirm and
        // cancel visibility stays governed by their own strings. Example: singleBtnDesc "OK" with
        // empty confirm and cancel texts leaves only the single button, with no divider.
        if (!TextUtils.isEmpty(singleBtnDesc)) {
            singleButton.setText(singleBtnDesc);
            if (isBoldSingle) {
                singleButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                singleButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            singleButton.setTextColor(colorSingle);
            verticalDivider.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);
        } else {
            verticalDivider.setVisibility(View.VISIBLE);
            singleButton.setVisibility(View.GONE);
        }
        // Listeners are attached whether or not their button is visible, so a button hidden here
        // still carries its listener.
        verifyBtn.setOnClickListener(wrappedClickListenerConfirm);
        cancelBtn.setOnClickListener(wrappedClickListenerCancel);
        singleButton.setOnClickListener(wrappedClickListenerSingle);
        cjPayCommonDialog.setCanceledOnTouchOutside(false);
        // Returning true from onKey consumes the key event, while false lets the dialog handle the
        // key as usual.
        cjPayCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult redirectProxy = PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, "8c8dce7d826a8698da6730a6a2316dfc");
                // The down and up events of a back press both have repeat count 0, so
                // both are consumed; auto-repeats from a held key are passed on.
                if (redirectProxy == null) {
                    ZeusTransformUtils.wrapperContextForParams(dialog, DialogInterface.class, "jaldalix.plugin.union");
                    // Consume the first back key press so the dialog stays open
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
                // With a patch in place, its boolean result alone decides whether the key is
                // consumed.
                return ((Boolean) redirectProxy.result).booleanValue();
            }
        });
        return cjPayCommonDialog;
    }

    /**
     * Builds a one-button dialog from the fixed passport layout; it takes no text, so the title
     * and button label come from the layout, and only the single button gets a listener. Cancel,
     * outside-touch and back-key handling match initDialog.
     */
    public static CJPayCommonDialog initPassportDialog(Activity activity, final View.OnClickListener clickListenerSingle, int style) {
        PatchProxyResult redirectProxy = PatchProxy.proxy(new Object[]{activity, clickListenerSingle, Integer.valueOf(style)}, null, changeQuickRedirect, true, "7872c953b281e7277470c58d8a00c7ba");
        if (redirectProxy != null) {
            return (CJPayCommonDialog) redirectProxy.result;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        View.OnClickListener wrappedClickListenerSingle = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(clickListenerSingle, View.OnClickListener.class, "jaldalix.plugin.union");
        View contentView = ZeusTransformUtils.inflate(wrappedActivity.getLayoutInflater(), ZeusTransformUtils.mapRes(R.layout.cj_pay_view_passport_dialog_layout, "layout", "cj_pay_view_passport_dialog_layout"), null, "jaldalix.plugin.union");
        CJPayCommonDialog cjPayCommonDialog = new CJPayCommonDialog.DialogBuilder(wrappedActivity, style).setContentView(contentView).setCancelable(true).setCanceledOnTouchOutside(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                PatchProxyResult redirectProxy = PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "807451fd2632b1a6a9fc584f024ca613");
                if (redirectProxy != null) {
                    return;
                }
                ZeusTransformUtils.wrapperContextForParams(dialog, DialogInterface.class, "jaldalix.plugin.union");
            }
        }).build();
        TextView noticeContentView = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_passport_dialog_title_view, "id", "cj_pay_passport_dialog_title_view")), TextView.class, "jaldalix.plugin.union");
        TextView singleButton = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_passport_dialog_single_btn_view, "id", "cj_pay_passport_dialog_single_btn_view")), TextView.class, "jaldalix.plugin.union");
        // The title uses the DIN typeface only when CJPayFontUtils returns one; on null it keeps
        // the layout's typeface.
        Typeface numberTypeFace = CJPayFontUtils.getDinFontTypeface(wrappedActivity);
        if (numberTypeFace != null) {
            noticeContentView.setTypeface(numberTypeFace);
        }
        singleButton.setOnClickListener(wrappedClickListenerSingle);
        cjPayCommonDialog.setCanceledOnTouchOutside(false);
        // Same back-key rule as in initDialog: a back press with repeat count 0 is consumed, other
        // keys pass on.
        cjPayCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult redirectProxy = PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, "503b530d9112ffe86fdee4d08b13e66b");
                if (redirectProxy == null) {
                    ZeusTransformUtils.wrapperContextForParams(dialog, DialogInterface.class, "jaldalix.plugin.union");
                    // Consume the first back key press so the dialog stays open
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
                return ((Boolean) redirectProxy.result).booleanValue();
            }
        });
        return cjPayCommonDialog;
    }

    public static CJPayBasicUtils.OnAnimationCallback getAnimationListener(boolean isRightIn, Activity activity) {
        PatchProxyResult redirectProxy = PatchProxy.proxy(new Object[]{new Byte(isRightIn ? (byte) 1 : 0), activity}, null, changeQuickRedirect, true, "30061db74af0a35893f45f7595947460");
        if (redirectProxy != null) {
            return (CJPayBasicUtils.OnAnimationCallback) redirectProxy.result;
        }
        ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        return new CJPayBasicUtils.OnAnimationCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStartCallback() {
            }

            @Override
            public void onEndCallback() {
            }
        };
    }

    /**
     * Returns a new HashMap on each call, holding the channel and device-info headers and an
     * optional Referer.
     */
    public static Map<String, String> getHeaderParams(Context context, String referer) {
        PatchProxyResult redirectProxy = PatchProxy.proxy(new Object[]{context, referer}, null, changeQuickRedirect, true, "6f14b3a051be315e79599732aeeeff77");
        if (redirectProxy != null) {
            return (Map) redirectProxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Map<String, String> map = new HashMap<>();
        map.put("TTCJ-Pay-Channel", "1.2");
        // Device info is one semicolon-separated string of key=value pairs; sdk_version is the API
        // level as a string and device is Build.MODEL. Example:
        // app_name=Demo;app_version=2.1;sdk_version=30;os=android;os_version=11;device=<model>.
        map.put("TTCJ-Pay-DeviceInfo", "app_name=" + CJPayBasicUtils.getAppName(wrappedContext) + ";app_version=" + CJPayBasicUtils.getAppVersionName(wrappedContext) + ";sdk_version=" + Build.VERSION.SDK + ";os=android;os_version=" + Build.VERSION.RELEASE + ";device=" + Build.MODEL);
        // Referer is added only for a non-null, non-empty value; otherwise the map holds just the
        // two fixed headers.
        if (!TextUtils.isEmpty(referer)) {
            map.put("Referer", referer);
        }
        return map;
    }
}
