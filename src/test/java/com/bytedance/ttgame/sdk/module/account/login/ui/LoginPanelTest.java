/*
 * Drives the login panel the way the game does: the game's login call starts LoginActivity,
 * openPanel builds it under Robolectric from the started intent, and the test taps it until the
 * Result passed to the call is done. Pages are read from the navigation host and platform buttons
 * from the rv_login list. Successful logins are counted from the tracked event names. Agreement is
 * stored through LoginPreferenceHelper under key_cb_agree_protocol, and several tests set it to
 * "true" beforehand so a tap logs in at once.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import android.widget.Button;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.account.ChannelLoginTest.Result;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.evrivel.unreal.GameActivity;
import com.evrivel.unreal.GameApplication;
import com.evrivel.unreal.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import gsdk.impl.account.toutiao.BindVisitorRepository;
import gsdk.impl.compliance.protocol.ProtocolPanelActivity;
import gsdk.impl.account.toutiao.CurrentUserHelper;
import gsdk.impl.account.toutiao.LoginPreferenceHelper;

/** The game's login call opens the login panel; its result comes back as the channel session. */
@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest {

    private Activity game;

    @Before
    public void startGame() {
        TestHost.startProviders();
        TestHost.waitUntil(() -> GameApplication.isGsdkInit);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void storesWritten() throws Exception {
        // Blocks on an empty task on executor 1, so work queued there during the test is reached
        // before the test ends.
        SchedulerService.getInstance().getExecutor(1).submit(() -> { }).get();
    }

    /** The game's login call; the panel it opens. */
    private LoginActivity openPanel(Result<UserInfoResult> result) {
        Rocket.getInstance().getComponent(IAccountService.class).login(game, result);
        // Robolectric only records the start, so the panel is built from the popped intent; idle
        // then lets its first page lay out.
        LoginActivity panel = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        TestHost.idle();
        return panel;
    }

    private static UserInfoResult await(Result<UserInfoResult> result) {
        TestHost.waitUntil(result::done);
        // A failed login is delivered in failed, so this returns whichever side was set, and
        // callers read gsdkError either way.
        return result.success != null ? result.success : result.failed;
    }

    private static long currentUserId() {
        return new CurrentUserHelper().getCurrentUser().userId;
    }

    private static int currentPage(LoginActivity panel) {
        // The id of the navigation destination on screen, such as R.id.login_main on the portrait
        // home page.
        return ((NavHostFragment) panel.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment))
                .getNavController().getCurrentDestination().getId();
    }

    private static void tapPlatform(LoginActivity panel, int index) {
        RecyclerView row = panel.findViewById(R.id.rv_login);
        // RecyclerView children exist only after layout, so this waits until the list holds more
        // than index children; index 3 needs four.
        TestHost.waitUntil(() -> row.getChildCount() > index);
        row.getChildAt(index).performClick();
    }

    private static int logins() {
        // Callers compare the count before and after a login, because the event list also holds
        // earlier logins.
        return Collections.frequency(TestHost.eventNames(), "account_login_success");
    }

    @Test
    public void portraitGuestLoginAsksForAgreementOnceThenLogsIn() {
        Result<UserInfoResult> first = new Result<>();
        LoginActivity panel = openPanel(first);
        assertEquals(R.id.login_main, currentPage(panel));
        // to More and back: the home page is made again
        tapPlatform(panel, 3);
        TestHost.idle();
        panel.findViewById(R.id.img_back).performClick();
        TestHost.idle();
        int logins = logins();
        // the agreement text's two links sit on their labels, however the text wraps
        Spanned text = (Spanned) ((TextView) panel.findViewById(R.id.tv_content_protocol)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String label = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().replace("\n", " ");
            assertTrue(label, label.equals(panel.getString(R.string.gsdk_account_user_agree)) || label.equals(panel.getString(R.string.gsdk_account_privacy_policy)));
        }
        panel.findViewById(R.id.btn_fast_game).performClick();
        // Without prior agreement, the fast game button asks first; its positive button accepts
        // and logs in.
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(agreement);
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserInfoResult guest = await(first);
        assertEquals(0, guest.gsdkError.getCode());
        assertTrue(panel.isFinishing());
        assertEquals(logins + 1, logins());
        assertTrue(Rocket.getInstance().isLogin());
        // The acceptance is stored, so the next panel does not ask again.
        assertEquals("true", LoginPreferenceHelper.getString("Login", "key_cb_agree_protocol", "false"));

        // ticked now: the same guest at once (loading, no agreement dialog)
        ShadowAlertDialog.reset();
        Result<UserInfoResult> second = new Result<>();
        openPanel(second).findViewById(R.id.btn_fast_game).performClick();
        // reset() above cleared the earlier agreement dialog from being the latest; ProgressDialog
        // extends AlertDialog, so the loading dialog is what appears here.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        // Read before await(second), so it is the first guest's id, which must still be current
        // after the second login.
        long guestId = currentUserId();
        await(second);
        assertEquals(guestId, currentUserId());
    }

    @Test
    public void platformsFollowTheCloudLoginListAndSignInAsTheSameUserEachTime() {
        // cloud login_list: Line (8), then Facebook (6); the game's other platforms keep their order
        List<Integer> loginList = (List<Integer>) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("login_list");
        loginList.clear();
        loginList.addAll(Arrays.asList(8, 6));
        // Agreement is given in advance, so a tap logs in at once.
        LoginPreferenceHelper.putString("Login", "key_cb_agree_protocol", "true");
        Result<UserInfoResult> first = new Result<>();
        LoginActivity panel = openPanel(first);
        RecyclerView row = panel.findViewById(R.id.rv_login);
        TestHost.waitUntil(() -> row.getChildCount() == 4);
        assertEquals(Arrays.asList("Line", "Facebook", "Google", "More"), Arrays.asList(
                label(row, 0), label(row, 1), label(row, 2), label(row, 3)));

        tapPlatform(panel, 0);
        UserInfoResult line = await(first);
        assertEquals(0, line.gsdkError.getCode());
        // The static loginUserType holds the user type of the last login: 8, the first entry in
        // the list set above.
        assertEquals(8, LoginActivity.loginUserType);
        long lineId = currentUserId();

        Result<UserInfoResult> second = new Result<>();
        // The same first button on a new panel must sign in as the same user.
        tapPlatform(openPanel(second), 0);
        await(second);
        assertEquals(lineId, currentUserId());
    }

    private static String label(RecyclerView row, int index) {
        // Each row child is cast to Button; a child of any other type throws ClassCastException.
        return ((Button) row.getChildAt(index)).getText().toString();
    }

    @Test
    public void moreBackCloseAndSystemBack() {
        Result<UserInfoResult> closed = new Result<>();
        LoginActivity panel = openPanel(closed);
        tapPlatform(panel, 3);
        TestHost.idle();
        assertEquals(R.id.login_more, currentPage(panel));
        panel.findViewById(R.id.img_back).performClick();
        TestHost.idle();
        assertEquals(R.id.login_main, currentPage(panel));
        panel.findViewById(R.id.img_close).performClick();
        // The close button answers the game with -102801 and finishes the panel.
        assertEquals(-102801, await(closed).gsdkError.getCode());
        assertTrue(panel.isFinishing());

        // Then the same route through system back, on a new panel.
        systemBackGoesUpThenAnswersTheGame(3, R.id.login_main, R.id.login_more);
    }

    /** System back on the page that the home panel's platform at index opens goes home; there it answers -102801. */
    private void systemBackGoesUpThenAnswersTheGame(int index, int home, int page) {
        Result<UserInfoResult> back = new Result<>();
        LoginActivity panel = openPanel(back);
        tapPlatform(panel, index);
        TestHost.idle();
        assertEquals(page, currentPage(panel));
        // The first back press only navigates, so the result must not be done yet on the home
        // page.
        panel.getOnBackPressedDispatcher().onBackPressed();
        TestHost.idle();
        assertEquals(home, currentPage(panel));
        assertFalse(back.done());
        // On the home page, back ends the call with -102801.
        panel.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(-102801, await(back).gsdkError.getCode());
    }

    @Test
    public void aBoundVisitorLogsInAsTheAccountItWasBoundTo() {
        LoginPreferenceHelper.putString("Login", "key_cb_agree_protocol", "true");
        Result<UserInfoResult> guest = new Result<>();
        // A guest login first; its id is the account the bind is tied to.
        openPanel(guest).findViewById(R.id.btn_fast_game).performClick();
        await(guest);
        long userId = currentUserId();
        Resource<UserInfoResponse>[] bound = new Resource[1];
        // Binds the visitor as type 2 through the repository before the next login.
        new BindVisitorRepository().bindVisitor(2).observeForever(resource -> bound[0] = resource);
        TestHost.waitUntil(() -> bound[0] != null && bound[0].status != Resource.Status.LOADING);

        // the visitor status says bound (-1007): the history account of that user logs in
        Result<UserInfoResult> again = new Result<>();
        // The fast game button must now log in as that same user id, not as a new guest.
        openPanel(again).findViewById(R.id.btn_fast_game).performClick();
        UserInfoResult result = await(again);
        assertEquals(0, result.gsdkError.getCode());
        assertEquals(userId, currentUserId());
    }

    @Test
    public void aRequestWithoutAnswerShowsTheNetworkErrorToast() {
        // Points the SDK at a loopback port the test expects no answer from, so the guest request
        // gets no reply.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().host = "http://127.0.0.1:1";
        LoginPreferenceHelper.putString("Login", "key_cb_agree_protocol", "true");
        Result<UserInfoResult> result = new Result<>();
        LoginActivity panel = openPanel(result);
        panel.findViewById(R.id.btn_fast_game).performClick();
        TestHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(panel.getString(R.string.gsdk_account_network_error), ShadowToast.getTextOfLatestToast());
        // The failure only shows a toast: the panel stays open and the game's result stays
        // unanswered.
        assertTrue(!panel.isFinishing() && !result.done());
    }

    @Test
    public void landscapeGuestLoginGoesThroughTheComplianceCheckBoxes() {
        // A landscape orientation gives the check-box variant of the home page and the compliance
        // page.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().screenOrientation = "sensorLandscape";
        Result<UserInfoResult> result = new Result<>();
        LoginActivity panel = openPanel(result);
        assertEquals(R.id.login_main_muti_check_box, currentPage(panel));
        int logins = logins();
        panel.findViewById(R.id.btn_fast_game).performClick();
        TestHost.idle();
        assertEquals(R.id.compliance_muti_check_box, currentPage(panel));
        // the agreements' names open their panels
        TextView agreement = panel.findViewById(R.id.cb_agree_protocol);
        // Each link in the agreement text must start ProtocolPanelActivity, and each start is
        // popped in the loop; the null check after the loop shows no further start was made.
        for (ClickableSpan link : ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)) {
            link.onClick(agreement);
            assertEquals(ProtocolPanelActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(shadowOf(panel).getNextStartedActivity());
        // Ticks both boxes and confirms; the age-gate acceptance is then stored in the same way as
        // the protocol one.
        panel.findViewById(R.id.cb_agree_protocol).performClick();
        panel.findViewById(R.id.cb_agree_age_gate).performClick();
        panel.findViewById(R.id.btn_confirm).performClick();
        UserInfoResult guest = await(result);
        assertEquals(0, guest.gsdkError.getCode());
        assertEquals("true", LoginPreferenceHelper.getString("Login", "key_cb_agree_age_gate", "false"));
        // Lets queued main-thread work run before the login count is read.
        TestHost.idle();
        assertEquals(logins + 1, logins());
    }

    @Test
    public void landscapeSystemBackGoesUpThenAnswersTheGame() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().screenOrientation = "sensorLandscape";
        // In landscape, the first button opens the compliance page, and home is the check-box main
        // page.
        systemBackGoesUpThenAnswersTheGame(0, R.id.login_main_muti_check_box, R.id.compliance_muti_check_box);
    }
}
