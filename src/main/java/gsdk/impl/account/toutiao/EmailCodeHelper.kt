/*
 * Runs email-code requests through LoginRepository.request and waits for each to finish with a
 * one-shot observer. A login success saves the passport session from the returned account and
 * hands the game a converted account with error code 0. Any other login outcome becomes a network
 * error when the request itself failed, or a converted server error otherwise. The code check
 * returns the server's ticket on success and no ticket on failure. codeLogin takes the request and
 * two functions, so any code-login LiveData can go through it.
 */
package gsdk.impl.account.toutiao

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.main.internal.net.Resource
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse
import com.bytedance.ttgame.sdk.module.account.api.AccountApi
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.bytedance.ttgame.sdk.module.account.login.EmailCheckCodeResult

/** Sign-in and code checks with a verification code sent to an email address (results on the main thread). */
object EmailCodeHelper {

    /** The passport account of email; it becomes the passport session. */
    fun loginByEmailCode(email: String?, code: String?, callback: ICallback<TTUserInfoResult>) {
        // The method references pass the same TTUserInfoResult object to the game's onSuccess or
        // onFailed.
        codeLogin(LoginRepository.request { accountApi().loginByEmailCode(true, hashMapOf<String, Any?>("email" to email, "code" to code)) },
            callback::onSuccess, callback::onFailed)
    }

    /** The ticket that authorizes the scene's request. */
    fun checkEmailCode(email: String?, code: String?, scene: Int, callback: ICallback<EmailCheckCodeResult>) {
        val request = LoginRepository.request {
            accountApi().checkEmailCode(true, hashMapOf<String, Any?>("email" to email, "code" to code, "type" to scene))
        }
        whenDone(request) { resource ->
            val response = resource.data
            when {
                // The order matters. A transport ERROR becomes a network error whatever data
                // holds. A finished answer that is not a success, including a null one, goes to
                // the server conversion.
                resource.status == Resource.Status.ERROR -> callback.onFailed(EmailCheckCodeResult(null, networkError(resource.throwable)))
                response != null && response.isSuccess -> callback.onSuccess(EmailCheckCodeResult(response.ticket, GSDKError(0, response.message)))
                else -> callback.onFailed(EmailCheckCodeResult(null, ModuleManager.getService(ITTAccountErrorHandleService::class.java)!!
                    .convertServerError(response)))
            }
        }
    }

    /**
     * A new API object is built on each call; nothing is cached.
     */
    internal fun accountApi(): AccountApi =
        ModuleManager.getService(IRetrofitService::class.java)!!.createAccountBsdkRetrofit().create(AccountApi::class.java)

    /** A code login's answer as the game's result; a passport account becomes the session. */
    internal fun codeLogin(request: LiveData<Resource<UserInfoResponse>>, onSuccess: (TTUserInfoResult) -> Unit,
                           onFailed: (TTUserInfoResult) -> Unit) {
        whenDone(request) { resource ->
            val response = resource.data
            val result = TTUserInfoResult()
            // Success needs all four conditions: a SUCCESS state, a response, the response's own
            // success flag, and an account in data.
            if (resource.status == Resource.Status.SUCCESS && response != null && response.isSuccess && response.data != null) {
                // The session is saved, with the user id as text, before the game hears of the
                // login.
                UserSessionManager.instance.saveSession(response.data.userId.toString(), response.data.token)
                result.data = UserInfoStore.getInstance().toTtUserInfo(response.data)
                result.gsdkError = GSDKError(0, response.message)
                onSuccess(result)
            } else {
                // A null response is replaced by an empty UserInfoResponse, so the converter
                // always gets an object.
                result.gsdkError = if (resource.status == Resource.Status.ERROR) networkError(resource.throwable)
                else ModuleManager.getService(ITTAccountErrorHandleService::class.java)!!.convertError(response ?: UserInfoResponse())
                onFailed(result)
            }
        }
    }

    /**
     * Asks the registered account error service's network-error factory. In
     * AccountErrorHandleService that factory gives -103001 whatever the throwable, null included.
     */
    private fun networkError(throwable: Throwable?): GSDKError =
        ModuleManager.getService(IAccountErrorHandleService::class.java)!!.networkError.createGSDKError(throwable)

    /** The request's answer or error, once. */
    private fun <T> whenDone(request: LiveData<Resource<T>>, done: (Resource<T>) -> Unit) {
        // observeForever needs no lifecycle owner but must be called on the main thread, as
        // LiveData requires. The observer is removed before done runs, so done sees only the first
        // final state.
        request.observeForever(object : Observer<Resource<T>> {
            override fun onChanged(value: Resource<T>) {
                if (value.status != Resource.Status.LOADING) {
                    request.removeObserver(this)
                    done(value)
                }
            }
        })
    }
}
