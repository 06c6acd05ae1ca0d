/*
 * Contract for logging in with, or binding, an already stored UserInfoData, each returning the
 * server response as LiveData of a Resource.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.database.api.UserInfoData;

public interface UserInfoSource {
    LiveData<Resource<UserInfoResponse>> loginWithUserInfo(UserInfoData userInfoData);
    LiveData<Resource<UserInfoResponse>> bindWithUserInfo(UserInfoData userInfoData);
}
