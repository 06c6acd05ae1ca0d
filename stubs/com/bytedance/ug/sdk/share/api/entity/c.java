// Replacement of the maker's share library: the token dialog event type (no token dialogs here).
package com.bytedance.ug.sdk.share.api.entity;

public class c {
}
