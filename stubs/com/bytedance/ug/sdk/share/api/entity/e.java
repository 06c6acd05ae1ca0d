// Replacement of the maker's share library: the outcome of a permission check.
package com.bytedance.ug.sdk.share.api.entity;

public enum e {
    GRANTED,
    DENIED
}
