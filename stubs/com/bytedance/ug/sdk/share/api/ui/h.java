// Replacement of the maker's share library: the video guide dialog (not shown here).
package com.bytedance.ug.sdk.share.api.ui;

public interface h {
}
