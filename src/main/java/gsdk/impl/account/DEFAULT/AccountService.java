/*
 * Serves the game's account calls mostly by delegating. login opens the login screen, stores the
 * account it returns, then verifies it through the channel's AccountLoader, whose result reaches
 * the game. Auto login, logout and latest-user reads go to their own loaders. History accounts are
 * read from the database on a worker and posted back to the main thread. Bind, forced rebind and
 * unbind without UI each start the account-management activity with a no-UI flag and that
 * operation's extras.
 */
package gsdk.impl.account.DEFAULT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ttgame.channel.account.AccountLoader;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.api.LoginLogger;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.accountmanage.ui.AccountManagementActivity;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gsdk.impl.account.toutiao.AccountLoginManager;
import gsdk.impl.account.toutiao.CurrentUserHelper;
import gsdk.impl.account.toutiao.LoginInfoCache;
import gsdk.impl.account.toutiao.LoginRepository;
import gsdk.impl.account.toutiao.LoginSuccessHandler;

/** The account module: the session, the current account, and the logins a game starts. */
public class AccountService implements IAccountService, ITTAccountService {

    private static final String TAG = "gsdk_account_service";

    /** The account of the last login comes back as the current account. */
    @Override
    public void init(Context context) {
        // saveCurrentUser also sets the session's user id, which becomes 0 if the cache gives
        // null. The third-party auth settings are then loaded from the SDK config's platform ids.
        new CurrentUserHelper().saveCurrentUser(LoginInfoCache.getInstance().get());
        AccountConstants.AuthConfig.load(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().thirdPlatformIds);
    }

    /** Reads the current account each time it is asked. */
    @Override
    public BsdkUserInfoContext fetchBsdkUserInfoContext() {
        // The returned context holds no account of its own. With nobody logged in, the user type
        // is 0 and the user id is "".
        return new BsdkUserInfoContext() {
            @Override
            public int getUserType() {
                UserInfoData user = new CurrentUserHelper().getCurrentUser();
                return user == null ? 0 : user.userType;
            }

            @Override
            public String getUserId() {
                UserInfoData user = new CurrentUserHelper().getCurrentUser();
                return user == null ? "" : String.valueOf(user.userId);
            }
        };
    }

    @Override
    public void initAfterDidReady(Context context, String did) {
        // Only logs the device id; nothing else here depends on it.
        LoginLogger.d(TAG, "initAfterDidReady, did:%s", did);
    }

    /** A session exists while its access token does. */
    @Override
    public boolean isLogin() {
        // Each call asks the config service afresh, so a token cleared elsewhere ends the session
        // at once.
        return !TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
    }

    @Override
    public void autoLogin(ICallback<TTUserInfoResult> callback) {
        AccountLoginManager.getInstance().autoLogin(callback);
    }

    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        LoginActivity.start(activity, new ICallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // The account is saved and the login-success handling runs before channel
                // verification starts. Only the verification's answer reaches the game's callback.
                UserInfoData user = response.data;
                new LoginRepository().saveUserInfo(user);
                LoginSuccessHandler.onLoginSuccess(user);
                String channel = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp();
                // The extra data is JSON text holding the uid, for example {"uid":"123"} for user
                // 123. No activation-code view is passed.
                verifyLogin(activity, new VerifyLoginParams(channel, "{\"uid\":\"" + user.userId + "\"}", user.userType, user.userId, false), callback, null);
            }

            @Override
            public void onFailed(UserInfoResponse response) {
                UserInfoResult result = new UserInfoResult();
                // -102801 is kept as its own error with a fixed message. Any other failure goes
                // through convertError of the registered error service, which maps the code and
                // keeps the server's code as the extra code.
                result.gsdkError = response.code == -102801 ? new GSDKError(-102801, "the user closed the login panel")
                        : ModuleManager.INSTANCE.getService(ITTAccountErrorHandleService.class).convertError(response);
                callback.onFailed(result);
            }
        });
    }

    @Override
    public void verifyLogin(Activity activity, VerifyLoginParams params, IAccountCallback<UserInfoResult> callback,
                            AccountLoader.OpenVerfiyActivationCodeView view) {
        new AccountLoader().verifyLogin(activity, params, callback, view);
    }

    @Override
    public void logout(Context context, HashMap<String, Object> data, IAccountCallback<UserInfoResult> callback) {
        new AccountLoader().logout(context, data, callback);
    }

    @Override
    public void getLatestUserInfo(ILoginInfoCallback callback) {
        AccountLoader.getLatestUserInfo(callback);
    }

    /** Read on the stores' worker (after the writes made before it); a store error gives onFailed. */
    @Override
    public void getHistoryAccounts(ICallback<List<UserInfoData>> callback) {
        // The handler targets the main looper whatever thread calls this, so both outcomes reach
        // the callback on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(1).execute(() -> {
            try {
                List<UserInfoData> accounts = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().getHistoryAccountByThread();
                // A null list from the DAO becomes an empty one, so onSuccess never receives null.
                List<UserInfoData> result = accounts == null ? new ArrayList<>() : accounts;
                main.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                LoginLogger.e(TAG, e);
                // onFailed receives null instead of a list, so its argument must not be read.
                main.post(() -> callback.onFailed(null));
            }
        });
    }

    @Override
    public void showAccountManagement(Activity activity) {
        // Opens the management screen with its normal UI; none of the no-UI extras are set.
        activity.startActivity(new Intent(activity, AccountManagementActivity.class));
    }

    @Override
    public void bindWithoutUI(Activity activity, int userType, Map<String, String> values) {
        // Each entry of values becomes a string extra after the bind flags. A key equal to one of
        // those flags therefore overwrites it.
        Intent intent = withoutUi(activity).putExtra("is_in_bind_process", true).putExtra("without_ui_type", userType);
        for (Map.Entry<String, String> value : values.entrySet()) {
            intent.putExtra(value.getKey(), value.getValue());
        }
        activity.startActivity(intent);
    }

    @Override
    public void forceRebindWithoutUI(Activity activity, int userType, boolean force, String password) {
        // force is sent as the int 1 or 0, not as a boolean, next to the user type and password.
        activity.startActivity(withoutUi(activity).putExtra("is_in_rebind_process", true)
                .putExtra("without_ui_force_rebind_type", userType).putExtra("without_ui_force_rebind", force ? 1 : 0)
                .putExtra("password", password));
    }

    @Override
    public void unbindWithoutUI(Activity activity, int userType, String expandValue) {
        activity.startActivity(withoutUi(activity).putExtra("without_ui_unbind_type", userType).putExtra("expand_value", expandValue));
    }

    private static Intent withoutUi(Activity activity) {
        // Every no-UI operation starts from this intent. The activity therefore sees is_without_ui
        // true together with the operation's own extras.
        return new Intent(activity, AccountManagementActivity.class).putExtra("is_without_ui", true);
    }
}
