// Replacement of the maker's share library: the share panel, one item per channel.
package com.bytedance.ug.sdk.share.impl.ui.panel;

import com.bytedance.ug.sdk.share.api.panel.d;

public interface c {

    interface Callback {

        void onItemClick(d channel);

        /** The panel was closed without a choice. */
        void onCancel();
    }

    void addItem(d channel, int iconResId, String text);

    void show(Callback callback);

    void dismiss();
}
