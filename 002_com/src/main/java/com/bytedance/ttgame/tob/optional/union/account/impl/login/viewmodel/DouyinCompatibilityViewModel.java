/*
 * Holds two plain values that screens sharing this view model can read and write: an enabled flag,
 * false by default, and a Fragment class; neither is checked or acted on here.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.meituan.robust.ChangeQuickRedirect;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.support.v4.app.Fragment;

public class DouyinCompatibilityViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;

    private Class<? extends Fragment> fragmentClass;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
