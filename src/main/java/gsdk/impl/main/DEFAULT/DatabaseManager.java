/*
 * Builds and holds one Room SdkDatabase stored in the file named by databaseName, opened with the
 * application Context from IMainInternalService. Schema upgrades are a chain of Migration objects,
 * each moving the file one version forward by adding columns or a table. Room runs them in
 * sequence; a file at version 3 runs 3→4, then 4→5, and so on up to the version SdkDatabase
 * declares. If building fails the error is logged and getDatabase returns null.
 */
package gsdk.impl.main.DEFAULT;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.SdkDatabase;

import timber.log.Timber;

public class DatabaseManager {

    /**
     * Read only when the singleton is built. Changing it before the first getInstance call picks
     * another file; changing it afterwards has no effect on the open database.
     */
    public static String databaseName = "tt_sdk.db";

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    private static volatile DatabaseManager instance;

    private SdkDatabase database;

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner check stops two racing threads from both building a database.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requires IMainInternalService to be registered. If getService returns null, the resulting
     * NullPointerException is caught below and database stays null.
     */
    private DatabaseManager() {
        try {
            // The migrations must cover every step with no gap, because Room looks up a path by
            // version numbers. Without a full path Room fails when the database is first opened on
            // an older file, rather than at build time.
            database =
                    Room.databaseBuilder(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), SdkDatabase.class, databaseName)
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23, MIGRATION_23_24, MIGRATION_24_25, MIGRATION_25_26, MIGRATION_26_27)
                            .build();
        } catch (Exception e) {
            // Failures are both printed and logged under the "gsdk" tag, then swallowed, so
            // callers must null-check getDatabase.
            e.printStackTrace();
            Timber.tag("gsdk").e(e);
        }
    }

    /**
     * Null when the constructor failed.
     */
    public SdkDatabase getDatabase() {
        return database;
    }

    /**
     * These static finals come after the constructor in the source but are initialized when the
     * class loads, before getInstance can run the constructor. An eager initializer on instance
     * placed above them would see them as null.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1 ,2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A nullable TEXT column needs no default; existing rows get NULL.
            database.execSQL("ALTER TABLE request_cloud  ADD COLUMN little_helper TEXT");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2 ,3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info  ADD COLUMN email TEXT");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3,4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite requires a default when adding a NOT NULL column, and every existing row
            // takes that value, here 1.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN display_visitor INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration MIGRATION_4_5 = new Migration(4,5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN hide_login_way TEXT");
        }
    };
    private static final Migration MIGRATION_5_6 = new Migration(5,6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Several statements in one migration run in order. A failure midway leaves the
            // upgrade unfinished and the open fails.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN one_key_conf TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN login_list TEXT");
        }
    };

    private static final Migration MIGRATION_6_7 = new Migration(6,7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Columns added here must match the user_info entity exactly, including type,
            // nullability and default, or Room's schema check after migration rejects the
            // database.
            database.execSQL("ALTER TABLE user_info ADD COLUMN aweme_name TEXT");
            database.execSQL("ALTER TABLE user_info ADD COLUMN toutiao_name TEXT");
            database.execSQL("ALTER TABLE user_info ADD COLUMN aweme_is_new INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE user_info ADD COLUMN toutiao_is_new INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE user_info ADD COLUMN can_bind_visitor INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_info ADD COLUMN login_way INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration MIGRATION_7_8 = new Migration(7,8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing rows start with unlimited_visitor_status 10, unlike the 0 and 1 defaults
            // used elsewhere.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN unlimited_visitor_status INTEGER NOT NULL DEFAULT 10");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN multi_bind_status INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN to_resolve_domains TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN game_net_quality_report INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_info ADD COLUMN connect_infos TEXT");
        }
    };

    private static final Migration MIGRATION_8_9 = new Migration(8,9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN zb_protocol_url TEXT");
            database.execSQL("ALTER TABLE user_info ADD COLUMN aweme_sec_platform_uid TEXT");
        }
    };

    private static final Migration MIGRATION_9_10 = new Migration(9,10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates a whole table instead of altering one; channel_userId is the non-null
            // primary key and the other columns stay nullable.
            database.execSQL("CREATE TABLE fusion_userinfo (channel_userId TEXT PRIMARY KEY NOT NULL,sdkOpenId TEXT,accessToken TEXT,create_time TEXT)");
        }
    };

    private static final Migration MIGRATION_10_11 = new Migration(10,11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN is_can_unbind INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN bind_limit INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN pass_emulator INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE user_info ADD COLUMN uuid TEXT");
        }
    };

    private static final Migration MIGRATION_11_12 = new Migration(11,12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // multi_bind_status already exists on request_cloud from 7→8; this adds a separate
            // column of the same name to user_info.
            database.execSQL("ALTER TABLE user_info ADD COLUMN multi_bind_status INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_info ADD COLUMN conflict_user_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN display_visitor_conf INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN gate_type INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN age_limit INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_12_13 = new Migration(12,13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN is_sc_login INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_13_14 = new Migration(13,14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds the same encrypted flag to two tables in one step, so both rows default to 0
            // after the upgrade.
            database.execSQL("ALTER TABLE user_info ADD COLUMN encrypted INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE fusion_userinfo ADD COLUMN encrypted INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_14_15 = new Migration(14,15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN gate_cd INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_15_16 = new Migration(15,16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Each step adds only what changed in that version, so a fresh install created at the
            // latest version never runs these.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN pass_emulator_payment INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration MIGRATION_16_17 = new Migration(16,17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN account_code TEXT");
        }
    };

    private static final Migration MIGRATION_17_18 = new Migration(17,18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN huoshan_name TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN skin TEXT");
        }
    };

    private static final Migration MIGRATION_18_19 = new Migration(18,19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN xigua_name TEXT");
            database.execSQL("ALTER TABLE user_info ADD COLUMN cancel_logoff INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_19_20 = new Migration(19,20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN taptap_name TEXT");
        }
    };

    private static final Migration MIGRATION_20_21 = new Migration(20,21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN identity_verify_type INTERGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN identity_is_can_skip INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration MIGRATION_21_22 = new Migration(21,22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN need_parent_verify INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_22_23 = new Migration(22,23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Column names are case-insensitive in SQLite, so SMS_channel_id must match the
            // entity's column name under that rule.
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN SMS_channel_id TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN protocol_url_version TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN policy_url_version TEXT");
        }
    };

    private static final Migration MIGRATION_23_24 = new Migration(23,24) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN is_cloud_game_login INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration MIGRATION_24_25 = new Migration(24,25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN authentication_url TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN children_privacy_protection_url TEXT");
            // Touches three columns across two tables; fusion_userinfo exists by now because 9→10
            // created it.
            database.execSQL("ALTER TABLE fusion_userinfo ADD COLUMN store_region TEXT");
        }
    };

    private static final Migration MIGRATION_25_26 = new Migration(25,26) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE user_info ADD COLUMN eternal_avatar TEXT");
            database.execSQL("ALTER TABLE user_info ADD COLUMN encrypted_nickname TEXT");
        }
    };

    private static final Migration MIGRATION_26_27 = new Migration(26,27) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The final step in this chain; a new schema version needs a new Migration here and an
            // entry in addMigrations.
            database.execSQL("ALTER TABLE user_info ADD COLUMN connect_infos_new TEXT");
            database.execSQL("ALTER TABLE request_cloud ADD COLUMN sms_template_id TEXT");
        }
    };
}
