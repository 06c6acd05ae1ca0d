/*
 * Drives the account screens the way the game does and checks the LoginStatusEvent each one posts
 * on the default EventBus. Each IAccountService call starts AccountManagementActivity from the
 * game activity. The screen helper pops that intent, builds the activity under Robolectric and
 * returns the first event collected. visitor logs this device in first, sendCode fetches
 * verification codes from the local GameServer over HTTP, and hasBinding inspects the user an
 * event returns. stop clears the session after each test, so the next test starts with no one
 * logged in.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.channel.account.ChannelLoginTest.Result;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTBindInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.evrivel.unreal.GameActivity;
import com.evrivel.unreal.GameApplication;
import com.evrivel.unreal.GameServer;
import com.evrivel.unreal.TestHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import gsdk.impl.account.toutiao.BindVisitorRepository;
import gsdk.impl.account.toutiao.CurrentUserHelper;
import gsdk.impl.account.toutiao.LoginRepository;
import gsdk.impl.account.toutiao.UserSessionManager;

/** The account screen as the game starts it, and what the game receives on EventBus. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest {

    /**
     * Filled by onLoginStatus and read by index, so each helper clears it before the call whose
     * event it wants. The asserts expect a different event type per call: 3 for the account
     * screen, 7 for bindWithoutUI, 10 for unbindWithoutUI and 11 for forceRebindWithoutUI.
     */
    private final List<LoginStatusEvent> events = new ArrayList<>();
    private Activity game;

    @Subscribe
    public void onLoginStatus(LoginStatusEvent event) {
        events.add(event);
    }

    @Before
    public void startGame() {
        // GameActivity is only built once GameApplication.isGsdkInit is set, so the game screen
        // does not start against an SDK that is still initializing.
        TestHost.startProviders();
        TestHost.waitUntil(() -> GameApplication.isGsdkInit);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        // The default EventBus outlives each test instance; without this, every earlier test
        // object would stay subscribed and go on collecting events.
        EventBus.getDefault().unregister(this);
        // Keeps a user logged in by this test from carrying into the next one;
        // withoutALoggedInUserTheCallEndsAsNotLoggedIn depends on this.
        UserSessionManager.instance.clearSession();
        // Blocks on an empty task submitted to executor 1, so the test cannot end before that
        // executor reaches the work queued ahead of it.
        SchedulerService.getInstance().getExecutor(1).submit(() -> { }).get();
    }

    private static IAccountService account() {
        return Rocket.getInstance().getComponent(IAccountService.class);
    }

    /** This device's visitor, logged in and newest in the history. */
    private static TTUserInfo visitor() throws Exception {
        // autoLogin fills the Result, and done() turns true once an answer has arrived.
        Result<TTUserInfoResult> result = new Result<>();
        account().autoLogin(result);
        TestHost.waitUntil(result::done);
        // The same drain as in stop(), so work queued on executor 1 during the login is reached
        // before the caller goes on.
        SchedulerService.getInstance().getExecutor(1).submit(() -> { }).get();
        // success is dereferenced without a check, so this returns the visitor only when
        // auto-login succeeded.
        return result.success.data;
    }

    /** The screen the game's call started, until its event. */
    private LoginStatusEvent screen(Runnable gameCall) {
        // Clearing first makes events.get(0) below the event from this call, not one left over
        // from an earlier step.
        events.clear();
        gameCall.run();
        // Robolectric records started activities but does not launch them; this pops the intent
        // the game call issued, and the next line builds the screen from it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(AccountManagementActivity.class, intent).setup();
        // Waits only for the first event; any later events from the same screen stay in the list
        // until the next clear.
        TestHost.waitUntil(() -> !events.isEmpty());
        return events.get(0);
    }

    /** The stand-in server sends a code to address; its outbox shows it. */
    private static String sendCode(String address) throws Exception {
        // Asks the server to send a code to this address, then reads it back from the outbox
        // endpoint's JSON under data.code.
        call("/gsdk/account/code/send", address);
        return new JSONObject(call("/outbox", address)).getJSONObject("data").getString("code");
    }

    private static String call(String path, String address) throws Exception {
        // The address is URL-encoded for the query: "+15551234" becomes "%2B15551234", so the
        // leading plus is not read as a space.
        URL url = new URL("http://127.0.0.1:" + GameServer.PORT + path + "?address=" + URLEncoder.encode(address, StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // getInputStream throws IOException when the server answers with an error status, so the
        // test fails here instead of reading a body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Scans the user's connect infos for an entry of this user type; an empty list gives false.
     */
    private static boolean hasBinding(TTUserInfo user, int userType) {
        for (TTBindInfo bind : user.getConnect_infos()) {
            if (bind.user_type == userType) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bindWithUiShowsTheBindingsAndBindsAPlatform() throws Exception {
        // Kept to check that binding leaves the user on the same account.
        long userId = visitor().getUserId();
        // Drops anything collected during the login, so events.get(0) after the click belongs to
        // the screen.
        events.clear();
        account().showAccountManagement(game);
        AccountManagementActivity screen = Robolectric.buildActivity(AccountManagementActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Lets the screen's pending work run so the bindings page is filled before it is read.
        TestHost.idle();
        ViewGroup page = screen.findViewById(R.id.account_bindings);
        // Child 0 of the bindings page is its title; the loop below keeps only the Button
        // children, in on-screen order.
        assertEquals("Bound accounts", ((TextView) page.getChildAt(0)).getText().toString());
        List<Button> binds = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof Button) {
                binds.add((Button) child);
                labels.add(((Button) child).getText().toString());
            }
        }
        // the platforms with a sign-in, named as the login panel names them
        assertEquals(Arrays.asList("Bind Facebook", "Bind Google", "Bind Kakao Talk", "Bind VK", "Bind Twitter",
                "Bind Line", "Bind Google Play"), labels);
        // The first button's bind must add a type-6 entry to the same user id and finish the
        // screen once it has reported.
        binds.get(0).performClick();
        TestHost.waitUntil(() -> !events.isEmpty());
        LoginStatusEvent event = events.get(0);
        assertEquals(3, event.type);
        assertEquals(0, event.userInfoResult.gsdkError.getCode());
        assertEquals(userId, event.userInfoResult.data.getUserId());
        assertTrue(hasBinding(event.userInfoResult.data, 6));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnTheFirstPageCancels() throws Exception {
        visitor();
        events.clear();
        account().showAccountManagement(game);
        AccountManagementActivity screen = Robolectric.buildActivity(AccountManagementActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        TestHost.idle();
        // One back press on the first page must post exactly one type-3 event with -102801 and
        // finish the screen; the size is read without waiting.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, events.size());
        assertEquals(3, events.get(0).type);
        assertEquals(-102801, events.get(0).userInfoResult.gsdkError.getCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bindByMobileCodeWithoutUiAndAWrongCodeIsRefused() throws Exception {
        visitor();
        // Varies per run: nanoTime modulo 10_000_000 keeps up to seven digits, so 123456789012
        // gives "+15556789012", while a small remainder such as 42 gives the shorter "+155542".
        String mobile = "+1555" + System.nanoTime() % 10_000_000;
        String code = sendCode(mobile);
        // The wrong code is "000000" unless the sent code happens to be "000000", in which case it
        // is "111111", so it never matches.
        LoginStatusEvent wrong = screen(() -> account().bindWithoutUI(game, 2, Map.of("mobile", mobile, "code", "000000".equals(code) ? "111111" : "000000")));
        assertEquals(7, wrong.type);
        assertEquals(-105000, wrong.userInfoResult.gsdkError.getCode());
        // A refused code gives error -105000 with extra code -1004; unbindWithoutUI answers a
        // wrong code with the same pair.
        assertEquals(-1004, wrong.userInfoResult.gsdkError.getExtraErrorCode());

        LoginStatusEvent bound = screen(() -> account().bindWithoutUI(game, 2, Map.of("mobile", mobile, "code", code)));
        assertEquals(7, bound.type);
        assertEquals(0, bound.userInfoResult.gsdkError.getCode());
        assertTrue(hasBinding(bound.userInfoResult.data, 2));
        // The stored current user must show bound too, not only the event's copy.
        assertTrue(new CurrentUserHelper().getCurrentUser().isBound);
    }

    /** Google (type 5): signed out of first, then bound through its sign-in; one bind start is tracked. */
    @Test
    public void bindGoogleWithoutUiTracksOneStart() throws Exception {
        visitor();
        // Counted before the call, so only the starts this bind adds are compared, whatever the
        // list already holds.
        int starts = Collections.frequency(TestHost.eventNames(), "account_bind_start");
        LoginStatusEvent bound = screen(() -> account().bindWithoutUI(game, 5, Map.of()));
        assertEquals(0, bound.userInfoResult.gsdkError.getCode());
        assertTrue(hasBinding(bound.userInfoResult.data, 5));
        assertEquals(starts + 1, Collections.frequency(TestHost.eventNames(), "account_bind_start"));
    }

    @Test
    public void bindByEmailWithoutEmailOrCodeEndsWithTheirMessages() throws Exception {
        visitor();
        // A missing email gives -105063 with its message; the second call, which has no code, is
        // checked by its message only.
        LoginStatusEvent noEmail = screen(() -> account().bindWithoutUI(game, 17, Map.of("code", "123456")));
        assertEquals(7, noEmail.type);
        assertEquals(-105063, noEmail.userInfoResult.gsdkError.getCode());
        assertEquals("Enter your email address.", noEmail.userInfoResult.gsdkError.getMessage());
        LoginStatusEvent noCode = screen(() -> account().bindWithoutUI(game, 17, Map.of("email", "a@evrivel.example")));
        assertEquals("Enter the verification code.", noCode.userInfoResult.gsdkError.getMessage());
    }

    /** An email bound to another account conflicts; the forced rebind moves it, a cancel clears the session. */
    @Test
    public void conflictThenForcedRebindOrCancel() throws Exception {
        long first = visitor().getUserId();
        // A random email keeps this run's binding from colliding with one already on the server.
        String email = UUID.randomUUID() + "@evrivel.example";
        String code = sendCode(email);
        assertEquals(0, screen(() -> account().bindWithoutUI(game, 17, Map.of("email", email, "code", code))).userInfoResult.gsdkError.getCode());

        Resource<UserInfoResponse>[] other = new Resource[1];
        // A second visitor account; the one-element array lets the observer lambda store the
        // value, since a lambda can capture only effectively final locals.
        new LoginRepository().loginVisitor(true, null).observeForever(resource -> other[0] = resource);
        // Waits past any LOADING value until the finished resource arrives.
        TestHost.waitUntil(() -> other[0] != null && other[0].status != Resource.Status.LOADING);
        // Stores the second visitor in the user database. From here the binds act as that account,
        // as the asserts show: the conflict names the first user, and the forced rebind returns
        // the second.
        ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().insertUserInfo(other[0].data.data);
        String again = sendCode(email);
        LoginStatusEvent conflict = screen(() -> account().bindWithoutUI(game, 17, Map.of("email", email, "code", again)));
        assertEquals(7, conflict.type);
        // -101006, with conflictUserId set to the first visitor, who holds the email.
        assertEquals(-101006, conflict.userInfoResult.gsdkError.getCode());
        assertEquals(first, conflict.userInfoResult.data.conflictUserId);

        // true forces the rebind: the email moves to the second visitor, reported as event type
        // 11.
        LoginStatusEvent forced = screen(() -> account().forceRebindWithoutUI(game, 17, true, null));
        assertEquals(11, forced.type);
        assertEquals(0, forced.userInfoResult.gsdkError.getCode());
        assertEquals(other[0].data.data.userId, forced.userInfoResult.data.getUserId());
        assertTrue(hasBinding(forced.userInfoResult.data, 17));

        // false cancels: the error code is still 0 but carries the cancel message, and the session
        // is cleared.
        LoginStatusEvent cancel = screen(() -> account().forceRebindWithoutUI(game, 17, false, null));
        assertEquals(11, cancel.type);
        assertEquals(0, cancel.userInfoResult.gsdkError.getCode());
        assertEquals("The forced bind was cancelled.", cancel.userInfoResult.gsdkError.getMessage());
        assertNull(UserSessionManager.instance.getSessionUserId());
    }

    /** The visitor made a mobile account loses its mobile: a wrong code is refused, the right one unbinds and repairs the account. */
    @Test
    public void unbindWithAMobileTicketRepairsTheAccount() throws Exception {
        visitor();
        Resource<UserInfoResponse>[] bound = new Resource[1];
        // Binds the visitor as type 2 through the repository and stores the answer in the
        // database, as the conflict test does for its second visitor.
        new BindVisitorRepository().bindVisitor(2).observeForever(resource -> bound[0] = resource);
        TestHost.waitUntil(() -> bound[0] != null && bound[0].status != Resource.Status.LOADING);
        ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().insertUserInfo(bound[0].data.data);
        String mobile = "+1666" + System.nanoTime() % 10_000_000;
        String code = sendCode(mobile);

        // The ticket is JSON built by concatenation; the mobile holds only "+" and digits, so
        // nothing needs escaping.
        LoginStatusEvent wrong = screen(() -> account().unbindWithoutUI(game, 2, "{\"mobile\":\"" + mobile + "\",\"code\":\"x\"}"));
        assertEquals(10, wrong.type);
        assertEquals(-105000, wrong.userInfoResult.gsdkError.getCode());
        assertEquals(-1004, wrong.userInfoResult.gsdkError.getExtraErrorCode());

        LoginStatusEvent unbound = screen(() -> account().unbindWithoutUI(game, 2, "{\"mobile\":\"" + mobile + "\",\"code\":\"" + code + "\"}"));
        assertEquals(10, unbound.type);
        assertEquals(0, unbound.userInfoResult.gsdkError.getCode());
        // The right code unbinds: the event's user is no longer bound, and the stored current user
        // is back to user type 1.
        assertFalse(unbound.userInfoResult.data.isBound());
        assertEquals(1, new CurrentUserHelper().getCurrentUser().userType);

        // Without an email, the unbind answers with the same -105063 and message as the bind path.
        LoginStatusEvent noEmail = screen(() -> account().unbindWithoutUI(game, 17, "{\"code\":\"1\"}"));
        assertEquals(-105063, noEmail.userInfoResult.gsdkError.getCode());
        assertEquals("Enter your email address.", noEmail.userInfoResult.gsdkError.getMessage());
    }

    @Test
    public void withoutALoggedInUserTheCallEndsAsNotLoggedIn() {
        // There is no visitor() call here, and stop() cleared the session after the previous test,
        // so no user is logged in. The call must still start the screen and end with type 10 and
        // -109800.
        LoginStatusEvent event = screen(() -> account().unbindWithoutUI(game, 6, ""));
        assertEquals(10, event.type);
        assertEquals(-109800, event.userInfoResult.gsdkError.getCode());
    }
}
