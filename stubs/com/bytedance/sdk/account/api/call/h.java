// Replacement of the maker's account library: the result type of its account-SDK callbacks (no member is used).
package com.bytedance.sdk.account.api.call;

public class h {
}
