/*
 * Keeps the last TTUserInfo in one process-wide instance and converts between the database's
 * UserInfoData and TTUserInfo field by field. The connection list is converted too, with
 * ConnectInfoDataNew.puid becoming TTBindInfo.userId and back. saveTtUserInfo and getTtUserInfo
 * share the one volatile field. The two conversions build new objects and touch no state.
 * mergeUserInfo writes into its second argument and returns nothing.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.account.toutiao.account.api.TTBindInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.ConnectInfoDataNew;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.ArrayList;

/** The account as the game sees it (TTUserInfo) after the last bind or unbind, and the conversions to and from it. */
public class UserInfoStore {

    private static final UserInfoStore INSTANCE = new UserInfoStore();
    /**
     * Volatile so a TTUserInfo saved on one thread is seen by getTtUserInfo on another; it is null
     * until the first save.
     */
    private volatile TTUserInfo ttUserInfo;

    public static UserInfoStore getInstance() {
        return INSTANCE;
    }

    public void saveTtUserInfo(TTUserInfo ttUserInfo) {
        this.ttUserInfo = ttUserInfo;
    }

    public TTUserInfo getTtUserInfo() {
        return ttUserInfo;
    }

    /**
     * Null in gives null out. Bindings are read only from connect_infos_new; the old connect_infos
     * list and ttUserId are not carried over.
     */
    public TTUserInfo toTtUserInfo(UserInfoData userInfo) {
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
        info.conflictUserId = userInfo.conflictUserId;
        // A null connection list leaves the result's list null, while an empty one gives a new
        // empty list.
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

    /** A passport account (a code login's) as account data: its id is also the data's ttUserId. */
    public UserInfoData toUserInfoData(TTUserInfo info) {
        if (info == null) {
            return null;
        }
        UserInfoData userInfo = new UserInfoData();
        userInfo.userId = info.userId;
        userInfo.ttUserId = info.userId;
        userInfo.token = info.token;
        userInfo.isBound = info.isBound;
        userInfo.loginTime = info.loginTime;
        userInfo.encrypted_nickname = info.encryptedNickname;
        userInfo.eternal_avatar = info.eternalAvatar;
        userInfo.accountCode = info.accountCode;
        userInfo.cancel_logoff = info.cancelLogoff;
        // The same null-versus-empty rule holds here: a null connect_infos leaves
        // connect_infos_new as the new object has it.
        if (info.connect_infos != null) {
            userInfo.connect_infos_new = new ArrayList<>();
            for (TTBindInfo bind : info.connect_infos) {
                ConnectInfoDataNew connect = new ConnectInfoDataNew();
                connect.user_type = bind.user_type;
                connect.puid = bind.userId;
                connect.nickname = bind.nickname;
                connect.avatar_url = bind.avatar_url;
                connect.eternalAvatar = bind.eternalAvatar;
                connect.encryptedNickname = bind.encryptedNickname;
                userInfo.connect_infos_new.add(connect);
            }
        }
        return userInfo;
    }

    /** What only this device knows of the account (how it logged in, its passport id) goes on into the server's new data. */
    public void mergeUserInfo(UserInfoData current, UserInfoData fresh) {
        // If either side is null nothing changes; otherwise fresh is changed in place.
        if (current == null || fresh == null) {
            return;
        }
        // loginWay and isScLogin always come from current, even when fresh already has values of
        // its own.
        fresh.loginWay = current.loginWay;
        fresh.isScLogin = current.isScLogin;
        // 0 counts as no passport id. For example, fresh 0 with current 12345 gives 12345, while
        // fresh 678 keeps 678.
        if (fresh.ttUserId == 0) {
            fresh.ttUserId = current.ttUserId;
        }
        // Only a null token falls back to the device's token; an empty string from the server is
        // kept as it is.
        if (fresh.token == null) {
            fresh.token = current.token;
        }
    }
}
