/*
 * Sends the account screen's bind and unbind requests through the account API. Each request's
 * states are relayed into one long-lived MediatorLiveData per operation. The three plain
 * MutableLiveData fields hold results that the screens set and read themselves. feed attaches a
 * request as a source, copies every state including LOADING, and detaches the source once the
 * request finishes, so a later request attaches fresh to the same output.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;

import java.util.HashMap;

/**
 * The account screen's bind, forced bind and unbind requests, each into one LiveData that stays the same
 * across requests (observable before the first one), and the results the screen hands on.
 */
public class AccountViewModel extends ViewModel {

    /**
     * The API is built once for each ViewModel from the account retrofit and reused by every
     * request.
     */
    private final AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountBsdkRetrofit().create(AccountApi.class);
    private final MutableLiveData<UserInfoResponse> bindResult = new MutableLiveData<>();
    private final MutableLiveData<UserInfoResponse> rebindResult = new MutableLiveData<>();
    private final MutableLiveData<UserInfoResponse> defaultResult = new MutableLiveData<>();
    private final MediatorLiveData<Resource<UserInfoResponse>> authResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<UserInfoResponse>> forceRebindResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<UserInfoResponse>> unbindResult = new MediatorLiveData<>();

    public MutableLiveData<UserInfoResponse> bindResult() {
        return bindResult;
    }

    public MutableLiveData<UserInfoResponse> rebindResult() {
        return rebindResult;
    }

    public MutableLiveData<UserInfoResponse> defaultResult() {
        return defaultResult;
    }

    /** Binds the passport session's platform account (puid) to the account of params' token. */
    public void bind(HashMap<String, Object> params) {
        // withSession writes puid into the caller's own map, so params is changed in place.
        feed(authResult, LoginRepository.request(() -> api.bindAccount(true, withSession(params))));
    }

    public LiveData<Resource<UserInfoResponse>> authResult() {
        return authResult;
    }

    /** As bind, with force 1: the platform account leaves the account that holds it. */
    public void forceBind(HashMap<String, Object> params) {
        // The request is the same as bind's; only the output LiveData differs.
        feed(forceRebindResult, LoginRepository.request(() -> api.bindAccount(true, withSession(params))));
    }

    public LiveData<Resource<UserInfoResponse>> forceRebindResult() {
        return forceRebindResult;
    }

    public void unbind(HashMap<String, Object> params) {
        // Unbind sends params as given, without the session's puid.
        feed(unbindResult, LoginRepository.request(() -> api.unbind(true, params)));
    }

    public LiveData<Resource<UserInfoResponse>> unbindResult() {
        return unbindResult;
    }

    private static HashMap<String, Object> withSession(HashMap<String, Object> params) {
        String puid = UserSessionManager.instance.getSessionUserId();
        // With no passport session, puid is not written, so the map keeps whatever the caller put
        // there.
        if (puid != null) {
            params.put("puid", puid);
        }
        return params;
    }

    private static void feed(MediatorLiveData<Resource<UserInfoResponse>> result, LiveData<Resource<UserInfoResponse>> request) {
        // Observers see LOADING, then the final SUCCESS or ERROR. If a second request starts
        // before the first ends, both feed the same output until each one finishes.
        result.addSource(request, resource -> {
            result.setValue(resource);
            if (resource.status != Resource.Status.LOADING) {
                // Removing the source after a final state keeps later emissions of the same
                // request from reaching the output.
                result.removeSource(request);
            }
        });
    }
}
