/*
 * Exercises the protocol service's screens from a started GameActivity while TestHost's providers
 * run. started takes the next activity the game launched, checks its class and builds it with its
 * lifecycle; panelPages reads a panel's title and loaded URL from its view tree. The panel test
 * closes each panel in a different way and counts the close callbacks. The update test raises the
 * agreements version on the server through publishAgreements, then follows checkProtocolVersion,
 * showLicenseUpdateGuide's answers, the license update page, its retain dialog and the stored
 * agree flag.
 */
package com.bytedance.ttgame.module.compliance.impl.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData;
import com.bytedance.ttgame.module.compliance.impl.protocol.ui.LicenseUpdateActivity;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.ui.HyperlinkClickableSpan;
import com.evrivel.unreal.GameActivity;
import com.evrivel.unreal.GameServer;
import com.evrivel.unreal.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import gsdk.impl.compliance.protocol.ProtocolPanelActivity;

/** The game's protocol calls — the panels, the updated terms when the server's agreements change, the addresses. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolServiceTest {

    /**
     * This is the base URL of the agreement pages the local server serves for the bsdkintl
     * channel.
     */
    private final String pages = "http://127.0.0.1:" + GameServer.PORT + "/agreement/bsdkintl";
    private ICloudService cloud;
    private IProtocolService protocol;
    private Activity game;

    @Before
    public void startGame() {
        TestHost.startProviders();
        cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        protocol = Rocket.getInstance().getComponent(IProtocolService.class);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** The activity the SDK started from the game, created and shown. */
    private <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // launch, or null when none is left.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The recorded intent is replayed into an activity, and setup runs its create, start and
        // resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The panel's pages: each title, then the address its web view loaded. */
    private static List<String> panelPages(Activity panel) {
        // Child 0 of the panel layout is skipped because it is the close control clicked in the
        // privacy test, so the list starts with the title.
        ViewGroup views = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        List<String> shown = new ArrayList<>();
        for (int i = 1; i < views.getChildCount(); i++) {
            View view = views.getChildAt(i);
            // A web view adds the last URL it loaded and any other child adds its text; a child of
            // another type fails the cast.
            shown.add(view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : ((TextView) view).getText().toString());
        }
        return shown;
    }

    @Test
    public void panelsShowTheCloudPagesAndTellTheGameWhenTheUserClosesThem() {
        TestHost.waitUntil(cloud::isRequestSuccess);
        int[] closed = {0};

        protocol.openProtocolPanel(game, () -> closed[0]++);
        Activity panel = started(ProtocolPanelActivity.class);
        assertEquals(List.of("User Agreement", pages + "/user"), panelPages(panel));
        // Back finishes the panel and calls the game's close callback once.
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
        assertEquals(1, closed[0]);

        protocol.openPrivacyPanel(game, () -> closed[0]++);
        panel = started(ProtocolPanelActivity.class);
        assertEquals(List.of("Privacy Policy", pages + "/privacy"), panelPages(panel));
        ((ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // Clicking the layout's first child also closes the panel and raises the count to 2.
        assertEquals(2, closed[0]);
    }

    /** Publishes new versions of the channel's agreements on the server; the next start's cloud load brings them. */
    private void publishAgreements(String version) throws Exception {
        // The POST goes straight to the local server, carrying the channel and the new version as
        // form fields.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + GameServer.PORT + "/gsdk/cloud/config").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("channel_id=bsdkintl&protocolUrlVersion=" + version).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        // The load finishes asynchronously, so the wait lasts until the stored config reports the
        // version just published.
        cloud.loadCloudInfo();
        TestHost.waitUntil(() -> version.equals(cloud.getLuffyDaoImpl().getLastWithThread().protocolUrlVersion));
    }

    private static ICallback<Boolean> answerInto(List<Boolean> answers) {
        return new ICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean agreed) {
                answers.add(agreed);
            }

            @Override
            public void onFailed(Boolean agreed) {
                throw new AssertionError("failed");
            }
        };
    }

    @Test
    public void updatedTermsAreAskedForWhenTheServerRaisesTheProtocolVersion() throws Exception {
        // This waits for the first config to be stored, and checkProtocolVersion is false before
        // any version has been raised.
        TestHost.waitUntil(() -> cloud.getLuffyDaoImpl().getLastWithThread() != null);
        assertFalse(protocol.checkProtocolVersion());
        List<Boolean> answers = new ArrayList<>();

        publishAgreements("1.1.0");
        // A higher version makes checkProtocolVersion true until setUserHasAgreedProtocolsUpdate
        // records agreement.
        assertTrue(protocol.checkProtocolVersion());
        protocol.setUserHasAgreedProtocolsUpdate();
        assertFalse(protocol.checkProtocolVersion());
        // With nothing left to agree to, the guide answers true at once and starts no page.
        protocol.showLicenseUpdateGuide(game, answerInto(answers));
        assertEquals(List.of(true), answers);
        assertNull("nothing to agree to: no page", shadowOf(game).getNextStartedActivity());

        // agree on the updated-terms page
        publishAgreements("1.2.0");
        assertTrue(protocol.checkProtocolVersion());
        protocol.showLicenseUpdateGuide(game, answerInto(answers));
        // While the update waits for an answer, the stored agree flag in the Login preferences
        // reads "false".
        assertEquals("false", game.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("key_cb_agree_protocol", null));
        LicenseUpdateActivity page = started(LicenseUpdateActivity.class);
        // Agreeing finishes the page, adds a true answer and clears the pending update.
        page.findViewById(R.id.btn_agree).performClick();
        assertTrue(page.isFinishing());
        assertEquals(List.of(true, true), answers);
        assertFalse(protocol.checkProtocolVersion());

        // decline, then agree in the retain dialog; the page's privacy link opens the panel
        publishAgreements("1.3.0");
        protocol.showLicenseUpdateGuide(game, answerInto(answers));
        page = started(LicenseUpdateActivity.class);
        // Row 1 of the page's list holds the link spans, and span 1 is the one that opens the
        // privacy panel.
        TextView links = (TextView) ((RecyclerView) page.findViewById(R.id.recyclerview)).getChildAt(1);
        HyperlinkClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), HyperlinkClickableSpan.class);
        spans[1].onClick(links);
        Intent panel = shadowOf(page).getNextStartedActivity();
        assertEquals(ProtocolPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(pages + "/privacy", panelPages(Robolectric.buildActivity(ProtocolPanelActivity.class, panel).setup().get()).get(1));
        // back declines as the Decline button does
        page.onBackPressed();
        // Back opens the retain dialog instead of answering, and dismissing it leaves the page
        // open for the Decline button.
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain.isShowing());
        retain.dismiss();
        page.findViewById(R.id.btn_disagree).performClick();
        retain = ShadowDialog.getLatestDialog();
        assertTrue(retain.isShowing());
        // Declining alone has added no answer, so the count stays at 2 while the retain dialog
        // shows.
        assertEquals(2, answers.size());
        // Agreeing in the retain dialog finishes the page and answers true.
        retain.findViewById(R.id.btn_agree).performClick();
        assertTrue(page.isFinishing());
        assertEquals(List.of(true, true, true), answers);
        assertEquals("false", game.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("key_cb_agree_protocol", null));
        // containsAll ignores order and any other events, so only these three names must have been
        // recorded.
        assertTrue(TestHost.eventNames().containsAll(List.of("update_protocol_request_result", "pop_protocol_show", "pop_protocol")));
    }
}
