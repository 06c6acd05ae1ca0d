/*
 * Keeps login history accounts in a Luffy table and, unless a cached switch says Luffy only,
 * mirrors inserts and deletes into the database DAO on background executor 1. Every read comes
 * from Luffy, ordered by loginTime with true passed to orderBy. Results come back either as a
 * plain list or wrapped in LiveData. Database failures on the background thread are reported
 * through IAccountAppLogTransfer, and any count returned to callers comes from the Luffy
 * operation.
 */
package gsdk.impl.account.DEFAULT

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ttgame.library.luffy.db.LuffyTable
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.account.api.IAccountAppLogTransfer
import com.bytedance.ttgame.module.account.api.LoginLogger
import com.bytedance.ttgame.module.database.api.IUserInfoService
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.module.database.api.UserInfoData
import kotlin.jvm.internal.Ref

class UserInfoDaoLuffyImpl : UserInfoDao {
    var table = LuffyTable(
        UserInfoData::class.java
    )

    private fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    override fun deleteAccount(account: UserInfoData?): Int {
        LoginLogger.d("gsdk_user_info","start UserInfoDaoLuffyImpl deleteAccount:$account")
        var luffyDeleteResult = 0
        account?.let {
            luffyDeleteResult = table.delete(account)
            // When the cache service or key is missing, the switch is false, so deletes are
            // mirrored to the database by default.
            val writeOnlyLuffy = ModuleManager.getService(ICacheService::class.java)?.getBoolean(
                "gsdk_cache_repo",
                "gsdk_user_info_write_only_luffy_local",
                false
            ) ?: false
            LoginLogger.d("gsdk_user_info","writeOnlyLuffy value:$writeOnlyLuffy")
            if (!writeOnlyLuffy) {
                // The IntRef receives the database delete count on the executor thread. Nothing
                // waits for it, so it never affects the returned value.
                var dbDeleteResult = Ref.IntRef()
                ModuleManager.getService(ICoreInternalService::class.java)
                    ?.getExecutor(1)
                    ?.execute(Runnable {
                        deleteFromDb(dbDeleteResult, account)
                    })
            }
        }
        LoginLogger.d("gsdk_user_info","luffyDeleteResult:$luffyDeleteResult")
        // Returns 0 for a null account, otherwise the count reported by table.delete.
        return luffyDeleteResult
    }

    override fun insertUserInfo(account: UserInfoData?) {
        LoginLogger.d("gsdk_user_info","start UserInfoDaoLuffyImpl insertUserInfo:$account")
        // Same switch and false default as in deleteAccount, so inserts also reach the database
        // unless the flag is explicitly true.
        val writeOnlyLuffy = ModuleManager.getService(ICacheService::class.java)?.getBoolean(
            "gsdk_cache_repo",
            "gsdk_user_info_write_only_luffy_local",
            false
        ) ?: false
        LoginLogger.d("gsdk_user_info","writeOnlyLuffy value:$writeOnlyLuffy")
        if (account != null) {
            // Luffy is written synchronously first, so the history reads in this class see the
            // account at once, whatever the background insert does.
            table.insert(account)
            if (!writeOnlyLuffy) {
                LoginLogger.d("gsdk_user_info","UserInfoDaoLuffyImpl insert db")
                ModuleManager.getService(ICoreInternalService::class.java)
                    ?.getExecutor(1)
                    ?.execute(Runnable {
                        insertIntoDb(account)
                    })
            }
        }
    }

    override fun getHistoryAccount(): LiveData<List<UserInfoData>> {
        LoginLogger.d("gsdk_user_info","start UserInfoDaoLuffyImpl getHistoryAccount")
        var result: MutableList<UserInfoData>? = null
        result =
            table?.selectAll()?.orderBy(UserInfoData::loginTime.name, true)?.values()?.toMutableList()
        val liveData = MutableLiveData<List<UserInfoData>?>()
        // setValue may only be called on the main thread. Elsewhere postValue queues the update,
        // so an observer may get the list only after this method has returned.
        if (isMainThread()) {
            liveData.value = result
        } else {
            liveData.postValue(result)
        }
        // The cast only changes the declared element type; the held value can still be null when
        // the query yields null.
        return liveData as LiveData<List<UserInfoData>>
    }

    override fun getHistoryAccountByThread(): List<UserInfoData>? {
        LoginLogger.d("gsdk_user_info","start UserInfoDaoLuffyImpl getHistoryAccountByThread")
        var result: MutableList<UserInfoData>? = null
        // Query errors here are caught and logged, and an empty list is returned, while a null
        // from values() still comes back as null.
        try {
            result =
                table?.selectAll()?.orderBy(UserInfoData::loginTime.name, true)?.values()?.toMutableList()
        } catch (exception: Exception) {
            LoginLogger.e("gsdk_user_info", exception.message ?: "")
            return ArrayList()
        }
        return result
    }

    companion object {
        private fun insertIntoDb(account: UserInfoData) {
            try {
                ModuleManager.getService(IUserInfoService::class.java)
                    ?.getDBDaoImpl()
                    ?.insertUserInfo(account)
            } catch (exception: Exception) {
                ModuleManager.getService(IAccountAppLogTransfer::class.java)
                    ?.catchSQLiteException(Thread.currentThread().name, exception)
            }
        }

        private fun deleteFromDb(dbDeleteResult: Ref.IntRef, account: UserInfoData) {
            try {
                // A missing service or DAO stores 0 as the count. The value is logged and is not
                // read anywhere else in this class.
                dbDeleteResult.element = ModuleManager.getService(IUserInfoService::class.java)?.getDBDaoImpl()?.deleteAccount(account) ?: 0
                LoginLogger.d("gsdk_user_info","dbDeleteResult:"+dbDeleteResult.element)
            } catch (exception: Exception) {
                ModuleManager.getService(IAccountAppLogTransfer::class.java)
                    ?.catchSQLiteException(Thread.currentThread().name, exception)
            }
        }
    }


}
