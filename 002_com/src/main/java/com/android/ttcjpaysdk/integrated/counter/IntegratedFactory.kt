/*
 * Resolves an integer style code to a style service registered in CJPayServiceManager, then asks
 * that service for a confirm wrapper, a method wrapper, a confirm adapter or a method adapter.
 * Each public method picks a service interface from the code, and its private overload does the
 * lookup and type checks. A null at any step, including an unmapped code, triggers a second lookup
 * against the normal-style service. The result is null only if that lookup also fails.
 */
package com.android.ttcjpaysdk.integrated.counter

import android.content.Context
import android.view.View

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyImService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyPayService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedFullScreenService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedGameService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedLiteService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedNormalService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedStyleService
import com.android.ttcjpaysdk.integrated.counter.adapter.ConfirmAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.adapter.MethodAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper

/**
 * Only the companion methods do anything; an instance has no members of its own.
 */
class IntegratedFactory {

    companion object {

        // Unknown styles, or styles without a registered service, fall back to the normal style.
        fun getConfirmWrapper(contentView: View, type: Int): BaseConfirmWrapper? {
            // Codes 5, negatives and values above 6 give null here. For example, type 5 goes
            // straight to the normal service. Type 2 with no game service registered also ends up
            // there.
            return when (type) {
                0 ->
                    getConfirmWrapper(contentView, ICJPayIntegratedNormalService::class.java)
                1 ->
                    getConfirmWrapper(contentView, ICJPayIntegratedFullScreenService::class.java)
                2 ->
                    getConfirmWrapper(contentView, ICJPayIntegratedGameService::class.java)
                3 ->
                    getConfirmWrapper(contentView, ICJPayIntegratedLiteService::class.java)
                4 ->
                    getConfirmWrapper(contentView, ICJPayIntegratedDyImService::class.java)
                6 ->
                    getConfirmWrapper(contentView, ICJPayIntegratedDyPayService::class.java)
                else -> null
            } ?: getConfirmWrapper(contentView, ICJPayIntegratedNormalService::class.java)
        }

        private fun getConfirmWrapper(
            contentView: View,
            clazz: Class<*>
        ): BaseConfirmWrapper? {
            // A missing service passes through as null. A registered service that is not an
            // ICJPayIntegratedStyleService throws ClassCastException. A wrapper of the wrong type
            // becomes null through `as?`.
            return (CJPayServiceManager.getInstance().getIService(clazz) as ICJPayIntegratedStyleService?)?.getConfirmWrapper(
                contentView
            ) as? BaseConfirmWrapper
        }

        fun getMethodWrapper(contentView: View, type: Int): BaseMethodWrapper? {
            // Only codes 0, 1, 4 and 6 are mapped here. Codes 2 and 3, which do have confirm
            // wrappers, fall back to the normal-style method wrapper.
            return when (type) {
                0 ->
                    getMethodWrapper(contentView, ICJPayIntegratedNormalService::class.java)
                1 ->
                    getMethodWrapper(contentView, ICJPayIntegratedFullScreenService::class.java)
                4 ->
                    getMethodWrapper(contentView, ICJPayIntegratedDyImService::class.java)
                6 ->
                    getMethodWrapper(contentView, ICJPayIntegratedDyPayService::class.java)
                else -> null
            } ?: getMethodWrapper(contentView, ICJPayIntegratedNormalService::class.java)
        }

        /**
         * This is the same lookup as the confirm variant, but it calls getMethodWrapper on the
         * service and keeps only a BaseMethodWrapper result.
         */
        private fun getMethodWrapper(contentView: View, clazz: Class<*>): BaseMethodWrapper? {
            return (CJPayServiceManager.getInstance().getIService(clazz) as ICJPayIntegratedStyleService?)?.getMethodWrapper(
                contentView
            ) as? BaseMethodWrapper
        }

        fun getConfirmAdapter(context: Context?, type: Int): ConfirmAdapterProxy? {
            // It uses the same code table as getConfirmWrapper, 2 and 3 included. It takes a
            // nullable Context instead of a view.
            return when (type) {
                0 -> getConfirmAdapter(
                    context,
                    ICJPayIntegratedNormalService::class.java
                )
                1 -> getConfirmAdapter(
                    context,
                    ICJPayIntegratedFullScreenService::class.java
                )
                2 -> getConfirmAdapter(
                    context,
                    ICJPayIntegratedGameService::class.java
                )
                3 -> getConfirmAdapter(
                    context,
                    ICJPayIntegratedLiteService::class.java
                )
                4 -> getConfirmAdapter(
                    context,
                    ICJPayIntegratedDyImService::class.java
                )
                6 -> getConfirmAdapter(
                    context,
                    ICJPayIntegratedDyPayService::class.java
                )
                else -> null
            } ?: getConfirmAdapter(context, ICJPayIntegratedNormalService::class.java)
        }

        private fun getConfirmAdapter(
            context: Context?,
            clazz: Class<*>
        ): ConfirmAdapterProxy? {
            // The Context is forwarded as given, even when it is null. A result that is not a
            // ConfirmAdapterProxy becomes null, so the public method retries with the normal
            // service.
            return (CJPayServiceManager.getInstance().getIService(clazz) as ICJPayIntegratedStyleService?)?.getConfirmAdapter(
                context
            ) as? ConfirmAdapterProxy
        }

        fun getMethodAdapter(context: Context?, type: Int): MethodAdapterProxy? {
            // It uses the reduced table from getMethodWrapper, so codes 2 and 3 resolve to the
            // normal-style method adapter.
            return when (type) {
                0 -> getMethodAdapter(
                    context,
                    ICJPayIntegratedNormalService::class.java
                )
                1 -> getMethodAdapter(
                    context,
                    ICJPayIntegratedFullScreenService::class.java
                )
                4 -> getMethodAdapter(
                    context,
                    ICJPayIntegratedDyImService::class.java
                )
                6 -> getMethodAdapter(
                    context,
                    ICJPayIntegratedDyPayService::class.java
                )
                else -> null
            } ?: getMethodAdapter(context, ICJPayIntegratedNormalService::class.java)
        }

        private fun getMethodAdapter(
            context: Context?,
            clazz: Class<*>
        ): MethodAdapterProxy? {
            // It returns null when no service is registered for clazz, and also when the service's
            // adapter is not a MethodAdapterProxy.
            return (CJPayServiceManager.getInstance().getIService(clazz) as ICJPayIntegratedStyleService?)?.getMethodAdapter(
                context
            ) as? MethodAdapterProxy
        }
    }
}
