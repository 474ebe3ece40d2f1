package com.android.ttcjpaysdk.integrated.counter.wrapper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils;
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

import java.util.List;

import jaldalix.android.support.v7.widget.RecyclerView;

/**
 * The confirm page of one counter look: its layout (getResId) is inflated into the content view
 * here, and the look binds the trade, the chosen method and the confirm button. The confirm
 * fragment drives it and hears the button through the wrapper listener.
 */
public abstract class BaseConfirmWrapper extends BaseWrapper {
    private CounterResponseBean checkoutResponseBean;
    private PaymentMethodInfo paymentMethodInfo;
    private OnConfirmWrapperListener onConfirmWrapperListener;
    /** How the chosen method labels the confirm button: 3 and 4 add a card, others confirm. */
    private int methodShowType;
    private boolean leftCloseClicked;

    public BaseConfirmWrapper(View contentView) {
        super(contentView);
        ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")),
                getResId(), (ViewGroup) contentView, "jaldalix.plugin.union");
    }

    public abstract int getResId();

    public abstract void initActions();

    public abstract void bindData(CounterResponseBean checkoutResponseBean);

    /** The count-down's text (time left to pay). */
    public abstract void onTimeChange(String time);

    public abstract void showLoading(boolean show);

    public abstract void showConfirmLoading(boolean enable);

    public abstract void setBackVisible(boolean enable);

    public abstract void hideLoading();

    public abstract void setPayConfirmViewEnabled(boolean enable);

    public abstract RecyclerView getRecyclerView();

    /** true clears the button's label (while it loads), false sets it for the chosen method. */
    public abstract void updatePayConfirmContent(boolean enable);

    public abstract void setTitleData();

    public abstract void executeAdjustOnScreenChanged(Configuration newConfig);

    /** Whether the wallet (not WeChat or Alipay) is chosen; looks that tell them apart override it. */
    public boolean isDyPaySelected() {
        return false;
    }

    public void showLayer() {
    }

    public void hideLayer() {
    }

    /** true when the look handled the back press itself. */
    public boolean handleBackPressed() {
        return false;
    }

    public void refreshFloatingBanner(String paymentType) {
    }

    /** Checks info alone in the list and shows the change. */
    public void refreshSelect(List<PaymentMethodInfo> methods, PaymentMethodInfo info, CJPayConfirmAdapter adapter) {
        if (methods == null) {
            return;
        }
        for (PaymentMethodInfo item : methods) {
            item.isChecked = item == info;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The button can pay when a usable method is chosen. */
    public boolean isPayConfirmEnable(List<PaymentMethodInfo> methods) {
        if (methods == null) {
            return false;
        }
        for (PaymentMethodInfo item : methods) {
            if (item.isChecked && CJPayPaymentMethodUtils.Companion.isEnable(item)) {
                return true;
            }
        }
        return false;
    }

    /** Scrolls the list to info's row. */
    public void scrollToPos(PaymentMethodInfo info) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof CJPayConfirmAdapter)) {
            return;
        }
        List<PaymentMethodInfo> data = ((CJPayConfirmAdapter) recyclerView.getAdapter()).getAdapterData();
        int pos = data == null ? -1 : data.indexOf(info);
        if (pos >= 0) {
            recyclerView.scrollToPosition(pos);
        }
    }

    public String getFrontBankCode(PaymentMethodInfo methodInfo) {
        return methodInfo == null || methodInfo.card == null ? "" : methodInfo.card.front_bank_code;
    }

    public void walletCashierCustomerServiceClick() {
        CJPayCommonParamsBuildUtils.Companion.onEvent("wallet_cashier_customer_service_click", new JSONObject());
    }

    public void walletCashierCloseClick() {
        CJPayCommonParamsBuildUtils.Companion.onEvent("wallet_cashier_close_click", new JSONObject());
    }

    public CounterResponseBean getCheckoutResponseBean() {
        return checkoutResponseBean;
    }

    public void setCheckoutResponseBean(CounterResponseBean checkoutResponseBean) {
        this.checkoutResponseBean = checkoutResponseBean;
    }

    public PaymentMethodInfo getPaymentMethodInfo() {
        return paymentMethodInfo;
    }

    public void setPaymentMethodInfo(PaymentMethodInfo paymentMethodInfo) {
        this.paymentMethodInfo = paymentMethodInfo;
    }

    public OnConfirmWrapperListener getOnConfirmWrapperListener() {
        return onConfirmWrapperListener;
    }

    public void setOnConfirmWrapperListener(OnConfirmWrapperListener listener) {
        this.onConfirmWrapperListener = listener;
    }

    public int getMethodShowType() {
        return methodShowType;
    }

    public void setMethodShowType(int methodShowType) {
        this.methodShowType = methodShowType;
    }

    public boolean isLeftCloseClicked() {
        return leftCloseClicked;
    }

    public void setLeftCloseClicked(boolean leftCloseClicked) {
        this.leftCloseClicked = leftCloseClicked;
    }

    /** What the confirm page's button and wallet choices ask of the fragment. */
    public interface OnConfirmWrapperListener {
        void setUseIncomePayMethod();

        void onPayConfirmClick();

        /** Pays with info straight away (a look that picks and pays in one tap). */
        void onPayConfirmClick(PaymentMethodInfo info);

        void startVerifyForPwd();

        boolean isLocalEnableFingerprint();
    }

    /** The Douyin-pay look's listener: the same without the one-tap pay. */
    public interface OnDyPayConfirmWrapperListener {
        void setUseIncomePayMethod();

        void onPayConfirmClick();

        void startVerifyForPwd();

        boolean isLocalEnableFingerprint();
    }
}
