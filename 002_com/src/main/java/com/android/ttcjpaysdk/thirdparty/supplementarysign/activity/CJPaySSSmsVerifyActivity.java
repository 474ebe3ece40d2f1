/*
 * Half-translucent SMS verification screen for the supplementary-sign flow that swaps between two
 * fragments in fl_container: the SMS code fragment (type 0) and the received-exception fragment
 * (type 1). mFragmentType records which one is current. showFragment(int, int, boolean) removes
 * the old fragment, nulls its field, and adds one made by createFragment, which also stores the
 * new instance, so the fields and the type stay in step. The token from the launch intent is read
 * in onCreate and sent by onBackPressed in a CJPayCloseFrontCounterActivityEvent. Entry and exit
 * fade the root background between transparent and translucent black over 300 ms.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayCloseFrontCounterActivityEvent;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment.CJPaySSSmsReceivedExceptionFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment.CJPaySSSmsVerifyFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

public class CJPaySSSmsVerifyActivity extends CJPaySSBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code checked in onActivityResult; results with any other code are not forwarded.
     */
    public static final int CJ_PAY_PWD_OR_SMS_CODE_CHECK_REQUEST_CODE = 1000;
    /**
     * Values 0 and 1 are stored in mFragmentType and matched in removeFragment,
     * addFragmentToContainer and createFragment; any other value matches none of their cases.
     */
    public static final int CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE = 0;
    public static final int CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION = 1;
    private CJPaySSSmsReceivedExceptionFragment mSMSCodeReceivedExceptionFragment;
    private CJPaySSSmsVerifyFragment mSmsCodeCheckFragment;
    /**
     * Holds the latest transaction; each helper below replaces it with a new one and commits it at
     * once.
     */
    protected FragmentTransaction mTransaction;
    private String token;
    //当前需要show的fragment
    private int mFragmentType = CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE;
    // 是否正在等待请求结束
    public volatile boolean mIsQueryConnecting = false;

    /**
     * Called from the base onCreate while mFragmentType is still 0, so the first fragment is the
     * SMS code fragment, and mSmsCodeCheckFragment is set as a side effect of createFragment.
     */
    @Override
    Fragment getFragment() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3645e2c0ed8fed323d61ce789f4f4cad");
        if (proxy != null) {
            return (Fragment) proxy.result;
        }
        return createFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b933891d8c9cf40e836be67c18e6526e") != null) {
            return;
        }
        // super.onCreate has already added the first fragment and painted the root white; the
        // steps below repaint the root transparent and then animate it to translucent black.
        super.onCreate(savedInstanceState);
        setHalfTranslucent();
        onSetStatusBar();
        setEnableSwipe(false);
        // Runs from 0 (transparent) to 0x4d000000, which is black with alpha 0x4d out of 0xff,
        // about 30% opacity.
        viewBgColorAnimation(mRootView, 0, 0x4d000000);
        mRootView.setFitsSystemWindows(true);
        // Without a "token" extra, getStringExtra leaves token null, and the close event later
        // carries null.
        if (getIntent() != null) {
            token = getIntent().getStringExtra("token");
        }

    }

    /**
     * Default color passed by onSetStatusBar; it must be a string Color.parseColor accepts, or
     * updateStatusBarColor(String) throws IllegalArgumentException.
     */
    public String onUpdateStatusBarColor() {
        return "#00000000";
    }

    private void onSetStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a9790977536c12c01a29887184a5402c") != null) {
            return;
        }
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this);
        updateStatusBarColor(onUpdateStatusBarColor());
        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(this, mRootView);
    }

    /**
     * This overload paints the root view, not the status bar, and does nothing when mRootView is
     * null.
     */
    public void updateStatusBarColor(String statusBarColor) {
        if (PatchProxy.proxy(new Object[]{statusBarColor}, this, changeQuickRedirect, false, "e2f024e4860fb6f9a4fe94594fa3a4f1") != null) {
            return;
        }
        if (mRootView != null) {
            mRootView.setBackgroundColor(Color.parseColor(statusBarColor));
        }
    }

    private void viewBgColorAnimation(View view, int start, int end) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, "a0f96179b402e47adcf8d2b07f50397e") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        // ofInt alone would interpolate the packed int as one number; ArgbEvaluator blends each
        // channel separately so the fade passes through real intermediate colors. The 300 ms
        // duration matches the delay in finishAfterAnimation.
        ObjectAnimator colorAnimation = ObjectAnimator.ofInt(view, "backgroundColor", start, end);
        colorAnimation.setDuration(300);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.start();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f45c25e3b2cc4cc5dd287ec9fc67e308") != null) {
            return;
        }
        super.onDestroy();
    }

    public boolean onUpdateSwipeEnable() {
        return false;
    }

    public void showFragment(int oldType, int newType, boolean isAnimation) {
        if (PatchProxy.proxy(new Object[]{new Integer(oldType), new Integer(newType), new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "436fb83dace068a9ae5f927e75e113e8") != null) {
            return;
        }
        // Compares with the current mFragmentType, not with oldType, so asking for the type
        // already shown does nothing; for example, a request for 0 while 0 is showing is ignored.
        if (mFragmentType == newType) {
            return;
        }

        // Removal nulls the old field, so returning to a type later always builds a new fragment
        // instead of reusing the old one.
        removeFragment(oldType, isAnimation);
        mFragmentType = newType;
        addFragmentToContainer(isAnimation);
    }

    public void removeFragment(int type, boolean isAnimation) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8ee69aa251d156919fb68964a87363e3") != null) {
            return;
        }
        // Types other than 0 and 1 fall through without removing anything.
        switch (type) {
            case CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE:
                removeFragment(mSmsCodeCheckFragment, isAnimation);
                mSmsCodeCheckFragment = null;
                break;
            case CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION:
                removeFragment(mSMSCodeReceivedExceptionFragment, isAnimation);
                mSMSCodeReceivedExceptionFragment = null;
                break;
        }
    }

    public void addFragment(Fragment fragment, boolean isAnimation) {
        if (PatchProxy.proxy(new Object[]{fragment, new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "333e867f9d7c18d0beac0de2e04343f4") != null) {
            return;
        }
        if (fragment == null) {
            return;
        }

        // commitAllowingStateLoss lets the commit proceed even after the activity state is saved,
        // where commit() would throw; the change may then be lost on restore.
        mTransaction = getSupportFragmentManager().beginTransaction();
        if (isAnimation) {
            // Add and remove use the add/remove animation, while show and hide use the show/hide
            // one.
            CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
        }
        mTransaction.add(ZeusTransformUtils.mapRes(R.id.fl_container, "id", "fl_container"), fragment);
        mTransaction.commitAllowingStateLoss();
    }

    public void hideFragment(Fragment hiddenFragment, boolean isAnimation) {
        if (PatchProxy.proxy(new Object[]{hiddenFragment, new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "89b7d078bf44e796c537978d4c8b2f50") != null) {
            return;
        }
        if (hiddenFragment == null) {
            return;
        }

        mTransaction = getSupportFragmentManager().beginTransaction();
        if (isAnimation) {
            CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
        }
        mTransaction.hide(hiddenFragment);
        mTransaction.commitAllowingStateLoss();
    }

    public void showFragment(Fragment showFragment, boolean isAnimation) {
        if (PatchProxy.proxy(new Object[]{showFragment, new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2b2ce5aaa1ff278a9124fa6ef1155d67") != null) {
            return;
        }
        if (showFragment == null) {
            return;
        }

        mTransaction = getSupportFragmentManager().beginTransaction();
        if (isAnimation) {
            CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
        }
        mTransaction.show(showFragment);
        mTransaction.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment, boolean isAnimation) {
        if (PatchProxy.proxy(new Object[]{fragment, new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1b72b63a1c1c412ccfdc6b24afbf5a9c") != null) {
            return;
        }
        if (fragment == null) {
            return;
        }

        mTransaction = getSupportFragmentManager().beginTransaction();
        if (isAnimation) {
            CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
        }
        mTransaction.remove(fragment);
        mTransaction.commitAllowingStateLoss();
    }

    private void hideFragment(boolean isAnimation) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4df915e5a4a59fe3150742bbffd5f971") != null) {
            return;
        }
        // Hides only the SMS code fragment; when it is null, nothing happens.
        if (mSmsCodeCheckFragment != null) {
            hideFragment(mSmsCodeCheckFragment, isAnimation);
        }
    }


    private void addFragmentToContainer(boolean isAnimation) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0bdea6a91de45ad102375a45c0289032") != null) {
            return;
        }
        // In normal switching the field for the new type was nulled just before, so the add branch
        // runs; the show branch applies only while that field is still set.
        switch (mFragmentType) {
            case CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE:
                if (mSmsCodeCheckFragment == null) {
                    addFragment(createFragment(), isAnimation);
                } else {
                    showFragment(mSmsCodeCheckFragment, isAnimation);
                }
                break;
            case CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION:
                if (mSMSCodeReceivedExceptionFragment == null) {
                    addFragment(createFragment(), isAnimation);
                } else {
                    showFragment(mSMSCodeReceivedExceptionFragment, isAnimation);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Assigns the field for the current type as well as returning it, which is how
     * removeFragment(int, boolean) finds it later. Returns null for other types, and addFragment
     * then ignores it.
     */
    CJPayBaseFragment createFragment() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3645e2c0ed8fed323d61ce789f4f4cad");
        if (proxy != null) {
            return (CJPayBaseFragment) proxy.result;
        }
        switch (mFragmentType) {
            case CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE: {
                mSmsCodeCheckFragment = new CJPaySSSmsVerifyFragment();
                return mSmsCodeCheckFragment;
            }
            case CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION: {
                mSMSCodeReceivedExceptionFragment = new CJPaySSSmsReceivedExceptionFragment();
                return mSMSCodeReceivedExceptionFragment;
            }
            default:
                break;

        }
        return null;
    }

    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    /**
     * Swipe-to-finish is off while a request is pending and on again afterwards. The field is
     * volatile, so a write from another thread is seen by onBackPressed.
     */
    public void setIsQueryConnecting(boolean mIsQueryConnecting) {
        if (PatchProxy.proxy(new Object[]{new Byte(mIsQueryConnecting ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "96a377e7eec84b414ed70407d98265e8") != null) {
            return;
        }
        this.mIsQueryConnecting = mIsQueryConnecting;
        setEnableSwipe(!mIsQueryConnecting);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7b3d2510bf6e1c718bbb018bec3b70a7") != null) {
            return;
        }
        // The exit transition is applied right after super.finish().
        super.finish();

        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bcaf64040010f4197e83352188b7a99b") != null) {
            return;
        }
        // Ignores rapid repeated taps, as judged by isClickValid, and any back press while a query
        // is pending.
        if (!CJPayBasicUtils.isClickValid() || getIsQueryConnecting()) {
            return;
        }
        // On the code fragment, back fades out and finishes. On the exception fragment, it
        // switches to a newly built code fragment and asks it to focus its input.
        if (mFragmentType == CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE) {
            finishAfterAnimation(mSmsCodeCheckFragment);
        } else if (mFragmentType == CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION) {
            showFragment(CJ_PAY_SMS_CODE_RECEIVED_EXCEPTION, CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE, true);
            if (mSmsCodeCheckFragment != null) {
                mSmsCodeCheckFragment.setEditFocus();
            }
        }
        // Sent in both branches, carrying the token from the launch intent.
        EventManager.INSTANCE.notifyNow(new CJPayCloseFrontCounterActivityEvent(token));
    }


    //返回时淡出
    public void finishAfterAnimation(CJPayBaseFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, "7383576a2c192f3bfe75427805d986c4") != null) {
            return;
        }
        // With a null fragment there is no fade, but the activity still finishes after the delay.
        if (fragment != null) {
            fragment.inOrOutWithAnimation(true, false);
            viewBgColorAnimation(mRootView, 0x4d000000, 0x01000000);
        }
        // The 300 ms delay matches viewBgColorAnimation's duration, so finish runs when the fade
        // ends; the isFinishing check avoids a second finish if the activity is already closing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "20210167a8c0de9c954e1dc206dd6d46") != null) {
                    return;
                }
                if (CJPaySSSmsVerifyActivity.this != null && !CJPaySSSmsVerifyActivity.this.isFinishing()) {
                    CJPaySSSmsVerifyActivity.this.finish();
                }
            }
        }, 300);
    }

    /**
     * Builds the launch intent around a context wrapped for the "jaldalix.plugin.union" package. The
     * "token" extra is that wrapped context's toString, which onCreate reads back.
     */
    public static Intent getIntent(Context context, CJPaySSUpdateCardInfoBean updateCardInfoResponseBean, String smsToken) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, updateCardInfoResponseBean, smsToken}, null, changeQuickRedirect, true, "f038282c62cfc903f88c252e4efa8379");
        if (proxy != null) {
            return (Intent) proxy.result;
        }
        Context wrapperContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Intent intent = new Intent(wrapperContext, CJPaySSSmsVerifyActivity.class);
        // The three ss_param extras are not read in this class; the exception-button flag is
        // always set to true.
        intent.putExtra("ss_param_update_card_info_data", updateCardInfoResponseBean);
        intent.putExtra("ss_param_sms_token_data", smsToken);
        intent.putExtra("ss_param_is_show_sms_receive_exception_btn", true);
        intent.putExtra("token", wrapperContext.toString());
        return intent;
    }

    /**
     * Counts non-null fragment fields, from 0 to 2. After onCreate the count is 1, and a switch
     * through showFragment(int, int, boolean) keeps it at 1 because the old field is nulled before
     * the new one is set.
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
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "7a7f45a7330dac9e2a2794f6ef0ec512") != null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only a successful result for request code 1000 while the code fragment is
        // current; for example, RESULT_OK while the exception fragment shows is dropped.
        if (requestCode == CJ_PAY_PWD_OR_SMS_CODE_CHECK_REQUEST_CODE && resultCode == Activity.RESULT_OK && mFragmentType == CJ_PAY_SMS_CODE_FRAGMENT_SHOW_TYPE) {
            if (mSmsCodeCheckFragment != null) {
                mSmsCodeCheckFragment.onActivityResultProcess();
            }
        }
    }

}
