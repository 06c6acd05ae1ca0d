/*
 * Shows a web page in its own activity and calls the opener's callback once the page is closed for
 * good. start() keeps the callback in a static map and puts only its id in the intent, since a
 * Runnable cannot be put in extras; onDestroy takes the callback back out. Activity and permission
 * results are forwarded so the file chooser can answer the page.
 */
package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bytedance.sdk.bridge.f;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.module.webview.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A page under a title bar with a close button. The page's file inputs go to H5FileChooserPresenter, which gets this
 * activity's results; its scripts reach the registered bridges; the opener's close callback runs when the activity
 * finishes.
 */
public class WebViewActivity extends Activity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_CLOSE_ID = "close_id";
    /**
     * Ids start at 1 because incrementAndGet runs before the first use, so the default 0 read in
     * onDestroy never finds a callback.
     */
    private static final AtomicInteger nextCloseId = new AtomicInteger();
    /**
     * Static and concurrent, so entries outlive the opener's call and any recreated activity; only
     * a finishing page removes its entry.
     */
    private static final Map<Integer, Runnable> closeCallbacks = new ConcurrentHashMap<>();

    private WebView webView;
    private H5FileChooserPresenter fileChooser;

    public static void start(Activity activity, String title, String url, Runnable onClose) {
        int closeId = nextCloseId.incrementAndGet();
        if (onClose != null) {
            closeCallbacks.put(closeId, onClose);
        }
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_CLOSE_ID, closeId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsdk_webview_activity);
        ((TextView) findViewById(R.id.gsdk_webview_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.gsdk_webview_close).setOnClickListener(v -> finish());
        fileChooser = new H5FileChooserPresenter(this);
        webView = findViewById(R.id.gsdk_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        f.INSTANCE.attach(webView);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // A video input goes to the video chooser, any other to the image chooser; a capture input
                // asks for the camera.
                String accept = TextUtils.join(",", params.getAcceptTypes());
                if (accept.startsWith("video")) {
                    fileChooser.showFileChooserWithAccept(filePathCallback, params.isCaptureEnabled() ? "camera" : "video");
                } else {
                    fileChooser.showFileChooser(filePathCallback, accept, params.isCaptureEnabled() ? "camera" : "image");
                }
                // Returning true tells the web view that the callback will be answered, so the
                // presenter has to invoke it even on denial or cancel.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileChooser.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionMediator.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        if (isFinishing()) {
            // This runs only when finishing, so a destroy caused by a configuration change keeps
            // the entry for the recreated activity; remove makes the callback run at most once.
            Runnable onClose = closeCallbacks.remove(getIntent().getIntExtra(EXTRA_CLOSE_ID, 0));
            if (onClose != null) {
                onClose.run();
            }
        }
        super.onDestroy();
    }
}
