/*
 * Hands most calls to the process-wide CloudConfigManager. The exceptions are the no-database
 * flag, read from the SDK config; the migration flag, read from the cache repository; and the two
 * store factories. fetchValue maps five fixed keys to the manager's getters. loadCloudInfo without
 * a callback starts the manager, while with a callback it asks requestCloud to report to it. The
 * request state is a compare-and-set value inside the manager.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;

/** The cloud config service over CloudConfigManager and the two stores of its row. */
public class CloudService implements ICloudService {

    /** Builds the manager (it starts reading the stored row) and lets the init chain request: state 0 → 1. */
    @Override
    public void init() {
        // If the state is not 0, for example on a second init, the compare-and-set fails and its
        // result is ignored, so repeat calls change nothing.
        CloudConfigManager.getInstance().compareAndSetRequestState(0, 1);
    }

    @Override
    public boolean compareAndSetRequestState(int expect, int update) {
        // Returns true only when the state was expect and is now update, so only one of several
        // racing callers moves it on.
        return CloudConfigManager.getInstance().compareAndSetRequestState(expect, update);
    }

    @Override
    public void loadCloudInfo() {
        CloudConfigManager.getInstance().start();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadCloudInfo(ICloudServiceCallback callback) {
        CloudConfigManager.getInstance().requestCloud(callback);
    }

    @Override
    public Object fetchValue(String key) {
        CloudConfigManager manager = CloudConfigManager.getInstance();
        // Any other key, such as "theme", returns null. A null key throws NullPointerException, as
        // any switch on a String does.
        switch (key) {
            case "protocol_url":
                return manager.getProtocolUrl();
            case "policy_url":
                return manager.getPolicyUrl();
            case "logo_url":
                return manager.getLogoUrl();
            case "login_list":
                return manager.getLoginList();
            case "identity_type":
                return manager.getIdentityType();
            default:
                return null;
        }
    }

    @Override
    public String userProtocolUrl() {
        return CloudConfigManager.getInstance().getProtocolUrl();
    }

    @Override
    public String privatePolicyUrl() {
        return CloudConfigManager.getInstance().getPolicyUrl();
    }

    @Override
    public boolean isRequestSuccess() {
        return CloudConfigManager.getInstance().isCloudLoaded();
    }

    @Override
    public boolean isNoDB() {
        // Read from the SDK config on every call rather than kept.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().gsdk_request_cloud_no_db_default;
    }

    /** Written by CloudConfigManager once the stored row was copied to Luffy. */
    @Override
    public boolean isMigratedSuccess() {
        return ModuleManager.INSTANCE.getService(ICacheService.class).getBoolean("gsdk_cache_repo", "gsdk_request_cloud_migrate_success", false);
    }

    @Override
    public RequestCloudDao getLuffyDaoImpl() {
        // Returns a new Luffy store on each call.
        return new RequestCloudDaoLuffyImpl();
    }

    @Override
    public RequestCloudDao getDBDaoImpl() {
        return DatabaseManager.getInstance().getDatabase().requestCloudDao();
    }
}
