/*
 * Appends query parameters to a URL or scheme string, joining with "&" when a "?" is already
 * present and with "?" otherwise.
 */
package com.android.ttcjpaysdk.base.h5.utils

import java.net.URLEncoder

object CJPayUrlUtils {

    @JvmStatic
    fun appendUrlParamsToScheme(schemeUrl: String?, params: Map<String, String?>): String {
        val builder = StringBuilder(schemeUrl ?: "")
        if (schemeUrl != null && schemeUrl.contains("?")) {
            builder.append("&")
        } else {
            builder.append("?")
        }
        try {
            for ((key, value) in params) {
                builder.append(key).append("=")
                    .append(URLEncoder.encode(value, "UTF-8")).append("&")
            }

            return builder.substring(0, builder.length - 1)
        } catch (e: Exception) {
            return schemeUrl ?: ""
        }
    }
}
