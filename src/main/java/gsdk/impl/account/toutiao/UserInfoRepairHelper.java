package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.database.api.ConnectInfoDataNew;
import com.bytedance.ttgame.module.database.api.UserInfoData;

/**
 * An account whose own platform account was unbound still names that platform as its type: it takes the
 * type of a platform account it keeps (a visitor's, 1, when none), and forgets the unbound one's id.
 */
public class UserInfoRepairHelper {

    public static boolean needsRepair(UserInfoData userInfo) {
        return userInfo != null && userInfo.userType != 1 && find(userInfo, userInfo.userType) == null;
    }

    public static void repairUserInfo(UserInfoData userInfo) {
        ConnectInfoDataNew kept = userInfo.connect_infos_new == null || userInfo.connect_infos_new.isEmpty()
                ? null : userInfo.connect_infos_new.get(0);
        userInfo.userType = kept == null ? 1 : kept.user_type;
        userInfo.isBound = kept != null;
    }

    /** The unbound platform account's id and the old form of the connections, both stale now. */
    public static void clearUserInfo(UserInfoData userInfo) {
        userInfo.ttUserId = 0;
        userInfo.connect_infos = null;
    }

    private static ConnectInfoDataNew find(UserInfoData userInfo, int userType) {
        if (userInfo.connect_infos_new != null) {
            for (ConnectInfoDataNew connect : userInfo.connect_infos_new) {
                if (connect.user_type == userType) {
                    return connect;
                }
            }
        }
        return null;
    }
}
