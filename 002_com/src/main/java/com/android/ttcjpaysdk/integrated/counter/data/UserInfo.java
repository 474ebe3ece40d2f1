package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

/** The paying user. */
public class UserInfo extends com.android.ttcjpaysdk.thirdparty.data.CJPayUserInfo {
}
