/*
 * Runs a payment verification flow by wiring one VerifyMode (trade confirm), one VerifyQueryMode
 * (order query), a fragment stack and a fixed list of verification view models that share one
 * VerifyVMContext. start() and startFastPay() hand the request to every VM in the list. Confirm
 * results come back through mOnConfirmResponse: the VM's own interceptor runs first, then each
 * VM's global interceptor, then the response code picks the CallBack or FastPayCallBack path. A
 * success outside fast pay starts the order query, and its result closes every fragment and
 * reports success. The constructor registers an event observer, which release() must unregister.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.mode.VerifyMode;
import com.android.ttcjpaysdk.thirdparty.verify.mode.VerifyQueryMode;
import com.android.ttcjpaysdk.thirdparty.verify.params.CJPayVerifyParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyCardSignVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFaceVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFingerprintVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyIdentityVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyInputPhoneVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyPasswordVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyRealNameConflictVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifySmsFullVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifySmsVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyUploadIDCardVM;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VerifyBaseManager {

    /**
     * Verify type values that start() passes unchanged to every VM's firstStart, so each VM
     * decides for itself whether the type concerns it.
     */
    public static int VERIFY_TYPE_PWD = 0;
    public static int VERIFY_TYPE_CARD_SIGN = 1;
    public static int VERIFY_TYPE_FINGERPRINT = 2;
    public static int VERIFY_TYPE_ONE_STEP_PAYMENT = 3;
    /**
     * Start animation values; the constructor's startAnim is passed straight to
     * VerifyStackManager.
     */
    public static int START_ANIM_NONE = 0;
    public static int START_ANIM_RIGHT_LEFT = 1;
    public static int START_ANIM_DONN_UP = 2;
    private OnCardSignListener mOnCardSignListener;
    private OnOneStepPaymentListener mOnOneStepPaymentListener;
    private OnFingerprintListener mOnFingerprintListener; //指纹支付状态回调
    private Context mContext;
    private FastPayCallBack mFastPayCallBack; //极速支付状态回调
    private CallBack mCallBack; // 验证结果回调

    /**
     * Sends trade confirm requests for the VMs. Its answers arrive in mOnConfirmResponse, which is
     * handed over at construction.
     */
    private VerifyMode mModel;

    private VerifyStackManager mStackManager;

    /**
     * The order of this list matters: onConfirmIntercept and isQueryConnecting walk it front to
     * back and stop at the first VM that answers true.
     */
    private List<VerifyBaseVM> vms = new ArrayList<>();

    private VerifyVMContext mVMContext;

    /**
     * Set by onResponse or onFailure whenever the answering VM supports confirm again, so it holds
     * the most recent such VM. doConfirmAgain uses it, and release() clears it.
     */
    private VerifyBaseVM mSupportConfirmAgainVM; //支持再次确认的ViewModel
    /**
     * Set only for the success code. When the query answers, its shareParams go to
     * CallBack.onSuccess; while it is null, that success is not reported.
     */
    private VerifyBaseVM mSuccessVM; //确认成功的ViewModel
    private VerifyCommonParams mCommonParams;  //有关交互参数
    private VerifyQueryMode verifyQueryMode;
    /**
     * A set, so a check name recorded twice counts once, and getCheckList joins names in set
     * iteration order rather than insertion order.
     */
    private HashSet<String> checkList = new HashSet<>();
    /**
     * Becomes true once a global interceptor claims a confirm response. Nothing shown here resets
     * it.
     */
    private boolean isTriggerRiskControl = false; //记录是否触发了风控拦截
    private boolean hasShownKeepDialog = false; //记录是否展示过保持弹窗场景

    private String mPayMethod; //支付方式

    /**
     * Updated only by responses from VMs whose needLastLoadingVM() returns false; failures through
     * onFailure leave it unchanged.
     */
    private VerifyBaseVM mLastLoadingVM; //上一次触发的ViewModel

    /**
     * The order matters: mCommonParams must be set before VerifyMode and VerifyQueryMode read it,
     * and the stack manager must exist before initViewModule puts it in the VM context. mContext
     * keeps the wrapped context, while the stack manager and the VMs get the parameter-wrapped
     * one.
     */
    public VerifyBaseManager(Context context, int startAnim, VerifyCommonParams params) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        CJPayPerformance.getInstance().initByModule("com.android.ttcjpaysdk.thirdparty.verify");
        mCommonParams = params;
        mContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        // mOnConfirmResponse and mQueryCallBack are field initializers, so they are already
        // non-null when the constructor body hands them over here.
        mModel = new VerifyMode(mCommonParams, mOnConfirmResponse);
        verifyQueryMode = new VerifyQueryMode(mCommonParams.tradeQueryParams, mQueryCallBack, mCommonParams.keepDialogParams);
        mStackManager = new VerifyStackManager(context, startAnim);
        initViewModule(context);
        // Subscribes to confirm-again events for the life of this manager; release() is the
        // matching unregister.
        EventManager.INSTANCE.register(mObserver);
    }

    //<editor-fold desc="初始化处理：ViewModule和UI界面">
    private void initViewModule(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        // A single context object built from the stack manager, this manager and the confirm
        // model, shared by every VM created below.
        mVMContext = new VerifyVMContext.Builder().setContext(context).setStackManage(mStackManager).setVerifyManage(this).setMode(mModel).create();
        initViewMode(mVMContext);
    }

    /**
     * 初始化VM,VM就是承担view和model的交互职责
     *
     * @param context
     */
    private void initViewMode(VerifyVMContext context) { //添加对应的VM
        // Adding a VM here is enough to make it take part in start, startFastPay, the global
        // interceptors, the query check and release. Its position sets its interception priority.
        VerifyPasswordVM passwordVM = new VerifyPasswordVM(context);
        vms.add(passwordVM);

        VerifySmsVM smsVM = new VerifySmsVM(context);
        vms.add(smsVM);

        VerifyIdentityVM identityVM = new VerifyIdentityVM(context);
        vms.add(identityVM);

        VerifySmsFullVM smsFullVM = new VerifySmsFullVM(context);
        vms.add(smsFullVM);

        VerifyCardSignVM cardSignVM = new VerifyCardSignVM(context);
        // Only the card sign, fingerprint and one-step payment VMs get listeners; their events are
        // forwarded to the host listeners held by this manager.
        cardSignVM.setOnCardSignListener(cardSignListener);
        vms.add(cardSignVM);

        VerifyFingerprintVM fingerprintVM = new VerifyFingerprintVM(context);
        fingerprintVM.setFingerprintListener(fingerprintListener);
        vms.add(fingerprintVM);

        VerifyFaceVM faceVM = new VerifyFaceVM(context);
        vms.add(faceVM);

        VerifyInputPhoneVM inputPhoneVM = new VerifyInputPhoneVM(context);
        vms.add(inputPhoneVM);

        VerifyRealNameConflictVM realNameVM = new VerifyRealNameConflictVM(context);
        vms.add(realNameVM);

        VerifyOneStepPaymentVM oneStepPaymentVM = new VerifyOneStepPaymentVM(context);
        oneStepPaymentVM.setOnOneStepPaymentListener(oneStepPaymentListener);
        vms.add(oneStepPaymentVM);

        VerifyUploadIDCardVM uploadIDCardVM = new VerifyUploadIDCardVM(context);
        vms.add(uploadIDCardVM);
    }

    /**
     * Forwards one-step payment events to the host listener, if one was set; without one the
     * events are dropped.
     */
    private VerifyOneStepPaymentVM.OnOneStepPaymentListener oneStepPaymentListener = new VerifyOneStepPaymentVM.OnOneStepPaymentListener() {
        @Override
        public void onTradeConfirmStart() {
            if (mOnOneStepPaymentListener != null) {
                mOnOneStepPaymentListener.onTradeConfirmStart();
            }
        }

        @Override
        public void onTradeConfirmFailed(String msg) {
            if (mOnOneStepPaymentListener != null) {
                mOnOneStepPaymentListener.onTradeConfirmFailed(msg);
            }
        }
    };

    /**
     * Forwards card sign and confirm events to the host listener when it is set. Login failure is
     * handled here as well, even with no listener.
     */
    private VerifyCardSignVM.OnCardSignListener cardSignListener = new VerifyCardSignVM.OnCardSignListener() {
        @Override
        public void onCardSignStart() {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onCardSignStart();
            }
        }

        @Override
        public void onCardSignSuccess() {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onCardSignSuccess();
            }
        }

        @Override
        public void onCardSignFailed(String msg) {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onCardSignFailed(msg);
            }
        }

        @Override
        public void onTradeConfirmStart() {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onTradeConfirmStart();
            }
        }

        @Override
        public void onTradeConfirmFailed(String msg) {
            if (mOnCardSignListener != null) {
                mOnCardSignListener.onTradeConfirmFailed(msg);
            }
        }

        // Closes every fragment before telling CallBack, so the host takes over with an empty
        // verification stack.
        @Override
        public void onLoginFailed() {
            mStackManager.finishFragmentAll();
            if (mCallBack != null) {
                mCallBack.onLoginFailed();
            }
        }
    };

    /**
     * Each fingerprint event goes to the fingerprint listener and also to the fast pay callback.
     * The second call happens only in fast pay mode, because getFastPayCallBack returns null
     * otherwise.
     */
    private VerifyFingerprintVM.OnFingerprintListener fingerprintListener = new VerifyFingerprintVM.OnFingerprintListener() {
        @Override
        public void onFingerprintStart() {
            if (mOnFingerprintListener != null) {
                mOnFingerprintListener.onFingerprintStart();
            }
            if (getFastPayCallBack() != null) {
                getFastPayCallBack().onShowLoading();
            }
        }

        @Override
        public void onFingerprintCancel(String reason) {
            if (mOnFingerprintListener != null) {
                mOnFingerprintListener.onFingerprintCancel(reason);
            }
            if (getFastPayCallBack() != null) {
                getFastPayCallBack().onCancel();
            }
        }

        @Override
        public void onTradeConfirmStart() {
            if (mOnFingerprintListener != null) {
                mOnFingerprintListener.onTradeConfirmStart();
            }
            if (getFastPayCallBack() != null) {
                getFastPayCallBack().onShowLoading();
            }
        }

        @Override
        public void onTradeConfirmFailed(String msg, String code) {
            if (mOnFingerprintListener != null) {
                mOnFingerprintListener.onTradeConfirmFailed(msg, code);
            }
            if (getFastPayCallBack() != null) {
                // Builds a response bean from just the code and message, so that
                // FastPayCallBack.onFailed gets the same type as for server failures. Height is
                // passed as false.
                CJPayTradeConfirmResponseBean tradeConfirmResponseBean = new CJPayTradeConfirmResponseBean();
                tradeConfirmResponseBean.code = code;
                tradeConfirmResponseBean.msg = msg;
                getFastPayCallBack().onFailed(tradeConfirmResponseBean, false);
            }
        }
    };

    public CallBack getCallBack() {
        return mCallBack;
    }

    public Context getContext() {
        return mContext;
    }

    public void setCallBack(CallBack callBack) {
        // Every setter stores the wrapped value returned by the plugin wrapper, not the raw
        // argument.
        callBack = (CallBack) ZeusTransformUtils.wrapperContextForParams(callBack, CallBack.class, "jaldalix.plugin.union");

        mCallBack = callBack;
    }

    /**
     * Returns null whenever the flow is not fast pay, even if a callback was set. Every caller's
     * null check therefore also gates on fast pay mode.
     */
    public FastPayCallBack getFastPayCallBack() {
        if (!mCommonParams.mIsFastPay) {
            return null;
        }
        return mFastPayCallBack;
    }

    public void setFastPayCallBack(FastPayCallBack callBack) {
        callBack = (FastPayCallBack) ZeusTransformUtils.wrapperContextForParams(callBack, FastPayCallBack.class, "jaldalix.plugin.union");

        mFastPayCallBack = callBack;
    }

    public void setOnCardSignListener(OnCardSignListener listener) {
        listener = (OnCardSignListener) ZeusTransformUtils.wrapperContextForParams(listener, OnCardSignListener.class, "jaldalix.plugin.union");

        mOnCardSignListener = listener;
    }

    public void setOnOneStepPaymentListener(OnOneStepPaymentListener listener) {
        listener = (OnOneStepPaymentListener) ZeusTransformUtils.wrapperContextForParams(listener, OnOneStepPaymentListener.class, "jaldalix.plugin.union");

        mOnOneStepPaymentListener = listener;
    }

    public void setOnFingerprintListener(OnFingerprintListener listener) {
        listener = (OnFingerprintListener) ZeusTransformUtils.wrapperContextForParams(listener, OnFingerprintListener.class, "jaldalix.plugin.union");

        mOnFingerprintListener = listener;
    }
    //</editor-fold>

    /**
     * 交易确认结果处理
     * 先走VM内部拦截，再走全局拦截，全局拦截时调用了各个VM的onConfirmIntercept 方法；
     */
    private VerifyMode.OnConfirmResponse mOnConfirmResponse = new VerifyMode.OnConfirmResponse() {
        @Override
        public void onResponse(JSONObject jsonObject, VerifyBaseVM vm) {
            // The VM is recorded before any outcome is known, so error and unparsed responses
            // still update the last-loading and confirm-again VMs.
            if (!vm.needLastLoadingVM()) {
                mLastLoadingVM = vm;
            }
            if (vm.supportConfirmAgain()) {
                mSupportConfirmAgainVM = vm;
            }
            // Any response carrying error_code counts as a confirm failure, whatever else it
            // holds.
            if (jsonObject.has("error_code")) { //返回错误码时按确认失败处理
                vm.onConfirmFailed();
                return;
            }
            JSONObject responseJson = jsonObject.optJSONObject("response");
            if (responseJson == null) { //兜底处理
                vm.onConfirmFailed();
                return;
            }
            // Both branches below report the parsed response: fast pay with timing, and the normal
            // flow with error info plus the pay-after-use status.
            CJPayTradeConfirmResponseBean response = mCommonParams.responseParams.parseTradeConfirmResponse(responseJson);
            if (mCommonParams.mIsFastPay) {
                // The elapsed value is now minus VerifyMode.mFastPayConfirmTime; for example, a
                // start at 1000 ms and a response at 1450 ms report 450. The start time is then
                // reset to 0.
                UploadEventUtils.walletCashierFastPayConfirmInfo(vm.getVMContext(),
                        response.code, response.msg, getVMName(vm), System.currentTimeMillis() - VerifyMode.mFastPayConfirmTime);
                VerifyMode.mFastPayConfirmTime = 0;
            } else {
                UploadEventUtils.walletCashierConfirmErrorInfo(vm.getVMContext(), response.code, response.msg);
                reportPayAfterUseStatus(vm.getVMContext(), response);
            }

            // When the VM's own interceptor returns true, the global interceptors and the code
            // switch below are skipped.
            if (vm.onConfirmResponse(response)) { //先回调 VM 内部拦截器
                return;
            }

            // 通用的拦截器
            if (onConfirmIntercept(response, vm)) {
                // A global interceptor claimed the response, so the fast pay loading is hidden
                // with the server message and risk control is marked.
                if (getFastPayCallBack() != null) {
                    getFastPayCallBack().onHideLoading(response.msg);
                }
                setTriggerRiskControl();
                return;
            }

            switch (response.code) {
                case "CD000000":
                    // Recorded here so the query callback can later read this VM's shareParams.
                    mSuccessVM = vm;
                    // Only the normal flow queries the order. In fast pay, success is reported at
                    // once using trade_query_info from the confirm response.
                    if (mVMContext != null && mVMContext.getVerifyParams() != null && !mVMContext.getVerifyParams().mIsFastPay) { //只有非极速支付才请求查单
                        verifyQueryMode.start(); //请求查单
                    }
                    if (getFastPayCallBack() != null) {
                        mStackManager.finishFragmentAll();
                        getFastPayCallBack().onSuccess(responseJson.optJSONObject("trade_query_info"), isNormalHeight(vm));
                    }
                    break;
                // Each of these codes ends verification: every fragment closes and both callbacks
                // get the failure, with CallBack also receiving the VM's page height.
                case "CD005006":
                case "CD005024":
                case "CD005022":
                case "CD005008":
                case "CD005111":
                case "CD005112":
                case "CD005002":
                case "CD005113":
                case "CD005104":
                case "CD005105":
                case "CD005114":
                case "CD005102":
                case "CD005103":
                    mStackManager.finishFragmentAll(); // 关闭全部 Fragment，回到 SDK VC
                    CJPayVerifyParams verifyParams = new CJPayVerifyParams();
                    verifyParams.pageHeight = vm.getPageHeight();
                    if (mCallBack != null) {
                        mCallBack.onFailed(response, verifyParams);
                    }
                    if (getFastPayCallBack() != null) {
                        getFastPayCallBack().onFailed(response, isNormalHeight(vm));
                    }
                    break;
                // Handled as a login failure: fragments close, CallBack gets onLoginFailed, and
                // fast pay still gets onFailed with the response.
                case "GW400008":
                    mStackManager.finishFragmentAll(); // 关闭全部 Fragment，回到 SDK VC
                    if (mCallBack != null) {
                        mCallBack.onLoginFailed();
                    }
                    if (getFastPayCallBack() != null) {
                        getFastPayCallBack().onFailed(response, isNormalHeight(vm));
                    }
                    break;
                default:
                    // Matches the four characters at index 2 to 5; for example, "CD400901" gives
                    // "4009" and takes the limit path. The length check keeps codes shorter than
                    // six characters out of substring.
                    if (response.code.length() >= 6 && "4009".equals(response.code.substring(2, 6))) { // 限额
                        if (mCallBack != null) {
                            mCallBack.onLimitError(response, vm);
                        }
                        if (getFastPayCallBack() != null) {
                            getFastPayCallBack().onFailed(response, isNormalHeight(vm));
                        }
                    } else {
                        // Any other code is left to the VM that sent the confirm.
                        vm.onConfirmDefault(response);
                    }
            }
        }

        @Override
        public void onFailure(String error, VerifyBaseVM vm) {
            if (vm.supportConfirmAgain()) {
                mSupportConfirmAgainVM = vm;
            }
            vm.onConfirmFailed();
        }
    };

    /**
     * 查询处理
     */

    private QueryCallBack mQueryCallBack = new QueryCallBack() {
        // The order query result closes every fragment, then reports success only when a success
        // VM was recorded.
        @Override
        public void onResult(JSONObject response) {
            mStackManager.finishFragmentAll(); // 关闭全部 Fragment，回到 SDK VC

            if (mCallBack != null && mSuccessVM != null) {
                mCallBack.onSuccess(mSuccessVM.getVMContext().shareParams, response);
            }
        }
    };

    public interface QueryCallBack {
        void onResult(JSONObject response);
    }

    /**
     * Each VM receives the same arguments and decides from verifyType whether to show its page.
     */
    public void start(int verifyType, int inAnim, int outAnim, boolean hasMask) {

        for (VerifyBaseVM vm : vms) {
            vm.firstStart(verifyType, inAnim, outAnim, hasMask);
        }
    }

    /**
     * Starts the fast pay path on every VM with the given code; each VM decides whether the code
     * concerns it.
     */
    public void startFastPay(String code, int inAnim, int outAnim, boolean hasMask) {

        for (VerifyBaseVM vm : vms) {
            vm.startByFastPay(code, inAnim, outAnim, hasMask);
        }
    }

    public void stop() { // 主动关闭

        mStackManager.finishFragmentAll(); // 关闭全部 Fragment，回到 SDK VC
    }

    /**
     * 栈顶 VerifyBaseFragment 的 onBackPressed 返回 true 时出栈
     */
    public boolean onBackPressed() {
        // While any VM is querying, the back press is consumed so the user cannot leave mid-query.
        if (isQueryConnecting()) {
            return true;
        }
        // An empty stack returns false so the host handles the back press itself.
        if (mStackManager.size() == 0) {
            return false;
        }

        VerifyBaseFragment baseFragment = mStackManager.peek();
        // Pops only when the top fragment agrees. The method still returns true, so the back press
        // is consumed either way.
        if (baseFragment != null && baseFragment.onBackPressed()) {
            mStackManager.doPop();
        }
        return true;
    }

    // 由栈顶 Fragment 决定返回时是否退出
    public boolean whenBackPressedExit() {

        // An empty stack gives false.
        VerifyBaseFragment baseFragment = mStackManager.peek();
        return baseFragment != null ? baseFragment.whenBackPressedExit() : false;
    }

    public boolean isEmpty() {
        return mStackManager.size() == 0;
    }

    /**
     * 是否正在查询中
     */
    public boolean isQueryConnecting() {

        // True as soon as one VM reports a query in progress.
        for (VerifyBaseVM vm : vms) {
            if (vm.isQueryConnecting()) { // 是否正在查询中
                return true;
            }
        }
        return false;
    }

    public List<VerifyBaseVM> getVMS() {
        return vms;
    }

    /**
     * Clears the recorded VMs, cancels the confirm request, stops the query, closes and releases
     * the stack, and releases every VM before emptying the list. Afterwards start and the
     * interceptors find no VMs, and no more events arrive.
     */
    public void release() {

        mSupportConfirmAgainVM = null;
        mLastLoadingVM = null;
        mSuccessVM = null;
        mModel.cancel(); // 取消请求
        verifyQueryMode.stop();
        mStackManager.finishFragmentAll();
        mStackManager.release();

        for (VerifyBaseVM vm : vms) {
            vm.release();
        }
        vms.clear();
        mVMContext = null;
        EventManager.INSTANCE.unregister(mObserver);
    }

    // 该方法为全局拦截，优先级低于vm内部拦截器
    private boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM currentVM) {

        // The first VM that claims the response wins; the VMs after it are not asked.
        for (VerifyBaseVM vm : vms) {
            if (vm.onConfirmIntercept(response, currentVM)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Host callbacks for the normal flow. onSuccess comes only from the order query result.
     */
    public interface CallBack {
        void onSuccess(Map<String, String> shareParams, JSONObject response); // 验证结果成功

        void onFailed(CJPayTradeConfirmResponseBean response, CJPayVerifyParams verifyParams);

        void onLoginFailed();

        void onLimitError(CJPayTradeConfirmResponseBean response, VerifyBaseVM currentVM);

        void toConfirm();
    }

    /**
     * Host callbacks used only in fast pay mode. isNormalHeight is true only for the password and
     * SMS VMs.
     */
    public interface FastPayCallBack {

        void onSuccess(JSONObject tradeQueryInfo, boolean isNormalHeight);

        void onCancel();

        void onFailed(CJPayTradeConfirmResponseBean response, boolean isNormalHeight);

        void onShowLoading();

        void onHideLoading(String msg);
    }

    public interface OnCardSignListener {

        void onCardSignStart();

        void onCardSignSuccess();

        void onCardSignFailed(String msg);

        void onTradeConfirmStart();

        void onTradeConfirmFailed(String msg);
    }

    public interface OnOneStepPaymentListener {
        void onTradeConfirmStart();

        void onTradeConfirmFailed(String msg);
    }


    public interface OnFingerprintListener {
        void onFingerprintStart();

        void onFingerprintCancel(String msg);

        void onTradeConfirmStart();

        void onTradeConfirmFailed(String msg, String errorCode);
    }

    /**
     * Listens only for confirm-again events and hands their params and service to doConfirmAgain.
     */
    private Observer mObserver = new Observer() {
        @Override
        public Class<BaseEvent>[] listEvents() {
            return new Class[]{CJPayConfirmAgainEvent.class};
        }

        @Override
        public void onEvent(final BaseEvent event) {
            if (ZeusTransformUtils.instanceOf(event, CJPayConfirmAgainEvent.class)) {
                // The event is cast twice, once to read the params and once to read the service.
                doConfirmAgain(((CJPayConfirmAgainEvent) ZeusTransformUtils.preCheckCast(event, CJPayConfirmAgainEvent.class, "jaldalix.plugin.union")).getParams(), ((CJPayConfirmAgainEvent) ZeusTransformUtils.preCheckCast(event, CJPayConfirmAgainEvent.class, "jaldalix.plugin.union")).getService());
            }
        }
    };

    /**
     * Label for event reporting. Both SMS VMs share one label, and an unknown VM keeps the default
     * label.
     */
    public static String getVMName(VerifyBaseVM vm) {
        String vmName = "无";
        if (ZeusTransformUtils.instanceOf(vm, VerifyPasswordVM.class)) {
            vmName = "密码";
        } else if (ZeusTransformUtils.instanceOf(vm, VerifySmsFullVM.class) || ZeusTransformUtils.instanceOf(vm, VerifySmsVM.class)) {
            vmName = "短验";
        } else if (ZeusTransformUtils.instanceOf(vm, VerifyIdentityVM.class)) {
            vmName = "证件后六位";
        } else if (ZeusTransformUtils.instanceOf(vm, VerifyFingerprintVM.class)) {
            vmName = "指纹";
        } else if (ZeusTransformUtils.instanceOf(vm, VerifyCardSignVM.class)) {
            vmName = "补签约";
        } else if (ZeusTransformUtils.instanceOf(vm, VerifyFaceVM.class)) {
            vmName = "人脸";
        } else if (ZeusTransformUtils.instanceOf(vm, VerifyRealNameConflictVM.class)) {
            vmName = "实名冲突";
        } else if (ZeusTransformUtils.instanceOf(vm, VerifyInputPhoneVM.class)) {
            vmName = "补手机号";
        } else if (ZeusTransformUtils.instanceOf(vm, VerifyOneStepPaymentVM.class)) {
            vmName = "免密";
        } else if (ZeusTransformUtils.instanceOf(vm, VerifyUploadIDCardVM.class)) {
            vmName = "上传身份证";
        }
        return vmName;
    }

    private void reportPayAfterUseStatus(VerifyVMContext vmContext, CJPayTradeConfirmResponseBean response) {
        // Skips reporting when the response, its exts or the open status is missing or empty.
        if (response == null || response.exts == null || TextUtils.isEmpty(response.exts.pay_after_use_open_status)) {
            return;
        }
        // A status of "success" reports 1; any other non-empty status reports 0.
        UploadEventUtils.walletCashierPayAfterUseOpenResult(vmContext, response.code, response.msg, "success".equals(response.exts.pay_after_use_open_status) ? 1 : 0, response.exts.activity_id, response.exts.bill_page_display_text);
    }

    //<editor-fold desc="再次确认处理">

    private void doConfirmAgain(JSONObject tradeConfirmParams, String service) {
        // Outside fast pay, a confirm again happens only if a confirm-again VM was recorded;
        // otherwise the event is dropped.
        if (!mCommonParams.mIsFastPay) {
            if (mSupportConfirmAgainVM != null) {
                mSupportConfirmAgainVM.doConfirmAgain(tradeConfirmParams);
            }
        } else {
            if (mSupportConfirmAgainVM != null) {
                mSupportConfirmAgainVM.doConfirmAgain(tradeConfirmParams);
            } else {
                // In fast pay with no recorded VM, the service value picks the VM: "120" sends the
                // confirm to the upload ID card VM and "121" to the input phone VM. Any other
                // value does nothing.
                if ("120".equals(service) && mVMContext != null) {
                    mVMContext.getUploadIDCardVM().doTradeConfirm(tradeConfirmParams); //去上传证件
                }
                if ("121".equals(service) && mVMContext != null) {
                    //补手机号
                    mVMContext.getInputPhoneVM().doTradeConfirm(tradeConfirmParams);
                }
            }

        }
    }

    /**
     * May be null before any qualifying response and after release().
     */
    public VerifyBaseVM getLastLoadingVM() {
        return mLastLoadingVM;
    }
    //</editor-fold>

    /**
     * 记录校验名称
     *
     * @param checkName
     */

    public void setCheckName(String checkName) {
        // Duplicate names are ignored because checkList is a set.
        if (checkList != null) {
            checkList.add(checkName);
        }
    }

    /**
     * Joins names with commas; for example, a set holding "a" and "b" gives "a,b" in iteration
     * order. An empty set returns the default label.
     */
    public String getCheckList() {

        int i = 0;
        StringBuilder sb = new StringBuilder();
        if (checkList != null && checkList.size() > 0) {

            for (String name : checkList) {

                if (i == 0) {
                    sb.append(name);
                } else {
                    sb.append(",").append(name);
                }
                i++;
            }
            return sb.toString();
        } else {
            return "无";
        }

    }

    /**
     * Called by the global interception path in onResponse and also open to outside callers; the
     * flag stays set.
     */
    public void setTriggerRiskControl() {

        isTriggerRiskControl = true;
    }

    public boolean isTriggerRiskControl() {

        return isTriggerRiskControl;
    }

    public void setHasShowedKeepDialog() {

        hasShownKeepDialog = true;
    }

    public boolean hasShowedKeepDialog() {
        return hasShownKeepDialog;
    }

    public void setPayMethod(String payMethod) {
        mPayMethod = payMethod;
    }

    public String getPayMethod() {
        return mPayMethod;
    }

    public VerifyCommonParams getVerifyParams() {
        return mCommonParams;
    }

    /**
     * Only the password and SMS VMs count as normal height; every other VM, the full SMS one
     * included, gives false.
     */
    private boolean isNormalHeight(VerifyBaseVM vm) {
        if (ZeusTransformUtils.instanceOf(vm, VerifyPasswordVM.class) || ZeusTransformUtils.instanceOf(vm, VerifySmsVM.class)) {
            return true;
        }
        return false;
    }
}
