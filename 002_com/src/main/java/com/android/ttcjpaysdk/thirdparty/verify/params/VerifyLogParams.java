package com.android.ttcjpaysdk.thirdparty.verify.params;

import org.json.JSONObject;

/**
 * Gives the verify steps the common fields of their log events.
 */
public interface VerifyLogParams {
    JSONObject getCommonParams();
}
