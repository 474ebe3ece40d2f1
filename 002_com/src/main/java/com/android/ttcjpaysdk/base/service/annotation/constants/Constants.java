/*
 * Holds fully qualified names of two annotations and several platform types, plus a base package
 * name, an index class name and two class-name suffixes, as string constants.
 */
package com.android.ttcjpaysdk.base.service.annotation.constants;

public class Constants {

    public static final String ANNOTATION_TYPES = "com.android.ttcjpaysdk.base.service.annotation.CJPayService";
    public static final String ANNOTATION_KEEP_TYPES = "com.android.ttcjpaysdk.base.service.annotation.CJPayAutoWired";

    public static final String CJPAY_SERIALIZABLE = "java.io.Serializable";
    public static final String CJPAY_WEAK_REF = "java.lang.ref.WeakReference";
    public static final String CJPAY_FRAGMENT = "jaldalix.android.support.v4.app.Fragment";
    public static final String CJPAY_ACTIVITY = "android.app.Activity";

    public static final String CJPAY_ISERVICE = "com.android.ttcjpaysdk.base.service.ICJPayService";
    /**
     * This package name is the prefix of CJPAY_ISERVICE and of both annotation names above.
     */
    public static final String CJPAY_SERVICE_PACKAGENAME = "com.android.ttcjpaysdk.base.service";
    public static final String CJPAY_SERVICE_CLASSNAME = "CJPayService$$Index";
    /**
     * Equals "$$" followed by CJPAY_SERVICE_CLASSNAME, and CJPAY_DATA_SUFFIX has the same
     * "$$…$$Index" shape.
     */
    public static final String CJPAY_SERVICE_SUFFIX = "$$CJPayService$$Index";
    public static final String CJPAY_DATA_SUFFIX = "$$CJPayData$$Index";
}
