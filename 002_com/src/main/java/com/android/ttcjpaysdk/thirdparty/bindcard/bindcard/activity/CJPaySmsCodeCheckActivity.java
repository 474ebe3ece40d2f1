/*
 * Runs the bind-card SMS verification screen, which holds one of two fragments in a single
 * container: the code-entry page or the page shown when the code cannot be received. mFragmentType
 * picks which fragment getFragment_2 creates, and showFragment(from, type, flag) removes the old
 * fragment, updates the type, then adds or shows the new one. onCreate fades the root background
 * in, and finishAfterAnimation fades it out and finishes the activity 300 ms later. While a query
 * is running, setIsQueryConnecting makes back presses do nothing and turns swipe off. getIntent
 * builds the launching intent with the extras the screen reads.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayRealNameBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayVCRExceptionFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayVerificationCodeFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

public class CJPaySmsCodeCheckActivity extends CJPayBindCardBaseActivity {

    /**
     * 短信验证码输入页
     */
    public static final int CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE = 0;

    /**
     * 短信码接收异常页
     */
    public static final int CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION = 1;

    /**
     * onActivityResult matches this request code, and only with RESULT_OK does it pass the result
     * on to the code-entry fragment.
     */
    public static final int CJ_PAY_PWD_OR_SMS_CODE_CHECK_REQUEST_CODE = 1000;  //验证码确认页或密码确认页 短信码验证页的requestCode

    public final static String CJ_PAY_KEY_AMOUNT_PARAMS = "CJPayKeyAmountParams"; //代表金额的key
    private CJPayVerificationCodeFragment mSmsCodeCheckFragment;
    private CJPayVCRExceptionFragment mSMSCodeReceivedExceptionFragment;
    /**
     * The type starts at the code-entry page, so the first fragment that getFragment builds is the
     * code-entry fragment.
     */
    private int mFragmentType = CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE;
    protected FragmentTransaction mTransaction;

    /**
     * onBackPressed reads this flag and setIsQueryConnecting writes it, which keeps swipe in step
     * with the flag.
     */
    public volatile boolean mIsQueryConnecting = false;

    private SwipeToFinishView mSwipeToFinishView;

    @Override
    public Fragment getFragment() {
        // Each call creates a new fragment for the current type and overwrites the stored
        // reference to the previous one.
        return getFragment_2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar and swipe view are set up before super.onCreate. updateStatusBarColor
        // skips its work if mRootView is still null at that point.
        setHalfTranslucent();
        onSetStatusBar();
        super.onCreate(savedInstanceState);
        // The background fades over 300 ms from alpha 0x01 black to alpha 0x4D black (77/255,
        // about 30%). finishAfterAnimation runs the same fade in reverse.
        viewBgColorAnimation(mRootView, 0x01000000, 0x4D000000);
        mRootView.setFitsSystemWindows(true);
        setEnableSwipe(false);  //普通页面切换无上滑动画效果
    }

    private void onSetStatusBar() {
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this);
        mSwipeToFinishView = new SwipeToFinishView(this);
        mSwipeToFinishView.setBackgroundColor("#00000000");
        // The no-argument onUpdateSwipeEnable returns false here, so the new swipe view starts
        // disabled. Subclasses can override this hook and onUpdateStatusBarColor.
        onUpdateSwipeEnable(onUpdateSwipeEnable());
        updateStatusBarColor(onUpdateStatusBarColor());
        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(this, mRootView);
    }

    public void updateStatusBarColor(String colorStr) {
        if (mRootView != null) {
            // Color.parseColor throws IllegalArgumentException on a malformed string. "#01000000"
            // parses as ARGB with alpha 0x01.
            mRootView.setBackgroundColor(Color.parseColor(colorStr));
        }
    }

    private void viewBgColorAnimation(View view, int startColor, int endColor) {
        if (view == null) {
            return;
        }
        // ofInt drives the View's setBackgroundColor through the "backgroundColor" property.
        // ArgbEvaluator is needed so each colour channel is interpolated on its own; plain int
        // interpolation would blend the packed value into wrong colours.
        ObjectAnimator objectAnimator = ObjectAnimator.
                ofInt(view, "backgroundColor", new int[]{startColor, endColor});

        objectAnimator.setDuration(300L);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 切换显示Fragment
     *
     * @param from 待切换的前一个Fragment
     * @param type 待切换的Fragment类型
     * @param flag 执行动画与否
     */
    public void showFragment(int from, int type, boolean flag) {
        // Switching to the type already shown does nothing, so the current fragment is not torn
        // down and rebuilt.
        if (this.mFragmentType == type) {
            return;
        }
        // 渐隐当前页面
        removeFragment(from, flag);

        // The type must change before addFragmentToContainer runs, because both it and
        // getFragment_2 switch on mFragmentType.
        this.mFragmentType = type;
        // 渐显待切换页面
        addFragmentToContainer(flag);
    }

    /**
     * 移除Fragment
     *
     * @param type 待移除的Fragment类型
     * @param flag 执行移除动画与否
     */
    public void removeFragment(int type, boolean flag) {
        // Any type other than the two constants is ignored, and no field changes.
        switch (type) {
            case CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE:
                removeFragment(mSmsCodeCheckFragment, flag);
                // Clearing the field means a later switch back to this type builds a fresh
                // fragment instead of showing the removed one. It also lowers getFragmentCount.
                mSmsCodeCheckFragment = null;
                break;
            case CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION:
                removeFragment(mSMSCodeReceivedExceptionFragment, flag);
                mSMSCodeReceivedExceptionFragment = null;
                break;
        }
    }

    /**
     * 添加Fragment
     *
     * @param fragment 待添加的Fragment
     * @param flag     执行添加动画与否
     */
    public void addFragment(Fragment fragment, boolean flag) {
        if (fragment != null) {
            // Each helper begins and commits its own transaction. commitAllowingStateLoss does not
            // throw after state is saved, but the change can be lost if the activity is recreated.
            mTransaction = getSupportFragmentManager().beginTransaction();
            if (flag) {
                CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
            }

            // The container id is resolved through ZeusTransformUtils.mapRes with the resource
            // name "fl_container".
            mTransaction.add(ZeusTransformUtils.mapRes(R.id.fl_container,"id","fl_container"), fragment);
            mTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏Fragment
     *
     * @param fragment 待隐藏的Fragment
     * @param flag     执行隐藏动画与否
     */
    public void hideFragment(Fragment fragment, boolean flag) {
        if (fragment != null) {
            mTransaction = getSupportFragmentManager().beginTransaction();
            if (flag) {
                CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
            }

            mTransaction.hide(fragment);
            mTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示Fragment
     *
     * @param fragment 待显示的Fragment
     * @param flag     执行显示动画与否
     */
    public void showFragment(Fragment fragment, boolean flag) {
        if (fragment != null) {
            mTransaction = getSupportFragmentManager().beginTransaction();
            if (flag) {
                CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
            }

            mTransaction.show(fragment);
            mTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 移除Fragment
     *
     * @param fragment 待移除的Fragment
     * @param flag     执行移除动画与否
     */
    public void removeFragment(Fragment fragment, boolean flag) {
        if (fragment != null) {
            mTransaction = getSupportFragmentManager().beginTransaction();
            if (flag) {
                CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
            }

            mTransaction.remove(fragment);
            mTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏验证码输入页Fragment
     */
    private void hideFragment(boolean flag) {
        // This only acts on the code-entry fragment; the exception fragment is never hidden
        // through this path.
        if(mSmsCodeCheckFragment != null) {
            hideFragment(mSmsCodeCheckFragment, flag);
        }
    }

    /**
     * 添加Fragment到容器中
     */
    private void addFragmentToContainer(boolean flag) {
        // 判断需要添加的Fragment是否为null，若为null则添加一个并显示；
        // 若非null，则直接显示（显示前已做渐隐处理）
        switch (mFragmentType) {
            case CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE:
                // The show branch runs only if the fragment for this type is still held, for
                // example after hideFragment. removeFragment nulls the field, so a type reached
                // through showFragment after removal is always added anew.
                if(mSmsCodeCheckFragment == null) {
                    addFragment(getFragment_2(), flag);
                }else {
                    showFragment(mSmsCodeCheckFragment, flag);
                }
                break;
            case CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION:
                if (mSMSCodeReceivedExceptionFragment == null) {
                    addFragment(getFragment_2(), flag);
                } else {
                    showFragment(mSMSCodeReceivedExceptionFragment, flag);
                }
                break;
        }
    }

    /**
     * The new fragment is stored in the field for the current type before it is returned. For
     * example, type 1 creates a CJPayVCRExceptionFragment and sets
     * mSMSCodeReceivedExceptionFragment. An unknown type returns null, which addFragment ignores.
     */
    public CJPayBaseFragment getFragment_2() {
        CJPayBaseFragment fragment = null;
        switch (this.mFragmentType) {
            case CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE:
                fragment = mSmsCodeCheckFragment =  new CJPayVerificationCodeFragment();
                break;
            case CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION:
                fragment = mSMSCodeReceivedExceptionFragment = new CJPayVCRExceptionFragment();
                break;
        }
        return fragment;
    }

    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    public void setIsQueryConnecting(boolean isQueryConnecting) {
        this.mIsQueryConnecting = isQueryConnecting;
        // Swipe is disabled while a query is connecting and enabled again when the flag is
        // cleared.
        onUpdateSwipeEnable(!isQueryConnecting);
    }

    public String onUpdateStatusBarColor() {
        return "#01000000";
    }

    public boolean onUpdateSwipeEnable() {
        return false;
    }

    public void onUpdateSwipeEnable(boolean swipeEnable) {
        if (mSwipeToFinishView != null) {
            mSwipeToFinishView.setEnableSwipe(swipeEnable);
        }
    }

    @Override
    public void onBackPressed() {
        // isClickValid filters out rapid repeated presses, and during a query the press is ignored
        // entirely.
        if(CJPayBasicUtils.isClickValid() && !getIsQueryConnecting()) {
            if (mFragmentType == CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE) {
                finishAfterAnimation(mSmsCodeCheckFragment);
            } else if (mFragmentType == CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION) {
                // Going from the exception page back to code entry adds a fresh code-entry
                // fragment, since the old one was removed on the way out. Focus is then requested
                // on that new instance.
                showFragment(CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION, CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE, true);
                //返回验证码输入页后，需要弹出键盘
                if (mSmsCodeCheckFragment != null) {
                    mSmsCodeCheckFragment.setEditFocus();
                }
            }
        }
    }


    public void finishAfterAnimation(CJPayBaseFragment fragment) {
        if(fragment != null) {
            // The fragment's exit animation and the reverse background fade start together. With a
            // null fragment, neither runs and only the delayed finish happens.
            fragment.inOrOutWithAnimation(true, false);
            viewBgColorAnimation(mRootView, 0x4D000000, 0x01000000);
        }
        final CJPaySmsCodeCheckActivity activity = (CJPaySmsCodeCheckActivity) ZeusTransformUtils.wrapperContextForParams(this,CJPaySmsCodeCheckActivity.class,"jaldalix.plugin.union");

        // The 300 ms delay matches the background fade, so the activity closes after the fade
        // ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isFinishing check stops a second finish call if the activity is already
                // closing.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }, 300L);
    }

    /**
     * The extra "param_show_cannot_receive_verification_code_view" is always true for intents
     * built here. The context is wrapped through ZeusTransformUtils before it is used as the
     * intent's source.
     */
    public static Intent getIntent(Context context, CJPayRealNameBean cjPayRealNameBean, String smsToken, boolean isIndependentBindCard, String titleContent) {
        Context context_ = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,"jaldalix.plugin.union");
        Intent intent = new Intent(context_, CJPaySmsCodeCheckActivity.class);
        intent.putExtra("param_bind_card_real_name", cjPayRealNameBean);
        intent.putExtra("param_bind_card_sms_token", smsToken);
        intent.putExtra("param_show_cannot_receive_verification_code_view", true);
        intent.putExtra("param_is_independent_bind_card", isIndependentBindCard);
        intent.putExtra("param_title_content", titleContent);
        return intent;
    }

    /**
     * Counts the fragment fields that are still held, giving 0 to 2. removeFragment(int, boolean)
     * lowers the count by nulling a field.
     */
    public int getFragmentCount() {
        int count = 0;
        if (mSmsCodeCheckFragment != null) {
            count++;
        }
        if (mSMSCodeReceivedExceptionFragment != null) {
            count++;
        }
        return count;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is passed on only when the code-entry page is current and its fragment
        // exists; otherwise it is dropped after the super call.
        if (requestCode == CJ_PAY_PWD_OR_SMS_CODE_CHECK_REQUEST_CODE && resultCode == RESULT_OK) {
            if (mFragmentType == CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE && mSmsCodeCheckFragment != null) {
                mSmsCodeCheckFragment.onActivityResultProcess();
            }
        }
    }
}
