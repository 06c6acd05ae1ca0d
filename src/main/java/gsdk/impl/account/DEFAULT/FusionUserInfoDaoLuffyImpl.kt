/*
 * Stores fusion user records in a Luffy table and, depending on a cached switch, mirrors inserts
 * into the database DAO on background executor 1. Reads by channel user id, or of all rows, come
 * only from the Luffy table. Database failures during the mirrored insert are caught and reported
 * through IAccountAppLogTransfer instead of propagating.
 */
package gsdk.impl.account.DEFAULT

import com.bytedance.ttgame.library.luffy.db.LuffyTable
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.account.api.IAccountAppLogTransfer
import com.bytedance.ttgame.module.account.api.LoginLogger
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao
import com.bytedance.ttgame.module.database.api.FusionUserInfoData
import com.bytedance.ttgame.module.database.api.IFusionUserInfoService

class FusionUserInfoDaoLuffyImpl : FusionUserInfoDao {
    var table = LuffyTable(
        FusionUserInfoData::class.java
    )

    override fun getFusionUserInfo(channelUserId: String?): List<FusionUserInfoData>? {
        LoginLogger.d("gsdk_fusion_user", "start FusionUserInfoDaoLuffyImpl getFusionUserInfo:$channelUserId")
        val map: HashMap<String, String> = HashMap()
        map["channelUserId"] = channelUserId ?: ""
        val values = table.selectAll().where(map).values()
        LoginLogger.d("gsdk_fusion_user",  "end FusionUserInfoDaoLuffyImpl getFusionUserInfo")
        return values
    }

    override fun insert(fusionUserInfo: FusionUserInfoData?) {
        LoginLogger.d("gsdk_fusion_user", "FusionUserInfoDaoLuffyImpl insert")
        // When true, the data is written to Luffy only and not to the database
        val writeOnlyLuffy = ModuleManager.getService(ICacheService::class.java)
            ?.getBoolean(
                "gsdk_cache_repo",
                "gsdk_fusion_user_write_only_luffy_local",
                true
            ) ?: true
        // Both the fallback for a missing cache service and the key's default are true, so the
        // database is written only when the flag is explicitly false.
        LoginLogger.d("gsdk_fusion_user", "writeOnlyLuffy value:$writeOnlyLuffy")
        if (fusionUserInfo != null) {
            // The Luffy write runs on the caller's thread before any database work, so
            // getFusionUserInfo sees the row even if the background insert has not run yet.
            table.insert(fusionUserInfo)
            LoginLogger.d("gsdk_fusion_user", "FusionUserInfoDaoLuffyImpl insert luffy")
            if (!writeOnlyLuffy) {
                LoginLogger.d("gsdk_fusion_user", "FusionUserInfoDaoLuffyImpl insert db")
                // If the core service or its executor is unavailable, the ?. chain skips the
                // database copy without any error.
                ModuleManager.getService(ICoreInternalService::class.java)
                    ?.getExecutor(1)
                    ?.execute(Runnable {
                        insertIntoDb(fusionUserInfo)
                    })
            }
        }
    }

    override fun getAllFusionUserInfo(): List<FusionUserInfoData?>? {
        LoginLogger.d("gsdk_fusion_user", "start getAllFusionUserInfo")
        var result: MutableList<FusionUserInfoData>? = null
        try {
            // A null from values() stays null, and only an exception turns the result into an
            // empty list, so callers see null, empty or filled lists.
            result = table.selectAll().values()?.toMutableList()
        } catch (exception: Exception) {
            LoginLogger.d("gsdk_fusion_user", exception.message ?: "")
            result = ArrayList()
        }
        return result
    }

    companion object {
        /**
         * Runs on the executor thread. Exceptions are caught and forwarded with the current thread
         * name, so they never reach the executor.
         */
        private fun insertIntoDb(fusionUserInfoData: FusionUserInfoData) {
            try {
                ModuleManager.getService(IFusionUserInfoService::class.java)
                    ?.getDBDaoImpl()
                    ?.insert(fusionUserInfoData)
            } catch (exception: Exception) {
                ModuleManager.getService(IAccountAppLogTransfer::class.java)
                    ?.catchSQLiteException(Thread.currentThread().name, exception)
            }
        }
    }


}
