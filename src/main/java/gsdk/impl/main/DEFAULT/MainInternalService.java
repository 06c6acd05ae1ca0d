package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.res.Configuration;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.applog.ApplogUtils;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.language.LanguageManager;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

import java.util.concurrent.Executor;

public class MainInternalService implements IMainInternalService, ICoreInternalService {

    private final Context appContext;
    private final SdkConfig sdkConfig;

    public MainInternalService(Context appContext, SdkConfig sdkConfig) {
        this.appContext = appContext;
        this.sdkConfig = sdkConfig;
    }

    @Override
    public void sendLog(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    @Override
    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    @Override
    public boolean isDebug() {
        return sdkConfig.mIsDebug;
    }

    @Override
    public Executor getExecutor(int type) {
        return SchedulerService.getInstance().getExecutor(type);
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public String getDeviceId() {
        return TeaAgent.getServerDeviceId();
    }

    @Override
    public String getInstallId() {
        return TeaAgent.getInstallId();
    }

    @Override
    public void appLogUpdateCustomHeaders() {
        ApplogUtils.updateCustomHeadersUser(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
    }

    @Override
    public Context changeContextLocale(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(LanguageManager.getLocale());
        return context.createConfigurationContext(configuration);
    }
}
