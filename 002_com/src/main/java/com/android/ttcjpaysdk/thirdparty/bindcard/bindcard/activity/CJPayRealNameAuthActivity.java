package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayRealNameAuthFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;

/**
 * Real-name step of bind card. Leaving it closes the bind-card pages rather than returning to a
 * single previous page.
 */
public class CJPayRealNameAuthActivity extends CJPayBindCardBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isFromIndependentBindCard = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6be63c2a729bcfa03ca25aa6b4376498") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Swiping is turned off, so every exit goes through onBackPressed and backToEntrance.
        mSwipeToFinishView.setEnableSwipe(false);
        // A missing flag counts as not independent, so no result code is reported on exit.
        isFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
    }

    @Override
    public Fragment getFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e9f9a5d8de947c293b35fa28a46187b3");
        if (result != null) {
            return (Fragment) result.result;
        }
        return new CJPayRealNameAuthFragment();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f8aa03af8563204afee04383e5fdeed2") != null) {
            return;
        }
        // While back is disabled the press is swallowed entirely.
        if (mDisableBackPressed) {
            return;
        }
        backToEntrance();
    }

    /**
     * Notifies all bind-card pages to finish, and for the withdraw source type also all
     * single-fragment pages. Both notifications go out before this page finishes itself.
     */
    public void backToEntrance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c2eb4a89c13bfa2b46a4d3fb1d1bd213") != null) {
            return;
        }
        if (CJPayBindCardLogUtils.getBindCardBizType() == ICJPayBindCardService.SourceType.WithDrawMain.mType) {
            EventManager.INSTANCE.notify(new CJPayFinishAllSingleFragmentActivityEvent());
        }
        EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
        if (isFromIndependentBindCard) {
            // Only the independent bind-card flow reports result code 4102 through the callback
            // center, and it does so before finishing.
            CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
        }
        finish();
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    public static void startRealNameAuthActivity(Activity activity, boolean isIndependentBindCard, CJPayCardAddBean paramsBean) {
        if (PatchProxy.proxy(new Object[]{activity, isIndependentBindCard ? (byte) 1 : (byte) 0, paramsBean}, null, changeQuickRedirect, true, "840382e2227a58ad41896cd78b303192") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Nothing is started when the wrapped activity is null.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CJPayRealNameAuthActivity.class);
        intent.putExtra(PARAMS_BIND_CARD, paramsBean);
        intent.putExtra("param_is_independent_bind_card", isIndependentBindCard);
        // The bean is stored in the static mParamsBean as well as in the intent.
        CJPayRealNameAuthActivity.mParamsBean = paramsBean;
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");

        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity);
    }

    /**
     * Same as the overload above, plus bindCardInfo under param_bind_card_info.
     */
    public static void startRealNameAuthActivity(Activity activity, boolean isIndependentBindCard, CJPayCardAddBean paramsBean, String bindCardInfo) {
        if (PatchProxy.proxy(new Object[]{activity, isIndependentBindCard ? (byte) 1 : (byte) 0, paramsBean, bindCardInfo}, null, changeQuickRedirect, true, "2e14d08d4edb02ed37da0104f2e3d3ad") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CJPayRealNameAuthActivity.class);
        intent.putExtra(PARAMS_BIND_CARD, paramsBean);
        intent.putExtra("param_is_independent_bind_card", isIndependentBindCard);
        intent.putExtra("param_bind_card_info", bindCardInfo);
        CJPayRealNameAuthActivity.mParamsBean = paramsBean;
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");

        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity);
    }

    /**
     * Takes the quick-bind bean instead of CJPayCardAddBean and puts it under param_bank_bean. The
     * static mParamsBean is not touched here.
     */
    public static void startRealNameAuthActivity(Activity activity, boolean isIndependentBindCard, QuickBindCardAdapterBean bankCardItemBean, String bindCardInfo) {
        if (PatchProxy.proxy(new Object[]{activity, isIndependentBindCard ? (byte) 1 : (byte) 0, bankCardItemBean, bindCardInfo}, null, changeQuickRedirect, true, "851b45cc37be8c87a1cb8e26f5d3a35e") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity == null) return;
        Intent intent = new Intent(activity, CJPayRealNameAuthActivity.class);
        intent.putExtra("param_bank_bean", bankCardItemBean);
        intent.putExtra("param_is_independent_bind_card", isIndependentBindCard);
        intent.putExtra("param_bind_card_info", bindCardInfo);
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");

        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity);
    }
}
