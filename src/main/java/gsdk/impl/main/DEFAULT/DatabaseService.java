/*
 * For each of the three stores, asks ICloudService on every call and picks the Luffy version or
 * the database one. The choice therefore follows the flag as it stands at the time of the call.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.UserInfoDao;

import gsdk.impl.account.DEFAULT.FusionUserInfoDaoLuffyImpl;
import gsdk.impl.account.DEFAULT.UserInfoDaoLuffyImpl;

/** The database's stores, or the Luffy ones when the SDK runs without the database (ICloudService.isNoDB). */
public class DatabaseService implements IDatabaseService {

    private static boolean isNoDB() {
        return ModuleManager.INSTANCE.getService(ICloudService.class).isNoDB();
    }

    @Override
    public RequestCloudDao requestCloudDao() {
        ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
        // The cloud store's choice is left to the cloud service's own two factories.
        return cloudService.isNoDB() ? cloudService.getLuffyDaoImpl() : cloudService.getDBDaoImpl();
    }

    @Override
    public UserInfoDao getUserInfoDao() {
        // Luffy stores are made new on each call; the database stores come from DatabaseManager's
        // database.
        return isNoDB() ? new UserInfoDaoLuffyImpl() : DatabaseManager.getInstance().getDatabase().userInfoDao();
    }

    @Override
    public FusionUserInfoDao getFusionUserInfoDao() {
        return isNoDB() ? new FusionUserInfoDaoLuffyImpl() : DatabaseManager.getInstance().getDatabase().fusionUserInfoDao();
    }
}
