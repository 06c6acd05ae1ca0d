package com.bytedance.ttgame.sdk.module.account.login.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.login.utils.LoginPanelManager;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;

import gsdk.impl.account.toutiao.LoginViewModel;

/**
 * The login panel: its navigation graph starts at the portrait or the landscape home panel (the
 * game's screenOrientation). The first result the panel publishes (activity-scoped
 * LoginViewModel.getLoginResult) ends it and goes to the caller: a logged-in account to onSuccess,
 * anything else (-102801: the user left) to onFailed.
 */
public class LoginActivity extends FragmentActivity implements IProgressDialog {

    /** The user type of the platform last tapped. */
    public static int loginUserType;
    private static ICallback<UserInfoResponse> resultCallback;
    private ProgressDialog loading;

    public static void start(Activity activity, ICallback<UserInfoResponse> callback) {
        resultCallback = callback;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /** Any orientation but "sensorPortrait" is landscape (as the compliance panels read it). */
    public static boolean isLandscape() {
        return !"sensorPortrait".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().screenOrientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.navigation.nav_login_graph);
        graph.setStartDestination(isLandscape() ? R.id.login_main_muti_check_box : R.id.login_main);
        navController.setGraph(graph, null);
        ViewModelProviders.of(this).get(LoginViewModel.class).getLoginResult().observe(this, this::finishWith);
        // System back on any page: up the login graph, or on its start page what handleBackPressed does.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!handleBackPressed()) {
                    navController.navigateUp();
                }
            }
        });
    }

    private void finishWith(UserInfoResponse response) {
        dismissLoadingDialog();
        ICallback<UserInfoResponse> callback = resultCallback;
        resultCallback = null;
        finish();
        if (callback != null) {
            if (response.isSuccess() && response.data != null) {
                callback.onSuccess(response);
            } else {
                callback.onFailed(response);
            }
        }
    }

    /** Back on the home panel leaves it (-102801) when the panel may be closed; elsewhere the pages go back. */
    public boolean handleBackPressed() {
        NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)).getNavController();
        if (navController.getCurrentDestination() != null
                && navController.getCurrentDestination().getId() == navController.getGraph().getStartDestinationId()
                && LoginPanelManager.isCanBeClosed()) {
            UserInfoResponse response = new UserInfoResponse();
            response.code = -102801;
            ViewModelProviders.of(this).get(LoginViewModel.class).getLoginResult().setValue(response);
            return true;
        }
        return false;
    }

    @Override
    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        if (!isFinishing()) {
            loading.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
