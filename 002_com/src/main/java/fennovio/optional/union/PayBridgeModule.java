/*
 * Serves the goToPay JS bridge call. It first checks that the bridge handler accepts the host,
 * then builds an ExistingPayOrder from the call's parameters. It rejects the order when the order
 * id or app id is empty or when pay way 1 is unsupported, and otherwise hands it to IPayService.
 * The result comes back through ExistingOrderPayCallback, which opens a success or failure order
 * detail page as a WebViewPage, using the container and fragment manager given at construction,
 * and then refreshes VIP info. The order detail URL is built from the gsdk domain and rewritten to
 * a test gateway when BOE is open.
 */
package fennovio.optional.union;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils;
import com.bytedance.ttgame.tob.common.host.base.api.utils.UriUtils;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v4.app.FragmentManager;
import jaldalix.plugin.union.R;

import org.json.JSONObject;

/**
 * 支付相关的jsb
 */
public class PayBridgeModule {
    private static final String TAG = "PayBridgeModule";

    /**
     * 跳转到支付
     */
    private static final String GO_TO_PAY_METHOD = "goToPay";

    /**
     * 订单详情页路径
     */
    private static final String ORDER_DETAIL_PATH = "g_united/order_detail";

    // 通用页面参数
    private static final String URL_KEY = "url";

    // 订单详情参数
    private static final String ORDER_ID_KEY = "order_id";
    private static final String PAY_STATUS_KEY = "pay_status";

    // 支付参数
    /**
     * CP订单id
     */
    private static final String CP_ORDER_ID_KEY = "cp_order_id";

    /**
     * 应用id
     */
    private static final String APP_ID_KEY = "app_id";
    /**
     * 订单的信息
     */
    private static final String PAY_PARAMS_KEY = "pay_params";

    /**
     * 埋点参数
     */
    private static final String BURYING_POINT_PARAMS_KEY = "burying_point_params";

    /**
     * Used to start payment, show toasts and check the BOE flag.
     */
    private FragmentActivity mActivity;
    // 需要用于子页面的容器ID
    private int mContainerId;
    // 需要用于子页面的FragmentManager
    private FragmentManager mFragmentManager;
    /**
     * JSB处理器
     */
    private final JsBridgeHandler mBridgeHandler;


