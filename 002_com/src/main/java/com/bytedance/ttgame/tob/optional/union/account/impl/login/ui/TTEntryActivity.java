/*
 * Receives the Toutiao authorization result. onCreate gets an AuthViewModel (created from
 * TTServiceImpl) through ViewModelProviders, observes its result LiveData, and then passes the
 * launching intent to handleIntentForPlatform with the auth type "Toutiao". The observer turns
 * each non-null result into a success, cancel or error AuthResult, reports cancels and failures
 * through LoginMonitorReporter, and finishes the activity. Only the cancel path uses the login
 * callback held statically in TTServiceImpl: it passes that callback an AuthError and then clears
 * it.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.TTServiceImpl;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.AuthViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import fennovio.optional.union.AuthBaseActivity;
import fennovio.optional.union.AuthError;
import fennovio.optional.union.AuthModels;
import jaldalix.optional.union.LoginMonitorReporter;

/**
 * 头条授权入口
 */
public class TTEntryActivity extends AuthBaseActivity {

  public static ChangeQuickRedirect changeQuickRedirect;

  public void onCreate(Bundle savedInstanceState) {
    if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "35234de7b09af369878de1ff50d29a7a") != null) {
      return;
    }
    super.onCreate(savedInstanceState);

    // ViewModelProviders.get receives TTServiceImpl.class, and the instance is cast-checked as an
    // AuthViewModel.
    final AuthViewModel authViewModel = (AuthViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(this)
            .get(TTServiceImpl.class), AuthViewModel.class, "jaldalix.plugin.union");

    authViewModel.getResultLiveData().observe(this,
        new Observer<AuthModels.SuccessResponse>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onChanged(AuthModels.SuccessResponse authResultInfo) {
            // A non-null PatchProxy result means a patch handled the change, and handleAuthResult
            // is not called.
            if(PatchProxy.proxy(new Object[]{authResultInfo}, this, changeQuickRedirect, false, "df7e51b53e1971bf04d9fa479de8f2d6") != null) {
              return;
            }
            handleAuthResult((AuthModels.SuccessResponse) ZeusTransformUtils.preCheckCast(authResultInfo, AuthModels.SuccessResponse.class, "jaldalix.plugin.union"));
          }

          void handleAuthResult(AuthModels.SuccessResponse authResultInfo) {
            if(PatchProxy.proxy(new Object[]{authResultInfo}, this, changeQuickRedirect, false, "66de3c5a87d784161371851f37fce340") != null) {
              return;
            }
            // A null result is ignored and the activity stays open.
            if (authResultInfo == null) {
              return;
            }

            AuthResult result;
            // Success needs both isSuccess() and a non-empty authCode. A success with an empty
            // code moves on to the cancel check and then to the error branch.
            if (authResultInfo.isSuccess() && !TextUtils.isEmpty(authResultInfo.authCode)) {
              result = AuthResult.success(authResultInfo.authCode);
            } else if (authResultInfo.isCancelled()) {
              result = AuthResult.cancel();

              // The login callback gets onError with the numeric code as a string and the message
              // as the description. It is then cleared, so a later result will not reach it.
              if (TTServiceImpl.getLoginCallback() != null) {
                AuthError bdError = new AuthError();
                bdError.code = String.valueOf(authResultInfo.errorCode);
                bdError.description = authResultInfo.message;

                TTServiceImpl.getLoginCallback().onError(bdError);
              }

              TTServiceImpl.setLoginCallback(null);

              LoginMonitorReporter.reportAuthLoginBsdkFailure(
                      -100001,
                      String.valueOf(authResultInfo.errorCode),
                      authResultInfo.message,
                      "toutiao",
                      "authcode_cancel");
            } else {

              // Shows the message, or, when the message is empty, a fallback text with the code;
              // for example, code 5 gives text ending in "错误码: 5".
              if (!TextUtils.isEmpty(authResultInfo.message)) {
                showToast(authResultInfo.message);
              } else if (TextUtils.isEmpty(authResultInfo.message)){
                showToast("获取授权码失败,错误码: " + authResultInfo.errorCode);
              }

              result = AuthResult.error(authResultInfo.errorCode, authResultInfo.message);

              LoginMonitorReporter.reportAuthLoginBsdkFailure(
                      -100001,
                      String.valueOf(authResultInfo.errorCode),
                      authResultInfo.message,
                      "toutiao",
                      "authcode_fail");
            }

            // The bundle holds the AuthResult under responseSendAuthResultKey and the auth type
            // under authTypeKey. The activity then finishes for every non-null result.
            Bundle bundle = new Bundle();
            bundle.putSerializable(responseSendAuthResultKey, result);
            bundle.putString(authTypeKey, getAuthType());
            finish();
          }
        });
    authViewModel.handleIntentForPlatform(getIntent(), getAuthType());
  }

  @Override
  public String getAuthType() {
    // This auth type is passed to handleIntentForPlatform and stored in the result bundle.
    return "Toutiao";
  }

  @Override
  public void onResume() {
    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f1d7ad2cb1080451403698381db686a3") != null) {
      return;
    }
    super.onResume();
  }

  public static Class entryClass;
}
