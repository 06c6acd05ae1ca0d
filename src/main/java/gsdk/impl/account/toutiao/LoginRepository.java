package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import java.util.HashMap;
import java.util.function.Supplier;

/** The account server's logins and binds (the visitor's too), and the store of the accounts that logged in. */
public class LoginRepository implements UserInfoRepository {

    private final AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit().create(AccountApi.class);

    /** The request's state: loading, then its answer or its error. */
    static <T> LiveData<Resource<T>> request(Supplier<LiveData<ApiResponse<T>>> call) {
        return new NetworkOnlyBoundResource<T>() {
            @Override
            protected LiveData<ApiResponse<T>> createCall() {
                return call.get();
            }
        }.asLiveData();
    }

    /** The token of the logged-in account ("" for none). */
    static String currentToken() {
        UserInfoData user = new CurrentUserHelper().getCurrentUser();
        return user == null || user.token == null ? "" : user.token;
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> login(HashMap<String, Object> params) {
        return request(() -> api.login(true, params));
    }

    /** newVisitor asks for a new visitor; a stored visitor asks for that one, else this device's visitor comes. */
    @Override
    public LiveData<Resource<UserInfoResponse>> loginVisitor(boolean newVisitor, UserInfoData userInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("new_visitor", newVisitor);
        if (userInfo != null) {
            params.put("user_id", userInfo.userId);
        }
        return request(() -> api.loginVisitor(true, params));
    }

    /** Into the history of this device's accounts, on the stores' worker. */
    @Override
    public void saveUserInfo(UserInfoData userInfo) {
        ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(1).execute(() ->
                ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().insertUserInfo(userInfo));
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> getUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", currentToken());
        return request(() -> api.getUserInfo(true, params));
    }

    /** Binds to the logged-in account. */
    @Override
    public LiveData<Resource<UserInfoResponse>> bindAccount(HashMap<String, Object> params) {
        HashMap<String, Object> finalParams = new HashMap<>();
        finalParams.put("token", currentToken());
        finalParams.putAll(params);
        return request(() -> api.bindAccount(true, finalParams));
    }

    @Override
    public LiveData<Resource<VisitorStatusResponse>> getVisitorStatus() {
        return request(() -> api.getVisitorStatus(true, new HashMap<>()));
    }
}
