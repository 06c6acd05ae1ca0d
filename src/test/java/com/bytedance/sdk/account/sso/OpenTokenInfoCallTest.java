/*
 * Logs a player in through the account service, then asks the local test server over TLS about
 * that login's token and about an unknown token. tokenInfo() starts the call and idles the main
 * looper until either callback has fired, then returns the response from the side the caller
 * expects. The login has to finish first, because its token is the input to the first query, whose
 * open id and client key must match the SDK's unique id and app id.
 */
package com.bytedance.sdk.account.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.account.AccountCallback;
import com.bytedance.sdk.account.api.response.OpenTokenInfo;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.evrivel.unreal.GameActivity;
import com.evrivel.unreal.GameApplication;
import com.evrivel.unreal.GameServer;
import com.evrivel.unreal.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.Collections;

/** What the server says about a channel login's access token, over the account library's https call. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OpenTokenInfoCallTest {

    /**
     * The fields are volatile because the test thread polls them while the callbacks may run on
     * another thread.
     */
    private static final class Result extends AccountCallback<OpenTokenInfo> {
        volatile OpenTokenInfo success;
        volatile OpenTokenInfo error;

        @Override
        public void onSuccess(OpenTokenInfo response) {
            success = response;
        }

        @Override
        public void onError(OpenTokenInfo response, int code) {
            error = response;
        }
    }

    private static OpenTokenInfo tokenInfo(String token, boolean success) {
        Result result = new Result();
        OpenTokenInfoCall.create(RuntimeEnvironment.getApplication(), "127.0.0.1:" + GameServer.TLS_PORT, token, result).start();
        TestHost.waitUntil(() -> result.success != null || result.error != null);
        // If the other side answered, this returns null and the assertions below fail on it; for
        // example, tokenInfo("no-such-token", false) yields result.error.
        return success ? result.success : result.error;
    }

    @Test
    public void tokenInfoNamesTheUserOfTheToken() {
        TestHost.startProviders();
        // The login is sent only after GameApplication.isGsdkInit has been set.
        TestHost.waitUntil(() -> GameApplication.isGsdkInit);
        // A one-element array lets the anonymous callback store the result, because captured
        // locals must be effectively final.
        UserInfoResult[] login = new UserInfoResult[1];
        Rocket.getInstance().getComponent(IAccountService.class).verifyLogin(Robolectric.buildActivity(GameActivity.class).setup().get(),
                new VerifyLoginParams("GooglePlay", "{\"uid\":\"player-9\"}", 6, 9L, false), new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        login[0] = result;
                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                    }
                }, null);
        // onFailed stores nothing, so a failed login makes this wait end in an AssertionError
        // after 10 s.
        TestHost.waitUntil(() -> login[0] != null);

        OpenTokenInfo info = tokenInfo(login[0].data.getToken(), true);
        assertEquals(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), info.openId);
        assertEquals(Rocket.getInstance().getSDKConfig().appId, info.clientKey);
        assertEquals(Collections.singletonList("user_info"), info.scopes);
        assertTrue(TestHost.eventNames().contains("passport_open_token_info"));

        OpenTokenInfo unknown = tokenInfo("no-such-token", false);
        // Here error is the response's own numeric field; the response object itself arrived
        // through onError.
        assertEquals(1002, unknown.error);
        assertEquals("access_token is unknown", unknown.errorMsg);
        assertNull(unknown.openId);
    }
}
