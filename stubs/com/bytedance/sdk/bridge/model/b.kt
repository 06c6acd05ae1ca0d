// Replacement of the maker's web bridge library: the result a bridge method gives the page.
package com.bytedance.sdk.bridge.model

import org.json.JSONObject

/** code: 1 success, 0 error, -1 no privilege, -2 method not found, -3 params error. */
class b(val code: Int, val msg: String?, val data: JSONObject?) {

    companion object {
        fun createSuccessResult(data: JSONObject?, msg: String?) = b(1, msg, data)
        fun createErrorResult(msg: String?, data: JSONObject?) = b(0, msg, data)
        fun createNoPrivilegeResult(msg: String?, data: JSONObject?) = b(-1, msg, data)
        fun createMethodNotFoundResult(msg: String?, data: JSONObject?) = b(-2, msg, data)
        fun createParamsErrorResult(msg: String?, data: JSONObject?) = b(-3, msg, data)
    }
}
