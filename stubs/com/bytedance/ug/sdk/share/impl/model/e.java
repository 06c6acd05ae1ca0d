// Replacement of the maker's share library: the token model (no token dialogs here).
package com.bytedance.ug.sdk.share.impl.model;

public class e {
}
