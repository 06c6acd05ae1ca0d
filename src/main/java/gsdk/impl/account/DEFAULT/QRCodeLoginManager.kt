/*
 * Runs a QR-code login authorization from a device that is already logged in. It scans a code,
 * asks the server to check the token inside it, then lets the user accept or reject and sends that
 * decision. startQRCodeLogin is the public entry point; it chains the scan service callback,
 * scanQRCode and confirmQRCode, so each server step starts only after the step before it reports
 * success. Both request builders send the same base parameters and pick a "v3" or "gsdk" path from
 * the retrofit service. Outcomes go to the optional IQRCodeLoginCallback and to paired
 * start/result log events.
 */
package gsdk.impl.account.DEFAULT

import android.app.Activity
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.base.BaseResponse
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.event.AppLogEventUtils
import com.bytedance.ttgame.channel.utils.AccountUtil
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.api.GAccountToast
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService
import com.bytedance.ttgame.module.account.qrcode.api.IQRCodeApi
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService
import com.bytedance.ttgame.module.qrcode.api.IQRCodeService
import com.bytedance.ttgame.module.qrcode.api.IScanResultCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.IQRCodeLoginCallback
import org.json.JSONObject

/**
 * QR code login logic
 *
 * It is divided into three steps:
 * 1. Scan and get the qr_token;
 * 2. Verify the qr_token;
 * 3. Send the user's decision to confirm or reject the login.
 *
 */
object QRCodeLoginManager {

    /**
     * User rejects the login
     */
    private const val DECISION_REJECT = 0

    /**
     * User agrees to the login
     */
    private const val DECISION_CONFIRM = 1

