/*
 * Chooses which handler processes a new-card payment result by matching the result code, and each
 * call builds a new handler bound to the given activity. For the ID-upload and face-check codes it
 * first records a check name on the activity, but only when that activity is a
 * CJPayNewCardActivity; any other activity just gets the handler.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.pay

import android.app.Activity

class CJPayNewCardResponseFactory {

    companion object {

        @JvmStatic
        fun getResponseProcess(activity: Activity, code: String): IPayNewCardBaseResponse {
            // Matching compares the whole string and is case-sensitive, so any unlisted code,
            // including an empty one, falls through to PayDefaultResponse.
            when(code) {
                // 支付成功
                "CD000000", "MP000000" ->
                    return PaySuccessResponse(activity)
                // 需要上传身份证
                "CD005010" -> {
                    if (activity is CJPayNewCardActivity) {
                        activity.setCheckName("上传身份证")
                    }
                    return PayWithUploadIdResponse(activity)
                }
                // 组合支付受限
                "CD005022" -> {
                    return CombinePayResponse(activity)
                }
                // 需要再次人脸验证
                "CD002011" -> {
                    // CD002011 and CD002104 set the same check name but return different handlers.
                    if (activity is CJPayNewCardActivity) {
                        activity.setCheckName("人脸")
                    }
                    return PayWithFaceCheckAgainResponse(activity)
                }
                // 需要人脸验证
                "CD002104" -> {
                    if (activity is CJPayNewCardActivity) {
                        activity.setCheckName("人脸")
                    }
                    return PayWithFaceCheckResponse(activity)
                }
                "CD005104" -> {
                    return ErrorCodePayResponseCD005104(activity)
                }
                "CD005105" -> {
                    return ErrorCodePayResponseCD005105(activity)
                }
                else -> return PayDefaultResponse(activity)
            }
        }

    }

}
