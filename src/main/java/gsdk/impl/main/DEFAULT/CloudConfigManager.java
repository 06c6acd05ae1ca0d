/*
 * Keeps one process-wide set of cloud login and agreement settings and answers all getters from
 * it. The set starts as built-in defaults, may be replaced on a worker thread by the last locally
 * stored record, and is replaced again when a cloud load or a direct cloud request returns data.
 * start() chooses between loading at once and first copying the last record from the old database
 * into the Luffy table, depending on the cloud service's storage mode and migration flag. The
 * loader callback and requestCloud both overwrite the shared cloudData field and write the
 * agreement and policy URLs with their versions to the "gsdk_cache_repo" cache.
 * loadCloudInfoFromLocalCache reads those cached values back whenever a direct request fails.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.luffy.db.LuffyTable;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.account.api.LoginLogger;
import com.bytedance.ttgame.module.cloud.CloudApi;
import com.bytedance.ttgame.module.cloud.MigrateDataAppLog;
import com.bytedance.ttgame.module.cloud.RequestCloudResponse;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ttnet.org.chromium.base.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudConfigManager {
    private static CloudConfigManager instance;
    /**
     * Returned by getSmsTemplateId whenever the current data has no sms_template_id, or only an
     * empty one.
     */
    private static String defaultSmsTemplateId = "40437";
    private CloudRepository loader;
    private boolean cloudLoaded = false;
    /**
     * Receives the result of CloudRepository.requestCloudInfo. Success with data sets cloudLoaded,
     * saves a non-empty skin to shared preferences and caches the URLs. Success with null data is
     * handled as a failure without data.
     */
    private ICallback<RequestCloudData> loadCallback = new ICallback<RequestCloudData>() {
        public void onSuccess(RequestCloudData requestCloudData) {
            if (requestCloudData != null) {
                CloudConfigManager.this.cloudData = requestCloudData;
                CloudConfigManager.this.cloudLoaded = true;
                SdkLogger.log("gsdk_request_cloud", "load request cloud end success");
                if (!TextUtils.isEmpty(CloudConfigManager.this.cloudData.skin)) {
                    SpUtil.setSharedPreferences("skin", CloudConfigManager.this.cloudData.skin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                }
                CloudConfigManager.this.saveUrlsToCache(CloudConfigManager.this.cloudData.protocolUrl, CloudConfigManager.this.cloudData.policyUrl, CloudConfigManager.this.cloudData.protocolUrlVersion, CloudConfigManager.this.cloudData.policyUrlVersion);
                return;
            }
            // A null success result clears cloudLoaded and keeps whatever cloudData already holds.
            onFailed(null);
        }

        // Failure data, when present, still replaces cloudData, but cloudLoaded stays false, so
        // the background local load may still overwrite it.
        public void onFailed(RequestCloudData requestCloudData) {
            CloudConfigManager.this.cloudLoaded = false;
            if (requestCloudData != null) {
                CloudConfigManager.this.cloudData = requestCloudData;
            }
            SdkLogger.log("gsdk_request_cloud", "load request cloud end fail");
        }
    };
    /**
     * Field initializers run in textual order before the constructor body, so this default is in
     * place before loadFromLocal schedules its read.
     */
    private RequestCloudData cloudData = createDefaultData();

    /**
     * The first call builds the manager, and that also schedules the local read. Later calls
     * return the same object.
     */
    public static CloudConfigManager getInstance() {
        if (instance == null) {
            synchronized (CloudConfigManager.class) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }
        return instance;
    }

    private CloudConfigManager() {
        loadFromLocal();
    }

    // Uses the locally stored config unless the cloud request has already succeeded.
    private void loadFromLocal() {
        // Runs off the calling thread. Any exception is only logged, and the current data stays as
        // it was.
        SchedulerService.getInstance().getExecutor(1).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestCloudData localData = ModuleManager.INSTANCE.getService(ICloudService.class).getLuffyDaoImpl().getLastWithThread();
                    // The cloudLoaded check keeps an older stored record from replacing data that
                    // a successful repository load has already set.
                    if (localData != null && !CloudConfigManager.this.cloudLoaded) {
                        LoginLogger.d("cloud_manager", "load from local");
                        CloudConfigManager.this.cloudData = localData;
                    }
                } catch (Exception e) {
                    LoginLogger.e("cloud_manager", e.getMessage());
                }
            }
        });
    }

    /**
     * Unset fields keep their Java defaults. Both display_visitor and pass_emulator take
     * isNeedVisitor from the SDK config, and both URL versions start at "0.0.0".
     */
    private RequestCloudData createDefaultData() {
        RequestCloudData requestCloudData = new RequestCloudData();
        requestCloudData.logoUrl = "";
        Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        requestCloudData.protocolUrl = AgreementUrlHelper.getUserAgreementUrl(appContext);
        requestCloudData.policyUrl = AgreementUrlHelper.getPrivacyPolicyUrl(appContext);
        requestCloudData.protocolUrlVersion = "0.0.0";
        requestCloudData.policyUrlVersion = "0.0.0";
        requestCloudData.zbProtocolUrl = "";
        requestCloudData.little_helper = "false";
        requestCloudData.display_visitor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().isNeedVisitor;
        requestCloudData.unlimited_visitor_status = false;
        requestCloudData.multi_bind_status = false;
        requestCloudData.game_net_quality_report = false;
        requestCloudData.pass_emulator = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().isNeedVisitor;
        requestCloudData.display_visitor_conf = true;
        requestCloudData.gateType = 0;
        requestCloudData.ageLimit = 0;
        requestCloudData.gateCD = 0;
        requestCloudData.pass_emulator_payment = true;
        requestCloudData.SMS_channel_id = AccountConstants.AuthConfig.smsChannelId;
        requestCloudData.authentication_url = "";
        return requestCloudData;
    }

    /**
     * This is the public entry point. It starts the storage-mode check and the loading chain in
     * startRequestCloud.
     */
    public void start() {
        startRequestCloud();
    }

    /**
     * Makes a direct cloud request that sends only the configured channel_id. Every outcome ends
     * in iCloudServiceCallback.onSuccess: the server result on success, or the cached URL data on
     * any failure. Unlike loadCallback, this path never sets cloudLoaded.
     */
    public void requestCloud(final ICloudServiceCallback<ProtocolAddressData> iCloudServiceCallback) {
        CloudApi cloudApi = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountGsdkRetrofit().create(CloudApi.class);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("channel_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
        // When the retrofit service is set to use the account privatization host, the
        // privatization variant of the endpoint is called instead.
        Call<RequestCloudResponse> cloudCall = ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost() ? cloudApi.requestCloudWithCallPrivatization(hashMap) : cloudApi.requestCloudWithCall(hashMap);
        cloudCall.enqueue(new Callback<RequestCloudResponse>() {
            @Override
            public void onResponse(Call<RequestCloudResponse> call, SsResponse<RequestCloudResponse> ssResponse) {
                // A missing response, a non-successful HTTP status and an empty body all fall back
                // to the cache.
                if (ssResponse == null || !ssResponse.isSuccessful() || ssResponse.body() == null) {
                    CloudConfigManager.this.loadCloudInfoFromLocalCache(iCloudServiceCallback);
                    return;
                }
                RequestCloudResponse requestCloudResponse = ssResponse.body();
                // A parsed body with a non-zero code or no data is also treated as a failure.
                if (requestCloudResponse == null || requestCloudResponse.code != 0 || requestCloudResponse.data == null) {
                    CloudConfigManager.this.loadCloudInfoFromLocalCache(iCloudServiceCallback);
                    return;
                }
                CloudConfigManager.this.cloudData = requestCloudResponse.data;
                if (!TextUtils.isEmpty(CloudConfigManager.this.cloudData.skin)) {
                    SpUtil.setSharedPreferences("skin", CloudConfigManager.this.cloudData.skin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                }
                // The URLs and versions come from the data just stored, so the values cached are
                // the same ones handed to the caller.
                ProtocolAddressData data = CloudConfigManager.this.buildProtocolAddressData();
                CloudConfigManager.this.saveUrlsToCache(data.userAgreementUrl, data.privacyPolicy, data.protocolUrlVersion, data.policyUrlVersion);
                iCloudServiceCallback.onSuccess(data);
            }

            @Override
            public void onFailure(Call<RequestCloudResponse> call, Throwable th) {
                CloudConfigManager.this.loadCloudInfoFromLocalCache(iCloudServiceCallback);
            }
        });
    }

    /**
     * An empty or missing protocol URL falls back to the helper's user-agreement URL for the app
     * context.
     */
    public String getProtocolUrl() {
        return TextUtils.isEmpty(this.cloudData.protocolUrl) ? AgreementUrlHelper.getUserAgreementUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()) : this.cloudData.protocolUrl;
    }

    /**
     * An empty or missing policy URL falls back to the helper's privacy-policy URL.
     */
    public String getPolicyUrl() {
        return TextUtils.isEmpty(this.cloudData.policyUrl) ? AgreementUrlHelper.getPrivacyPolicyUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()) : this.cloudData.policyUrl;
    }

    /**
     * No null check is made here. Every assignment to cloudData in this class stores a non-null
     * value, so the field stays non-null after construction.
     */
    public boolean isProtocolChecked() {
        return this.cloudData.protocolCheck;
    }

    public String getLogoUrl() {
        return this.cloudData.logoUrl;
    }

    public int getIdentityType() {
        return this.cloudData.identityType;
    }

    /**
     * The value is stored as a string, and only the exact text "true" counts. "TRUE", "1" or null
     * all give false.
     */
    public boolean isLittleHelper() {
        return "true".equals(this.cloudData.little_helper);
    }

    /**
     * If the data were null this would return true, not false.
     */
    public boolean isDisplayVisitor() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.display_visitor;
        }
        return true;
    }

    /**
     * Returns the list object held by the current data itself, not a copy.
     */
    public List<Integer> getLoginList() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.loginList;
        }
        return new ArrayList<>();
    }

    public String getOneKeyConf() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.oneKeyConf;
        }
        return "";
    }

    public boolean isUnlimitedVisitorStatus() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.unlimited_visitor_status;
        }
        return false;
    }

    public boolean isMultiBindStatus() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.multi_bind_status;
        }
        return false;
    }

    /**
     * With no data present, unbinding is allowed by default.
     */
    public boolean isCanUnbind() {
        RequestCloudData requestCloudData = this.cloudData;
        return requestCloudData != null ? requestCloudData.isCanUnbind : true;
    }

    public int getBindLimit() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.bindLimit;
        }
        return 0;
    }

    public int getGateType() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.gateType;
        }
        return 0;
    }

    public int getAgeLimit() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.ageLimit;
        }
        return 0;
    }

    public int getGateCD() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.gateCD;
        }
        return 0;
    }

    /**
     * True only after loadCallback.onSuccess received non-null data. A later failure, or a
     * requestCloud success, does not set it true.
     */
    public boolean isCloudLoaded() {
        return this.cloudLoaded;
    }

    /**
     * Passes the compare-and-set straight to the lazily created CloudRepository, which owns the
     * request state.
     */
    public boolean compareAndSetRequestState(int expect, int update) {
        return getLoader().compareAndSetState(expect, update);
    }

    /**
     * Both null and empty give "". Callers never receive null from this method.
     */
    public String getZbProtocolUrl() {
        RequestCloudData requestCloudData = this.cloudData;
        return (requestCloudData == null || TextUtils.isEmpty(requestCloudData.zbProtocolUrl)) ? "" : this.cloudData.zbProtocolUrl;
    }

    public boolean isPassEmulator() {
        return this.cloudData.pass_emulator;
    }

    public boolean isDisplayVisitorConf() {
        return this.cloudData.display_visitor_conf;
    }

    /**
     * Returns the shared object itself. A caller that changes it changes what every getter
     * returns.
     */
    public RequestCloudData getCloudData() {
        return this.cloudData;
    }

    /**
     * Starts from the current data, then overrides each of the four values with its cached copy.
     * The current value serves as each lookup default. Example: if nothing is cached under
     * "protocol_url_version" and the data still holds the default, the result is "0.0.0".
     */
    private void loadCloudInfoFromLocalCache(ICloudServiceCallback<ProtocolAddressData> iCloudServiceCallback) {
        SdkLogger.log("gsdk_request_cloud", "loadCloudInfoFromLuffy");
        ProtocolAddressData protocolAddressData = buildProtocolAddressData();
        protocolAddressData.userAgreementUrl = ModuleManager.INSTANCE.getService(ICacheService.class).getString("gsdk_cache_repo", "user_agreement_url", protocolAddressData.userAgreementUrl);
        protocolAddressData.privacyPolicy = ModuleManager.INSTANCE.getService(ICacheService.class).getString("gsdk_cache_repo", "privacy_policy_url", protocolAddressData.privacyPolicy);
        protocolAddressData.protocolUrlVersion = ModuleManager.INSTANCE.getService(ICacheService.class).getString("gsdk_cache_repo", "protocol_url_version", protocolAddressData.protocolUrlVersion);
        protocolAddressData.policyUrlVersion = ModuleManager.INSTANCE.getService(ICacheService.class).getString("gsdk_cache_repo", "policy_url_version", protocolAddressData.policyUrlVersion);
        // The fallback is also delivered through onSuccess, so callers cannot tell cached data
        // from fresh data.
        iCloudServiceCallback.onSuccess(protocolAddressData);
    }

    /**
     * Copies the agreement and policy URLs and versions from cloudData. Without data it uses the
     * helper URLs and "0.0.0" versions, the same values createDefaultData sets.
     */
    private ProtocolAddressData buildProtocolAddressData() {
        ProtocolAddressData protocolAddressData = new ProtocolAddressData();
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            protocolAddressData.userAgreementUrl = requestCloudData.protocolUrl;
            protocolAddressData.privacyPolicy = this.cloudData.policyUrl;
            protocolAddressData.protocolUrlVersion = this.cloudData.protocolUrlVersion;
            protocolAddressData.policyUrlVersion = this.cloudData.policyUrlVersion;
        } else {
            protocolAddressData.userAgreementUrl = AgreementUrlHelper.getUserAgreementUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            protocolAddressData.privacyPolicy = AgreementUrlHelper.getPrivacyPolicyUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            protocolAddressData.protocolUrlVersion = "0.0.0";
            protocolAddressData.policyUrlVersion = "0.0.0";
        }
        return protocolAddressData;
    }

    /**
     * The null fallback here is false, while createDefaultData sets this flag to true.
     */
    public boolean isPassEmulatorPayment() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.pass_emulator_payment;
        }
        return false;
    }

    public int getIdentityVerifyType() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.identityVerifyType;
        }
        return 0;
    }

    /**
     * With no data present, identity verification can be skipped by default.
     */
    public boolean isIdentityCanSkip() {
        RequestCloudData requestCloudData = this.cloudData;
        if (requestCloudData != null) {
            return requestCloudData.identityIsCanSkip;
        }
        return true;
    }

    /**
     * An empty or missing channel id falls back to the constant from AccountConstants.AuthConfig,
     * the same one used in the defaults.
     */
    public String getSmsChannelId() {
        RequestCloudData requestCloudData = this.cloudData;
        return (requestCloudData == null || TextUtils.isEmpty(requestCloudData.SMS_channel_id)) ? AccountConstants.AuthConfig.smsChannelId : this.cloudData.SMS_channel_id;
    }

    public String getSmsTemplateId() {
        RequestCloudData requestCloudData = this.cloudData;
        return (requestCloudData == null || TextUtils.isEmpty(requestCloudData.sms_template_id)) ? defaultSmsTemplateId : this.cloudData.sms_template_id;
    }

    public String getAuthenticationUrl() {
        RequestCloudData requestCloudData = this.cloudData;
        return (requestCloudData == null || TextUtils.isEmpty(requestCloudData.authentication_url)) ? "" : this.cloudData.authentication_url;
    }

    public String getChildrenPrivacyProtectionUrl() {
        RequestCloudData requestCloudData = this.cloudData;
        return (requestCloudData == null || TextUtils.isEmpty(requestCloudData.children_privacy_protection_url)) ? "" : this.cloudData.children_privacy_protection_url;
    }

    /**
     * Does work only in the main process, or when no app context is available to check. Other
     * processes never request cloud data.
     */
    private void startRequestCloud() {
        Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        if (appContext == null || ProcessUtils.isInMainProcess(appContext)) {
            SdkLogger.log("gsdk_request_cloud", "startRequestCloud");
            final ICloudService iCloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
            final ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
            boolean isNoDB = iCloudService.isNoDB();
            boolean isMigratedSuccess = iCloudService.isMigratedSuccess();
            boolean noDbDefault = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().gsdk_request_cloud_no_db_default;
            SdkLogger.log("gsdk_request_cloud", "isNoDB:" + isNoDB + ",isMigratedSuccess:" + isMigratedSuccess + ",defaultValue:" + noDbDefault);
            // Reports which of the three storage branches below applies, using the same three
            // values that were just logged.
            MigrateDataAppLog.appLogTableMigrateJudge(isNoDB, isMigratedSuccess, noDbDefault, "request_cloud");
            // Database mode: the cached migration-success flag is written false, then loading
            // starts at once. In no-database mode, loading starts at once only when migration has
            // already succeeded.
            if (!isNoDB) {
                cacheService.putBoolean("gsdk_cache_repo", "gsdk_request_cloud_migrate_success", false);
                loadCloudInfo();
            } else if (isMigratedSuccess) {
                loadCloudInfo();
            } else {
                // Data still has to be migrated from the old database first.
                SchedulerService.getInstance().getExecutor(1).execute(new Runnable() {
                    @Override
                    public void run() {
                        SdkLogger.log("gsdk_request_cloud", "start open child thread");
                        CloudConfigManager.this.migrateLocalData(iCloudService, cacheService);
                    }
                });
            }
        }
    }

    /**
     * If the repository could not be created, getLoader returns null and nothing is requested.
     * cloudLoaded then stays false.
     */
    private void loadCloudInfo() {
        SdkLogger.log("gsdk_request_cloud", "startLoadInfo");
        if (getLoader() != null) {
            getLoader().requestCloudInfo(this.loadCallback);
        }
    }

    /**
     * These four keys in "gsdk_cache_repo" are exactly the ones loadCloudInfoFromLocalCache reads
     * back.
     */
    private void saveUrlsToCache(String userAgreementUrl, String privacyPolicyUrl, String protocolUrlVersion, String policyUrlVersion) {
        ModuleManager.INSTANCE.getService(ICacheService.class).putString("gsdk_cache_repo", "user_agreement_url", userAgreementUrl);
        ModuleManager.INSTANCE.getService(ICacheService.class).putString("gsdk_cache_repo", "privacy_policy_url", privacyPolicyUrl);
        ModuleManager.INSTANCE.getService(ICacheService.class).putString("gsdk_cache_repo", "protocol_url_version", protocolUrlVersion);
        ModuleManager.INSTANCE.getService(ICacheService.class).putString("gsdk_cache_repo", "policy_url_version", policyUrlVersion);
    }

    /**
     * Synchronized on the manager, so concurrent runs take turns. Migration status is checked
     * again inside the lock, so a second run only reports completion. Both branches end by
     * starting the cloud load.
     */
    private synchronized void migrateLocalData(ICloudService iCloudService, ICacheService iCacheService) {
        SdkLogger.log("gsdk_request_cloud", "start synchronized");
        int migratedCount = 0;
        if (!iCloudService.isMigratedSuccess()) {
            MigrateDataAppLog.appLogTableMigrateStart("request_cloud", "gsdk_request_cloud_migration_time");
            long startTime = System.currentTimeMillis();
            long readStartTime = System.currentTimeMillis();
            SdkLogger.log("gsdk_request_cloud", "start load data from db");
            RequestCloudData requestCloudData = null;
            try {
                // Reads the latest record through the old database DAO. A failure is logged and
                // reported as a crash, then handled the same as finding no record.
                requestCloudData = ModuleManager.INSTANCE.getService(ICloudService.class).getDBDaoImpl().getLastWithThread();
            } catch (Exception e) {
                LoginLogger.e("cloud_manager", e);
                MigrateDataAppLog.crashOccursDuringDataMigrate(Thread.currentThread().getName(), Log.getStackTraceString(e));
            }
            long readEndTime = System.currentTimeMillis();
            SdkLogger.log("gsdk_request_cloud", "load data from db success");
            long insertStartTime = System.currentTimeMillis();
            // At most one record is moved, so the reported migrated count is either 0 or 1.
            if (requestCloudData != null) {
                SdkLogger.log("gsdk_request_cloud", "start insert luffy-db");
                new LuffyTable<>(RequestCloudData.class).insert(requestCloudData);
                SdkLogger.log("gsdk_request_cloud", "insert luffy-db success");
                migratedCount = 1;
            } else {
                SdkLogger.log("gsdk_request_cloud", "requestCloudData is null");
            }
            // The flag is set true even when nothing was read or the read failed, so the migration
            // is not attempted again.
            iCacheService.putBoolean("gsdk_cache_repo", "gsdk_request_cloud_migrate_success", true);
            SdkLogger.log("gsdk_request_cloud", "start request loadCloudInfo");
            // Durations reported: total since start, database read, and insert. Example: start
            // 1000 ms, read done 1040 ms, end 1060 ms gives 60, 40 and 20.
            MigrateDataAppLog.appLogTableMigrateEnd(0, migratedCount, System.currentTimeMillis() - startTime, readEndTime - readStartTime, System.currentTimeMillis() - insertStartTime, "request_cloud", "gsdk_request_cloud_migration_time", "");
            // Clears the migration time stored under the key that appLogTableMigrateStart was also
            // given, once the end has been reported.
            ModuleManager.INSTANCE.getService(ICacheService.class).putLong("gsdk_cache_repo", "gsdk_request_cloud_migration_time", 0L);
        } else {
            SdkLogger.log("gsdk_request_cloud", "has migrate successed");
            // Already migrated: the end is reported with one record and zero durations.
            MigrateDataAppLog.appLogTableMigrateEnd(0, 1, 0L, 0L, 0L, "request_cloud", "gsdk_request_cloud_migration_time", "");
        }
        loadCloudInfo();
        SdkLogger.log("gsdk_request_cloud", "end synchronized");
    }

    /**
     * Creates the repository on first use. If the constructor throws, only a warning is logged and
     * null is returned, and the next call tries again.
     */
    private CloudRepository getLoader() {
        if (this.loader == null) {
            try {
                this.loader = new CloudRepository();
            } catch (Exception e) {
                Logger.w("cloud_manager", e.getMessage());
            }
        }
        return this.loader;
    }
}
