/*
 * Drives WebViewActivity the way a page would. The game opens a URL, the test reads the started
 * intent and builds the activity from it, and then feeds file-input calls to the web view's chrome
 * client. Each input is followed by the replies the system would give, such as a permission answer
 * or a chooser or camera result. The callback's answers are collected in a list that every input
 * clears first. Order matters inside a test: each helper consumes the next started activity, so a
 * permission request must be answered before the chooser it leads to can be checked with
 * launched().
 */
package gsdk.impl.webview.DEFAULT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.ttgame.module.webview.R;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.evrivel.unreal.GameActivity;
import com.evrivel.unreal.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The game's URL in the page activity, and a page's file inputs through H5FileChooserPresenter. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * This Uri is only carried through a result and compared; it is never opened.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    private GameActivity game;
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity page;
    /**
     * Every ValueCallback answer is appended here, so a second answer to one input would show up
     * as size 2.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    @Before
    public void startGame() {
        // Drains pending main-looper work before the game activity is built.
        TestHost.idle();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** The page activity that the last open started. */
    private void showPage() {
        // getNextStartedActivity removes the intent from the record, so each open is read only
        // once.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent carries the title, URL and close id extras into
        // onCreate; setup() runs create, start and resume.
        controller = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        page = controller.get();
    }

    private WebView webView() {
        return page.findViewById(R.id.gsdk_webview);
    }

    /** What a page's {@code <input type=file accept=... capture>} makes the web view call. */
    private void fileInput(String accept, boolean capture) {
        answers.clear();
        // WebViewActivity reads only getAcceptTypes and isCaptureEnabled; the other methods return
        // fixed stubs.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{accept}; }
            @Override public boolean isCaptureEnabled() { return capture; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        // answers::add serves as the ValueCallback, and the true result means the page activity
        // took over that callback.
        assertTrue(shadowOf(webView()).getWebChromeClient().onShowFileChooser(webView(), answers::add, params));
    }

    /** The user's answer in the system's permission dialog; returns the permissions asked for. */
    private String[] answerPermission(boolean grant) {
        // The permission request appears as an activity started for result with
        // ACTION_REQUEST_PERMISSIONS, which Robolectric records.
        Intent dialog = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        String[] asked = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        // Every asked permission gets the same answer, so one call grants or denies a pair such as
        // WRITE_EXTERNAL_STORAGE and CAMERA together.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Sending the result back reaches the page's onRequestPermissionsResult and, from there,
        // PermissionMediator.
        shadowOf(page).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return asked;
    }

    /** The chooser or camera the page activity started, checked for its request code. */
    private Intent launched(int requestCode) {
        // This also consumes the intent, so the next call sees the following launch.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** The only answer the page got. */
    private Uri[] answer() {
        // Each input must get exactly one answer; none, or two, fail here.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    private void addCameraApp() throws Exception {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers an activity that handles ACTION_IMAGE_CAPTURE in the default category, so an
        // image-capture intent resolves; without it, a camera input answers null.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    @Test
    public void gameOpensThePageWhoseImageInputGetsThePickedFileAndClosingReportsBack() {
        // Opens the page through the game's entry point; showPage then checks that WebViewActivity
        // was started.
        GameActivity.OpenUrlBySDk("Notice", "https://game.example/notice", "");
        showPage();
        assertEquals("Notice", ((TextView) page.findViewById(R.id.gsdk_webview_title)).getText().toString());
        assertEquals("https://game.example/notice", shadowOf(webView()).getLastLoadedUrl());

        fileInput("image/*", false);
        // A plain image input, without capture, asks only for READ_MEDIA_IMAGES; granting it leads
        // to the gallery.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, answerPermission(true));
        Intent gallery = launched(H5FileChooserPresenter.REQUEST_IMAGE_CHOOSER);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // The gallery's result Uri reaches the page unchanged, as a one-element array.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertArrayEquals(new Uri[]{PICKED}, answer());

        int[] closed = {0};
        // The close callback counts its runs; it has to fire once, and only at the destroy of a
        // finishing page.
        Rocket.getInstance().getComponent(IWebViewService.class).showWebViewWithCallback(game, "Customer service",
                "https://game.example/appeal", null, () -> closed[0]++);
        showPage();
        page.findViewById(R.id.gsdk_webview_close).performClick();
        assertTrue(page.isFinishing());
        // Clicking close only finishes the activity; the callback runs when the controller drives
        // it through onDestroy.
        controller.pause().stop().destroy();
        assertEquals(1, closed[0]);
    }

    @Test
    public void imageInputsAnswerTheCameraPhotoOrNullWhenDeniedCancelledOrWithoutCamera() throws Exception {
        GameActivity.OpenUrlBySDk("", "https://game.example/upload", "");
        showPage();
        // Denying read access answers null right away, and no chooser is launched, or the next
        // permission check would see it.
        fileInput("image/*", false);
        answerPermission(false);
        assertNull(answer());

        // A capture input asks for CAMERA instead of the read permission.
        fileInput("image/*", true);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, answerPermission(false));
        assertNull(answer());

        // The camera is granted but no app resolves the capture intent, so the answer is still
        // null.
        fileInput("image/*", true);
        answerPermission(true);
        assertNull(answer());

        addCameraApp();
        fileInput("image/*", true);
        answerPermission(true);
        Intent camera = launched(H5FileChooserPresenter.REQUEST_IMAGE_CHOOSER);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri lies in the images collection, so the answer does not depend on the
        // camera's result data.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        assertTrue(String.valueOf(photo), photo.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // A null result intent still answers with the output Uri.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, answer());

        // a camera that answers with an empty intent: the photo too
        fileInput("image/*", true);
        answerPermission(true);
        camera = launched(H5FileChooserPresenter.REQUEST_IMAGE_CHOOSER);
        photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[]{photo}, answer());

        fileInput("image/*", true);
        answerPermission(true);
        // A cancelled image capture answers null.
        shadowOf(page).receiveResult(launched(H5FileChooserPresenter.REQUEST_IMAGE_CHOOSER), Activity.RESULT_CANCELED, null);
        assertNull(answer());
    }

    @Test
    public void videoInputsAnswerThePickedOrRecordedVideoEmptyOnCancelAndNullWhenDenied() throws Exception {
        GameActivity.OpenUrlBySDk("", "https://game.example/upload", "");
        showPage();
        Uri video = Uri.parse("content://media/external/video/media/3");
        fileInput("video/*", false);
        // Video inputs ask for READ_MEDIA_VIDEO and use REQUEST_VIDEO_CHOOSER instead of the image
        // request code.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, answerPermission(true));
        Intent gallery = launched(H5FileChooserPresenter.REQUEST_VIDEO_CHOOSER);
        assertEquals("video/*", gallery.getType());
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(video));
        assertArrayEquals(new Uri[]{video}, answer());

        fileInput("video/*", false);
        answerPermission(true);
        shadowOf(page).receiveResult(launched(H5FileChooserPresenter.REQUEST_VIDEO_CHOOSER), Activity.RESULT_CANCELED, null);
        // Cancelling a video pick answers an empty array, not null as a cancelled image capture
        // does.
        assertEquals(0, answer().length);

        fileInput("video/*", true);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, answerPermission(true));
        // A video capture input starts ACTION_VIDEO_CAPTURE with its output Uri in the video
        // collection; a null result answers with that Uri.
        Intent recorder = launched(H5FileChooserPresenter.REQUEST_VIDEO_CHOOSER);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.getAction());
        Uri recorded = recorder.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        assertTrue(String.valueOf(recorded), recorded.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
        shadowOf(page).receiveResult(recorder, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{recorded}, answer());

        fileInput("video/*", true);
        // A denied camera for a video input answers null, as in the image case.
        answerPermission(false);
        assertNull(answer());
    }

    /** With storage and camera granted the page gets one chooser: files plus the camera, after write access. */
    @Test
    public void withStorageAndCameraHeldTheCombinedChooserNeedsWriteAccessToo() throws Exception {
        addCameraApp();
        // Holding these two permissions beforehand changes the capture path:
        // WRITE_EXTERNAL_STORAGE is asked for alongside CAMERA.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GameActivity.OpenUrlBySDk("", "https://game.example/upload", "");
        showPage();
        fileInput("image/*", true);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                answerPermission(false));
        assertNull(answer());

        // With write access granted as well, no permission dialog appears and the chooser is the
        // next launch.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fileInput("image/*", false);
        Intent chooser = launched(H5FileChooserPresenter.REQUEST_IMAGE_CHOOSER);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the image pick intent and lists the camera capture first among its
        // extra options; a pick result answers as in the gallery case.
        assertEquals("image/*", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getType());
        Intent[] options = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, options[0].getAction());
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertArrayEquals(new Uri[]{PICKED}, answer());
    }

    /**
     * The presenter's entries that the page activity does not use: a capture value with no branch of its own
     * (HTML's "user") while permissions are missing, and the single-file chooser's result with no camera path
     * (storage not mounted, so no camera option was made).
     */
    @Test
    public void anUnknownCaptureAndASingleFileResultWithoutCameraPathAreAnsweredWithNothing() {
        // The presenter is built directly on the game activity, so the page activity's chooser
        // client is bypassed.
        H5FileChooserPresenter presenter = new H5FileChooserPresenter(game);
        presenter.showFileChooser(answers::add, "image/*", "user");
        // Without permissions, the "user" capture value answers null at once.
        assertNull(answer());

        // Unmounted storage means no camera output path is made, so the OK result has no path to
        // report.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        List<Uri> single = new ArrayList<>();
        presenter.openFileChooser(single::add, "image/*", "");
        // The single-file callback then receives one null rather than nothing.
        presenter.dispatchActivityResult(H5FileChooserPresenter.REQUEST_FILE_CHOOSER, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList(null), single);
    }
}
