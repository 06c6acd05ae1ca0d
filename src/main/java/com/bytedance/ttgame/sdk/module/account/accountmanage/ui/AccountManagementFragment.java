/*
 * Builds the page in code. It inflates a LinearLayout and adds a title, then one text line per
 * bound platform account (platform name and puid). It then adds a bind button for each login-panel
 * platform that has a nonzero user type, is not yet bound, and has an IThirdAuthorizeService
 * registered under its variant name. The user info comes from the fragment's arguments, and a
 * click hands that user and the platform's user type to the hosting AccountManagementActivity.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.ConnectInfoDataNew;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.LoginPlatformUtil;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

import java.util.HashSet;
import java.util.Set;

import gsdk.impl.account.toutiao.LoginPlatformType;
import gsdk.impl.account.toutiao.NavArgKeys;

/** The bind graph's first page: the account's bound platform accounts, and a bind button for each platform it lacks. */
public class AccountManagementFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LinearLayout; the cast fails otherwise, and the views below
        // are appended to it in order.
        LinearLayout page = (LinearLayout) inflater.inflate(R.layout.fragment_account_management, container, false);
        // requireArguments throws if the fragment was created without arguments.
        UserInfoData userInfo = (UserInfoData) requireArguments().getSerializable(NavArgKeys.USER_INFO_KEY);
        TextView title = new TextView(requireContext());
        title.setText(R.string.gsdk_account_bound_accounts);
        page.addView(title);
        // User types that are already bound, so they get no bind button.
        Set<Integer> bound = new HashSet<>();
        if (userInfo.connect_infos_new != null) {
            for (ConnectInfoDataNew connect : userInfo.connect_infos_new) {
                bound.add(connect.user_type);
                TextView line = new TextView(requireContext());
                line.setText(LoginPlatformUtil.getPlatformNameByUserType(connect.user_type) + " " + connect.puid);
                page.addView(line);
            }
        }
        // the login panel's platforms that have a sign-in, under the panel's names
        for (LoginPlatformType type : LoginPlatformType.values()) {
            Platform platform = type.getPlatform();
            // All three conditions must hold. For example, if connect_infos_new holds user type 5,
            // a platform of type 5 gets no button. A platform whose variant name has no registered
            // service gets none either.
            if (LoginPlatformUtil.getUserType(platform) != 0 && !bound.contains(LoginPlatformUtil.getUserType(platform))
                    && ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class,
                            LoginPlatformUtil.getThirdVariantNameByPassportPlatformName(platform.getPlatformName())) != null) {
                Button bind = new Button(requireContext());
                bind.setText(getString(R.string.gsdk_account_bind_platform, type.getDisplayName()));
                // The cast ties this fragment to AccountManagementActivity; hosted by any other
                // activity, a click throws ClassCastException.
                bind.setOnClickListener(v -> ((AccountManagementActivity) requireActivity()).bindAccount(userInfo, LoginPlatformUtil.getUserType(platform)));
                page.addView(bind);
            }
        }
        return page;
    }
}
