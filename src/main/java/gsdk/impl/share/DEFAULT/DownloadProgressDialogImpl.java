package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** A progress bar shown while the share library downloads a share image. */
public class DownloadProgressDialogImpl implements com.bytedance.ug.sdk.share.api.ui.b {

    private final Dialog dialog;
    private final ProgressBar bar;

    public DownloadProgressDialogImpl(Activity activity) {
        dialog = new Dialog(activity);
        bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        dialog.setContentView(bar);
        dialog.setCancelable(false);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void setProgress(int percent) {
        bar.setProgress(percent);
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
