/*
 * Hosts the verify-password fragment in bind-card flows; one of four getIntent overloads starts
 * it, storing the execute type, the card-add bean, optional quick-bind data and a token in the
 * intent. onCreate reads back the type (default 3), the token and the independent bind-card flag
 * before base initialisation. On back press the token is sent in a front-counter close event
 * unless the type is 13, and independent sessions report result code 4102. finishAfterAnimation
 * plays a 300 ms exit animation and then finishes. Screen capture is blocked while the page is
 * resumed.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayCloseFrontCounterActivityEvent;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.fragment.CJPayPasswordVerPasswordFragment;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayPasswordVerPasswordActivity extends CJPayPasswordBaseActivity {
    /**
     * Created lazily and then reused by onGetFragment.
     */
    private CJPayPasswordVerPasswordFragment mFragment;
    private Boolean mFromIndependentBindCard = false;
    /**
     * String form of the wrapped context, stored by getIntent and passed unchanged to
     * CJPayCloseFrontCounterActivityEvent in onBackPressed.
     */
    private String token;

    public CJPayBaseFragment onGetFragment() {
        if (mFragment == null) {
            mFragment = new CJPayPasswordVerPasswordFragment();
        }

        return mFragment;
    }

    public void onCreate(Bundle bundle) {
        // The execute type falls back to 3 when the intent or the extra is missing. It is set
        // before super.onCreate, so it already holds its value while the base class is created.
        if (getIntent() != null && getIntent().hasExtra("TTCJPayKeyPasswordExecuteTypeParams")) {
            mFromType = getIntent().getIntExtra("TTCJPayKeyPasswordExecuteTypeParams", 3);
        } else {
            mFromType = 3;
        }
        if (getIntent() != null){
            token = getIntent().getStringExtra("token");
        }
        mFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
        // Swipe is enabled only after super.onCreate has run.
        super.onCreate(bundle);
        this.mSwipeToFinishView.setEnableSwipe(true);
    }

    /**
     * Replaces the swipe view with a new, fully transparent one and applies onUpdateSwipeEnable().
     * That method returns false, so swipe starts disabled on the new view.
     */
    private void onSetStatusBar() {
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this);
        this.mSwipeToFinishView = new SwipeToFinishView(this);
        this.mSwipeToFinishView.setBackgroundColor("#00000000");
        this.onUpdateSwipeEnable(onUpdateSwipeEnable());
        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(this, this.mRootView);
    }

    /**
     * Animates the view's backgroundColor property with ArgbEvaluator, so each ARGB channel is
     * interpolated separately; a null view is ignored.
     */
    private void viewBgColorAnimation(View view, int startColor, int endColor) {
        if (view == null) {
            return;
        }
        ValueAnimator bgAnim = ObjectAnimator.ofInt(view, "backgroundColor", startColor, endColor);
        bgAnim.setDuration(300L);
        bgAnim.setEvaluator(new ArgbEvaluator());
        bgAnim.start();
    }

    public boolean onUpdateSwipeEnable() {
        return false;
    }

    /**
     * The null check covers the case where mSwipeToFinishView has not been created yet.
     */
    public void onUpdateSwipeEnable(boolean enable) {
        if (this.mSwipeToFinishView != null) {
            this.mSwipeToFinishView.setEnableSwipe(enable);
        }
    }


    public void onBackPressed() {
        // The base back handling runs first, then the events below.
        super.onBackPressed();
        // Execute type 13 skips the front-counter close event; every other type sends it with the
        // token taken from the intent.
        if (mFromType != 13) {
            EventManager.INSTANCE.notifyNow(new CJPayCloseFrontCounterActivityEvent(token));
        }

        if (mFromIndependentBindCard) {
            CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
        }

    }

    /**
     * Slides the fragment out and fades the root background from alpha 0x4D to 0x01 over 300 ms.
     * It then finishes the activity after the same 300 ms on the main thread. With a null fragment
     * nothing is animated, but the delayed finish still happens.
     */
    public void finishAfterAnimation(CJPayBaseFragment fragment) {
        if (fragment != null) {
            fragment.inOrOutWithAnimation(true, false);
            viewBgColorAnimation(mRootView, 0x4D000000, 0x01000000);
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips finish when the activity is already finishing.
                if (CJPayPasswordVerPasswordActivity.this != null && !CJPayPasswordVerPasswordActivity.this.isFinishing()) {
                    finish();
                }
            }
        }, 300);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * Each overload wraps the context, then stores the type, the bean, the flag and a token taken
     * from the wrapped context's toString().
     */
    public static Intent getIntent(Context context, int type, boolean fromIndependentBindCard, CJPayCardAddBean bean) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Intent intent = new Intent(context, CJPayPasswordVerPasswordActivity.class);
        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", type);
        intent.putExtra("tt_cj_pay_key_password_set_pwd_for_bind_card", bean);
        intent.putExtra("token", context.toString());
        intent.putExtra("param_is_independent_bind_card", fromIndependentBindCard);
        return intent;
    }


    /**
     * Also stores the quick-bind adapter bean under the one-key quick bind card key.
     */
    public static Intent getIntent(Context context, int type, boolean fromIndependentBindCard, CJPayCardAddBean bean, QuickBindCardAdapterBean quickBindCardAdapter) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Intent intent = new Intent(context, CJPayPasswordVerPasswordActivity.class);
        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", type);
        intent.putExtra("tt_cj_pay_key_password_set_pwd_for_bind_card", bean);
        intent.putExtra("tt_cj_pay_key_password_verify_pwd_for_one_key_quick_bind_card", quickBindCardAdapter);
        intent.putExtra("token", context.toString());
        intent.putExtra("param_is_independent_bind_card", fromIndependentBindCard);
        return intent;
    }

    /**
     * Stores the quick-bind parameters as a string under param_bind_card_info instead of as an
     * adapter bean.
     */
    public static Intent getIntent(Context context, int type, boolean fromIndependentBindCard, CJPayCardAddBean bean, String quickBindParamsStr) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Intent intent = new Intent(context, CJPayPasswordVerPasswordActivity.class);
        intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", type);
        intent.putExtra("tt_cj_pay_key_password_set_pwd_for_bind_card", bean);
        intent.putExtra("token", context.toString());
        intent.putExtra("param_is_independent_bind_card", fromIndependentBindCard);
        intent.putExtra("param_bind_card_info", quickBindParamsStr);
        return intent;
    }

    /**
     * Builds on the five-argument adapter-bean overload and adds the member business order number.
     */
    public static Intent getIntent(Context context, int type, boolean fromIndependentBindCard, CJPayCardAddBean bean, QuickBindCardAdapterBean quickBindCardAdapter, String memberBizOrderNo) {
        Intent intent = getIntent((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), type, fromIndependentBindCard, bean, quickBindCardAdapter);
        intent.putExtra("param_member_biz_order_no", memberBizOrderNo);
        return intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        CJPayActivityManager.disallowCaptureScreen(this);// 禁止截屏
    }
    @Override
    public void onPause() {
        super.onPause();
        CJPayActivityManager.allowCaptureScreen(this); // 离开界面后恢复截屏
    }
}
