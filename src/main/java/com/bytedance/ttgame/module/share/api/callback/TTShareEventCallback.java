/*
 * Three callbacks for one share: the permission check before an image is saved (GRANTED or
 * DENIED), the download progress of an image given by URL, and the final result.
 */
package com.bytedance.ttgame.module.share.api.callback;

import com.bytedance.ttgame.module.share.api.entity.TTDownloadStatus;
import com.bytedance.ttgame.module.share.api.entity.TTSharePermissionType;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

/** What a game hears of a share it started. */
public interface TTShareEventCallback {

    void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel model, String permission);

    void onDownloadEvent(TTDownloadStatus status, String url, TTShareModel model);

    void onShareResultEvent(TTShareResult result);
}
