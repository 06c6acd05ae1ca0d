/*
 * Keeps one serialized account under a fixed key of the cache service's repository. It is written
 * as Gson JSON and read back into a UserInfoData. Saving null removes the entry, so get then
 * returns null.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.google.gson.Gson;

/** The account of the last login, kept across restarts (JSON in the cache's account repository). */
public class LoginInfoCache {

    private static final String REPO = "gsdk_account_repo";
    private static final String KEY = "login_info";
    /**
     * Eagerly created singleton, so all callers share the one Gson instance.
     */
    private static final LoginInfoCache INSTANCE = new LoginInfoCache();
    private final Gson gson = new Gson();

    public static LoginInfoCache getInstance() {
        return INSTANCE;
    }

    public String serialize(UserInfoData userInfo) {
        return gson.toJson(userInfo);
    }

    /** null clears it. */
    public void save(String loginInfo) {
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (loginInfo == null) {
            cache.remove(REPO, KEY);
        } else {
            cache.putString(REPO, KEY, loginInfo);
        }
    }

    public UserInfoData get() {
        String loginInfo = ModuleManager.INSTANCE.getService(ICacheService.class).getString(REPO, KEY, null);
        // A missing entry gives null without parsing. A stored string goes to Gson, which throws
        // if the text is not valid JSON.
        return loginInfo == null ? null : gson.fromJson(loginInfo, UserInfoData.class);
    }
}
