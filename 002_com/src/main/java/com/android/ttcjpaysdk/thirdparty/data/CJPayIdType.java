package com.android.ttcjpaysdk.thirdparty.data;

import android.content.Context;

import jaldalix.plugin.union.R;

/**
 * The certificate types the id pages accept, each with the code the server uses for it.
 */
public enum CJPayIdType {
    MAINLAND("ID_CARD", R.string.cj_pay_id_type_mainland),
    HK_MACAU("HKMPASS", R.string.cj_pay_id_type_hk_macau),
    TAIWAN("TAIWANPASS", R.string.cj_pay_id_type_taiwan),
    PASSPORT("PASSPORT", R.string.cj_pay_id_type_passport);

    public final String label;
    private final int nameRes;

    CJPayIdType(String label, int nameRes) {
        this.label = label;
        this.nameRes = nameRes;
    }

    /** The type whose code is idCode; an unknown or empty code is the mainland id card. */
    public static CJPayIdType getTypeFromIdCode(String idCode) {
        for (CJPayIdType type : values()) {
            if (type.label.equals(idCode)) {
                return type;
            }
        }
        return MAINLAND;
    }

    public static String getIdNameFromType(Context context, CJPayIdType type) {
        if (context == null || type == null) {
            return "";
        }
        return context.getString(type.nameRes);
    }
}
