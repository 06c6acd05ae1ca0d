package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ttgame.module.share.ShareService;
import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ug.sdk.share.api.panel.d;

/** The share panel: a dialog with one row (icon and text) per item; closing it cancels the share. */
public class ShareCustomPanelImpl implements com.bytedance.ug.sdk.share.impl.ui.panel.c {

    private final Dialog dialog;
    private final LinearLayout items;
    private final String shareId;
    private Callback callback;

    public ShareCustomPanelImpl(Activity activity, String shareId) {
        this.shareId = shareId;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.gsdk_share_panel);
        items = dialog.findViewById(R.id.gsdk_share_panel_items);
    }

    @Override
    public void addItem(d channel, int iconResId, String text) {
        View item = LayoutInflater.from(dialog.getContext()).inflate(R.layout.gsdk_share_panel_item, items, false);
        ((ImageView) item.findViewById(R.id.gsdk_share_item_icon)).setImageResource(iconResId);
        ((TextView) item.findViewById(R.id.gsdk_share_item_text)).setText(text);
        item.setOnClickListener(v -> callback.onItemClick(channel));
        items.addView(item);
    }

    @Override
    public void show(Callback callback) {
        this.callback = callback;
        dialog.setOnCancelListener(cancelled -> callback.onCancel());
        ShareService.logService.d("gsdk_share_service", "share panel " + shareId);
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
