// Replacement of the maker's share library: the progress dialog of a share resource download.
package com.bytedance.ug.sdk.share.api.ui;

public interface b {

    void show();

    /** 0 to 100. */
    void setProgress(int percent);

    void dismiss();
}
