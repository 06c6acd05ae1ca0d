// Replacement of the maker's share library: the token info of the recognize dialog (no token dialogs here).
package com.bytedance.ug.sdk.share.api.entity;

public class q {
}
