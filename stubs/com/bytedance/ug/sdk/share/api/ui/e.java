// Replacement of the maker's share library: the progress view shown while a share is prepared.
package com.bytedance.ug.sdk.share.api.ui;

public interface e {

    void show();

    void dismiss();
}
