/*
 * Contract for binding a visitor account to a user type, with the server response returned as
 * LiveData of a Resource.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;

public interface BindVisitorSource {
    LiveData<Resource<UserInfoResponse>> bindVisitor(int userType);
}
