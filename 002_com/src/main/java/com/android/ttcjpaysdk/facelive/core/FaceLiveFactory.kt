/*
 * Maps the channel string to an IFaceLive by exact, case-sensitive match, falling back to the
 * default toast flow and creating a new instance on every call.
 */
package com.android.ttcjpaysdk.facelive.core

internal object FaceLiveFactory {

    fun getFaceLiveImpl(channel: String): IFaceLive {
        return when (channel) {
            "AILABFIA" -> {
                return FaceLiveAiLabImpl()
            }
            "KSKJFIA" -> {
                return FaceLiveKSImpl()
            }
            else -> {
                return FaceLiveDefaultImpl()
            }
        }
    }
}
