/*
 * Supplies the share library with item icons and texts, dialogs and panels. Only the IMAGE_SHARE
 * item gets a custom icon and text. The progress view, the download dialog and the share panel are
 * built fresh on each call, and the panel receives the shareId given at construction. The other
 * dialog getters and the preview panel return null, and both toast hooks return true.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.share.impl.R;

/**
 * Share Core 的UI，主要是Panel的两个UI定制
 */
public class ShareDependencyProvider implements com.bytedance.ug.sdk.share.api.depend.p {
    /**
     * Handed unchanged to every ShareCustomPanelImpl built by getSharePanel.
     */
    private String shareId;

    public ShareDependencyProvider(String shareId) {
        this.shareId = shareId;
    }

    @Override
    public int getShareIconResource(com.bytedance.ug.sdk.share.api.panel.d itemType) {
        // Returns 0 for a null item type or for any type other than IMAGE_SHARE.
        if (itemType != null) {
            if (itemType == com.bytedance.ug.sdk.share.api.panel.d.IMAGE_SHARE) {
                return R.drawable.share_icon_save_image;
            }
        }
        return 0;
    }

    @Override
    public String getShareIconText(com.bytedance.ug.sdk.share.api.panel.d itemType) {
        // The text is resolved through the module manager's application context, not an activity.
        // A null or other item type gives null.
        if (itemType != null) {
            if (itemType == com.bytedance.ug.sdk.share.api.panel.d.IMAGE_SHARE) {
                return ModuleManager.INSTANCE.getAppContext().getResources().getString(R.string.gsdk_save_image);
            }
        }
        return null;
    }


    @Override
    public com.bytedance.ug.sdk.share.api.ui.e getShareProgressView(Activity activity) {
        // Each call builds a new view bound to the given activity.
        return new ShareProgressViewImpl(activity);
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.h getVideoGuideDialog(Activity activity) {
        return null;
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.i getVideoShareDialog(Activity activity) {
        return null;
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.b getDownloadProgressDialog(Activity activity) {
        return new DownloadProgressDialogImpl(activity);
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.c getImageTokenDialog(Activity activity) {
        return null;
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.d getRecognizeTokenDialog(Activity activity,
            com.bytedance.ug.sdk.share.api.entity.q tokenInfo) {
        return null;
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.f getShareTokenDialog(Activity activity) {
        return null;
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.g getSystemOptShareTokenDialog(Activity activity) {
        return null;
    }

    @Override
    public com.bytedance.ug.sdk.share.impl.ui.panel.c getSharePanel(Activity activity) {
        // Each panel is tied to both the activity and this provider's shareId.
        return new ShareCustomPanelImpl(activity, shareId);

    }

    @Override
    public com.bytedance.ug.sdk.share.impl.ui.panel.c getSharePanelWithPreview(Activity activity) {
        // 不支持
        return null;
    }

    //     Toast related
    @Override
    public boolean showToast(Context context, com.bytedance.ug.sdk.share.api.entity.h shareContent, int toastType, int textResId) {
        // Returns true without showing anything, whatever the toast type, content or text
        // resource.
        return true;
    }

    @Override
    public boolean showToastWithIcon(Context context, com.bytedance.ug.sdk.share.api.entity.h shareContent, int toastType, int iconResId, int textResId) {
        // Likewise returns true for every input and ignores the icon resource.
        return true;
    }
}
