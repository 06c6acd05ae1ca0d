package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

/**
 * A login panel's state. The fragment's copy runs its requests (getUserInfoResult); the activity's
 * copy carries the panel's result (getLoginResult) and the agreement given on another page.
 */
public class LoginViewModel extends ViewModel {

    private final UserInfoRepository repository;
    private final MediatorLiveData<Resource<UserInfoResponse>> userInfoResult = new MediatorLiveData<>();
    private final MutableLiveData<UserInfoResponse> loginResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> agreeProtocol = new MutableLiveData<>();

    public LoginViewModel() {
        this(new LoginRepository());
    }

    public LoginViewModel(UserInfoRepository repository) {
        this.repository = repository;
    }

    public LiveData<Resource<UserInfoResponse>> getUserInfoResult() {
        return userInfoResult;
    }

    public MutableLiveData<UserInfoResponse> getLoginResult() {
        return loginResult;
    }

    public MutableLiveData<Boolean> getAgreeProtocol() {
        return agreeProtocol;
    }

    /** A new request each call. */
    public LiveData<Resource<VisitorStatusResponse>> fetchVisitorStatus() {
        return repository.getVisitorStatus();
    }

    /** This device's visitor logs in; the answer comes through getUserInfoResult. */
    public void loginVisitor() {
        LiveData<Resource<UserInfoResponse>> source = repository.loginVisitor(false, null);
        userInfoResult.addSource(source, resource -> {
            if (resource.status != Resource.Status.LOADING) {
                userInfoResult.removeSource(source);
            }
            userInfoResult.setValue(resource);
        });
    }
}
