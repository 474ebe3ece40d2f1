package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

/** The risk payload of the integrated counter's requests (the same as the counter's). */
public class RiskInfo extends com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo {

    /** The host-given risk fields. */
    public static class RiskStrInfo extends com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo.RiskStrInfo {
    }
}
