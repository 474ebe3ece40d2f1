package com.android.ttcjpaysdk.base.ktextension

import org.json.JSONObject

/**
 * A null key is ignored, and errors thrown by put are printed rather than rethrown.
 */
fun JSONObject.safePut(key: String?, value: Any?) {
    key?.let {
        try {
            this.put(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
