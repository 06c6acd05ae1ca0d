package gsdk.impl.account.toutiao

import android.app.Activity
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult

/** Sign-in with a verification code sent to a mobile number (results on the main thread). */
object MobileCodeHelper {

    interface Callback<T> {
        fun onFailed(result: T)

        fun onSuccess(result: T)
    }

    /** The passport account of mobile; it becomes the passport session. */
    fun checkMobileCode(activity: Activity?, mobile: String?, code: String?, callback: Callback<TTUserInfoResult>) {
        EmailCodeHelper.codeLogin(LoginRepository.request {
            EmailCodeHelper.accountApi().loginByMobileCode(true, hashMapOf<String, Any?>("mobile" to mobile, "code" to code))
        }, callback::onSuccess, callback::onFailed)
    }
}
