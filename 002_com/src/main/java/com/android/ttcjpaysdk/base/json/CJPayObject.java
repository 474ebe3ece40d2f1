package com.android.ttcjpaysdk.base.json;

/**
 * Marks a bean that CJPayJsonParser fills from, and writes to, JSON by its field names.
 */
public interface CJPayObject {
}
