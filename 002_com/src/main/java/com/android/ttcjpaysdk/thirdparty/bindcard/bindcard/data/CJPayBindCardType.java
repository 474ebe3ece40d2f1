package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

/**
 * The card types a bank binds: the server's name (mType) and the word shown for it (mDesc).
 */
public enum CJPayBindCardType {
    ALL("ALL", "储蓄卡/信用卡"),
    DEBIT("DEBIT", "储蓄卡"),
    CREDIT("CREDIT", "信用卡");

    public final String mType;
    public final String mDesc;

    CJPayBindCardType(String type, String desc) {
        this.mType = type;
        this.mDesc = desc;
    }
}
