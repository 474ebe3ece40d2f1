package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * One discount of the older list form (CJPayDiscountInfo.discounts); its fields are not read.
 */
public class CJPayDiscount implements CJPayObject {
}
