/*
 * Bootstraps the SDK inside attachBaseContext. It points SdkCoreData at the application,
 * initialises ModuleManager, reads assets/config.json into an SdkConfig, registers each service
 * implementation under its interface, and then runs SdkInitializer's attach-time steps.
 * Registration comes before those steps, so the steps and any later Rocket call can find services
 * by interface. Some single objects serve two interfaces, and the third-party authorize service is
 * registered once per variant name. A config that cannot be opened or parsed aborts startup with
 * an exception.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.abtest.impl.ABTestService;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;
import com.bytedance.ttgame.module.account.api.IAccountAppLogTransfer;
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountErrorHandleService;
import com.bytedance.ttgame.module.appsflyer.impl.AppsFlyerService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.IFusionUserInfoService;
import com.bytedance.ttgame.module.database.api.IUserInfoService;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.qrcode.api.IQRCodeService;
import com.bytedance.ttgame.module.qrcode.impl.QRCodeService;
import com.bytedance.ttgame.module.push.impl.PushService;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.module.share.ShareService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.module.thirdauth.StandInAuthorizeService;
import com.bytedance.ttgame.module.gameprotect.SecureService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.google.gson.Gson;

import gsdk.impl.account.DEFAULT.AccountAppLogTransfer;
import gsdk.impl.account.DEFAULT.AccountErrorHandleService;
import gsdk.impl.account.DEFAULT.AccountService;
import gsdk.impl.main.DEFAULT.CacheService;
import gsdk.impl.main.DEFAULT.CloudService;
import gsdk.impl.main.DEFAULT.DatabaseManager;
import gsdk.impl.main.DEFAULT.DatabaseService;
import gsdk.impl.main.DEFAULT.GLogService;
import gsdk.impl.main.DEFAULT.GameSdkConfigService;
import gsdk.impl.main.DEFAULT.LifecycleService;
import gsdk.impl.main.DEFAULT.MainInternalService;
import gsdk.impl.main.DEFAULT.NetService;
import gsdk.impl.main.DEFAULT.RetrofitService;
import gsdk.impl.main.DEFAULT.RocketApiImpl;
import gsdk.impl.main.DEFAULT.SdkInitializer;
import gsdk.impl.main.DEFAULT.SdkMonitorLogService;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The SDK's start: before the game's Application body runs, it reads the SDK config, creates and
 * registers every service, and runs the attach-time init steps.
 */
