package com.bytedance.ttgame.library.module_manager

import android.content.Context
import com.bytedance.ttgame.library.module_manager.wrappersmap.__GSDKWrappersMap__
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

    private val suite by lazy { GSDKSuite(__GSDKWrappersMap__.wrappersMap) }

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

    fun getGSDKSuite(): GSDKSuite = suite

    fun isDebug(): Boolean = debug

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }
}
