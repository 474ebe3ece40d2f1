/*
 * Runs an SMS code check on a full-screen page inside the verify flow. When a trade-confirm
 * response with code CD002001 arrives while a full-screen check is shown, onConfirmIntercept
 * closes that check's fragment if it has one, then builds and starts a fresh
 * VerifySmsFullFragment. The fragment reports user actions through mOnActionListener and reads
 * display and request values through mGetParams, both backed by the shared VM context. Each
 * entered code is sent with the shared password values through the context's mode, and the confirm
 * callbacks upload result events and then hide the loading state or show a toast.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsFullFragment;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class VerifySmsFullVM extends VerifyBaseVM {
    /**
     * Counts code submissions on the current SMS page. It is reset to 0 each time
     * onConfirmIntercept opens the page and raised after every onComplete, so the second entry
     * reports 2.
     */
    private int mInputCount;

    public VerifySmsFullVM(VerifyVMContext verifyVMContext) {
        super(verifyVMContext);
    }

    /**
     * Holds the fragment from the latest createFragment call and is null before it. getFragment
     * and every confirm callback that uses getSmsFullFragment assume the page has been created.
     */
    private VerifySmsFullFragment mSmsFullFragment;

    public VerifySmsFullFragment getSmsFullFragment() {
        return mSmsFullFragment;
    }

    @Override
    public VerifyBaseFragment getFragment() {
        return getSmsFullFragment();
    }

    /**
     * Each call replaces the stored fragment with a new instance wired to the same listener and
     * params objects, so only the newest page gets response updates.
     */
    public VerifySmsFullFragment createFragment() {
        mSmsFullFragment = new VerifySmsFullFragment();
        mSmsFullFragment.setOnActionListener(mOnActionListener);
        mSmsFullFragment.setParams(mGetParams);

        return mSmsFullFragment;
    }

    private VerifySmsFullFragment.OnActionListener mOnActionListener = new VerifySmsFullFragment.OnActionListener() {
        @Override
        public void onComplete(String sms) {
            JSONObject oneTimePwdJSON;
            JSONObject params = new JSONObject();

            // one_time_pwd is kept in shareParams as JSON text. It is added below as a nested
            // object only when non-empty.
            String oneTimePwd = (String) ZeusTransformUtils.preCheckCast(getVMContext().shareParams.get("one_time_pwd"), String.class, "jaldalix.plugin.union");

            try {
                params.put("sms", sms);
                // The password is copied as stored. With org.json, putting a null value removes
                // the key instead of storing null.
                params.put("pwd", getVMContext().shareParams.get("pwd"));

                if (!TextUtils.isEmpty(oneTimePwd)) {
                    oneTimePwdJSON = new JSONObject(oneTimePwd);
                    params.put("one_time_pwd", oneTimePwdJSON);
                }

                params.put("req_type", "1");

                // Loading is shown only after the request is dispatched. If parsing one_time_pwd
                // throws, the empty catch skips both the request and the loading state.
                getVMContext().mMode.doTradeConfirm(params, VerifySmsFullVM.this);
                getSmsFullFragment().showLoading();
            } catch (Exception e) {
            }
            // The counter and input event run even when the try block failed, so every completed
            // entry is counted.
            mInputCount++;
            UploadEventUtils.walletSmsCheckFullscreenPageInput(getVMContext(), mInputCount);
        }

        @Override
        public void onResendSms() {
            UploadEventUtils.walletSmsCheckFullscreenPageClick(getVMContext(), "重新发送");
        }

        @Override
        public void onClosePage() {
            UploadEventUtils.walletSmsCheckFullscreenPageClick(getVMContext(), "关闭");
        }
    };

    /**
     * Each getter reads the verify params at call time, so the fragment sees current values rather
     * than a copy taken at creation.
     */
    private VerifySmsFullFragment.GetParams mGetParams = new VerifySmsFullFragment.GetParams() {
        @Override
        public String getErrorColor() {
            return getVMContext().getVerifyParams().themeParams.getButtonColor();
        }

        @Override
        public String getMobile() {
            return getVMContext().getVerifyParams().idParams.getMobile();
        }

        @Override
        public CJPayProcessInfo getProcessInfo() {
            return getVMContext().getVerifyParams().requestParams.getProcessInfo();
        }

        @Override
        public CJPayRiskInfo getRiskInfo() {
            return getVMContext().getVerifyParams().requestParams.getHttpRiskInfo(false);
        }

        @Override
        public String getAppId() {
            return getVMContext().getVerifyParams().requestParams.getAppId();
        }

        @Override
        public String getMerchantId() {
            return getVMContext().getVerifyParams().requestParams.getMerchantId();
        }

    };

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onConfirmFailed() {
        // A network failure shows the fragment's error dialog and reports status 0 with code "-1".
        getSmsFullFragment().networkErrorDialog();
        UploadEventUtils.walletSmsCheckFullscreenResult(getVMContext(), 0, "-1", "网络异常");
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean responseInfo) {
        // Status 1 is reported only for CD000000; any other code reports 0. Both forward the
        // server's code and msg.
        if ("CD000000".equals(responseInfo.code)) {
            UploadEventUtils.walletSmsCheckFullscreenResult(getVMContext(), 1, responseInfo.code, responseInfo.msg);
        } else {
            UploadEventUtils.walletSmsCheckFullscreenResult(getVMContext(), 0, responseInfo.code, responseInfo.msg);
        }

        // Every path returns false. For CD000000 the loading state is left as is, while any other
        // code hides it so the user can enter the code again.
        if ("CD000000".equals(responseInfo.code)) {
            return false;
        }

        getSmsFullFragment().hideLoading();

        return false;
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean responseInfo, VerifyBaseVM parentCheckVM) {
        // SMS verification requested while a full-screen check is shown: swap in the SMS page
        if ("CD002001".equals(responseInfo.code) && parentCheckVM.isFullScreen()) {
            // Resets the counter so input events for the new page start again at 1.
            mInputCount = 0;

            // The parent check's page is closed before the SMS page starts, so the two full-screen
            // pages are not stacked.
            if (parentCheckVM.getFragment() != null) {
                getVMContext().finishFragment(parentCheckVM.getFragment(), false);
            }

            SourceManager.setSource("验证-短验（全屏）");

            getVMContext().setCheckName("短验");

            // createFragment builds a fresh page here, with the right-to-left animation used for
            // both animation arguments.
            getVMContext().startFragment(createFragment(), true, VerifyBaseManager.START_ANIM_RIGHT_LEFT, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
            UploadEventUtils.walletSmsCheckFullscreenPageImp(getVMContext());

            // true claims this response. Any other code, or a parent that is not full screen,
            // returns false.
            return true;
        }

        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean responseInfo) {
        // No toast is shown when the fragment has no host activity or that activity is finishing.
        // The activity is looked up again for each use.
        if (HostPartUtils.getFragmentActivity(getSmsFullFragment(), "jaldalix.plugin.union")== null || HostPartUtils.getFragmentActivity(getSmsFullFragment(), "jaldalix.plugin.union").isFinishing()) {
            return;
        }

        CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(getSmsFullFragment(), "jaldalix.plugin.union"), responseInfo.msg, android.widget.Toast.LENGTH_SHORT);
    }

}
