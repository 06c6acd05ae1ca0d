// Replacement of the maker's share library: the token info (no token dialogs here).
package com.bytedance.ug.sdk.share.api.entity;

public class b {
}
