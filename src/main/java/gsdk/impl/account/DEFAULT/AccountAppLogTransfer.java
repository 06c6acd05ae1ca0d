/*
 * Reports a database exception as a "gsdk_sqlite_exception" log event that carries the thread's
 * name and the exception's text.
 */
package gsdk.impl.account.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.api.IAccountAppLogTransfer;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAppLogTransfer implements IAccountAppLogTransfer {

    @Override
    public void catchSQLiteException(String threadName, Exception exception) {
        JSONObject params = new JSONObject();
        try {
            params.put("thread_name", threadName);
            // String.valueOf turns a null exception into "null" instead of throwing. If the JSON
            // cannot be built, no event is sent.
            params.put("error_msg", String.valueOf(exception));
        } catch (JSONException e) {
            return;
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("gsdk_sqlite_exception", params);
    }
}