    /**
     * Start scanning a QR code and authorize the login it stands for
     *
     * params:
     * @param activity The host activity for starting Scan and QR code authorization login
     * @param iQRCodeLoginCallback QR code login callback
     */
    fun startQRCodeLogin(
        activity: Activity,
        iQRCodeLoginCallback: IQRCodeLoginCallback?
    ) {
        // Report the scan start event
        AppLogEventUtils.bsdkScanQRCodeStart()
        // Get application level context
        val context = ModuleManager.getService(IMainInternalService::class.java)?.appContext
        // Verify login status
        val accountService = ModuleManager.getService(IAccountService::class.java)
        // A missing account service is treated the same as a logged-out user, and the flow stops
        // before any scanning starts.
        if (accountService == null || !accountService.isLogin()) {
            val error = GSDKError(
                -109800,
                context?.resources?.getString(R.string.gsdk_account_switch_login_toast_not_login)
            )
            // error.message can be null when the application context or its resources are
            // unavailable.
            GAccountToast.newBuilder(activity, error.message)
            iQRCodeLoginCallback?.authorizeFailed(error)
            // The scan result is logged as failed even though no scan ran, so the start event
            // logged above still gets a matching result event.
            AppLogEventUtils.bsdkScanQRCodeResult(false, error.code, error.message)
            return
        }
        // Get the scan service
        val qrCodeService = ModuleManager.getService(IQRCodeService::class.java)
        // Determine if there is a scanning service
        if (qrCodeService == null) {
            val error = GSDKError(
                -105022,
                context?.resources?.getString(
                    R.string.gsdk_account_platform_not_installed
                )
            )
            // Unlike the not-logged-in branch, no toast is built here; only the callback and the
            // log event report the failure.
            iQRCodeLoginCallback?.authorizeFailed(error)
            AppLogEventUtils.bsdkScanQRCodeResult(false, error.code, error.message)
            return
        }

        // Start scanning
        qrCodeService.scanQRCode(activity, object : IScanResultCallback {
            // result is the raw text read from the code, and it must parse as a JSON object with a
            // non-empty qr_token to go on.
            override fun onSuccess(result: String) {
                // The scan itself counts as successful before its content is checked; the content
                // check has its own start/result log pair.
                AppLogEventUtils.bsdkScanQRCodeResult(true, 0, "success")
                // Verify the QR code after it is successfully scanned
                AppLogEventUtils.bsdkCheckQRCodeStart()
                // Parse QR token from QR Code
                if (!isValidJson(result) || JSONObject(result).optString("qr_token", "").length <= 0) {
                    // Reached when the text is not a JSON object or qr_token is missing or empty,
                    // e.g. {"qr_token":""} passes isValidJson, but optString gives a length of 0,
                    // so it is rejected here.
                    val invalidMessage = context?.resources?.getString(
                        R.string.gsdk_account_qrcode_invalid
                    )
                    val error = GSDKError(
                        -105081,
                        invalidMessage
                    )
                    // An empty token is logged because none could be extracted from the scanned
                    // text.
                    AppLogEventUtils.bsdkCheckQRCodeResult(false, error.code, error.message, "")
                    GAccountToast.newBuilder(activity, invalidMessage)
                    iQRCodeLoginCallback?.authorizeFailed(error)
                    return
                }
                // Parse qr_token
                val qrToken = JSONObject(result).optString("qr_token", "")
                // Verify the scanned QR token
                AccountUtil.showDialog(activity)
                // The loading dialog shown just before this call is dismissed in both callback
                // branches below.
                scanQRCode(qrToken, object : ICallback<GSDKError> {
                    override fun onFailed(error: GSDKError?) {
                        // When error is null, -105999 is logged as the code, the same fallback
                        // used for a failed scan.
                        AppLogEventUtils.bsdkCheckQRCodeResult(false, error?.let { it.code } ?: -105999, error?.let { it.message }, qrToken)
                        AccountUtil.dissmissDialog(activity)
                        GAccountToast.newBuilder(activity, error?.let { it.message })
                        iQRCodeLoginCallback?.authorizeFailed(error)
                    }

                    // The GSDKError passed on success is ignored; reaching this method is the only
                    // signal used.
                    override fun onSuccess(result: GSDKError?) {
                        AppLogEventUtils.bsdkCheckQRCodeResult(true, 0, "success", qrToken)
                        // The authorization dialog is built only while the activity is not
                        // finishing; otherwise the caller gets -105999 with an empty message.
                        if (activity != null && !activity.isFinishing) {
                            AccountUtil.dissmissDialog(activity)
                            // qr token is valid. so start authorize.

                            AuthorizeQrcodeDialog(activity) { isAccept ->
                                AppLogEventUtils.bsdkDefineQRCodeStart(qrToken)
                                // The lambda receives the user's choice from the dialog, and the
                                // loading dialog is shown again while that decision is sent.
                                AccountUtil.showDialog(activity)
                                // Send the user's decision on the login
                                confirmQRCode(qrToken, isAccept, object : ICallback<GSDKError> {
                                    override fun onSuccess(result: GSDKError?) {
                                        AccountUtil.dissmissDialog(activity)
                                        // A toast is built only for an accepted login, so a
                                        // rejection that the server records finishes without one.
                                        if (isAccept) {
                                            GAccountToast.newBuilder(
                                                activity,
                                                context?.resources?.getString(R.string.gsdk_account_qrcode_login_success)
                                            )
                                        }
                                        AppLogEventUtils.bsdkDefineQRCodeResult(true, 0, "success", qrToken, isAccept)
                                        // Both decisions count as success once the server accepts
                                        // the request: 0 means the login was confirmed and 1 means
                                        // it was rejected.
                                        iQRCodeLoginCallback?.authorizeSuccess(if (isAccept) 0 else 1)
                                    }

                                    override fun onFailed(error: GSDKError?) {
                                        AccountUtil.dissmissDialog(activity)
                                        // As on success, a failure toast is built only when the
                                        // user chose to accept.
                                        if (isAccept) {
                                            GAccountToast.newBuilder(activity, error?.let { it.message })
                                        }
                                        // The fallback code for a null error here is -103001, not
                                        // the -105999 used in the earlier steps.
                                        AppLogEventUtils.bsdkDefineQRCodeResult(false, error?.let { it.code } ?: -103001, error?.let { it.message }, qrToken, isAccept)
                                        iQRCodeLoginCallback?.authorizeFailed(error)
                                    }
                                })
                            }.show()
                        } else {
                            iQRCodeLoginCallback?.authorizeFailed(
                                GSDKError(
                                    -105999,
                                    ""
                                )
                            )
                        }
                    }
                })
            }

            override fun onFailed(gsdkError: GSDKError?) {
                // A failure reported by the scan service is logged, with -105999 standing in when
                // no error object is given.
                AppLogEventUtils.bsdkScanQRCodeResult(
                    false,
                    gsdkError?.let { it.code } ?: -105999,
                    gsdkError?.let { it.message })
                GAccountToast.newBuilder(activity, gsdkError?.let { it.message })
                // The error from the scan service is passed on as it is, so it may be null.
                iQRCodeLoginCallback?.authorizeFailed(gsdkError)
            }
        })
    }

