/*
 * Keeps the session's settings as keys in one SharedPreferences file, "gsdk_game_config". Each
 * setter writes one key with apply, and each getter reads one key with a fixed default. The
 * constructor runs init, and a later init switches to that context's file. Only isLogining lives
 * in memory alone. resetUserInfo clears the user fields but leaves the login id, login type and
 * way, UI flag and the other settings.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ttgame.account.api.ApiBuildInfo;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

import java.util.UUID;

/** The game session's settings and login fields, in SharedPreferences. */
public class GameSdkConfigService implements IGameSdkConfigService {

    /**
     * Set in init, which the constructor calls, and read by every other method.
     */
    private SharedPreferences sp;
    /**
     * Volatile so a value set on one thread is seen on another.
     */
    private volatile boolean isLogining;

    public GameSdkConfigService(Context context) {
        init(context);
    }

    @Override
    public void init(Context context) {
        sp = context.getSharedPreferences("gsdk_game_config", Context.MODE_PRIVATE);
    }

    /** One id per install, made on first use, that ties the start-up events of a player together. */
    @Override
    public synchronized String getLoginId() {
        // Synchronized so two first calls cannot each make and store a different id.
        String loginId = sp.getString("login_id", null);
        if (loginId == null) {
            loginId = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but later reads in this process see the id at
            // once.
            sp.edit().putString("login_id", loginId).apply();
        }
        return loginId;
    }

    /** The SDK's version: that of its account API build. */
    @Override
    public String getSdkVersion() {
        return ApiBuildInfo.VERSION_NAME;
    }

    @Override
    public String getUniqueId() {
        // Null until setUniqueId stores one, and null again after resetUserInfo.
        return sp.getString("unique_id", null);
    }

    @Override
    public long getUserCreateTime() {
        // 0 means no creation time was saved.
        return sp.getLong("user_create_time", 0L);
    }

    @Override
    public void setGMPatchVersion(String version) {
        sp.edit().putString("gm_patch_version", version).apply();
    }

    @Override
    public void setUiFlag(int flag) {
        sp.edit().putInt("ui_flag", flag).apply();
    }

    @Override
    public void setBoeHeader(String header) {
        sp.edit().putString("boe_header", header).apply();
    }

    @Override
    public String getAdid() {
        // Unlike the unique id and the access token, a missing adid, login type or login way reads
        // as an empty string, not null.
        return sp.getString("adid", "");
    }

    @Override
    public int getUiFlag() {
        return sp.getInt("ui_flag", 0);
    }

    @Override
    public String getLoginType() {
        return sp.getString("login_type", "");
    }

    @Override
    public void setLoginType(String loginType) {
        sp.edit().putString("login_type", loginType).apply();
    }

    @Override
    public void setLoginWay(String loginWay) {
        sp.edit().putString("login_way", loginWay).apply();
    }

    @Override
    public String getLoginWay() {
        return sp.getString("login_way", "");
    }

    @Override
    public void setSourceToActivation(String source) {
        sp.edit().putString("source_to_activation", source).apply();
    }

    /** While a login request runs; not kept across restarts. */
    @Override
    public void setIsLogining(boolean isLogining) {
        this.isLogining = isLogining;
    }

    @Override
    public void setFirstLoginShowTime(long time) {
        sp.edit().putLong("first_login_show_time", time).apply();
    }

    @Override
    public synchronized boolean setUniqueId(String uniqueId) {
        // Synchronized, so the check and the write happen as one step. TextUtils.equals counts two
        // nulls as equal: storing "u1" over "u1" returns false and writes nothing, while a new id
        // returns true.
        if (TextUtils.equals(uniqueId, getUniqueId())) {
            return false;
        }
        sp.edit().putString("unique_id", uniqueId).apply();
        return true;
    }

    @Override
    public String getAccessToken() {
        return sp.getString("access_token", null);
    }

    @Override
    public void setAccessToken(String accessToken) {
        sp.edit().putString("access_token", accessToken).apply();
    }

    @Override
    public void setStoreRegion(String storeRegion) {
        sp.edit().putString("store_region", storeRegion).apply();
    }

    @Override
    public void setUserCreateTime(long createTime) {
        sp.edit().putLong("user_create_time", createTime).apply();
    }

    @Override
    public void setsIsVerify(boolean isVerify) {
        sp.edit().putBoolean("is_verify", isVerify).apply();
    }

    @Override
    public void setAgeType(int ageType) {
        sp.edit().putInt("age_type", ageType).apply();
    }

    @Override
    public long getsUserId() {
        // 0 when no user id was saved.
        return sp.getLong("s_user_id", 0L);
    }

    @Override
    public void setsUserId(long userId) {
        sp.edit().putLong("s_user_id", userId).apply();
    }

    @Override
    public void resetUserInfo() {
        // One editor and one apply, so all seven keys are removed together.
        sp.edit().remove("unique_id").remove("access_token").remove("store_region").remove("user_create_time")
                .remove("is_verify").remove("age_type").remove("s_user_id").apply();
    }
}
