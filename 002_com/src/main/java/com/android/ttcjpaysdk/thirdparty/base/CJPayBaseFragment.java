package com.android.ttcjpaysdk.thirdparty.base;

import com.android.ttcjpaysdk.base.framework.BaseFragment;

/**
 * The base of the wallet's own page fragments; it knows whether the page has a request running
 * (while it does, back and repeated taps are held).
 */
public abstract class CJPayBaseFragment extends BaseFragment {
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    public void setIsQueryConnecting(boolean queryConnecting) {
        mIsQueryConnecting = queryConnecting;
    }
}
