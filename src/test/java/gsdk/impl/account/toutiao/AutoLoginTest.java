/*
 * Runs the device-account flows against the game server after SDK init: autoLogin with and without
 * a stored account, a stale token, binding the visitor, and the token exchange followed by a
 * channel login and the latest-user lookup. Results arrive through ChannelLoginTest.Result, which
 * await polls until done and then unwraps into success or failure. Store writes go through the
 * scheduler's executor 1. storesWritten blocks on an empty task there, both after each test and
 * inside tests before anything reads the stores back.
 */
package gsdk.impl.account.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.channel.account.AccountLoader;
import com.bytedance.ttgame.channel.account.ChannelLoginTest.Result;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.evrivel.unreal.GameActivity;
import com.evrivel.unreal.GameApplication;
import com.evrivel.unreal.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The accounts of this device (visitor and auto login, the visitor's bind), the token exchange and the latest user, as the server answers them. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Before
    public void startGame() {
        TestHost.startProviders();
        TestHost.waitUntil(() -> GameApplication.isGsdkInit);
    }

    /** The stores' worker outlives a test: what it was given lands in this test's stores. */
    @After
    public void storesWritten() throws Exception {
        // Blocking on an empty task submitted to executor 1 returns only once that executor has
        // taken it up, after the work queued before it.
        SchedulerService.getInstance().getExecutor(1).submit(() -> { }).get();
    }

    private static IGameSdkConfigService session() {
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
    }

    private static <T> T await(Result<T> result) {
        TestHost.waitUntil(result::done);
        // Returns whichever of success or failed is set. Callers therefore check the error code
        // rather than which field came back.
        return result.success != null ? result.success : result.failed;
    }

    private static TTUserInfoResult autoLogin() {
        Result<TTUserInfoResult> result = new Result<>();
        Rocket.getInstance().getComponent(IAccountService.class).autoLogin(result);
        return await(result);
    }

    @Test
    public void visitorLoginWithoutHistoryThenAutoLoginFromHistory() throws Exception {
        // With no stored account, autoLogin logs in a visitor: login type "home", user type 1, and
        // the session holds the new user id.
        TTUserInfoResult visitor = autoLogin();
        assertEquals(0, visitor.gsdkError.getCode());
        long userId = visitor.data.getUserId();
        assertEquals("home", session().getLoginType());
        assertEquals(userId, session().getsUserId());
        BsdkUserInfoContext current = Rocket.getInstance().getComponent(IAccountService.class).fetchBsdkUserInfoContext();
        assertEquals(1, current.getUserType());
        assertEquals(String.valueOf(userId), current.getUserId());

        // The visitor's record must be in the stores before the second autoLogin, which reads it
        // back with login type "auto".
        storesWritten();
        TTUserInfoResult auto = autoLogin();
        assertEquals(userId, auto.data.getUserId());
        assertEquals("auto", session().getLoginType());
        assertTrue(TestHost.eventNames().contains("account_auto_login"));
    }

    @Test
    public void autoLoginWithAStaleTokenFailsAndForgetsTheAccount() {
        UserInfoData stale = new UserInfoData();
        stale.userId = 99L;
        stale.token = "stale-token";
        ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().insertUserInfo(stale);
        // The user store row and the login cache both point at user 99, whose token the server
        // does not accept.
        LoginInfoCache.getInstance().save(LoginInfoCache.getInstance().serialize(stale));

        TTUserInfoResult result = autoLogin();
        // The refusal carries the extra code -1002. The failure also clears the login cache and
        // the current user.
        assertEquals(-105002, result.gsdkError.getCode());
        assertEquals(-1002, result.gsdkError.getExtraErrorCode());
        assertNull(result.data);
        assertNull(LoginInfoCache.getInstance().get());
        assertNull(new CurrentUserHelper().getCurrentUser());
    }

    @Test
    public void bindVisitorMakesTheVisitorAMobileAccount() {
        long userId = autoLogin().data.getUserId();
        Resource<UserInfoResponse>[] last = new Resource[1];
        // bindVisitor returns live data, and observeForever keeps the latest Resource. The wait
        // ends at the first status other than LOADING. The argument 2 is the user type the bound
        // record takes.
        new BindVisitorRepository().bindVisitor(2).observeForever(resource -> last[0] = resource);
        TestHost.waitUntil(() -> last[0].status != Resource.Status.LOADING);
        UserInfoData bound = last[0].data.data;
        assertEquals(userId, bound.userId);
        assertEquals(2, bound.userType);
        assertTrue(bound.isBound);
    }

    @Test
    public void exchangedTokenAndChannelLoginGiveTheLatestUserInfo() throws Exception {
        TTUserInfoResult visitor = autoLogin();
        AccountLoader loader = new AccountLoader();
        Result<ExchangeTokenResponse> exchanged = new Result<>();
        loader.exchangeAccessToken(visitor.data.getToken(), exchanged);
        // The exchange logs the user in, and the returned open id becomes the session's unique id.
        assertEquals(await(exchanged).data.sdkOpenId, session().getUniqueId());
        assertTrue(Rocket.getInstance().isLogin());

        Result<ExchangeTokenResponse> unknown = new Result<>();
        loader.exchangeAccessToken("no-such-code", unknown);
        // An unknown code fails with -1002 and ends the session.
        assertEquals(-1002, await(unknown).code);
        assertFalse(Rocket.getInstance().isLogin());

        // the channel login of this account keeps its session for the device's newest account
        long userId = visitor.data.getUserId();
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Result<UserInfoResult> login = new Result<>();
        // The uid and the game user id are the visitor's, so the channel login belongs to the same
        // account.
        loader.verifyLogin(game, new VerifyLoginParams("bsdkintl", "{\"uid\":\"" + userId + "\"}", 1, userId, false), login, null);
        assertEquals(0, await(login).gsdkError.getCode());
        // getLatestUserInfo reads the stores, so the writes pending from the login must land
        // first.
        storesWritten();
        LatestUserInfo[] latest = new LatestUserInfo[1];
        Rocket.getInstance().getComponent(IAccountService.class).getLatestUserInfo(info -> latest[0] = info);
        TestHost.waitUntil(() -> latest[0] != null);
        assertEquals(session().getUniqueId(), latest[0].sdkOpenId);
        assertEquals(session().getAccessToken(), latest[0].token);
        assertEquals(String.valueOf(userId), latest[0].gameUserInfo.userId);
        // The account is still the visitor, so the game user info reports a guest.
        assertTrue(latest[0].gameUserInfo.isGuest);
    }
}
