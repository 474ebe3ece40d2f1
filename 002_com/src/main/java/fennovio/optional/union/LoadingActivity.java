/*
 * Base activity for plugin screens that show a loading dialog. onCreate fixes the screen
 * orientation from the union config. showLoading and hideLoading post their work to the UI thread,
 * so they may be called from any thread, and both act on the one shared loadingDialog field. That
 * dialog is created lazily on the first show and reused after that. onDestroy cancels a dialog
 * that is still showing.
 */
package fennovio.optional.union;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class LoadingActivity extends PluginBaseActivity implements LoadingController {
    public static ChangeQuickRedirect patchRedirect2;
    /**
     * Null until the first showLoading runnable runs; it is written only there and read by the
     * hideLoading runnable and onDestroy.
     */
    volatile LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect2, false, "5c453e8ba8d4a1ba3e912149e0816a0c") != null) {
            return;
        }
        super.onCreate(bundle);
        try {
            // On API 26 the orientation is left unchanged. Otherwise sensor portrait applies
            // only when the union config exists and says "sensorPortrait". Sensor landscape
            // applies in every other case, including a null config.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                if (UnionManager.getInstance().getUnionConfig() == null || !"sensorPortrait".equals(UnionManager.getInstance().getUnionConfig().screenOrientation)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        } catch (Exception e) {
            // A failure while reading the config or setting the orientation is only printed, and
            // onCreate still completes, with super.onCreate already done.
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "13122ddc259388ff1d3beec58586c258") != null) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;
            private final LoadingActivity activity = ((LoadingActivity) ZeusTransformUtils.wrapperContextForParams(LoadingActivity.this, LoadingActivity.class, "jaldalix.plugin.union"));

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "975399886d43f9184f5140e4888cf12b") != null) {
                    return;
                }
                // Built once and kept, so repeated showLoading calls reuse the same dialog; being
                // cancelable lets the back key close it.
                if (this.activity.loadingDialog == null) {
                    LoadingDialog loadingDialog = new LoadingDialog(this.activity, ZeusTransformUtils.mapRes(R.style.loading_material_dialog_style, "style", "loading_material_dialog_style"));
                    loadingDialog.setCancelable(true);
                    this.activity.loadingDialog = loadingDialog;
                }
                this.activity.loadingDialog.setCanceledOnTouchOutside(true);
                // Showing twice, or showing on a finishing activity, is skipped; if the window
                // token is gone, the BadTokenException is caught and nothing is shown.
                if (!this.activity.loadingDialog.isShowing() && !this.activity.isFinishing()) {
                    try {
                        this.activity.loadingDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "49a739eb05e24316e8c7debfcbb42a49") != null) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;
            private final LoadingActivity activity = ((LoadingActivity) ZeusTransformUtils.wrapperContextForParams(LoadingActivity.this, LoadingActivity.class, "jaldalix.plugin.union"));

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4bda328818490170a48e43697e538e0f") != null) {
                    return;
                }
                // Calling this before any showLoading does nothing, as does calling it while the
                // activity is finishing or the dialog is already hidden.
                if (!this.activity.isFinishing() && this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "62add6aeab01ac60342a3aa9115c0c22") != null) {
            return;
        }
        super.onDestroy();
        try {
            // Runs after super.onDestroy; cancel rather than dismiss also fires any cancel
            // listener, and errors are printed rather than thrown.
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
