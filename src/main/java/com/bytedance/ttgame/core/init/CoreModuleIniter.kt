package com.bytedance.ttgame.core.init

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.library.boot_manager.BootManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService

/** Core module set-up steps of the start. */
object CoreModuleIniter {

    /** How the current did was obtained: 1 foreground retry, 2 an async request. */
    @Volatile
    var didType = 0

    /** The HTTP stack needs no per-process set-up: hosts come from SdkConfig through IRetrofitService. */
    fun initNet(context: Context) {
    }

    fun initBootManager(context: Context, config: SdkConfig) {
        BootManager.getInstance().init(context, config)
    }

    fun initCache(context: Context) {
        ModuleManager.getService(ICacheService::class.java)?.putString("gsdk_cache_repo", "package_name", context.packageName)
    }

    fun updateCache() {
        ModuleManager.getService(ICacheService::class.java)?.putInt("gsdk_cache_repo", "did_type", didType)
    }
}