    /**
     * Called after the QR code is scanned and parsed to the qr token
     *
     * @param qrToken Temporary token for scan login
     * @param callback
     */
    private fun scanQRCode(qrToken: String, callback: ICallback<GSDKError>) {
        val qrCodeApi = createQRCodeApi()
        val params = mutableMapOf<String, Any?>()
        // getAccessToken gives an empty string when no config service or token is present.
        params["access_token"] = getAccessToken()
        params["qr_token"] = qrToken
        // The config values may be null; the map accepts Any?, so nulls are passed to the API
        // unchanged.
        params["login_way"] = ModuleManager.getService(
            IGameSdkConfigService::class.java
        )?.loginWay
        params["ui_flag"] = ModuleManager.getService(
            IGameSdkConfigService::class.java
        )?.uiFlag
        params["login_id"] = ModuleManager.getService(
            IGameSdkConfigService::class.java
        )?.loginId
        // Requires IRetrofitService to be registered, because !! throws a NullPointerException
        // otherwise.
        val scanCall: Call<BaseResponse>? =
            if (ModuleManager.getService(IRetrofitService::class.java)!!.useAccountPrivatizationHost()) {
                // The first argument picks the path variant; the private account host uses "v3"
                // and the default uses "gsdk".
                qrCodeApi?.scanQRCode("v3", true, params)
            } else {
                qrCodeApi?.scanQRCode("gsdk", true, params)
            }
        scanCall?.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: SsResponse<BaseResponse>?
            ) {
                // Only a non-null, HTTP-successful response with a body reaches the server-level
                // check; the body's isSuccess then decides the outcome.
                if (response != null && response.isSuccessful && response.body() != null) {
                    if (!response.body().isSuccess) {
                        // A business-level failure from the server is turned into a GSDKError by
                        // the account error handler, which gives null if that service is absent.
                        callback.onFailed(
                            ModuleManager.getService(
                                ITTAccountErrorHandleService::class.java
                            )?.convertServerError(response.body())
                        )
                    } else {
                        callback.onSuccess(
                            GSDKError(0, "success")
                        )
                    }
                    // Returning here keeps the transport-failure report below from also firing
                    // after a parsed response.
                    return
                }
                // The HTTP status code becomes the error code, and -103001 is used when the
                // response itself is null.
                callback.onFailed(
                    ModuleManager.getService(IAccountErrorHandleService::class.java)?.clientError?.createGSDKError(
                        response?.code()
                            ?: -103001, "response not success."
                    )
                )
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable?) {
                // A network-level failure passes the throwable to the network error factory
                // instead of using an HTTP code.
                callback.onFailed(
                    ModuleManager.getService(IAccountErrorHandleService::class.java)?.networkError?.createGSDKError(
                        t
                    )
                )
            }
        })
    }

    /**
     * Called after the user has decided on the login in the dialog
     *
     * @param qrToken Temporary token for scan login
     * @param isAccept Is the user willing to make the scan login
     * @param callback
     */
    private fun confirmQRCode(qrToken: String, isAccept: Boolean, callback: ICallback<GSDKError>?) {
        // Sends the same base parameters as scanQRCode, plus the user's decision.
        val qrCodeApi = createQRCodeApi()
        val params = mutableMapOf<String, Any?>()
        params["access_token"] = getAccessToken()
        params["qr_token"] = qrToken
        // The server receives 1 for an accepted login and 0 for a rejected one.
        params["decision"] = if (isAccept) DECISION_CONFIRM else DECISION_REJECT
        params["login_way"] = ModuleManager.getService(
            IGameSdkConfigService::class.java
        )?.loginWay
        params["ui_flag"] = ModuleManager.getService(
            IGameSdkConfigService::class.java
        )?.uiFlag
        params["login_id"] = ModuleManager.getService(
            IGameSdkConfigService::class.java
        )?.loginId
        val confirmCall: Call<BaseResponse>? =
            if (ModuleManager.getService(IRetrofitService::class.java)!!.useAccountPrivatizationHost()
            ) {
                qrCodeApi?.confirmQRCode("v3", true, params)
            } else {
                qrCodeApi?.confirmQRCode("gsdk", true, params)
            }
        confirmCall?.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: SsResponse<BaseResponse>?
            ) {
                // Applies the same outcome rules as scanQRCode, using if/else instead of an early
                // return, and tolerates a null callback.
                if (response != null && response.isSuccessful && response.body() != null) {
                    if (!response.body().isSuccess) {
                        callback?.onFailed(
                            ModuleManager.getService(
                                ITTAccountErrorHandleService::class.java
                            )?.convertServerError(response.body())
                        )
                    } else {
                        callback?.onSuccess(
                            GSDKError(0, "success")
                        )
                    }
                } else {
                    // As in scanQRCode, the HTTP code or -103001 becomes the client error code.
                    callback?.onFailed(
                        ModuleManager.getService(IAccountErrorHandleService::class.java)?.clientError?.createGSDKError(
                            response?.code() ?: -103001,
                            "response not success."
                        )
                    )
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable?) {
                callback?.onFailed(
                    ModuleManager.getService(IAccountErrorHandleService::class.java)?.networkError?.createGSDKError(
                        t
                    )
                )
            }
        })
    }

    private fun createQRCodeApi(): IQRCodeApi? {
        // Builds a fresh API proxy on each call; the result is null when the retrofit service or
        // its account retrofit instance is missing.
        return ModuleManager.getService(IRetrofitService::class.java)?.createAccountGsdkRetrofit()?.create(
            IQRCodeApi::class.java
        )
    }

    private fun getAccessToken() = ModuleManager.getService(IGameSdkConfigService::class.java)?.accessToken ?: ""
    /**
     * Parses only to test whether the text is a JSON object; startQRCodeLogin parses the same text
     * again to read the token.
     */
    private fun isValidJson(data: String?): Boolean {
        // Null or empty input is rejected without trying to parse it.
        return if (data.isNullOrEmpty()) {
            false
        } else {
            try {
                // The constructor throws for text that is not a JSON object, such as "[1]" or
                // "abc", and that lands in the catch below.
                JSONObject(data)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
