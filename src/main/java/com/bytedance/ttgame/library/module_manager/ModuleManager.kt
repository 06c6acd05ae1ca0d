package com.bytedance.ttgame.library.module_manager

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's service registry: one implementation per interface (and per variant, such as a sign-in
 * platform), registered by the start and looked up by every module.
 */
object ModuleManager {

    private val services = ConcurrentHashMap<String, Any>()

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var debug = false

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmOverloads
    fun <T : Any> registerService(type: Class<T>, service: T, variant: String = "") {
        services[type.name + "#" + variant] = service
    }

    fun <T> getService(type: Class<T>): T? = getService(type, "")

    fun <T> getService(type: Class<T>, variant: String): T? = type.cast(services[type.name + "#" + variant])

    fun getAppContext(): Context? = appContext

    fun isDebug(): Boolean = debug

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }
}
