// Replacement of the maker's share library: the video share dialog (not shown here).
package com.bytedance.ug.sdk.share.api.ui;

public interface i {
}
