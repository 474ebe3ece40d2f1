package com.android.ttcjpaysdk.thirdparty.base;

import com.android.ttcjpaysdk.base.framework.BaseActivity;

/**
 * The base of the wallet's own pages (counter, verify, card binding, password).
 */
public abstract class CJPayBaseActivity extends BaseActivity {
}
