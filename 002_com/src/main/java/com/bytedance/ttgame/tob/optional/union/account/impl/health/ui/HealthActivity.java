/*
 * Shows one full-screen health or account dialog, chosen from boolean intent extras and hosted as
 * a fragment in the activity's navigation container. onCreate registers the container with
 * NavigationUtils.push, copies the needed extras into the fragment's arguments and replaces the
 * current fragment. onDestroy undoes the push and reports the popup as dismissed. The back key
 * closes the activity only when the intent allows it.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.health.ui;

import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;

import jaldalix.android.support.v4.app.Fragment;
import fennovio.optional.union.FragmentNavigator;
import fennovio.optional.union.HealthCurfewFragment;
import fennovio.optional.union.HealthExitFragment;
import fennovio.optional.union.HealthWarningFragment;
import fennovio.optional.union.LoginFailFragment;
import fennovio.optional.union.NavigationUtils;
import fennovio.optional.union.PluginBaseActivity;
import fennovio.optional.union.RealNameAuthFragment;
import jaldalix.plugin.union.R;

public class HealthActivity extends PluginBaseActivity {
    FragmentNavigator navigator;
    private int popupWindowId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health);
        navigator = NavigationUtils.push(R.id.my_nav_host_fragment, getSupportFragmentManager());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The default 0 means no popup id was given, and onDestroy then reports nothing to
        // PopupManager.
        popupWindowId = getIntent().getIntExtra("popup_window_id", 0);

        Bundle extras = new Bundle();

        // Flags are checked in a fixed order: curfew, warning, exit, real-name auth, then login
        // failure. If several are true, only the first is shown; if none is true, no fragment is
        // added.
        if (isCurfew()) {
            extras.putLong("curfew_begin_time", getIntent().getLongExtra("curfew_begin_time", 0));
            extras.putLong("curfew_end_time", getIntent().getLongExtra("curfew_end_time", 0));
            showFragment(new HealthCurfewFragment(), extras);
        } else if (isWarning()) {
            extras.putString("hint", getIntent().getStringExtra("hint"));
            showFragment(new HealthWarningFragment(), extras);
        } else if (shouldExit()) {
            extras.putString("hint", getIntent().getStringExtra("hint"));
            // allow_close defaults to true here but to false in onBackPressed. For an intent
            // without it, the fragment receives true while the back key still does nothing.
            extras.putBoolean("allow_close",getIntent().getBooleanExtra("allow_close",true));
            showFragment(new HealthExitFragment(), extras);
        } else if (isRealNameAuth()) {
            extras.putString("hint", getIntent().getStringExtra("hint"));
            extras.putBoolean("allow_close",getIntent().getBooleanExtra("allow_close",true));
            extras.putBoolean("allow_back",getIntent().getBooleanExtra("allow_back",true));
            // Set unconditionally, unlike the other arguments, which are copied from the intent;
            // enter_from may be null if the intent lacks it.
            extras.putBoolean("is_from_health",true);
            extras.putString("enter_from",getIntent().getStringExtra("enter_from"));
            showFragment(new RealNameAuthFragment(), extras);
        } else if (isLoginFailed()) {
            extras.putString("hint", getIntent().getStringExtra("hint"));
            extras.putBoolean("allow_back",getIntent().getBooleanExtra("allow_back",true));
            showFragment(new LoginFailFragment(), extras);
        }
    }

    @Override
    public void onBackPressed() {
        // Reads the intent extra, not the fragment's arguments.
        if (getIntent().getBooleanExtra("allow_close", false)) {
            super.onBackPressed();
        }
    }

    /**
     * Arguments are attached before replaceFragment so the fragment already has them when it is
     * added.
     */
    private void showFragment(Fragment fragment, Bundle extras) {
        fragment.setArguments(extras);
        navigator.replaceFragment(fragment);
    }

    private boolean shouldExit() {
        return getIntent().getBooleanExtra("exit", false);
    }

    private boolean isCurfew() {
        return getIntent().getBooleanExtra("curfew", false);
    }

    private boolean isLoginFailed() {
        return getIntent().getBooleanExtra("login_fail", false);
    }

    private boolean isRealNameAuth() {
        return getIntent().getBooleanExtra("real_name_auth", false);
    }

    private boolean isWarning() {
        return getIntent().getBooleanExtra("warning", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (popupWindowId > 0) {
            PopupManager.INSTANCE.onPopupWindowDismiss(popupWindowId);
        }

        // Pairs with the push in onCreate so the container is unregistered when the activity is
        // destroyed.
        NavigationUtils.pop(R.id.my_nav_host_fragment, getSupportFragmentManager());
    }
}
