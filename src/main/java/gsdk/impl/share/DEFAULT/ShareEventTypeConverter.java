/*
 * Maps the share library's permission and download values onto the game's own enums through two
 * stateless static methods.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.entity.TTDownloadStatus;
import com.bytedance.ttgame.module.share.api.entity.TTSharePermissionType;
import com.bytedance.ug.sdk.share.api.entity.d;
import com.bytedance.ug.sdk.share.api.entity.e;

/** The share library's permission and download events as the game's types. */
public class ShareEventTypeConverter {

    public static TTSharePermissionType toPermissionType(e permissionType) {
        // Only GRANTED maps to GRANTED; any other value, null included, becomes DENIED.
        return permissionType == e.GRANTED ? TTSharePermissionType.GRANTED : TTSharePermissionType.DENIED;
    }

    public static TTDownloadStatus toDownloadStatus(d downloadStatus) {
        // Values other than START and SUCCESS become FAILED; a null argument throws
        // NullPointerException here.
        switch (downloadStatus) {
            case START:
                return TTDownloadStatus.START;
            case SUCCESS:
                return TTDownloadStatus.SUCCESS;
            default:
                return TTDownloadStatus.FAILED;
        }
    }
}
