/*
 * Receives the Douyin authorization result in an activity that the Douyin open SDK launches, and
 * hands the auth code or error to whatever callback is in the static mAwemeAuthCodeInterface
 * field. onCreate builds the SDK API object and passes it the launching intent, and the SDK then
 * calls onResp or onErrorIntent on this instance. Both of those paths clear the static callback
 * and finish the activity, so a callback set before launch receives at most one result.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.activity.GeneratePluginActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.LoginMonitorReporter;

public class DouyinEntryActivity extends GeneratePluginActivity implements IApiEventHandler {

  public static ChangeQuickRedirect changeQuickRedirect;

  public interface AwemeAuthCodeCallback {

    void onAuthCode(String authCode);

    void onAuthError(String errorMsg, int errorCode, boolean cancel);
  }

  /**
   * Static so that the caller can set it before starting the SDK flow and this separate activity
   * instance can reach it. It is set to null after each onResp or onErrorIntent, so it must be set
   * again for every new login attempt.
   */
  public static AwemeAuthCodeCallback mAwemeAuthCodeInterface;

  /**
   * Error code that the SDK response carries when the user cancels. It selects the cancel branch
   * in onResp.
   */
  private static final int AUTH_CANCEL = -2;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // When PatchProxy returns a non-null result, a patch handles the call and none of the body
    // below runs.
    if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b2195a98c8a24a423ff3e3d3d6f6bc7b") != null) {
      return;
    }
    super.onCreate(savedInstanceState);
    DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(this);
    // If no API object can be created, the activity closes without calling the callback, so the
    // caller receives no result and the static callback stays set.
    if (douyinOpenApi == null) {
      finish();
      return;
    }
    // The SDK reads the result intent and calls back onResp or onErrorIntent on this handler.
    douyinOpenApi.handleIntent(getIntent(), this);
  }

  /**
   * 处理请求
   *
   * @param req
   */
  @Override
  public void onReq(BaseReq req) {
  }

  /**
   * 处理响应
   *
   * @param resp
   */
  @Override
  public void onResp(BaseResp resp) {
    if(PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, "6615473e99bdb3fef905390f26f35caf") != null) {
      return;
    }
    if (null != resp) {
      switch (resp.getType()) {
        // 授权响应
        case 2:
          // Only type 2 responses are examined. A response of any other type, or a null response,
          // skips every branch and goes straight to clearing the callback, so the caller hears
          // nothing.
          final Authorization.Response response = (Authorization.Response) ZeusTransformUtils.preCheckCast(resp, Authorization.Response.class, "jaldalix.plugin.union");
          if (resp.isSuccess()) {
            final String authCode = ((Authorization.Response) ZeusTransformUtils.preCheckCast(resp, Authorization.Response.class, "jaldalix.plugin.union")).authCode;
            if (mAwemeAuthCodeInterface != null) {
              mAwemeAuthCodeInterface.onAuthCode(authCode);
            }
          } else {
            // A cancel (-2) is reported under "authcode_cancel" with cancel=true. Any other
            // failure is reported under "authcode_fail" with cancel=false.
            if (resp.errorCode != AUTH_CANCEL) {
              // A null message becomes "" here, while the cancel branch below also replaces an
              // empty message with a default text.
              String errorMsg = response.errorMsg != null ? response.errorMsg : "";
              LoginMonitorReporter.reportAuthLoginBsdkFailure(
                      -100001,
                      String.valueOf(resp.errorCode),
                      errorMsg,
                      "douyin",
                      "authcode_fail");
              if (mAwemeAuthCodeInterface != null) {
                mAwemeAuthCodeInterface.onAuthError(errorMsg, resp.errorCode, false);
              }
            } else {
              String errorMsg = !TextUtils.isEmpty(response.errorMsg) ? response.errorMsg : "授权取消";
              LoginMonitorReporter.reportAuthLoginBsdkFailure(
                      -100001,
                      String.valueOf(resp.errorCode),
                      errorMsg,
                      "douyin",
                      "authcode_cancel");
              if (mAwemeAuthCodeInterface != null) {
                mAwemeAuthCodeInterface.onAuthError(errorMsg, resp.errorCode, true);
              }
            }
          }
      }
    }
    // Runs for every response, so a second onResp on the same activity finds no callback.
    mAwemeAuthCodeInterface = null;
    finish();
  }

  /**
   * 第三方主体可以在{@link IApiEventHandler#onReq(BaseReq)} 和 {@link IApiEventHandler#onResp(BaseResp)}
   * 中接受调用端请求和向调用端发送响应
   * <p>
   * 某些特殊的场景下可能出现响应错误的情况，此时不能走正常的响应处理流程，可以通过此方法获取Intent进行相关的异常处理
   *
   * @param intent intent
   */
  @Override
  public void onErrorIntent(Intent intent) {
    if(PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "10a6c3c08d2e5c44b04c3be9a217f083") != null) {
      return;
    }
    if (mAwemeAuthCodeInterface != null) {
      // Sends a fixed message with code -1 and cancel=false. Nothing is sent to
      // LoginMonitorReporter on this path.
      mAwemeAuthCodeInterface.onAuthError("授权失败，Intent出错", -1, false);
    }
    mAwemeAuthCodeInterface = null;
    finish();
  }

  @Override
  public String getPluginPkgName() {
    return "jaldalix.plugin.union";
  }
}
