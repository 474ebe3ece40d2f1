/*
 * Pairs an optional RetainInfo with a hashed trade number, which defaults to empty, as a
 * Serializable CJPayObject.
 */
package com.android.ttcjpaysdk.thirdparty.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import java.io.Serializable

class RetainInfoExtra constructor(
    @JvmField var retain_info: RetainInfo?,
    @JvmField var hashedTradeNo: String = ""
) : CJPayObject, Serializable
