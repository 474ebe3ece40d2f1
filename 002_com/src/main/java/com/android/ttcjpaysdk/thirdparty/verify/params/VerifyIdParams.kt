package com.android.ttcjpaysdk.thirdparty.verify.params

/**
 * The payer's identity the verify steps read: names and ids from the checkout response.
 */
interface VerifyIdParams {
    val realName: String?
    val mobile: String?
    val certificateType: String?
    val uid: String?
    val payUid: String?
}
