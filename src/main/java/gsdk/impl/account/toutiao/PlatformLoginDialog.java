/*
 * Shows an alert with only an OK button that closes it, whose message names the platform for the
 * given user type. Nothing is shown when the activity is null or finishing, because showing a
 * dialog on a finishing activity can fail.
 */
package gsdk.impl.account.toutiao;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.platform.api.LoginPlatformUtil;

/** Asks the user to log in with the platform of the account again. */
public class PlatformLoginDialog {

    public static void show(FragmentActivity activity, int userType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.gsdk_account_login_with_platform, LoginPlatformUtil.getPlatformNameByUserType(userType)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
