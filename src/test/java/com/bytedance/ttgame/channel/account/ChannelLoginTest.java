/*
 * Runs the account service's channel login end to end against the local game server, with the game
 * activity built after the SDK reports it is initialised. login builds VerifyLoginParams whose
 * channel JSON carries the uid, calls verifyLogin through Rocket, and blocks until the Result has
 * either outcome; the session service from ModuleManager is then checked for the token and open
 * id. The uid picks the server's answer: a plain login, an activation-code request, a ban, or an
 * account being deleted. Other tests cover logout, a stale token, a deep link received while
 * logged in, and an unreachable host.
 */
package com.bytedance.ttgame.channel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IExtraAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable;
import com.evrivel.unreal.GameActivity;
import com.evrivel.unreal.GameApplication;
import com.evrivel.unreal.GameServer;
import com.evrivel.unreal.NativeCallBack;
import com.evrivel.unreal.SplashActivity;
import com.evrivel.unreal.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A game's channel login through the account service, as the server answers it, and a deep link while a user is logged in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest {

    /** A callback that keeps what it got. */
    public static final class Result<T> implements IAccountCallback<T>, ICallback<T> {
        /**
         * The fields are volatile so that writes made by a callback on another thread are seen by
         * the thread polling done().
         */
        public volatile T success;
        public volatile T failed;

        @Override
        public void onSuccess(T result) {
            success = result;
        }

        @Override
        public void onFailed(T result) {
            failed = result;
        }

        public boolean done() {
            // A login counts as finished once either field is set, so a callback that passes a
            // null result never counts as done.
            return success != null || failed != null;
        }
    }

    private Activity game;

    @Before
    public void startGame() {
        TestHost.startProviders();
        // The test waits for the SDK's init flag before building the activity that every login is
        // made from.
        TestHost.waitUntil(() -> GameApplication.isGsdkInit);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static IGameSdkConfigService session() {
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
    }

    static VerifyLoginParams params(String uid, String data) {
        // The channel data is built as JSON by joining strings. For example, uid "deleting-1" with
        // data ",\"cancel_logoff\":true" gives {"uid":"deleting-1","cancel_logoff":true}. data
        // must therefore be empty or start with a comma, and uid is not escaped. 42L comes back as
        // the extra data's user id.
        return new VerifyLoginParams("GooglePlay", "{\"uid\":\"" + uid + "\"" + data + "}", 6, 42L, false);
    }

    private Result<UserInfoResult> login(String uid, AccountLoader.OpenVerfiyActivationCodeView view) {
        Result<UserInfoResult> result = new Result<>();
        // verifyLogin can return before the server answers, so waitUntil polls done() until a
        // callback has arrived.
        Rocket.getInstance().getComponent(IAccountService.class).verifyLogin(game, params(uid, ""), result, view);
        TestHost.waitUntil(result::done);
        return result;
    }

    @Test
    public void loginGivesTheSessionTheSameAccountAgainAndLogoutEndsIt() {
        // success.data is read without a null check, so a failed login ends the test with a
        // NullPointerException.
        UserInfo user = login("player-1", null).success.data;
        String openId = session().getUniqueId();
        assertNotNull(openId);
        assertEquals(user.getToken(), session().getAccessToken());
        assertEquals(42L, user.getExtraData().getUserId());
        assertEquals("GooglePlay", user.getExtraData().getChannelId());
        assertTrue(Rocket.getInstance().isLogin());

        UserInfo again = login("player-1", null).success.data;
        assertEquals(openId, session().getUniqueId());
        assertNotEquals(user.getToken(), again.getToken());
        assertTrue(TestHost.eventNames().contains("agg_login_success"));

        // a deep link that arrives while a user is logged in goes to the engine at once
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).setData(Uri.parse("evrivel://open?deep_link_value=event%2F7"));
        // setup runs the splash activity's lifecycle, and the deep_link_value parameter arrives
        // decoded, so event%2F7 becomes event/7.
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        assertEquals(Collections.singletonList("event/7"), NativeCallBack.deepLinks);
        // The stored URL is empty, so the link was handed over rather than kept for later.
        assertEquals("", GameApplication.mAfDeepLinkUrl);

        Result<UserInfoResult> logout = new Result<>();
        Rocket.getInstance().getComponent(IAccountService.class).logout(game, new HashMap<>(), logout);
        TestHost.waitUntil(logout::done);
        // A successful logout still carries a gsdkError, and its code of 0 marks success.
        assertEquals(0, logout.success.gsdkError.getCode());
        assertNull(session().getAccessToken());
        assertFalse(Rocket.getInstance().isLogin());
        assertTrue(TestHost.eventNames().contains("logout"));

        // the server ended that token: logging it out again fails with the server's code under the SDK's
        Result<UserInfoResult> stale = new Result<>();
        HashMap<String, Object> data = new HashMap<>();
        data.put("token", again.getToken());
        // The old token goes in the data map because the session holds no token after logout.
        new AccountLoader().logout(game, data, stale);
        TestHost.waitUntil(stale::done);
        assertEquals(-105002, stale.failed.gsdkError.getCode());
        assertEquals(-1002, stale.failed.gsdkError.getExtraErrorCode());
    }

    @Test
    public void activationCodeViewTakesOverAndItsRetryLogsIn() {
        // The one-element array lets the lambda store the request map that is passed to the
        // activation view.
        Map<String, Object>[] request = new Map[1];
        Result<UserInfoResult> result = new Result<>();
        Rocket.getInstance().getComponent(IAccountService.class).verifyLogin(game, params("activate-1", ""), result,
                (activity, map, params, callback) -> {
                    request[0] = map;
                    // Returning true makes the view the owner of the login, so result stays unset
                    // while the code is awaited.
                    return true;
                });
        TestHost.waitUntil(() -> request[0] != null);
        assertFalse("the view owns the login now", result.done());
        assertTrue(TestHost.eventNames().contains("activation_code_show"));

        AccountLoader loader = new AccountLoader();
        // The retry is a copy of the map the view received, with the code added under
        // activation_code.
        Map<String, Object> retry = new HashMap<>(request[0]);
        retry.put("activation_code", "NOT-THE-CODE");
        Result<UserInfoResult> wrong = new Result<>();
        loader.verifyActivationCode(retry, params("activate-1", ""), wrong, null);
        TestHost.waitUntil(wrong::done);
        // A wrong code fails with extra code -4001 and also shows a toast.
        assertEquals(-4001, wrong.failed.gsdkError.getExtraErrorCode());
        assertEquals("the activation code is wrong", ShadowToast.getTextOfLatestToast());

        retry.put("activation_code", GameServer.ACTIVATION_CODE);
        Result<UserInfoResult> right = new Result<>();
        String[] channelUid = new String[1];
        // The extra callback receives the channel uid, which here is the uid from the channel
        // data.
        loader.verifyActivationCode(retry, params("activate-1", ""), right, new IExtraAccountCallback<String>() {
            @Override
            public void onSuccess(String uid) {
                channelUid[0] = uid;
            }

            @Override
            public void onFailed(String code) {
            }
        });
        TestHost.waitUntil(right::done);
        assertEquals(right.success.data.getToken(), session().getAccessToken());
        assertEquals("activate-1", channelUid[0]);
        // activated once, the user logs in without a code
        assertNotNull(login("activate-1", null).success);
    }

    @Test
    public void bannedUserGetsTheAppealPageAndTheLoginFailsAfterIt() {
        String[] opened = new String[1];
        // The registered web view service records the URL and runs onClose at once, so closing the
        // appeal page happens inside the click.
        ModuleManager.INSTANCE.registerService(IWebViewService.class, new WebViewService() {
            @Override
            public void showWebViewWithCallback(Activity activity, String title, String url, String extra, Runnable onClose) {
                opened[0] = url;
                onClose.run();
            }
        });
        Result<UserInfoResult> result = new Result<>();
        Rocket.getInstance().getComponent(IAccountService.class).verifyLogin(game, params("banned-1", ""), result, null);
        // The wait checks the dialog's type, so any dialog shown earlier is skipped.
        TestHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BaseDialogCancelable);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse("the dialog holds the result back", result.done());

        // Because onClose runs inside this click, the failure result and the dismissal are already
        // in place when performClick returns.
        dialog.findViewById(R.id.gsdk_dialog_action).performClick();
        assertEquals("http://127.0.0.1:" + GameServer.PORT + "/appeal?uid=banned-1", opened[0]);
        assertEquals(-105060, result.failed.gsdkError.getCode());
        assertEquals(-1060, result.failed.gsdkError.getExtraErrorCode());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void networkFailureEndsTheLoginAndResetsTheSession() throws Exception {
        login("player-2", null);
        assertTrue(Rocket.getInstance().isLogin());
        String host = Rocket.getInstance().getSDKConfig().host;
        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening
        // there, so requests to that host are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            Rocket.getInstance().getSDKConfig().host = "http://127.0.0.1:" + closed.getLocalPort();
        }
        // finally puts the SDK host back even if the assertion fails.
        try {
            Result<UserInfoResult> result = login("player-2", null);
            // A refused connection ends the login with code -103001.
            assertEquals(-103001, result.failed.gsdkError.getCode());
        } finally {
            Rocket.getInstance().getSDKConfig().host = host;
        }
        assertFalse(Rocket.getInstance().isLogin());
        // The failure also clears the earlier player's session, so isLogin is false and the unique
        // id is null.
        assertNull(session().getUniqueId());
        assertTrue(TestHost.eventNames().contains("agg_login_fail"));
    }

    /** -1011 (being deleted) leaves the session as it was; cancel_logoff in the data takes the deletion back. */
    @Test
    public void accountBeingDeletedLeavesTheSessionAndCancelLogoffLogsIn() {
        login("player-3", null);
        String token = session().getAccessToken();

        Result<UserInfoResult> deleting = new Result<>();
        // This call goes to a fresh AccountLoader, with its boolean flags false and no activation
        // view.
        new AccountLoader().verifyLogin(game, params("deleting-1", ""), deleting, false, null, false);
        TestHost.waitUntil(deleting::done);
        assertEquals(-105011, deleting.failed.gsdkError.getCode());
        assertEquals(-1011, deleting.failed.gsdkError.getExtraErrorCode());
        assertEquals("this account is being deleted", ShadowToast.getTextOfLatestToast());
        // The token was saved right after player-3's login, so this shows that the failed attempt
        // replaced nothing.
        assertEquals(token, session().getAccessToken());

        Result<UserInfoResult> cancel = new Result<>();
        new AccountLoader().verifyLogin(game, params("deleting-1", ",\"cancel_logoff\":true"), cancel, null);
        TestHost.waitUntil(cancel::done);
        // With cancel_logoff in the channel data, the same uid logs in, and its token becomes the
        // session's.
        assertTrue(cancel.success.data.getExtraData().isCancelLogoff());
        assertEquals(0, cancel.success.data.getExtraData().getDeleteAccountStatus());
        assertEquals(cancel.success.data.getToken(), session().getAccessToken());
    }
}
