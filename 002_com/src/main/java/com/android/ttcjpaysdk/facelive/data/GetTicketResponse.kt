package com.android.ttcjpaysdk.facelive.data

import com.android.ttcjpaysdk.base.json.CJPayObject

/**
 * The face check ticket the server hands out: the ticket and scene for the face SDK, the route
 * (which face SDK runs it), whether the user has signed the face check agreement (its link and
 * title, the masked name shown) and the face picture source, if the server sent one.
 */
class GetTicketResponse : CJPayObject {
    @JvmField var code: String = ""
    @JvmField var msg: String = ""
    @JvmField var ticket: String = ""
    @JvmField var scene: String = ""
    @JvmField var live_route: String = ""
    @JvmField var is_signed: Boolean = false
    @JvmField var agreement_url: String = ""
    @JvmField var agreement_desc: String = ""
    @JvmField var name_mask: String = ""
    @JvmField var src: String = ""

    fun isResponseOK(): Boolean = "MP000000" == code

    fun isAILab(): Boolean = "AILABFIA" == live_route

    fun hasSrc(): Boolean = src.isNotEmpty()
}
