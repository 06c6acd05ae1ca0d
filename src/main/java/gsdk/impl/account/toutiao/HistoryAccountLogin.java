/*
 * Logs in a history account chosen by user id. It loads the stored accounts, picks the first one
 * whose id matches, logs in with that record's token through AutoLoginRepository, then reports the
 * final answer. Failing to read the list, or finding no match, is reported as a UserInfoResponse
 * with code -1002. A transport error becomes the network-error response built from the throwable
 * and the request url.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

/** The login of a history account by its stored token; both ends give a UserInfoResponse, on the main thread. */
public class HistoryAccountLogin {

    public static final HistoryAccountLogin INSTANCE = new HistoryAccountLogin();

    public void loginByUserId(long userId, ICallback callback) {
        HistoryAccountLoader.INSTANCE.loadAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                // The first match wins. An empty list goes straight to the not-found answer; for
                // example, a missing id 42 gives the message "no history account 42".
                for (UserInfoData account : accounts) {
                    if (account.userId == userId) {
                        login(account, callback);
                        return;
                    }
                }
                UserInfoResponse response = new UserInfoResponse();
                response.code = -1002;
                response.message = "no history account " + userId;
                callback.onFailed(response);
            }

            @Override
            public void onFailed(List<UserInfoData> accounts) {
                // The accounts argument is not read, because the reader's failure passes null
                // here.
                UserInfoResponse response = new UserInfoResponse();
                response.code = -1002;
                response.message = "history accounts unreadable";
                callback.onFailed(response);
            }
        });
    }

    private void login(UserInfoData account, ICallback callback) {
        LiveData<Resource<UserInfoResponse>> result = new AutoLoginRepository().loginWithUserInfo(account);
        result.observeForever(new Observer<Resource<UserInfoResponse>>() {
            @Override
            public void onChanged(Resource<UserInfoResponse> resource) {
                // LOADING states are skipped, and the observer stays attached until the first
                // final state.
                if (resource.status == Resource.Status.LOADING) {
                    return;
                }
                // The observer is removed before reporting, so the callback runs only once.
                result.removeObserver(this);
                UserInfoResponse response = resource.status == Resource.Status.ERROR
                        ? ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).getNetworkError()
                        .createUserInfoResponse(resource.throwable, resource.requestUrl)
                        : resource.data;
                // resource.data can be null on a non-error state; it is then reported through
                // onFailed with null.
                if (response != null && response.isSuccess()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailed(response);
                }
            }
        });
    }
}
