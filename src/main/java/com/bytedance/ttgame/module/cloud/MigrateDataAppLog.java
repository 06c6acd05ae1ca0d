/*
 * Sends table-migration events to the event log through IMainInternalService.sendLog. Each public
 * method names its event and passes key/value pairs to send, which builds the JSON parameters.
 */
package com.bytedance.ttgame.module.cloud;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/** Events of moving a table from the database to Luffy: the choice, its start, a crash and its end. */
public class MigrateDataAppLog {

    /**
     * For example, (true, false, true, "user_info") sends gsdk_table_migrate_judge with
     * {"table":"user_info","is_no_db":true,"is_migrated_success":false,"default_value":true}.
     */
    public static void appLogTableMigrateJudge(boolean isNoDB, boolean isMigratedSuccess, boolean defaultValue, String table) {
        send("gsdk_table_migrate_judge", "table", table, "is_no_db", isNoDB, "is_migrated_success", isMigratedSuccess, "default_value", defaultValue);
    }

    public static void appLogTableMigrateStart(String table, String timeKey) {
        send("gsdk_table_migrate_start", "table", table);
    }

    public static void crashOccursDuringDataMigrate(String threadName, String stack) {
        send("gsdk_table_migrate_crash", "thread", threadName, "stack", stack);
    }

    public static void appLogTableMigrateEnd(int status, int count, long totalTime, long readTime, long writeTime, String table, String timeKey, String message) {
        send("gsdk_table_migrate_end", "table", table, "status", status, "count", count, "total_time", totalTime,
                "read_time", readTime, "write_time", writeTime, "message", message);
    }

    /**
     * keyValues must alternate a String key with its value. Index i is the key and i + 1 is its
     * value, so a pair count of n needs 2n arguments.
     */
    private static void send(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                // A null value removes the key in org.json, so a null table or message is simply
                // left out of the event.
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // JSONException is thrown, for example, for a NaN or infinite number. When it happens,
            // the whole event is dropped, not sent in part.
            return;
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(event, params);
    }
}
