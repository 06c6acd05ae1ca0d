/*
 * Writes a schema-version-1 tt_sdk.db by hand with two tables and three rows. DatabaseManager then
 * opens it, and the test checks that the upgrade to version 27 keeps the old values and gives the
 * added columns their defaults. DAO queries and the version read are submitted to a single-thread
 * executor and awaited with get(), so they run off the test thread in submission order.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.module.database.api.SdkDatabase;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** DatabaseManager opens tt_sdk.db at version 27; a version 1 file is upgraded by its migrations, rows kept. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void upgradesVersionOneFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file is created at DatabaseManager.databaseName's path before getInstance(), so the
        // manager finds an existing file. try-with-resources closes this handle before the manager
        // opens it.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DatabaseManager.databaseName), null)) {
            old.execSQL("CREATE TABLE request_cloud (id INTEGER NOT NULL, protocol_url TEXT, policy_url TEXT, logo_url TEXT,"
                    + " identity_type INTEGER NOT NULL, protocol_check INTEGER NOT NULL, PRIMARY KEY(id))");
            old.execSQL("CREATE TABLE user_info (user_id INTEGER NOT NULL, tt_user_id INTEGER NOT NULL, user_type INTEGER NOT NULL,"
                    + " token TEXT, login_time INTEGER NOT NULL, is_bound INTEGER NOT NULL, is_verified INTEGER NOT NULL, PRIMARY KEY(user_id))");
            old.execSQL("INSERT INTO request_cloud VALUES (1, 'https://old.example/user', 'https://old.example/privacy', '', 2, 1)");
            old.execSQL("INSERT INTO user_info VALUES (7, 70, 1, 'token-7', 1000, 0, 1)");
            old.execSQL("INSERT INTO user_info VALUES (8, 80, 2, 'token-8', 2000, 1, 0)");
            // The stored user_version of 1 makes the open path run every migration from 1 up to
            // 27.
            old.setVersion(1);
        }

        SdkDatabase database = DatabaseManager.getInstance().getDatabase();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        RequestCloudData cloud = worker.submit(() -> database.requestCloudDao().getLastWithThread()).get();
        // The assertions below expect user 8 (login_time 2000) before user 7 (login_time 1000), so
        // the later login comes first.
        List<UserInfoData> users = worker.submit(() -> database.userInfoDao().getHistoryAccountByThread()).get();
        // Read through the open helper on the same worker; 27 proves the whole migration chain
        // ran.
        assertEquals(27, worker.submit(() -> database.getOpenHelper().getReadableDatabase().getVersion()).get().intValue());
        worker.shutdown();

        assertEquals("https://old.example/user", cloud.protocolUrl);
        assertEquals(2, cloud.identityType);
        // columns added by the migrations take their defaults
        assertTrue(cloud.display_visitor && cloud.isCanUnbind && cloud.pass_emulator && cloud.identityIsCanSkip);
        assertEquals(0, cloud.gateCD);
        assertEquals(8, users.get(0).userId);
        assertEquals(7, users.get(1).userId);
        assertEquals("token-7", users.get(1).token);
        // loginWay and aweme_is_new are not columns of the version 1 user_info table, yet user 7
        // reads them after the upgrade.
        assertEquals(1, users.get(1).loginWay);
        assertTrue(users.get(1).aweme_is_new);
    }
}
