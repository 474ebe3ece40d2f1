/*
 * Base class for views that react to a trade query result. The constructor inflates a layout into
 * the given view. Subclasses must supply initActions and updateView. The other hooks do nothing or
 * return false, so a subclass overrides only the areas it uses. The listener set through
 * setOnCompleteWrapperListener is kept in a protected field, and subclasses use it to report user
 * actions such as back, agreement, fast-pay sign or pay-status button clicks.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.BuyAgainQuryInfo;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPayGuideInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public abstract class BaseCompleteWrapper extends BaseWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setOnCompleteWrapperListener stores a value, so subclasses reading it
     * earlier get null.
     */
    protected OnCompleteWrapperListener mOnCompleteWrapperListener;

    // Inflates the given layout into the root view using the plugin context.
    public BaseCompleteWrapper(View view, int layoutId) {
        super(view);
        // view is cast to ViewGroup and receives the inflated layout. The context is wrapped for
        // the "jaldalix.plugin.union" plugin before the inflater is built.
        ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), layoutId, (ViewGroup) ZeusTransformUtils.preCheckCast(view, ViewGroup.class, "jaldalix.plugin.union"), "jaldalix.plugin.union");
    }

    public abstract void initActions();

    /**
     * The meaning of the code and the two flags is left to each subclass; CompleteDialogWrapper
     * ignores all four arguments.
     */
    public abstract void updateView(int code, boolean firstFlag, boolean secondFlag, CJPayCounterTradeQueryResponseBean responseBean);

    public void showLoadingView() {
    }

    public void hideLoadingView() {
    }

    /**
     * The default returns false whatever the flag is; only an override can return true.
     */
    public boolean isNeedShowOnestepPayGuideArea(boolean flag) {
        return false;
    }

    public void updateOnestepPayGuideView(CJPayProtocolGroupContentsBean cJPayProtocolGroupContentsBean) {
    }

    public boolean hasCombine() {
        return false;
    }

    public void showFastPaySignLoading() {
    }

    public void hideFastPaySignLoading() {
    }

    public void fastPayOpenSuccess() {
    }

    public void updateFastPayView(FastPayGuideInfo fastPayGuideInfo) {
    }

    public boolean isNeedShowBuyAgainArea() {
        return false;
    }

    public void updateBuyAgainAreaView(BuyAgainQuryInfo buyAgainQuryInfo) {
    }

    public void setOnCompleteWrapperListener(OnCompleteWrapperListener onCompleteWrapperListener) {
        // If PatchProxy returns a non-null result, the method returns early and the listener is
        // not stored.
        if (PatchProxy.proxy(new Object[]{onCompleteWrapperListener}, this, changeQuickRedirect, false, "10d4d40cbbc5438225a92687b7cdb40d") != null) {
            return;
        }
        // The stored object is what wrapperContextForParams returns for the plugin name, which
        // need not be the argument itself.
        this.mOnCompleteWrapperListener = (OnCompleteWrapperListener) ZeusTransformUtils.wrapperContextForParams(onCompleteWrapperListener, OnCompleteWrapperListener.class, "jaldalix.plugin.union");
    }

    /**
     * Callbacks a subclass fires on user actions; the fast-pay "more" and sign callbacks carry the
     * guide info, and the pay-status callback carries the status string.
     */
    public interface OnCompleteWrapperListener {
        void onAgreementClick();

        void onBackViewClick();

        void onFastPayMoreClick(FastPayGuideInfo fastPayGuideInfo);

        void onFastPayProtocolClick();

        void onFastPaySign(FastPayGuideInfo fastPayGuideInfo);

        void onPayStatusButtonClick(String payStatus);

        void onPayWithoutPwdButtonClick();
    }
}
