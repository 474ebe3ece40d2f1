/*
 * Base screen for the bind-card flow. onCreate registers an event observer, loads the fragment
 * that the subclass returns from getFragment, and sets a transparent status bar over a white root
 * view with a transparent swipe-to-finish view; onDestroy unregisters the observer. The observer
 * answers a finish-all event by clearing the shared static mParamsBean and closing the activity
 * without a transition. It answers a country-name event by passing that event's params to
 * onSelectedCountryName. Intent flags are read through getBooleanParam, which also accepts URI
 * query parameters.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity;

import android.os.Bundle;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPaySelectCountryNameEvent;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;
import com.android.ttcjpaysdk.thirdparty.base.CJPaySingleFragmentActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

import java.util.Map;

public abstract class CJPayBindCardBaseActivity extends CJPaySingleFragmentActivity {

    public static final String PARAMS_PROTOCOL_GROUP_NAMES = "params_protocol_group_names";
    public static String PARAMS_BIND_CARD = "bind_card_params";
    /**
     * Static, so every bind-card screen in the process shares one value; the start methods in
     * CJPayCardBinActivity set it before launching, and releaseParams clears it.
     */
    public static CJPayCardAddBean mParamsBean;
    public static final String PARAM_ONE_KEY_BANKS = "param_one_key_banks";
    public static final String PARAM_BANK_BEAN = "param_bank_bean";
    public static final String PARAM_SIGN_ORDER_NO = "param_sign_order_no";
    public static final String PARAM_SMCH_ID = "param_smch_id";
    public static final String PARAMS_BANK_CARD_INFO = "param_bank_card_info";
    /**
     * Built by the field initializer so it already exists when onCreate registers it; onDestroy
     * must unregister this same instance.
     */
    private Observer mObserver = new BindCardPageEventObserver(this);
    /**
     * Checked by CJPayCardBinActivity.onBackPressed, which returns at once while this is true.
     */
    public boolean mDisableBackPressed = false;

    /**
     * Runs on every finish-all event, so each open bind-card screen clears the shared bean and the
     * authorize-clicked flag, not only the screen that started the close.
     */
    public void releaseParams() {
        mParamsBean = null;
        CJPayQuickBindCardUtils.setAuthorizeClicked(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the fragment is loaded, so events sent while the fragment is being
        // built still reach this screen.
        EventManager.INSTANCE.register(mObserver);

        // getFragment is called inside onCreate, so a subclass override runs before any code that
        // follows its own super.onCreate call.
        loadFragment(getFragment());

        if (mRootView != null) {
            setStatusBar(mRootView);
        }

        updateStatusBarColor();

        mSwipeToFinishView = new SwipeToFinishView(this);
        mSwipeToFinishView.setBackgroundColor("#00000000");
        setCJPaySwipeToFinishView(mSwipeToFinishView);
    }

    public void updateStatusBarColor() {
        CJPayImmersedStatusBarUtils.setStatusBarColor(this,
                ContextCompat.getColor(this, ZeusTransformUtils.mapRes(R.color.cj_pay_color_trans, "color", "cj_pay_color_trans")));
        if (mRootView != null) {
            mRootView.setBackgroundColor(ContextCompat.getColor(this, ZeusTransformUtils.mapRes(R.color.cj_pay_color_white, "color", "cj_pay_color_white")));
        }
    }

    public abstract Fragment getFragment();

    public void onSelectedCountryName(Map<String, String> event) {
        Map<String, String> map = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(event, Map.class, "jaldalix.plugin.union");
    }

    /**
     * Looks in the intent extras first, then in the query of the intent's data URI, and otherwise
     * returns defaultValue. With no extra and a URI ending in ?flag=0, getBooleanQueryParameter
     * gives false. A missing parameter gives defaultValue, and an opaque URI throws, which is
     * caught and also gives defaultValue.
     */
    public Boolean getBooleanParam(String key, Boolean defaultValue) {
        if (getIntent() == null) {
            return defaultValue;
        }

        if (getIntent().hasExtra(key)) {
            return getIntent().getBooleanExtra(key, defaultValue);
        } else if (getIntent().getData() != null) {
            try {
                return getIntent().getData().getBooleanQueryParameter(key, defaultValue);
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a destroyed activity no longer receives finish-all or country-name events.
        EventManager.INSTANCE.unregister(mObserver);
    }

    /**
     * mSwipeToFinishView is created in onCreate, so call this only after onCreate has run.
     */
    public void setEnableSwipe(boolean enableSwipe) {
        mSwipeToFinishView.setEnableSwipe(enableSwipe);
    }

    public void disableBackPressed(boolean mDisableBackPressed) {
        this.mDisableBackPressed = mDisableBackPressed;
    }

    public static class BindCardPageEventObserver implements Observer {
      final CJPayBindCardBaseActivity activity;

      BindCardPageEventObserver(CJPayBindCardBaseActivity currentinstance) {
        this.activity = (CJPayBindCardBaseActivity) ZeusTransformUtils.wrapperContextForParams(currentinstance, CJPayBindCardBaseActivity.class, "jaldalix.plugin.union");
      }

      /**
       * onEvent below handles only these two event classes.
       */
      public Class<BaseEvent>[] listEvents() {
        return new Class[] {
          CJPayFinishAllBindCardPageEvent.class,
          CJPaySelectCountryNameEvent.class,
        };
      }

      public void onEvent(BaseEvent event) {
        if (ZeusTransformUtils.instanceOf(event, CJPayFinishAllBindCardPageEvent.class)) {
          // The bean is cleared before the isFinishing check, so it is dropped even when this
          // screen is already closing.
          activity.releaseParams();

          if (activity.isFinishing()) return;
          activity.finish();
          // Zero for both animation resources makes the screen close with no transition.
          activity.overridePendingTransition(0, 0);
        } else if (ZeusTransformUtils.instanceOf(event, CJPaySelectCountryNameEvent.class)) {
          Map<String, String> params = ((CJPaySelectCountryNameEvent) ZeusTransformUtils.preCheckCast(event, CJPaySelectCountryNameEvent.class, "jaldalix.plugin.union")).getParams();
          activity.onSelectedCountryName(params);
        }
      }
    }
}
