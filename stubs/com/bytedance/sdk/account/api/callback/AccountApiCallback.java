// Replacement of the maker's account library: the callback of a passport call, on the main thread.
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.AccountCallback;
import com.bytedance.sdk.account.api.call.ApiCallResult;

public abstract class AccountApiCallback extends AccountCallback<ApiCallResult> {
}
