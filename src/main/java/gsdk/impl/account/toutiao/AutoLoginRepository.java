/*
 * Builds passport requests from a stored account record: a login with the record's own token, or a
 * bind of the record's account to the current login. Both return the LiveData from
 * LoginRepository.request.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;

import java.util.HashMap;

/** Logins and binds with a stored account record. */
public class AutoLoginRepository implements UserInfoSource {

    private final AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit().create(AccountApi.class);

    /** The account of the record's token. */
    @Override
    public LiveData<Resource<UserInfoResponse>> loginWithUserInfo(UserInfoData userInfoData) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the token is sent; the record's id and type play no part in this login.
        params.put("token", userInfoData.token);
        return LoginRepository.request(() -> api.autoLogin(true, params));
    }

    /** Binds the record's account (its user type and id) to the logged-in account. */
    @Override
    public LiveData<Resource<UserInfoResponse>> bindWithUserInfo(UserInfoData userInfoData) {
        HashMap<String, Object> params = new HashMap<>();
        // The token is the current login's, read when the request is built. The record's type and
        // id name the account being attached, not the one making the call.
        params.put("token", LoginRepository.currentToken());
        params.put("user_type", userInfoData.userType);
        params.put("puid", userInfoData.userId);
        return LoginRepository.request(() -> api.bindAccount(true, params));
    }
}
