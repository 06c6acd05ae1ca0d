package gsdk.impl.webview.DEFAULT;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/** A page's file input: the chooser calls of the web view and the activity results that answer them. */
public interface FileChooserCallback {

    void showFileChooser(ValueCallback<Uri[]> filePathCallback, String accept, String capture);

    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    void showFileChooserWithAccept(ValueCallback<Uri[]> filePathCallback, String acceptableTypes);

    void showDefaultFileChooser(ValueCallback<Uri[]> filePathCallback);

    void openDefaultFileChooser(ValueCallback<Uri> uploadMsg);

    void handleVideoResult(int requestCode, int resultCode, Intent intent);

    void handleFileResult(int requestCode, int resultCode, Intent intent);

    void dispatchActivityResult(int requestCode, int resultCode, Intent intent);
}
