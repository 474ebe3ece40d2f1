package com.android.ttcjpaysdk.base.framework;

/**
 * The base type of the listeners a page hands its fragments (BaseFragment.setFragmentListener);
 * a fragment gets it back as its own listener type.
 */
public interface BaseFragmentListener {
}