    /**
     * Takes the bridge handler from IWebViewService once, here; goToPay uses it to decide whether
     * each host can be handled.
     */
    public PayBridgeModule(FragmentActivity activity, int containerId, FragmentManager fragmentManager) {
        // The activity is wrapped for the plugin before it is stored, so mActivity holds the
        // wrapped object.
        activity = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        mBridgeHandler = ((IWebViewService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IWebViewService.class), IWebViewService.class, "jaldalix.plugin.union"))
                .getBridgePlatformHandler();
        mActivity = activity;
        mContainerId = containerId;
        mFragmentManager = fragmentManager;
    }

    /**
     * 跳转到支付
     *
     * @param host               JSB宿主
     * @param payParams          订单的信息
     * @param orderId            CP订单id
     * @param appId              应用id
     * @param buryingPointParams 埋点参数
     * @return JSB执行结果
     */
    @BridgeMethod(name = GO_TO_PAY_METHOD, access = "public", threadMode = "SYNC")
    public BridgeResult goToPay(@ParamMarker BridgeHost host,
                                @BridgeParam(name = PAY_PARAMS_KEY) JSONObject payParams,
                                @BridgeParam(name = CP_ORDER_ID_KEY) String orderId,
                                @BridgeParam(name = APP_ID_KEY) String appId,
                                @BridgeParam(name = BURYING_POINT_PARAMS_KEY) JSONObject buryingPointParams) {
        host = (BridgeHost) ZeusTransformUtils.wrapperContextForParams(host, BridgeHost.class, "jaldalix.plugin.union");
        // A host the handler cannot serve gets an unhandled result before any parameter is read.
        if (!mBridgeHandler.canHandle(host)) {
            return BridgeResult.Companion.createUnhandledResult();
        }
        try {
            // payParams becomes the order JSON and buryingPointParams the product JSON, so the
            // order id checked below is the order_id inside payParams, not cp_order_id.
            ExistingPayOrder order = new ExistingPayOrder(orderId, appId, payParams, buryingPointParams);
            // Kept final so the callback below can use it for the result pages.
            final String payOrderId = order.getOrderId();
            if (TextUtils.isEmpty(payOrderId)) {
                return BridgeResult.Companion.createFailResult("the order id is null");
            }
            if (TextUtils.isEmpty(appId)) {
                return BridgeResult.Companion.createFailResult("the app id is null");
            }
            // checkPayChannel shows its own toast before this failure is returned.
            if (!checkPayChannel(order)) {
                return BridgeResult.Companion.createFailResult("wechat not installed");
            }
            // 唤起支付界面
            ((IPayService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IPayService.class), IPayService.class, "jaldalix.plugin.union"))
                    .payWithExistedOrder(mActivity, order, new ExistingOrderPayCallback() {
                        @Override
                        public void onPayResult(int resultCode, String failMsg) {
                            // Code 0 opens the success page; any other code opens the failure
                            // page, and 104 also shows a cancel toast. VIP info is refreshed after
                            // either branch.
                            if (resultCode == 0) {
                                showPaySuccessPage(payOrderId);
                            } else {
                                showPayFailPage(payOrderId);

                                if (resultCode == 104) {// 支付取消

                                    // The toast uses the wrapped activity and text from the app
                                    // context's string resources, mapped for the plugin.
                                    CustomToast.showToast((FragmentActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(mActivity, "jaldalix.plugin.union"), FragmentActivity.class, "jaldalix.plugin.union"),
                                            ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                                                    .getString(ZeusTransformUtils.mapRes(R.string.union_drawer_order_pay_cancel, "string", "union_drawer_order_pay_cancel")));
                                }
                            }

                            // 刷新VIP信息
                            ((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).refreshVipInfo();
                        }
                    });
        } catch (Exception e) {
            // Any exception while building, checking or starting the payment is logged and turned
            // into a fail result instead of propagating to the bridge.
            ALogger.e(TAG, "Pay failed", e);
            return BridgeResult.Companion.createFailResult("an exception occurred while executing jsb logic");
        }
        // Returned once payWithExistedOrder returns without throwing; it only reports that payment
        // was started, and the outcome arrives through the callback.
        return BridgeResult.Companion.createSuccessResult(new JSONObject(), "open pay success");
    }

    /**
     * Only pay way 1 is checked, against channel support (1, 0). Because getPayWay defaults to 1,
     * an order without trade_info.way is checked too, and any other way passes.
     */
    private boolean checkPayChannel(ExistingPayOrder order) {
        // 判断微信是否安装
        if (order.getPayWay() == 1 && !((IPayService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IPayService.class), IPayService.class, "jaldalix.plugin.union")).isPayChannelSupported(1, 0)) {
            CustomToast.showToast(mActivity, ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.union_drawer_order_no_install_wechat, "string", "union_drawer_order_no_install_wechat")));
            // Returns false only after showing the toast, so goToPay needs no toast of its own.
            return false;
        }

        return true;
    }

    /**
     * Opens the order detail page with pay_status 1 as a WebViewPage titled with the pay success
     * string.
     */
    private void showPaySuccessPage(String payOrderId) {
        // 打开支付成功页面
        Bundle arguments = new Bundle();
// 支付成功
        arguments.putString("page_title", ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.union_drawer_order_pay_success, "string", "union_drawer_order_pay_success")));
        arguments.putString(URL_KEY, buildOrderDetailUrl(payOrderId, true));
        WebViewPage page = new WebViewPage();
        page.setArguments(arguments);

        // On dismiss, the fragment manager pops back to the "order" entry with flags 0.
        page.openPage(mContainerId, mFragmentManager, new SubDrawerPage.DismissCallback() {
            @Override
            public void onDismiss() {
                mFragmentManager.popBackStack("order", 0);
            }
        }, null);
    }

    /**
     * Same as showPaySuccessPage, but with the failure title and pay_status 0.
     */
    private void showPayFailPage(String payOrderId) {
        // 支付失败
        Bundle arguments = new Bundle();
        arguments.putString("page_title", ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.union_drawer_order_pay_fail, "string", "union_drawer_order_pay_fail")));
        arguments.putString(URL_KEY, buildOrderDetailUrl(payOrderId, false));
        WebViewPage page = new WebViewPage();
        page.setArguments(arguments);
        page.openPage(mContainerId, mFragmentManager, new SubDrawerPage.DismissCallback() {
            @Override
            public void onDismiss() {
                mFragmentManager.popBackStack("order", 0);
            }
        }, null);
    }

    private String buildOrderDetailUrl(String orderId, boolean paySuccess) {
        // Without BOE, the domain is used as configured.
        String host = NetworkSettingsConfig.getInstance().gsdkDomain;
        if (DebugUtils.isBoeOpen(mActivity)) {
            // The scheme is switched to http first, so the later index is computed on the
            // shortened string.
            host = host.replace("https://", "http://");
            int i = host.indexOf(".gs.example") + 11;
            host = host.substring(0, i) + ".test-gateway.example" + host.substring(i);
        }
        // ORDER_DETAIL_PATH is concatenated directly, with no slash added between it and the host.
        return appendOrderParams(host + ORDER_DETAIL_PATH, orderId, paySuccess);
    }

    private String appendOrderParams(String url, String orderId, boolean paySuccess) {
        Uri uri = Uri.parse(url);
        uri = UriUtils.addUriParameter(uri, ORDER_ID_KEY, orderId);
        // pay_status is "1" for success and "0" for failure; order_id is added first.
        uri = paySuccess ? UriUtils.addUriParameter(uri, PAY_STATUS_KEY, "1") : UriUtils.addUriParameter(uri, PAY_STATUS_KEY, "0");
        return uri.toString();
    }
}
