/*
 * Adapts share library callbacks to a TTShareEventCallback. Permission and download events convert
 * the share content to a TTShareModel and forward converted enum values. A share result is turned
 * into a TTShareResult, handed to the callback, logged, and reported as a share_result event
 * through the main internal service. The token dialog, launch and both a overloads ignore their
 * arguments, and a null callback makes every forwarding path skip its work.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.share.ShareService;
import com.bytedance.ttgame.module.share.api.ShareInnerTools;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ug.sdk.share.impl.network.model.GetShareInfoResponse;

import org.json.JSONObject;

/**
 * 负责进行回调的转换，当然还有Share服务的回调
 */
public class ShareEventListener implements com.bytedance.ug.sdk.share.api.callback.l {

    /**
     * May be null; each handler checks it before converting anything.
     */
    private TTShareEventCallback callback;
    /**
     * Sent as the from field of the share_result report.
     */
    private String source;

    public ShareEventListener(TTShareEventCallback callback, String source) {
        this.callback = callback;
        this.source = source;
    }

    @Override
    public void a(int errorCode, String errorMsg) {
        // nothing
    }

    @Override
    public void a(GetShareInfoResponse getShareInfoResponse) {
        // nothing
    }

    @Override
    public void onPermissionEvent(com.bytedance.ug.sdk.share.api.entity.e permissionType,
            com.bytedance.ug.sdk.share.api.entity.h shareContent, String permission) {
        if (callback != null) {
            TTShareModel ttShareModel = ShareContentConverter.toShareModel(shareContent);
            callback.onPermissionGrantedEvent(ShareEventTypeConverter.toPermissionType(permissionType), ttShareModel, permission);
        }
    }

    @Override
    public void onDownloadEvent(com.bytedance.ug.sdk.share.api.entity.d downloadStatus, String url,
            com.bytedance.ug.sdk.share.api.entity.h shareContent) {
        if (callback != null) {
            TTShareModel ttShareModel = ShareContentConverter.toShareModel(shareContent);
            callback.onDownloadEvent(ShareEventTypeConverter.toDownloadStatus(downloadStatus), url, ttShareModel);
        }
    }

    @Override
    public void onTokenDialogEvent(com.bytedance.ug.sdk.share.api.entity.c eventType,
            com.bytedance.ug.sdk.share.api.entity.b tokenInfo,
            com.bytedance.ug.sdk.share.impl.model.e tokenModel,
            com.bytedance.ug.sdk.share.api.entity.h shareContent) {
        // nothing
    }

    @Override
    public void onShareResultEvent(com.bytedance.ug.sdk.share.api.entity.l shareResult) {
        ShareService.logService.d("gsdk_share_service", "ShareEventCallbackImpl.onShareResultEvent: " + shareResult.errorCode + shareResult.errorMsg + shareResult.channelType);

        if (callback != null && shareResult != null) {
            // detailErrorCode is turned into a String by concatenating it with "". The error's
            // code, message and extra fields feed both the result and the report below.
            GSDKError error = ShareInnerTools.convertCode(shareResult.errorCode, shareResult.errorMsg, shareResult.detailErrorCode + "");
            TTShareResult result = new TTShareResult(error, ShareChannelConverter.toItemType(shareResult.channelType));
            // These are copied after construction because the TTShareResult constructor takes only
            // the error and the item type.
            result.detailErrorCode = shareResult.detailErrorCode;
            result.extraBundle = shareResult.extraBundle;

            // The callback runs before logging and reporting, so an exception thrown inside it
            // skips both.
            callback.onShareResultEvent(result);

            ShareService.moduleLogger.i("onShareResultEvent", String.valueOf(result));
            ShareService.logService.d("gsdk_share_service", "ShareEventCallbackImpl.onShareResultEvent:" + result.toString());

            // Any exception while building or sending the report, including one from the service
            // lookup or sendLog, is caught and logged here.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("channel", TTShareItemType.getChannel(ShareChannelConverter.toItemType(shareResult.channelType)));
                // contentType comes from ShareService's static state, not from this result. If it
                // is null, toString throws and the catch below absorbs it.
                jsonObject.put("content_type", ShareService.contentType.toString());
                // The first_* fields carry the mapped SDK code and message, while error_code and
                // error_msg carry the extra code and message held in the error.
                jsonObject.put("first_error_code", String.valueOf(error.getCode()));
                jsonObject.put("first_error_msg", error.getMessage());
                jsonObject.put("error_code", String.valueOf(error.getExtraErrorCode()));
                jsonObject.put("error_msg", error.getExtraErrorMessage());
                jsonObject.put("from", source);
                // "1" when error.isSuccess() is true, otherwise "0".
                jsonObject.put("status", error.isSuccess() ? "1" : "0");
                ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("share_result", jsonObject);
            } catch (Exception e) {
                ShareService.logService.e("gsdk_share_service", "onShareResultEvent" + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onWillLaunchThirdAppEvent(com.bytedance.ug.sdk.share.api.panel.d itemType) {
        // nothing
    }
}
