package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;

/**
 * Gives the one-step (no password) payment guide its agreements.
 */
public interface VerifyOneStepParams {
    CJPayProtocolGroupContentsBean getOneStepParams();
}