public class RocketApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so that the base context, and with it getAssets(), is set before
        // readConfig uses it.
        super.attachBaseContext(base);
        // Set before any service is built, so later steps that read SdkCoreData.appContext find
        // this application.
        SdkCoreData.appContext = this;
        // ModuleManager is initialised before the first setDebug or registerService call below.
        ModuleManager.INSTANCE.init(this);
        SdkConfig config = readConfig();
        // The debug flag comes from the config, which is why the config is read before any
        // registration.
        ModuleManager.INSTANCE.setDebug(config.mIsDebug);
        // One MainInternalService instance backs both IMainInternalService and
        // ICoreInternalService, so both lookups return the same object and share its state.
        MainInternalService mainInternalService = new MainInternalService(this, config);
        ModuleManager.INSTANCE.registerService(IMainInternalService.class, mainInternalService);
        ModuleManager.INSTANCE.registerService(ICoreInternalService.class, mainInternalService);
        ModuleManager.INSTANCE.registerService(IGLogService.class, new GLogService());
        ModuleManager.INSTANCE.registerService(ICacheService.class, new CacheService(this));
        ModuleManager.INSTANCE.registerService(IGameSdkConfigService.class, new GameSdkConfigService(this));
        ModuleManager.INSTANCE.registerService(ILifecycleService.class, new LifecycleService());
        ModuleManager.INSTANCE.registerService(INetService.class, new NetService());
        ModuleManager.INSTANCE.registerService(ISdkMonitorLogService.class, new SdkMonitorLogService());
        ModuleManager.INSTANCE.registerService(IRocketApi.class, new RocketApiImpl());
        ModuleManager.INSTANCE.registerService(IAppsFlyerService.class, new AppsFlyerService(this));
        ModuleManager.INSTANCE.registerService(IPushService.class, new PushService(this));
        ModuleManager.INSTANCE.registerService(IWebViewService.class, new WebViewService());
        ModuleManager.INSTANCE.registerService(IABTestService.class, new ABTestService());
        ModuleManager.INSTANCE.registerService(IShareService.class, new ShareService());
        ModuleManager.INSTANCE.registerService(IRetrofitService.class, new RetrofitService());
        ModuleManager.INSTANCE.registerService(ICloudService.class, new CloudService());
        ModuleManager.INSTANCE.registerService(IProtocolService.class, new ProtocolService());
        ModuleManager.INSTANCE.registerService(IDatabaseService.class, new DatabaseService());
        // The two DAO services are registered as lambdas. DatabaseManager's database is reached
        // only when a DAO is asked for, not during attach.
        ModuleManager.INSTANCE.registerService(IUserInfoService.class, () -> DatabaseManager.getInstance().getDatabase().userInfoDao());
        ModuleManager.INSTANCE.registerService(IFusionUserInfoService.class, () -> DatabaseManager.getInstance().getDatabase().fusionUserInfoDao());
        // One instance serves both error-handling interfaces.
        AccountErrorHandleService accountErrorHandleService = new AccountErrorHandleService();
        ModuleManager.INSTANCE.registerService(IAccountErrorHandleService.class, accountErrorHandleService);
        ModuleManager.INSTANCE.registerService(ITTAccountErrorHandleService.class, accountErrorHandleService);
        ModuleManager.INSTANCE.registerService(IAccountAppLogTransfer.class, new AccountAppLogTransfer());
        // The same AccountService answers IAccountService, which Rocket.isLogin reads, and
        // ITTAccountService.
        AccountService accountService = new AccountService();
        ModuleManager.INSTANCE.registerService(IAccountService.class, accountService);
        ModuleManager.INSTANCE.registerService(ITTAccountService.class, accountService);
        ModuleManager.INSTANCE.registerService(IQRCodeService.class, new QRCodeService());
        ModuleManager.INSTANCE.registerService(ISecureService.class, new SecureService());
        // Seven variants, each registered with its name as an extra key. A lookup by one of these
        // names, as in AccountManagementFragment, finds a StandInAuthorizeService; any other name
        // is not registered here.
        for (String variant : new String[]{"google", "facebook", "line", "twitter", "kakao", "vk", "googleplay"}) {
            ModuleManager.INSTANCE.registerService(IThirdAuthorizeService.class, new StandInAuthorizeService(this, variant), variant);
        }

        // The init steps start only after every service above is registered.
        SdkInitializer.trackAppStart(this);
        SdkInitializer.plantTimberTree();
        SdkInitializer.initBoot(this, config);
        SdkInitializer.initCache(this);
        SdkInitializer.initModules(this);
        // The main-process flag is passed along because an Android application object is created
        // in each of the app's processes.
        SdkInitializer.sendAttachBaseEndLog(ProcessUtils.isInMainProcess(this));
    }

    /**
     * Parses assets/config.json as UTF-8 JSON into SdkConfig with Gson; try-with-resources closes
     * the reader on both paths. Any exception while opening or parsing is logged under gsdk_init
     * and rethrown as IllegalStateException, so the app cannot start without a readable config.
     */
    private SdkConfig readConfig() {
        try (Reader reader = new InputStreamReader(getAssets().open("config.json"), "UTF-8")) {
            return new Gson().fromJson(reader, SdkConfig.class);
        } catch (Exception e) {
            Log.e("gsdk_init", "assets/config.json unreadable", e);
            throw new IllegalStateException("assets/config.json unreadable", e);
        }
    }
}
