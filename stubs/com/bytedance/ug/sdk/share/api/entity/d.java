// Replacement of the maker's share library: the state of a share resource download.
package com.bytedance.ug.sdk.share.api.entity;

public enum d {
    START,
    SUCCESS,
    FAILED
}
