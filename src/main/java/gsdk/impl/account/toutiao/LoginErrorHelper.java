package gsdk.impl.account.toutiao;

import android.app.Activity;

import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;

/** The login panels' error handling. */
public class LoginErrorHelper {

    /** The stored login is no longer known to the server (-1002): the platform's sign-in is needed again. */
    public static boolean needPlatformPrompt(int code) {
        return code == -1002;
    }

    public static void showNetworkError(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            GAccountToast.newBuilder(activity, activity.getString(R.string.gsdk_account_network_error));
        }
    }
}
