/*
 * Exercises the user and fusion user stores the database service hands out. Rows are inserted and
 * deleted through one DAO and read back through another instance. The separate database DAO, read
 * on a worker thread, is then polled until its copy matches. Fusion rows behave as keyed by
 * channel user id, so a second insert for the same id replaces the first.
 */
package gsdk.impl.account.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.IUserInfoService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.evrivel.unreal.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The account and fusion user stores the SDK serves (Luffy, as config.json runs without the database). */
@RunWith(RobolectricTestRunner.class)
public class UserStoresTest {

    /**
     * A single thread for all database reads, kept for the life of the class, so reads run in the
     * order they are submitted.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    @Test
    public void usersSavedListedNewestFirstLookedUpAndDeleted() throws Exception {
        IDatabaseService databaseService = ModuleManager.INSTANCE.getService(IDatabaseService.class);
        UserInfoDao users = databaseService.getUserInfoDao();
        users.insertUserInfo(user(1, 100));
        users.insertUserInfo(user(2, 300));
        users.insertUserInfo(user(3, 200));
        // User 1 again with login time 400 replaces the earlier row, giving the order 1 (400), 2
        // (300), 3 (200).
        users.insertUserInfo(user(1, 400));
        // another store object reads the same rows: one per user, the latest login first
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(databaseService.getUserInfoDao().getHistoryAccountByThread()));
        // deleteAccount returns the number of rows removed. It matches user 2 although the given
        // loginTime 0 differs from the stored 300. A second delete finds nothing and returns 0.
        assertEquals(1, users.deleteAccount(user(2, 0)));
        assertEquals(0, users.deleteAccount(user(2, 0)));
        assertEquals(Arrays.asList(1L, 3L), ids(users.getHistoryAccount().getValue()));
        // the database copy follows, in the order of the writes
        UserInfoDao database = ModuleManager.INSTANCE.getService(IUserInfoService.class).getDBDaoImpl();
        // The database copy is compared through the worker on each poll until it holds users 1 and
        // 3.
        TestHost.waitUntil(() -> ids(inBackground(database)).equals(Arrays.asList(1L, 3L)));

        FusionUserInfoDao fusion = databaseService.getFusionUserInfoDao();
        fusion.insert(fusionUser("channel-a", "open-a"));
        fusion.insert(fusionUser("channel-b", "open-b"));
        fusion.insert(fusionUser("channel-a", "open-a2"));
        List<FusionUserInfoData> found = fusion.getFusionUserInfo("channel-a");
        assertEquals(1, found.size());
        // The later insert for channel-a replaced open-a with open-a2. A null key finds nothing,
        // and two channels remain in all.
        assertEquals("open-a2", found.get(0).sdkOpenId);
        assertTrue(fusion.getFusionUserInfo(null).isEmpty());
        assertEquals(2, fusion.getAllFusionUserInfo().size());
    }

    private static UserInfoData user(long userId, long loginTime) {
        UserInfoData user = new UserInfoData();
        user.userId = userId;
        user.loginTime = loginTime;
        return user;
    }

    private static FusionUserInfoData fusionUser(String channelUserId, String sdkOpenId) {
        FusionUserInfoData user = new FusionUserInfoData();
        user.channelUserId = channelUserId;
        user.sdkOpenId = sdkOpenId;
        return user;
    }

    private static List<Long> ids(List<UserInfoData> users) {
        List<Long> ids = new ArrayList<>();
        for (UserInfoData user : users) {
            ids.add(user.userId);
        }
        return ids;
    }

    /** Room's DAO may not run on the main thread. */
    private static List<UserInfoData> inBackground(UserInfoDao dao) {
        try {
            // get() blocks until the worker has finished the read. Any failure inside is rethrown
            // as an AssertionError, which also ends the surrounding waitUntil.
            return WORKER.submit(dao::getHistoryAccountByThread).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
