package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTBindInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.ConnectInfoDataNew;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.util.ArrayList;

/** The logged-in account (null: none), and the results that hand it to the game. */
public class CurrentUserHelper {

    private static volatile UserInfoData currentUser;

    public UserInfoData getCurrentUser() {
        return currentUser;
    }

    /** Also the session's user id (0 for none). */
    public void saveCurrentUser(UserInfoData userInfo) {
        currentUser = userInfo;
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(userInfo == null ? 0L : userInfo.userId);
    }

    /** The error with the current account. */
    public TTUserInfoResult createResult(GSDKError error) {
        TTUserInfoResult result = createErrorResult(error);
        result.data = toTTUserInfo(currentUser);
        return result;
    }

    /** The error alone. */
    public TTUserInfoResult createErrorResult(GSDKError error) {
        TTUserInfoResult result = new TTUserInfoResult();
        result.gsdkError = error;
        return result;
    }

    private static TTUserInfo toTTUserInfo(UserInfoData userInfo) {
        if (userInfo == null) {
            return null;
        }
        TTUserInfo info = new TTUserInfo();
        info.userId = userInfo.userId;
        info.token = userInfo.token;
        info.isBound = userInfo.isBound;
        info.loginTime = userInfo.loginTime;
        info.encryptedNickname = userInfo.encrypted_nickname;
        info.eternalAvatar = userInfo.eternal_avatar;
        info.accountCode = userInfo.accountCode;
        info.cancelLogoff = userInfo.cancel_logoff;
        if (userInfo.connect_infos_new != null) {
            info.connect_infos = new ArrayList<>();
            for (ConnectInfoDataNew connect : userInfo.connect_infos_new) {
                TTBindInfo bind = new TTBindInfo();
                bind.user_type = connect.user_type;
                bind.userId = connect.puid;
                bind.nickname = connect.nickname;
                bind.avatar_url = connect.avatar_url;
                bind.eternalAvatar = connect.eternalAvatar;
                bind.encryptedNickname = connect.encryptedNickname;
                info.connect_infos.add(bind);
            }
        }
        return info;
    }
}
