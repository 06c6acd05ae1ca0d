/*
 * Converts a cloud-service load result into the compliance module's ProtocolAddressData and hands
 * it to the caller's callback on the activity's UI thread. onSuccess and onFailed each cast the
 * untyped result to the account-side address type and log it. They then post a step that copies
 * privacyPolicy and userAgreementUrl into a new object for the callback.
 */
package com.bytedance.ttgame.module.compliance.impl.protocol

import android.app.Activity
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData as AccountProtocolAddressData
import gsdk.impl.compliance.protocol.ProtocolLogger

/**
 * ProtocolService.protocolAddress creates this when cloud values are not loaded yet. It keeps the
 * activity and callback until the cloud service replies.
 */
class ProtocolAddressCallback internal constructor(
    private val activity: Activity?, private val callback: ICallback<ProtocolAddressData>?
) : ICloudServiceCallback<Any?> {

    override fun onSuccess(result: Any?) {
        // The cast throws ClassCastException if the cloud service passes anything other than the
        // account ProtocolAddressData or null.
        handleSuccess(result as AccountProtocolAddressData?)
    }

    fun handleSuccess(addressData: AccountProtocolAddressData?) {
        ProtocolLogger.log(
            "ProtocolService",
            "protocol: $addressData"
        )
        // A null activity makes !! throw here on the reply thread, and nothing is delivered.
        // Otherwise delivery runs later on the main thread, not on the thread that called
        // onSuccess.
        activity!!.runOnUiThread { deliverAddress(callback, addressData) }
    }

    private fun deliverAddress(
        callback: ICallback<ProtocolAddressData>?, addressData: AccountProtocolAddressData?
    ) {
        // These null checks run inside the UI-thread runnable, so a null callback or address
        // throws on the main thread rather than in the cloud reply.
        val target = callback!!
        val address = addressData!!
        target.onSuccess(ProtocolAddressData(address.privacyPolicy, address.userAgreementUrl))
    }

    override fun onFailed(error: Any?) {
        handleFailure(error as AccountProtocolAddressData?)
    }

    fun handleFailure(addressData: AccountProtocolAddressData?) {
        ProtocolLogger.log(
            "ProtocolService",
            "protocol: $addressData"
        )
        activity!!.runOnUiThread { deliverFailure(callback, addressData) }
    }

    private fun deliverFailure(
        callback: ICallback<ProtocolAddressData>?, addressData: AccountProtocolAddressData?
    ) {
        val target = callback!!
        val address = addressData!!
        target.onSuccess(ProtocolAddressData(address.privacyPolicy, address.userAgreementUrl))
    }
}
