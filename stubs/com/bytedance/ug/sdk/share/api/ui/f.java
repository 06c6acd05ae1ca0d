// Replacement of the maker's share library: the share token dialog (not shown here).
package com.bytedance.ug.sdk.share.api.ui;

public interface f {
}
