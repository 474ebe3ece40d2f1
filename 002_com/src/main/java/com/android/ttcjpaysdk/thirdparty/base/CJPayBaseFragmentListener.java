package com.android.ttcjpaysdk.thirdparty.base;

/**
 * The base type of the listeners a wallet page fragment tells its activity through.
 */
public interface CJPayBaseFragmentListener {
}
