package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.account.api.ApiBuildInfo;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

import java.util.UUID;

/** The game session's settings and login fields, in SharedPreferences. */
public class GameSdkConfigService implements IGameSdkConfigService {

    private SharedPreferences sp;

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
        String loginId = sp.getString("login_id", null);
        if (loginId == null) {
            loginId = UUID.randomUUID().toString();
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
}
