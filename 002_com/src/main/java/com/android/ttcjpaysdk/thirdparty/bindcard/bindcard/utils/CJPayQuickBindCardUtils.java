package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

import org.json.JSONObject;

/**
 * State the bind-card pages share (the trade's process, whether the user tapped authorize, the
 * token of the front counter to close, the name-and-identity bill) and the helpers of the one-step
 * bind: the bank apps that sign by scheme, and the buttons of its error and conflict dialogs.
 */
public class CJPayQuickBindCardUtils {
    /** What a dialog button does: 1 closes the dialog; 2 closes it and the page; 3 opens the conflict page. */
    public static final int ACTION_CLOSE_DIALOG = 1;
    public static final int ACTION_CLOSE_PAGE = 2;
    public static final int ACTION_OPEN_CONFLICT_URL = 3;

    /** Banks whose app signs the card itself: bank code, the app's scheme host, the scheme to open. */
    private static final String[][] SIGN_BY_APP = {
            {"CMB", "cmbmobilebank", "cmbmobilebank://?epccGwMsg="},
    };

    private static String processInfo = "";
    private static boolean authorizeClicked;
    private static String closeFrontCounterActivityToken = "";
    private static JSONObject identifyCodeBill;

    /** A bank app that signs by scheme: its host (to see whether it is installed) and the scheme. */
    public static class QuickBindCardSignScheme {
        public final String schemeHost;
        public final String schemeStr;

        QuickBindCardSignScheme(String schemeHost, String schemeStr) {
            this.schemeHost = schemeHost;
            this.schemeStr = schemeStr;
        }
    }

    public static void setProcessInfo(String info) {
        processInfo = info == null ? "" : info;
    }

    /** The trade's process (JSON) the bind order was made for; empty without one. */
    public static String getProcessInfo() {
        return processInfo;
    }

    public static void setAuthorizeClicked(boolean clicked) {
        authorizeClicked = clicked;
    }

    public static boolean isAuthorizeClicked() {
        return authorizeClicked;
    }

    public static void setCloseFrontCounterActivityToken(String token) {
        closeFrontCounterActivityToken = token == null ? "" : token;
    }

    public static String getCloseFrontCounterActivityToken() {
        return closeFrontCounterActivityToken;
    }

    public static void setIdentifyCodeBill(JSONObject bill) {
        identifyCodeBill = bill;
    }

    public static JSONObject getIdentifyCodeBill() {
        return identifyCodeBill;
    }

    /** The app's id as the bank's return URL carries it. */
    public static String getAppParam(String aid) {
        return TextUtils.isEmpty(aid) ? "" : aid;
    }

    public static QuickBindCardSignScheme checkIsQuickBindCardSignByApp(String bankCode) {
        for (String[] row : SIGN_BY_APP) {
            if (row[0].equals(bankCode)) {
                return new QuickBindCardSignScheme(row[1], row[2]);
            }
        }
        return null;
    }

    /** Whether an app answers the scheme host. */
    public static boolean checkAppInstall(Context context, String schemeHost) {
        if (context == null || TextUtils.isEmpty(schemeHost)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeHost + "://"));
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static void openAppByScheme(Activity activity, String scheme) {
        if (activity == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** A button of the error dialog: closes the dialog, and the page too for ACTION_CLOSE_PAGE; then the caller's listener. */
    public static View.OnClickListener getErrorDialogClickListener(final int action, final Dialog dialog, final Activity activity,
            final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (action == ACTION_CLOSE_PAGE && activity != null) {
                    activity.finish();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    /** A button of the authorization-conflict dialog: as the error one, and ACTION_OPEN_CONFLICT_URL opens the conflict page. */
    public static View.OnClickListener getConflictDialogClickListener(final int action, final String conflictUrl, final Dialog dialog,
            final Activity activity, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (action == ACTION_OPEN_CONFLICT_URL && activity != null && !TextUtils.isEmpty(conflictUrl)) {
                    ICJPayH5Service service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
                    if (service != null) {
                        service.startH5(new H5ParamBuilder().setContext(activity).setUrl(conflictUrl));
                    }
                } else if (action == ACTION_CLOSE_PAGE && activity != null) {
                    activity.finish();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }
}
