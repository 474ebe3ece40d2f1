/*
 * Opens the face-verification agreement in an in-app web page when the protocol text is tapped.
 * The page uses the agreement URL and title from the verify info, the wrapper's context, and the
 * host info from the face check provider, and is started through the H5 service fetched from the
 * service manager.
 */
package com.android.ttcjpaysdk.facelive.view

import android.view.View

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.facelive.CJPayFaceCheckProvider
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo

class CJPayFaceLiveSignProtocolClickListener(
    private val info: CJPayFaceVerifyInfo,
    val wrapper: CJPayFaceLiveSignWrapper
) : CJPayDebouncingOnClickListener() {

    override fun doClick(view: View?) {
        // If the lookup gives null, the safe call turns the tap into a no-op.
        val h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        h5Service?.startH5(
            H5ParamBuilder()
                .setContext(wrapper.context)
                .setUrl(info.agreement_url)
                .setTitle(info.agreement_desc)
                .setHostInfo(CJPayHostInfo.toJson(CJPayFaceCheckProvider.hostInfo))
        )
    }
}
