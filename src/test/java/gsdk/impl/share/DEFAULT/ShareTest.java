/*
 * Starts GameActivity, calls IShareService.share with a callback, finds the panel dialog's item
 * list and clicks rows by label. It then waits for the callback's result and checks the last
 * AppLog share_result event. The tests cover saving an image into the media store, a system share
 * that first downloads from a local HttpServer, an installed app against a missing one, cancelling
 * the dialog, and the static code and channel converters. Each share call clears result, while
 * heard collects permission and download events for the whole test.
 */
package gsdk.impl.share.DEFAULT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.ShareInnerTools;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTDownloadStatus;
import com.bytedance.ttgame.module.share.api.entity.TTSharePermissionType;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ug.sdk.share.api.entity.ShareResultCode;
import com.bytedance.ug.sdk.share.api.entity.l;
import com.bytedance.ug.sdk.share.api.panel.d;
import com.evrivel.unreal.GameActivity;
import com.evrivel.unreal.TestHost;
import com.ss.android.common.applog.AppLog;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/** The game's share call, the panel from ShareDependencyProvider, the result through ShareEventListener. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Fixed bytes written to a file or served over HTTP, then compared byte for byte where they
     * end up.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};

    /**
     * Permission types and download statuses in arrival order; nothing clears this within a test.
     */
    private final List<Object> heard = new ArrayList<>();
    /**
     * Set by onShareResultEvent and cleared by share(), so awaitResult waits for the outcome of
     * the latest share.
     */
    private TTShareResult result;
    private Activity activity;

    private final TTShareEventCallback callback = new TTShareEventCallback() {
        @Override
        public void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel model, String permission) {
            heard.add(permissionType);
        }

        @Override
        public void onDownloadEvent(TTDownloadStatus status, String url, TTShareModel model) {
            heard.add(status);
        }

        @Override
        public void onShareResultEvent(TTShareResult shareResult) {
            result = shareResult;
        }
    };

    @Before
    public void startGame() {
        TestHost.idle();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Only the content type and the image path or URL vary; title, text and target URL are fixed,
     * which the system-share text assertion relies on.
     */
    private static TTShareModel model(TTShareContentType type, String imageUrl) {
        TTShareModel model = new TTShareModel();
        model.contentType = type;
        model.title = "Level 3";
        model.text = "My score";
        model.targetUrl = "https://game.example/s/3";
        model.imageUrl = imageUrl;
        return model;
    }

    /** The game's share call; returns the panel's rows. */
    private LinearLayout share(TTShareModel model) {
        result = null;
        Rocket.getInstance().getComponent(IShareService.class).share(activity, model, callback);
        // The latest dialog is the panel that share just showed; its container holds one child
        // view per offered row.
        return ShadowDialog.getLatestDialog().findViewById(R.id.gsdk_share_panel_items);
    }

    /**
     * Matches on the text of each row's label view and fails with the label in the message when no
     * row matches.
     */
    private static View row(LinearLayout rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text.contentEquals(((TextView) row.findViewById(R.id.gsdk_share_item_text)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Results come back on the main looper once the library's worker is done. */
    private TTShareResult awaitResult() throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 5 ms, about 5 s of real time,
        // because the library's worker runs on a real thread; assertNotNull reports a run that
        // never finished.
        for (int i = 0; result == null && i < 1000; i++) {
            TestHost.idle();
            Thread.sleep(5);
        }
        assertNotNull(result);
        return result;
    }

    /**
     * Takes the newest recorded event, requires it to be share_result and returns its params
     * object.
     */
    private static JSONObject lastShareEvent() {
        List<JSONObject> events = AppLog.getEvents();
        JSONObject last = events.get(events.size() - 1);
        assertEquals("share_result", last.optString("event"));
        return last.optJSONObject("params");
    }

    @Test
    public void savingAnImageWritesItToTheMediaStoreAndTellsTheGame() throws Exception {
        File picture = new File(activity.getCacheDir(), "score.png");
        Files.write(picture.toPath(), IMAGE);
        // Robolectric's resolver answers the first insert of a test with row 1.
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Captures whatever the share code writes to that row's URI so the saved bytes can be
        // compared.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), stored);

        LinearLayout rows = share(model(TTShareContentType.IMAGE, picture.getPath()));
        // For image content the row count equals d.values().length, and each row must have an icon
        // drawable.
        assertEquals(d.values().length, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertNotNull(((ImageView) rows.getChildAt(i).findViewById(R.id.gsdk_share_item_icon)).getDrawable());
        }
        View save = row(rows, activity.getString(R.string.gsdk_save_image));
        ImageView icon = save.findViewById(R.id.gsdk_share_item_icon);
        assertEquals(R.drawable.share_icon_save_image, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The click only starts the save; the result comes back later through the callback.
        save.performClick();

        TTShareResult saved = awaitResult();
        assertTrue(String.valueOf(saved), saved.error.isSuccess());
        assertEquals(TTShareItemType.SAVE_IMAGE, saved.itemType);
        assertEquals(ShareResultCode.SAVE_IMAGE_TO_ALBUM_SUCCESS, saved.detailErrorCode);
        assertArrayEquals(IMAGE, stored.toByteArray());
        // The first insert into the media store declares the image/png MIME type.
        assertEquals("image/png", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // A successful save shows no toast.
        assertNull(ShadowToast.getLatestToast());

        JSONObject event = lastShareEvent();
        assertEquals("save_image", event.getString("channel"));
        assertEquals("IMAGE", event.getString("content_type"));
        assertEquals("1", event.getString("status"));
        // On success, status is "1" and first_error_code is "0"; the missing-app case below shows
        // "0" and SHARE_FAILED instead.
        assertEquals("0", event.getString("first_error_code"));
        assertEquals(String.valueOf(l.SUCCESS), event.getString("error_code"));
        assertEquals("panel", event.getString("from"));
    }

    @Test
    public void systemShareDownloadsTheImageAndHandsTheIntentToTheSystem() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/shot.png", exchange -> {
            exchange.sendResponseHeaders(200, IMAGE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(IMAGE);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/shot.png";
            // Image content with an HTTP URL: choosing system share downloads the file first,
            // which is reported to the callback as START then SUCCESS.
            row(share(model(TTShareContentType.IMAGE, url)), d.SYSTEM.label).performClick();
            TTShareResult handedOff = awaitResult();

            assertEquals(List.of(TTDownloadStatus.START, TTDownloadStatus.SUCCESS), heard);
            assertTrue(handedOff.error.isSuccess());
            assertEquals(TTShareItemType.SYSTEM, handedOff.itemType);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The text extra is the model's text and target URL joined by one space.
            assertEquals("My score https://game.example/s/3", send.getStringExtra(Intent.EXTRA_TEXT));
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
            assertEquals("com.evrivel.unreal.share.fileprovider", stream.getAuthority());
            // The stream comes from the app's file provider and reads back the served bytes, so
            // the downloaded copy is what gets shared.
            assertArrayEquals(IMAGE, activity.getContentResolver().openInputStream(stream).readAllBytes());
            assertEquals("system", lastShareEvent().getString("channel"));
        } finally {
            // Stopped in finally so the server is closed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void appShareGoesToTheInstalledAppAndMissingAppsAndCancelsReportTheirCodes() throws Exception {
        ComponentName whatsapp = new ComponentName(d.WHATSAPP.packageName, "com.whatsapp.Share");
        // Registers an activity in the app's package with an ACTION_SEND text/plain filter so the
        // share resolves. checkActivities(true) makes startActivity throw for intents no activity
        // matches.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        shadowOf(activity.getApplication()).checkActivities(true);

        LinearLayout rows = share(model(TTShareContentType.TEXT, null));
        // Text content offers one row fewer than the image case's d.values().length.
        assertEquals(d.values().length - 1, rows.getChildCount());
        row(rows, d.WHATSAPP.label).performClick();
        TTShareResult sentResult = awaitResult();
        assertTrue(String.valueOf(sentResult), sentResult.error.isSuccess());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(d.WHATSAPP.packageName, sent.getPackage());
        assertEquals("text/plain", sent.getType());

        // This row's app has no registered activity, so the share fails with SHARE_FAILED and the
        // not-installed detail code.
        row(share(model(TTShareContentType.TEXT, null)), d.LINE.label).performClick();
        TTShareResult missing = awaitResult();
        assertEquals(ShareInnerTools.SHARE_FAILED, missing.error.getCode());
        assertEquals(ShareResultCode.LINE_NOT_INSTALL, missing.detailErrorCode);
        JSONObject event = lastShareEvent();
        assertEquals("0", event.getString("status"));
        assertEquals(String.valueOf(ShareInnerTools.SHARE_FAILED), event.getString("first_error_code"));
        assertEquals("TEXT", event.getString("content_type"));

        share(model(TTShareContentType.TEXT, null));
        // Cancelling the dialog without choosing a row reports SHARE_CANCEL with a null item type
        // and an empty channel.
        ShadowDialog.getLatestDialog().cancel();
        TTShareResult cancelled = awaitResult();
        assertEquals(ShareInnerTools.SHARE_CANCEL, cancelled.error.getCode());
        assertNull(cancelled.itemType);
        assertEquals("", lastShareEvent().getString("channel"));
    }

    @Test
    public void codesAndChannelsMapOneToOne() {
        GSDKError ok = ShareInnerTools.convertCode(l.SUCCESS, "done", "8");
        GSDKError cancel = ShareInnerTools.convertCode(l.CANCEL, "closed", "0");
        GSDKError failed = ShareInnerTools.convertCode(l.FAILED, "LINE is not available", "204");
        assertTrue(ok.isSuccess());
        assertEquals(ShareInnerTools.SHARE_CANCEL, cancel.getCode());
        assertEquals(ShareInnerTools.SHARE_FAILED, failed.getCode());
        // A failure keeps the library's code and message as the extra code and message.
        assertEquals(l.FAILED, failed.getExtraErrorCode());
        assertEquals("LINE is not available", failed.getExtraErrorMessage());

        EnumSet<TTShareItemType> items = EnumSet.noneOf(TTShareItemType.class);
        for (d channel : d.values()) {
            // EnumSet.add returns false for a value already present, so each value of d must
            // convert to a different item type; the equality below then shows every item type is
            // reached.
            assertTrue(channel + " maps to a new item", items.add(ShareChannelConverter.toItemType(channel)));
        }
        assertEquals(EnumSet.allOf(TTShareItemType.class), items);
        assertEquals(TTShareItemType.SAVE_IMAGE, ShareChannelConverter.toItemType(d.IMAGE_SHARE));
        // A null input converts to null rather than throwing.
        assertNull(ShareChannelConverter.toItemType(null));
    }
}
