package gsdk.impl.account.toutiao;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolInfo;

import java.util.ArrayList;

/** The login panel's dialogs: the agreement and the visitor login. */
public class LoginDialogHelper {

    /**
     * Mode 0 shows the user agreement (the protocol panel). Mode 1 asks for agreement to the given
     * protocols; the answer is stored and goes to the activity's LoginViewModel.getAgreeProtocol().
     */
    public static void showProtocolDialog(FragmentActivity activity, ArrayList<ProtocolInfo> protocols, int mode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mode == 0) {
            ModuleManager.INSTANCE.getService(IProtocolService.class).openProtocolPanel(activity, null);
            return;
        }
        StringBuilder titles = new StringBuilder();
        for (ProtocolInfo info : protocols) {
            titles.append('\n').append(info.protocolTitle);
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.gsdk_account_agree_tip) + titles)
                .setCancelable(false)
                .setPositiveButton(R.string.gsdk_protocol_agree, (dialog, which) -> agree(activity, true))
                .setNegativeButton(R.string.gsdk_protocol_disagree, (dialog, which) -> agree(activity, false))
                .show();
    }

    private static void agree(FragmentActivity activity, boolean agree) {
        LoginPreferenceHelper.putString("Login", "key_cb_agree_protocol", String.valueOf(agree));
        ViewModelProviders.of(activity).get(LoginViewModel.class).getAgreeProtocol().setValue(agree);
    }

    /** This device's visitor logs in through the panel's view model. */
    public static void showVisitorLogin(FragmentActivity activity, LoginViewModel viewModel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        viewModel.loginVisitor();
    }
}
