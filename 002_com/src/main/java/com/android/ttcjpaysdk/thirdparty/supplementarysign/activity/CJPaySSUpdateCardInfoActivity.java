/*
 * Hosts the card-info update screen of the supplementary sign flow and closes that flow when the
 * user backs out of it. getIntent builds the launch intent with the sign data and a token taken
 * from the launching context's text form, and onCreate reads the token back. Each back exit
 * finishes the screen and posts a close event carrying the token. onKeyDown and onBackPressed
 * share a flag so a hardware back press first tries to hide the fragment's custom keyboard, and
 * onDestroy releases the sign service.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayCloseFrontCounterActivityEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignResponseBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSConstant;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment.CJPaySSUpdateCardInfoFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;

public class CJPaySSUpdateCardInfoActivity extends CJPaySSBaseActivity {
    private String token;

    /**
     * Set by onKeyDown and cleared by onBackPressed, so only presses of the back key itself, not
     * other callers of onBackPressed, try to hide the keyboard first.
     */
    private volatile boolean mIsPhysicalKeyboardBackClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableSwipe(true);

        if (getIntent() != null) {
            // Stays null when the intent lacks a "token" extra, and the close events then carry
            // null.
            this.token = getIntent().getStringExtra("token");
        }
    }

    @Override
    Fragment getFragment() {
        CJPaySSUpdateCardInfoFragment fragment = new CJPaySSUpdateCardInfoFragment();
        return fragment;
    }

    @Override
    public void onBackPressed() {
        if (mDisableBackPressed) {
            return;
        }

        Fragment fragment = getSupportFragmentManager().getFragments().get(0);
        if (fragment instanceof CJPaySSUpdateCardInfoFragment && mIsPhysicalKeyboardBackClick) {
            mIsPhysicalKeyboardBackClick = false;
            //点击物理键盘返回，隐藏键盘
            if (((CJPaySSUpdateCardInfoFragment) fragment).hideCustomKeyboard()) {
                return;
            }

            // When isClickValid returns false the press is dropped and the screen stays.
            if (CJPayBasicUtils.isClickValid()) {
                finish();
                EventManager.INSTANCE.notifyNow(new CJPayCloseFrontCounterActivityEvent(token));
            }

        } else if (CJPayBasicUtils.isClickValid()) {
            finish();
            EventManager.INSTANCE.notifyNow(new CJPayCloseFrontCounterActivityEvent(token));
        }
    }

    @Override
    public void finish() {
        super.finish();
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first down event, so holding the key does not set
        // the flag again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mIsPhysicalKeyboardBackClick = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //接口清理
        ICJPaySupplementarySignService signService = CJPayServiceManager.getInstance().getIService(ICJPaySupplementarySignService.class);
        // Release runs only when the service is registered and still holds a callback; otherwise
        // destroying this screen leaves the service as it is.
        if (signService == null || signService.getCallBack() == null) {
            return;
        }
        signService.release();
    }

    public String getToken() {
        return this.token;
    }

    public static Intent getIntent(Context context, CJPayCardSignResponseBean bean) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Intent intent = new Intent(wrappedContext, CJPaySSUpdateCardInfoActivity.class);
        intent.putExtra(CJPaySSConstant.CJPaySSFragmentParams.SS_PARAM_CARD_SIGN_DATA, bean);
        // The token is the wrapped context's toString() text; onCreate reads it back and each
        // close event from onBackPressed carries it.
        intent.putExtra("token", wrappedContext.toString());
        return intent;
    }
}
