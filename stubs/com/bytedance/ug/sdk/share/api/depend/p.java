// Replacement of the maker's share library: the app's dependency provider (panel, icons, texts, dialogs, toasts).
package com.bytedance.ug.sdk.share.api.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.share.api.entity.h;
import com.bytedance.ug.sdk.share.api.entity.q;
import com.bytedance.ug.sdk.share.api.panel.d;
import com.bytedance.ug.sdk.share.api.ui.b;
import com.bytedance.ug.sdk.share.api.ui.c;
import com.bytedance.ug.sdk.share.api.ui.e;
import com.bytedance.ug.sdk.share.api.ui.f;
import com.bytedance.ug.sdk.share.api.ui.g;
import com.bytedance.ug.sdk.share.api.ui.i;

public interface p {

    /** The icon of a panel item, 0 for the library's own. */
    int getShareIconResource(d itemType);

    /** The text of a panel item, null for the library's own. */
    String getShareIconText(d itemType);

    e getShareProgressView(Activity activity);

    com.bytedance.ug.sdk.share.api.ui.h getVideoGuideDialog(Activity activity);

    i getVideoShareDialog(Activity activity);

    b getDownloadProgressDialog(Activity activity);

    c getImageTokenDialog(Activity activity);

    com.bytedance.ug.sdk.share.api.ui.d getRecognizeTokenDialog(Activity activity, q tokenInfo);

    f getShareTokenDialog(Activity activity);

    g getSystemOptShareTokenDialog(Activity activity);

    com.bytedance.ug.sdk.share.impl.ui.panel.c getSharePanel(Activity activity);

    com.bytedance.ug.sdk.share.impl.ui.panel.c getSharePanelWithPreview(Activity activity);

    /** True when the app has shown (or suppressed) the toast itself. */
    boolean showToast(Context context, h shareContent, int toastType, int textResId);

    boolean showToastWithIcon(Context context, h shareContent, int toastType, int iconResId, int textResId);
}
