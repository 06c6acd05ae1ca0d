/*
 * Binds the current visitor account to the given user type with a network-only request, and
 * returns its progress as LiveData of a Resource. The account Retrofit client is built once per
 * repository. Each bindVisitor call creates a new NetworkOnlyBoundResource whose createCall builds
 * the API and chooses between the privatization and the standard endpoint.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.api.MobileBindVisitorApi;

import java.util.HashMap;

public class BindVisitorRepository implements BindVisitorSource {

    private IRetrofit retrofit;

    public BindVisitorRepository() {
        // Built in the constructor, so IRetrofitService must already be registered when the
        // repository is created.
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> bindVisitor(final int userType) {
        NetworkOnlyBoundResource<UserInfoResponse> resource = new NetworkOnlyBoundResource<UserInfoResponse>() {
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                MobileBindVisitorApi api = retrofit.create(MobileBindVisitorApi.class);
                // The request body holds a single user_type entry taken from the argument.
                HashMap<String, Integer> params = new HashMap<>();
                params.put("user_type",userType);
                // The host choice is made each time createCall runs, not once at construction.
                if (ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost()) {
                    return api.bindVisitorPrivatization(true, params);
                } else {
                    return api.bindVisitor(true, params);
                }
            }
        };

        return resource.asLiveData();
    }
}
