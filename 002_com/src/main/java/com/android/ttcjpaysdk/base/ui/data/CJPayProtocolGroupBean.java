package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/**
 * One group of agreements: the group's key (groupName) and the words shown for it (groupDesc).
 */
public class CJPayProtocolGroupBean implements CJPayObject, Serializable {
    public String groupName = "";
    public String groupDesc = "";
}
