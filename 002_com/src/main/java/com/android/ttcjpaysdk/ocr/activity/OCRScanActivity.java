/*
 * Runs the bank-card camera scan screen. On create it wires the back, album and flash icons and
 * checks camera access; on success it starts a 15-second countdown, and onResume then starts the
 * scanner. A card number comes either from the live camera or from a gallery image decoded on a
 * background thread, and both reach OCRScanListener, which checks its length and reports to the
 * host callback held by OCRDevice. The countdown, the single mConformDialog field and the flags
 * below are shared with the small listener classes, which call back into the package-private
 * methods here. Each user-visible step is also logged through CJPayCallBackCenter with common
 * parameters merged in.
 */
package com.android.ttcjpaysdk.ocr.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.ocr.OCRDevice;
import com.android.ttcjpaysdk.ocr.OCRScanCode;
import com.android.ttcjpaysdk.ocr.OCRService;
import com.android.ttcjpaysdk.ocr.utils.OCRCodeUtil;
import com.android.ttcjpaysdk.ocr.utils.RomUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.CJPermissionManager;
import jaldalix.plugin.union.R;

import java.util.Iterator;

import org.json.JSONObject;

public class OCRScanActivity extends BaseActivity {
    /**
     * Shown while an album image is decoded and recognised; each OCRScanListener callback hides it
     * again.
     */
    private CJPayTextLoadingView mOCRLoadingView;
    private ImageView mBackView;
    private ImageView mAlbumView;
    private ImageView mLightView;
    /**
     * Camera scanner; onPause, onResume and onDestroy here drive its lifecycle, and the listeners
     * stop and restart its spotting.
     */
    OCRScanCode mOCRScanCode;
    /**
     * Created only in doPermissionGranted, so it stays null until camera access is confirmed;
     * listeners restart it with start(), which runs the full duration again.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Holds whichever dialog was shown last; each show*Dialog method replaces it, and the button
     * listeners dismiss the current one.
     */
    CJPayCommonDialog mConformDialog;
    /**
     * Background thread and handler for album decoding, created at the end of onCreate and quit in
     * onDestroy.
     */
    private HandlerThread mImageHandlerThread;
    private Handler mImageHandler;
    /**
     * Mirrors the torch state so setFlashlight knows which way to toggle; starts false because the
     * torch starts off.
     */
    private boolean isOpenFlashLight;
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    public static final int ALBUM_REQUEST_CODE = 0;
    /**
     * Set by doPermissionGranted; onResume starts the scanner only once this is true.
     */
    private boolean isRequestPermission = false;
    /**
     * Sent with scanning logs: 1 by default, then the value from the last scan result, or 2 after
     * OCRScanListener reports a recognition error.
     */
    int mCardInputType = 1;
    /**
     * Created with the looper of the thread that constructs the activity, which is the main
     * thread; AlbumDecodeTask posts back through it.
     */
    Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent first, so the icon margins below can reserve room for
        // its height.
        initStatusBar();
        mOCRScanCode = new OCRScanCode();
        // The scanner attaches to the tt_cj_pay_ocr_view container and reports results and errors
        // to OCRScanListener.
        mOCRScanCode.onCreate(this, ZeusTransformUtils.mapRes(R.id.tt_cj_pay_ocr_view, "id", "tt_cj_pay_ocr_view"), new OCRScanListener(this));

        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.back_view, "id", "back_view")), ImageView.class, "jaldalix.plugin.union");
        mBackView.setOnClickListener(new BackClickListener(this));

        mAlbumView = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.album_view, "id", "album_view")), ImageView.class, "jaldalix.plugin.union");
        mAlbumView.setOnClickListener(new AlbumClickListener(this));

        mLightView = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.light_view, "id", "light_view")), ImageView.class, "jaldalix.plugin.union");
        mLightView.setOnClickListener(new LightClickListener(this));

        // Status bar height is only added from Lollipop up, the same versions on which
        // initStatusBar lets content draw under the bar; below that it stays 0.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = CJPayBasicUtils.getStatusBarHeight(this);
        }
        // setMarginTop sets all four margins: the back icon gets 9 dp on the left, and the flash
        // and album icons sit 12 dp and 64 dp from the right edge, all pushed down by the status
        // bar height.
        setMarginTop(mBackView, OCRCodeUtil.dp2px(this, 9), statusBarHeight, 0, 0);
        setMarginTop(mLightView, 0, statusBarHeight, OCRCodeUtil.dp2px(this, 12), 0);
        setMarginTop(mAlbumView, 0, statusBarHeight, OCRCodeUtil.dp2px(this, 64), 0);

        // Logged before the permission flow, so the page event fires whether or not scanning can
        // start.
        uploadOcrScanningPageImp();

        mOCRLoadingView = (CJPayTextLoadingView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.ocr_loading_view, "id", "ocr_loading_view")), CJPayTextLoadingView.class, "jaldalix.plugin.union");
        mOCRLoadingView.setPayMessage(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ocr_bank_card_loading, "string", "cj_pay_ocr_bank_card_loading")));

        // 判断权限, 根据API判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        } else {
            // Below Marshmallow there is no runtime prompt, so camera access is probed directly;
            // Vivo devices on Lollipop use isHasCameraPermission instead of cameraIsCanUse. If the
            // probe fails, the screen closes with an error toast.
            if ((RomUtils.isVivo() && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) ? OCRCodeUtil.isHasCameraPermission() : OCRCodeUtil.cameraIsCanUse()) {
                doPermissionGranted();
            } else {
                finish();
                Toast.makeText(this, ZeusTransformUtils.mapRes(R.string.cj_pay_error_toast, "string", "cj_pay_error_toast"), Toast.LENGTH_SHORT).show();
            }
        }

        // The image thread is only needed after a later album tap, so starting it after the
        // permission checks is early enough.
        mImageHandlerThread = new HandlerThread("OCR Image Thread");
        mImageHandlerThread.start();
        mImageHandler = new Handler(mImageHandlerThread.getLooper());
    }

    /**
     * Accepts input whose length lies between min_length and max_length from OCRDevice's JSON
     * rule, both inclusive: with 16 and 19, a 16-digit number passes and a 20-digit one fails. A
     * missing key reads as 0, so without max_length at most an empty string passes, and any parse
     * or other exception returns false.
     */
    final boolean checkOCRule(String input) {
        try {
            JSONObject ruleJson = new JSONObject(OCRDevice.getInstance().getRule());
            int minLength = ruleJson.optInt("min_length");
            int maxLength = ruleJson.optInt("max_length");
            return input.length() >= minLength && input.length() <= maxLength;
        } catch (Exception e) {
            // OCR规则解析失败
            return false;
        }
    }

    /**
     * Takes seconds: 15 becomes a 15000 ms timer ticking every 1000 ms, and only its onFinish does
     * any work.
     */
    private void startCountDownTime(long millisInFuture) {
        mCountDownTimer = new CountDownListener(this, millisInFuture * 1000, 1000);
        mCountDownTimer.start();
    }

    /**
     * Shown when camera permission is denied or the camera cannot be used; the left button only
     * closes the screen, and the right one opens the app's system settings and then closes it.
     */
    final void showPermissionDialog() {
        PermissionDialogLeftListener leftButtonOnClickListener = new PermissionDialogLeftListener(this);
        PermissionDialogRightListener permissionDialogRightListener = new PermissionDialogRightListener(this);

        mConformDialog = CJPayDialogUtils.initDialog(
                CJPayDialogUtils.getDefaultBuilder(this)
                        .setActivity(this)
                        .setTitle(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_permission_title, "string", "cj_pay_permission_title")))
                        .setSubTitle(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_errormsg, "string", "cj_pay_errormsg")))
                        .setLeftBtnStr(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_permission_leftbtn, "string", "cj_pay_permission_leftbtn")))
                        .setRightBtnStr(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_permission_rightbtn, "string", "cj_pay_permission_rightbtn")))
                        .setLeftBtnListener(leftButtonOnClickListener)
                        .setRightBtnListener(permissionDialogRightListener)
                        .setLeftBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                        .setRightBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                        .setSingleBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                        .setLeftBtnBold(false)
                        .setRightBtnBold(false)
                        .setSingleBtnBold(false)
                        .setThemeResId(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"))
        );
        mConformDialog.show();
    }

    /**
     * Built when the countdown finishes; the left button resumes scanning and restarts the
     * countdown, and the right one switches to manual entry.
     */
    final void showTimeoutDialog() {
        TimeoutDialogLeftListener timeoutDialogLeftListener = new TimeoutDialogLeftListener(this);
        TimeoutDialogRightListener timeoutDialogRightListener = new TimeoutDialogRightListener(this);

        mConformDialog = CJPayDialogUtils.initDialog(
                CJPayDialogUtils.getDefaultBuilder(this)
                        .setActivity(this)
                        .setTitle(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ocr_error_title, "string", "cj_pay_ocr_error_title")))
                        .setSubTitle(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_errormsg, "string", "cj_pay_errormsg")))
                        .setLeftBtnStr(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ocr_error_leftbtn, "string", "cj_pay_ocr_error_leftbtn")))
                        .setRightBtnStr(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ocr_error_rightbtn, "string", "cj_pay_ocr_error_rightbtn")))
                        .setLeftBtnListener(timeoutDialogLeftListener)
                        .setRightBtnListener(timeoutDialogRightListener)
                        .setLeftBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                        .setRightBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                        .setSingleBtnColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_new_blue, "color", "cj_pay_color_new_blue")))
                        .setLeftBtnBold(false)
                        .setRightBtnBold(false)
                        .setSingleBtnBold(false)
                        .setThemeResId(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"))
        );
        // The timer can fire while the activity is closing, so the dialog is skipped then, and a
        // BadTokenException from a window that is no longer valid is swallowed.
        if (!isFinishing()) {
            try {
                mConformDialog.show();
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }

    /**
     * Shown by OCRScanListener.onScanOCRError after a failed recognition; the left button reopens
     * the album, and the right one switches to manual entry.
     */
    final void showOCRErrorDialog() {
        AlbumErrorLeftListener albumErrorLeftListener = new AlbumErrorLeftListener(this);
        AlbumErrorRightListener albumErrorRightListener = new AlbumErrorRightListener(this);

        mConformDialog = CJPayDialogUtils.initDialog(
                CJPayDialogUtils.getDefaultBuilder(this)
                        .setActivity(this)
                        .setTitle(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ocr_error_title_for_album, "string", "cj_pay_ocr_error_title_for_album")))
                        .setSubTitle(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_errormsg, "string", "cj_pay_errormsg")))
                        .setLeftBtnStr(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ocr_error_leftbtn_for_album, "string", "cj_pay_ocr_error_leftbtn_for_album")))
                        .setRightBtnStr(getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ocr_error_rightbtn, "string", "cj_pay_ocr_error_rightbtn")))
                        .setLeftBtnListener(albumErrorLeftListener)
                        .setRightBtnListener(albumErrorRightListener)
                        .setThemeResId(ZeusTransformUtils.mapRes(R.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer"))
        );
        mConformDialog.show();
    }

    /**
     * Requires the view's layout params to be FrameLayout.LayoutParams and overwrites all four
     * margins; setting the params back makes the view lay out again.
     */
    private void setMarginTop(View targetView, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ZeusTransformUtils.preCheckCast(targetView.getLayoutParams(), FrameLayout.LayoutParams.class, "jaldalix.plugin.union");
        layoutParams.setMargins(left, top, right, bottom);
        targetView.setLayoutParams(layoutParams);
    }

    /**
     * From Lollipop up, the status bar is drawn transparent, the layout extends beneath it and
     * dark status icons are requested; the final utility call runs on every version.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
            View view = window.getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        CJPayImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(this, false);
    }

    /**
     * Gate before the image picker: from Marshmallow up, READ_EXTERNAL_STORAGE is checked and
     * requested if missing, and StoragePermissionListener opens the picker on a grant; earlier
     * versions go straight to the picker.
     */
    final void checkReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CJPermissionManager.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                gotoAlbum();
            } else {
                String[] storagePermissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                String[] permissionsDesc = new String[]{
                        ""
                };

                // Request code 1 and one empty description are passed, one for each requested
                // permission.
                CJPermissionManager.getInstance().requestPermissions(this, 1, storagePermissions, permissionsDesc, new StoragePermissionListener(this, storagePermissions));
            }
        } else {
            gotoAlbum();
        }
    }

    /**
     * Asks for any image type through ACTION_GET_CONTENT; the choice comes back to
     * onActivityResult under ALBUM_REQUEST_CODE.
     */
    final void gotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        ZeusTransformUtils.startActivityForResult(this, intent, ALBUM_REQUEST_CODE, "jaldalix.plugin.union");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the picker starts decoding. A cancelled one resumes what
        // AlbumClickListener paused: the countdown, which start() runs from its full 15 s again,
        // then spotting and the scan line. Any other result code changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == ALBUM_REQUEST_CODE) {
                handleAlbumPic(data);
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (mCountDownTimer != null) {
                mCountDownTimer.start();
            }
            mOCRScanCode.startSpot();
            mOCRScanCode.showScanLine(true);
        }
    }

    /**
     * Shows the loading view on the main thread, then decodes off it; OCRScanListener hides the
     * view when a result or error arrives.
     */
    private void handleAlbumPic(Intent data) {
        showLoading(true);
        mImageHandler.post(new AlbumDecodeTask(this, data));
    }

    /**
     * Switches the torch and the icon together so the icon always matches isOpenFlashLight; the
     * first tap opens the light and shows the open icon.
     */
    final void setFlashlight() {
        if (isOpenFlashLight) {
            mOCRScanCode.closeFlashlight();
            isOpenFlashLight = false;
            mLightView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_ocr_light_icon, "drawable", "cj_pay_ocr_light_icon"));
        } else {
            mOCRScanCode.openFlashlight();
            isOpenFlashLight = true;
            mLightView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_ocr_light_open_icon, "drawable", "cj_pay_ocr_light_open_icon"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * With the permission already held, the camera is probed, and a failed probe shows the
     * settings dialog instead of scanning. Without it, the prompt is logged as shown and then
     * requested, and CameraPermissionListener completes the flow.
     */
    private void requestPermission() {
        if (CJPermissionManager.hasPermission(this, Manifest.permission.CAMERA)) {
            if (OCRCodeUtil.cameraIsCanUse()) {
                doPermissionGranted();
            } else {
                showPermissionDialog();
            }
        } else {
            uploadOcrAuthPageImp();

            String[] permission = new String[]{
                    Manifest.permission.CAMERA
            };
            String[] permissionDesc = new String[]{
                    ""
            };
            CJPermissionManager.getInstance().requestPermissions(this, 1, permission, permissionDesc, new CameraPermissionListener(this));
        }
    }

    /**
     * Point where scanning begins once camera access is confirmed: sets the flag onResume checks,
     * then starts the 15-second countdown.
     */
    final void doPermissionGranted() {
        isRequestPermission = true;
        startCountDownTime(15);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scanner is paused and then stopped; throwables are swallowed so a camera failure
        // cannot break the activity's pause.
        try {
            mOCRScanCode.onPause();
            mOCRScanCode.onStop();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after permission is confirmed, doing the reverse of onPause: start, then resume.
        if (isRequestPermission) {
            try {
                mOCRScanCode.onStart();
                mOCRScanCode.onResume();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Timer, image thread, scanner and dialog are released inside one try with throwables
        // swallowed, before super.onDestroy runs.
        try {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            if (mImageHandlerThread != null) {
                mImageHandlerThread.quit();
            }
            mOCRScanCode.onDestroy();
            if (mConformDialog != null) {
                mConformDialog.dismiss();
            }
        } catch (Throwable ignored) {
        }
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_activity_ocr_scan, "layout", "cj_pay_activity_ocr_scan");
    }

    @Override
    public void finish() {
        // The torch is switched off before closing, even if it was never opened, and the exit
        // animation runs after super.finish.
        try {
            mOCRScanCode.closeFlashlight();
        } catch (Throwable ignored) {
        }
        super.finish();
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    @Override
    public void onBackPressed() {
        // A system back press reports a cancel to the host, just as the back icon does.
        super.onBackPressed();
        doCancel();
    }

    /**
     * Reports code "2" with empty text and image and a card input type of 0 to the host callback,
     * if one is registered, and logs the scanning result as "0".
     */
    final void doManual() {
        ICJPayServiceRetCallBack callBack = OCRDevice.getInstance().getCallBack();
        if (callBack != null) {
            callBack.onResult(OCRCodeUtil.createResult("2", "", "", 0), null);
        }
        uploadOcrScanningResult("0");
    }

    /**
     * Same as doManual except that the code sent to the host callback is "1".
     */
    final void doCancel() {
        ICJPayServiceRetCallBack callBack = OCRDevice.getInstance().getCallBack();
        if (callBack != null) {
            callBack.onResult(OCRCodeUtil.createResult("1", "", "", 0), null);
        }
        uploadOcrScanningResult("0");
    }

    final void showLoading(boolean isLoading) {
        if (isLoading) {
            mOCRLoadingView.show();
        } else {
            mOCRLoadingView.hide();
        }
    }

    /**
     * Each logging method starts from the common parameters, using empty merchant and app ids when
     * OCRService.hostInfo is null. It then adds its own fields, merges OCRDevice's extra params
     * and sends its named event.
     */
    private void uploadOcrAuthPageImp() {
        JSONObject params = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        getCommonUploadParams(params);
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orcauth_page_imp", params);
    }

    /**
     * button_name is "0" when CameraPermissionListener sees camera permission granted and "1" when
     * it sees it denied.
     */
    final void uploadOcrAuthPageClick(String result) {
        JSONObject params = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        try {
            params.put("button_name", result);
            getCommonUploadParams(params);
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orcauth_page_click", params);
    }

    private void uploadOcrScanningPageImp() {
        JSONObject params = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        getCommonUploadParams(params);
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orc_scanning_page_jmp", params);
    }

    /**
     * Called with "1" after a successful scan and with "0" from doManual and doCancel; it also
     * carries the current mCardInputType.
     */
    final void uploadOcrScanningResult(String result) {
        JSONObject params = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        try {
            params.put("result", result);
            params.put("card_input_type", mCardInputType);
            getCommonUploadParams(params);
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orc_scanning_result", params);
    }

    final void walletAddbcardOrcScanningPageClick() {
        JSONObject params = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        getCommonUploadParams(params);
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orc_scanning_page_click", params);
    }

    final void walletAddbcardOrcScanningFailPopImp() {
        JSONObject params = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        try {
            params.put("card_input_type", mCardInputType);
            getCommonUploadParams(params);
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orc_scanning_fail_pop_imp", params);
    }

    /**
     * button_name receives the localized label of the pressed dialog button, not a fixed code.
     */
    final void walletAddbcardOrcScanningFailPopClick(String button_name) {
        JSONObject params = CJPayParamsUtils.getCommonLogParams(OCRService.hostInfo != null ? OCRService.hostInfo.merchantId : "", OCRService.hostInfo != null ? OCRService.hostInfo.appId : "");
        try {
            params.put("card_input_type", mCardInputType);
            params.put("button_name", button_name);
            getCommonUploadParams(params);
        } catch (Exception ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_addbcard_orc_scanning_fail_pop_click", params);
    }

    /**
     * Copies every key of OCRDevice's params JSON into the event as a string; for params
     * {"source":"x"} it adds source=x. It runs after each method's own puts, so a same-named key
     * here replaces that field. A parse failure leaves the event unchanged, and a failure mid-loop
     * keeps the keys already copied.
     */
    private void getCommonUploadParams(JSONObject result) {
        try {
            JSONObject json = new JSONObject(OCRDevice.getInstance().getParams());
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = (String) ZeusTransformUtils.preCheckCast(iterator.next(), String.class, "jaldalix.plugin.union");
                result.put(key, json.getString(key));
            }
        } catch (Exception ignored) {
        }
    }
}
