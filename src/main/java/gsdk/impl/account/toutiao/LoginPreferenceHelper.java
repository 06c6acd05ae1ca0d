/*
 * Reads and writes single string values in private SharedPreferences files named by the caller,
 * through the application context from the main internal service. Writes use apply, so a following
 * read sees the new value at once while the disk write finishes later.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

/** String preferences of the login panels (file "Login": the agreement and age-gate ticks, "true"/"false"). */
public class LoginPreferenceHelper {

    public static void putString(String file, String key, String value) {
        context().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(String file, String key, String defaultValue) {
        return context().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    private static Context context() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
    }
}
