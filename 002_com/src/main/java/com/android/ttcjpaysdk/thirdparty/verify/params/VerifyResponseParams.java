package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;

import org.json.JSONObject;

/**
 * Turns the confirm response into its bean for the verify steps.
 */
public interface VerifyResponseParams {
    CJPayTradeConfirmResponseBean parseTradeConfirmResponse(JSONObject response);
}
