/*
 * Declares the account data operations: login with parameters, visitor login, saving user info,
 * fetching it, binding an account, and checking visitor status. Each network operation returns
 * LiveData of a Resource for callers to observe; saving is a plain call.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import java.util.HashMap;

public interface UserInfoRepository {
    LiveData<Resource<UserInfoResponse>> login(HashMap<String, Object> params);

    /**
     * AccountLoginManager calls this with newVisitor false, and userInfo null when no visitor
     * account is stored.
     */
    LiveData<Resource<UserInfoResponse>> loginVisitor(boolean newVisitor, UserInfoData userInfo);

    void saveUserInfo(UserInfoData userInfo);

    LiveData<Resource<UserInfoResponse>> getUserInfo();

    LiveData<Resource<UserInfoResponse>> bindAccount(HashMap<String, Object> params);

    LiveData<Resource<VisitorStatusResponse>> getVisitorStatus();



}
