package com.bytedance.ttgame.library.module_manager

/** A library the SDK is built with, named "group:artifact", and its version. */
class Component(val name: String, val version: String)

/** The SDK's components, from the build's wrappers map ("group:artifact" -> "group:artifact:version"). */
class GSDKSuite(wrappers: Map<String, String>) {

    val components: Map<String, Component> =
        wrappers.mapValues { (key, value) -> Component(key, value.removePrefix("$key:")) }
}
