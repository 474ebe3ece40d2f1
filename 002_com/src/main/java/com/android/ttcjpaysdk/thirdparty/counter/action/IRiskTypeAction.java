package com.android.ttcjpaysdk.thirdparty.counter.action;

/**
 * Gives the pay flow the check list (the risk checks passed so far) to send with the confirm.
 */
public interface IRiskTypeAction {
    String getCheckList();
}
