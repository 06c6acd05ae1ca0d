/*
 * Wraps an Android dialog whose only content is a ProgressBar; show and dismiss forward straight
 * to that dialog.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** A spinner shown while the share library prepares a share. */
public class ShareProgressViewImpl implements com.bytedance.ug.sdk.share.api.ui.e {

    private final Dialog dialog;

    public ShareProgressViewImpl(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // Neither the back key nor a touch outside can close it; only dismiss() removes it.
        dialog.setCancelable(false);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
