/*
 * Base screen for agreement pages that hosts one fragment supplied by a subclass through
 * getFragment, makes the status bar transparent over a white root view, and adds a transparent
 * swipe-to-finish view. An observer registered with the shared EventManager in onCreate and
 * unregistered in onDestroy handles two events: one closes this screen without an exit animation,
 * the other hands the selected-country parameters to onSelectedCountryName. Most methods first
 * call PatchProxy.proxy and skip their own body when it returns a non-null result.
 */
package com.android.ttcjpaysdk.thirdparty.agreement.activity;

import android.os.Bundle;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPaySelectCountryNameEvent;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;
import com.android.ttcjpaysdk.thirdparty.base.CJPaySingleFragmentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

import java.util.Map;

public abstract class CJPayAgreementBaseActivity extends CJPaySingleFragmentActivity {
    /**
     * Key names for the values callers pass to these pages; PARAMS_BIND_CARD alone is not final,
     * so code elsewhere can reassign it.
     */
    public static String PARAMS_BIND_CARD = "bind_card_params";
    public static final String PARAMS_BANK_CARD_INFO = "param_bank_card_info";
    public static final String PARAM_SIGN_ORDER_NO = "param_sign_order_no";
    public static final String PARAM_SMCH_ID = "param_smch_id";
    public static final String PARAM_ONE_KEY_BANKS = "param_one_key_banks";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false and changes through disableBackPressed, or by direct assignment since the field
     * is public.
     */
    public boolean mDisableBackPressed = false;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cbb99c3b51a56e69b3f3671602bce3eb") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The observer is released in onDestroy; without that pairing the shared EventManager
        // singleton would keep a reference to this finished activity.
        EventManager.INSTANCE.register(this.mObserver);
        loadFragment(getFragment());
        // The root view may be absent, so status bar setup is skipped rather than risking a null
        // dereference.
        if (this.mRootView != null) {
            setStatusBar(this.mRootView);
        }
        updateStatusBarColor();
        // setEnableSwipe uses this view, so it must only be called after onCreate has run.
        this.mSwipeToFinishView = new SwipeToFinishView(this);
        // The ARGB value has alpha 00, so the swipe view adds no visible background.
        this.mSwipeToFinishView.setBackgroundColor("#00000000");
        setCJPaySwipeToFinishView(this.mSwipeToFinishView);
    }

    public void updateStatusBarColor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1d7c93d50316c9fabb22a8df878507ca") == null) {
            CJPayImmersedStatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, ZeusTransformUtils.mapRes(R.color.cj_pay_color_trans, "color", "cj_pay_color_trans")));
            if (this.mRootView != null) {
                this.mRootView.setBackgroundColor(ContextCompat.getColor(this, ZeusTransformUtils.mapRes(R.color.cj_pay_color_white, "color", "cj_pay_color_white")));
            }
        }
    }

    private Observer mObserver = new Observer() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onEvent(BaseEvent event) {
            if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "becd085796995ba67f0ceaa35164a751") != null) {
                return;
            }
            if (ZeusTransformUtils.instanceOf(event, CJPayFinishAllBindCardPageEvent.class)) {
                // Guards against calling finish again when the close event arrives while the
                // activity is already finishing.
                if (!CJPayAgreementBaseActivity.this.isFinishing()) {
                    CJPayAgreementBaseActivity.this.finish();
                    // Zero for both animation resources removes the closing transition, so all
                    // bind-card pages can close at once without visible animation.
                    CJPayAgreementBaseActivity.this.overridePendingTransition(0, 0);
                }
            } else if (ZeusTransformUtils.instanceOf(event, CJPaySelectCountryNameEvent.class)) {
                Map<String, String> paramsMap = ((CJPaySelectCountryNameEvent) ZeusTransformUtils.preCheckCast(event, CJPaySelectCountryNameEvent.class, "jaldalix.plugin.union")).getParams();
                CJPayAgreementBaseActivity.this.onSelectedCountryName(paramsMap);
            }
        }

        // Tells EventManager which event classes to deliver; onEvent only acts on these two types.
        public Class<BaseEvent>[] listEvents() {
            return new Class[]{CJPayFinishAllBindCardPageEvent.class, CJPaySelectCountryNameEvent.class};
        }
    };

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "29c4326d24bf78e6d2613adebff785a7") == null) {
            super.onDestroy();
            EventManager.INSTANCE.unregister(this.mObserver);
        }
    }

    public void setEnableSwipe(boolean enableSwipe) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enableSwipe ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "2975bfec4891fccaefcd24d50b35ee35") == null) {
            this.mSwipeToFinishView.setEnableSwipe(enableSwipe);
        }
    }

    public void disableBackPressed(boolean disableBackPressed) {
        this.mDisableBackPressed = disableBackPressed;
    }

    /**
     * Called by the observer with the parameters of each country-selection event.
     */
    public void onSelectedCountryName(Map<String, String> paramsMap) {
        if (PatchProxy.proxy(new Object[]{paramsMap}, this, changeQuickRedirect, false, "4f3693368268a97e4db6763a3578505a") != null) {
            return;
        }
        Map wrappedMap = (Map) ZeusTransformUtils.wrapperContextForParams(paramsMap, Map.class, "jaldalix.plugin.union");
    }

    /**
     * Package-private, so only subclasses in this package can supply the fragment; it is requested
     * once in onCreate and loaded right away.
     */
    abstract Fragment getFragment();
}
