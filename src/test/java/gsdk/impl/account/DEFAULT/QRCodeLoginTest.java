/*
 * Drives the QR login authorisation end to end. A user is logged in through a channel verify, and
 * the other device's code is fetched from the local game server over plain HTTP. The scan is
 * simulated by answering the scanner activity's result request with the code text. The dialog that
 * follows is clicked, and the outcome is read both from the callback and from the server's status
 * path. The @Before waits for SDK init and builds the GameActivity that login, scan and decide all
 * start from.
 */
package gsdk.impl.account.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.account.ChannelLoginTest;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.qrcode.impl.QRCodeService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.rocketapi.account.IQRCodeLoginCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.evrivel.unreal.GameActivity;
import com.evrivel.unreal.GameApplication;
import com.evrivel.unreal.GameServer;
import com.evrivel.unreal.TestHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A logged-in user scans another device's QR code and authorises or rejects its login. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeLoginTest {

    /** What the login authorisation ended with. */
    static final class Outcome implements IQRCodeLoginCallback {
        /**
         * The fields are volatile so that writes from whichever thread runs the callback are seen
         * by the polling in waitUntil on the test thread.
         */
        volatile Integer success;
        volatile GSDKError failed;
        /**
         * Both callbacks set done after their result field, so once done reads true the matching
         * field is already filled.
         */
        volatile boolean done;

        @Override
        public void authorizeSuccess(int result) {
            success = result;
            done = true;
        }

        @Override
        public void authorizeFailed(GSDKError error) {
            failed = error;
            done = true;
        }
    }

    private Activity game;

    @Before
    public void startGame() {
        TestHost.startProviders();
        // SDK init finishes in the background after the providers start, and the account service
        // is used only once this flag is up.
        TestHost.waitUntil(() -> GameApplication.isGsdkInit);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private void login() {
        ChannelLoginTest.Result<UserInfoResult> result = new ChannelLoginTest.Result<>();
        // Verifies a channel login for a fixed uid, then waits for the result. isLogin confirms a
        // session exists, which startQRCodeLogin needs: without one it fails with -109800, as the
        // second test shows.
        Rocket.getInstance().getComponent(IAccountService.class).verifyLogin(game, new VerifyLoginParams("GooglePlay", "{\"uid\":\"qr-player\"}", 6, 42L, false), result, null);
        TestHost.waitUntil(result::done);
        assertTrue(Rocket.getInstance().isLogin());
    }

    /** The other device's call to the server: path's data. */
    private static JsonObject server(String path) throws Exception {
        // Goes straight to the local server, as the other device would, not through the SDK. Only
        // the response's "data" object is returned.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + GameServer.PORT + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** Starts the QR login and has the scanner app answer with text. */
    private Outcome scan(String text) {
        Outcome outcome = new Outcome();
        // startQRCodeLogin starts an activity from game. The next started intent is taken from it
        // and used to build the scanner activity.
        QRCodeLoginManager.INSTANCE.startQRCodeLogin(game, outcome);
        Intent scanner = shadowOf(game).getNextStartedActivity();
        Activity scan = Robolectric.buildActivity(QRCodeService.ScanActivity.class, scanner).setup().get();
        // The scanner activity asks for a scan result in turn. The test checks that this request
        // is the scan action and answers it with RESULT_OK and the text as the extra, which sets
        // the login in motion.
        ShadowActivity.IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(QRCodeService.ACTION_SCAN, request.intent.getAction());
        shadowOf(scan).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(QRCodeService.EXTRA_SCAN_RESULT, text));
        return outcome;
    }

    private Outcome decide(String text, int button) {
        Outcome outcome = scan(text);
        // The wait ends either when the authorise dialog appears or when the callback has already
        // been called.
        TestHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AuthorizeQrcodeDialog || outcome.done);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button id picks the decision: tv_authorize authorises and tv_cancel_auth rejects.
        dialog.findViewById(button).performClick();
        TestHost.waitUntil(() -> outcome.done);
        return outcome;
    }

    @Test
    public void authoriseAndRejectReachTheCallbackAndTheServer() throws Exception {
        login();
        // The show path issues a fresh code. Its qr_code is what the scanner reads, and its
        // qr_token is the key for the status path.
        JsonObject code = server("/gsdk/account/qrcode/show");
        Outcome authorised = decide(code.get("qr_code").getAsString(), R.id.tv_authorize);
        // Authorising reports 0 through authorizeSuccess. Rejecting, below, reports 1 through the
        // same method, not through authorizeFailed.
        assertEquals(Integer.valueOf(0), authorised.success);
        assertEquals("Login authorised.", ShadowToast.getTextOfLatestToast());
        JsonObject status = server("/gsdk/account/qrcode/status?qr_token=" + code.get("qr_token").getAsString());
        assertEquals("confirmed", status.get("status").getAsString());
        String openId = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId();
        // The server records the authorising user's open id, which must equal the SDK session's
        // unique id.
        assertEquals(openId, status.get("sdk_open_id").getAsString());
        assertTrue(TestHost.eventNames().contains("bsdk_define_qrcode_result"));

        JsonObject other = server("/gsdk/account/qrcode/show");
        Outcome rejected = decide(other.get("qr_code").getAsString(), R.id.tv_cancel_auth);
        assertEquals(Integer.valueOf(1), rejected.success);
        status = server("/gsdk/account/qrcode/status?qr_token=" + other.get("qr_token").getAsString());
        assertEquals("rejected", status.get("status").getAsString());

        // a used code is refused at the scan, before any dialog
        Outcome used = scan(code.get("qr_code").getAsString());
        TestHost.waitUntil(() -> used.done);
        // The extra code -1003 is the same one an unknown token gets in the other test, so a used
        // token and a never-shown one share it.
        assertEquals(-1003, used.failed.getExtraErrorCode());
        assertEquals("qr_token is unknown or used", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notLoggedInAndBadCodesFail() {
        Outcome anonymous = new Outcome();
        QRCodeLoginManager.INSTANCE.startQRCodeLogin(game, anonymous);
        // The -109800 failure is asserted with no wait, and no scanner activity was started.
        assertEquals(-109800, anonymous.failed.getCode());
        assertNull("no scan without a user", shadowOf(game).getNextStartedActivity());

        login();
        Outcome text = scan("https://example.com/not-a-login-code");
        // A text that is not a login code fails with -105081, which is checked right after the
        // scan with no wait.
        assertEquals(-105081, text.failed.getCode());
        assertEquals("This QR code is not a login code.", ShadowToast.getTextOfLatestToast());

        // A well-formed but unknown token goes to the server: the outer code is -105000 and the
        // extra code is -1003.
        Outcome unknown = scan("{\"qr_token\":\"never-shown\"}");
        TestHost.waitUntil(() -> unknown.done);
        assertEquals(-105000, unknown.failed.getCode());
        assertEquals(-1003, unknown.failed.getExtraErrorCode());
    }
}
