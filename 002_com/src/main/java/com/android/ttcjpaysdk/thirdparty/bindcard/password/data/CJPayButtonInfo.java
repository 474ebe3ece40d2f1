package com.android.ttcjpaysdk.thirdparty.bindcard.password.data;

/**
 * What a refused bind-card step asks the page to show: the common button info
 * (com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo) under the name the bind-card files import.
 */
public class CJPayButtonInfo extends com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo {
}
