// Replacement of the maker's share library: shows the app's panel, saves an image into the media store or hands an ACTION_SEND intent to the system or a third-party app, and reports the result.
package com.bytedance.ug.sdk.share;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bytedance.ug.sdk.share.api.callback.l;
import com.bytedance.ug.sdk.share.api.depend.p;
import com.bytedance.ug.sdk.share.api.entity.ShareResultCode;
import com.bytedance.ug.sdk.share.api.entity.e;
import com.bytedance.ug.sdk.share.api.entity.h;
import com.bytedance.ug.sdk.share.api.panel.d;
import com.bytedance.ug.sdk.share.api.ui.b;
import com.bytedance.ug.sdk.share.impl.ui.panel.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ShareSdk {

    /** The FileProvider authority after the app's package name (manifest). */
    private static final String FILE_PROVIDER = ".share.fileprovider";

    private static final Executor IO = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ShareSdk() {
    }

    /** Shows the provider's panel; the chosen channel is performed and every outcome goes to the listener. */
    public static void showPanel(Activity activity, h content, p provider, l listener) {
        c panel = provider.getSharePanel(activity);
        for (d channel : d.values()) {
            if (channel == d.IMAGE_SHARE && content.imageUrl == null) {
                continue;
            }
            String text = provider.getShareIconText(channel);
            int icon = provider.getShareIconResource(channel);
            panel.addItem(channel, icon != 0 ? icon : channel.icon, text != null ? text : channel.label);
        }
        panel.show(new c.Callback() {
            @Override
            public void onItemClick(d channel) {
                panel.dismiss();
                share(activity, channel, content, provider, listener);
            }

            @Override
            public void onCancel() {
                report(listener, null, com.bytedance.ug.sdk.share.api.entity.l.CANCEL, "share cancelled", 0);
            }
        });
    }

    private static void share(Activity activity, d channel, h content, p provider, l listener) {
        String image = content.imageUrl;
        if (image == null) {
            perform(activity, channel, content, null, provider, listener);
        } else if (image.startsWith("http://") || image.startsWith("https://")) {
            download(activity, channel, content, provider, listener);
        } else {
            perform(activity, channel, content, new File(image), provider, listener);
        }
    }

    private static void perform(Activity activity, d channel, h content, File image, p provider, l listener) {
        if (channel == d.IMAGE_SHARE) {
            saveImage(activity, content, image, provider, listener);
        } else {
            send(activity, channel, content, image, listener);
        }
    }

    /** Downloads the image into the cache with the provider's download dialog, then performs the channel. */
    private static void download(Activity activity, d channel, h content, p provider, l listener) {
        String url = content.imageUrl;
        b dialog = provider.getDownloadProgressDialog(activity);
        dialog.show();
        listener.onDownloadEvent(com.bytedance.ug.sdk.share.api.entity.d.START, url, content);
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + "_" + Uri.parse(url).getLastPathSegment());
        IO.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        MAIN.post(() -> dialog.setProgress(percent));
                    }
                }
                MAIN.post(() -> {
                    dialog.dismiss();
                    listener.onDownloadEvent(com.bytedance.ug.sdk.share.api.entity.d.SUCCESS, url, content);
                    perform(activity, channel, content, file, provider, listener);
                });
            } catch (IOException ex) {
                MAIN.post(() -> {
                    dialog.dismiss();
                    listener.onDownloadEvent(com.bytedance.ug.sdk.share.api.entity.d.FAILED, url, content);
                    report(listener, channel, com.bytedance.ug.sdk.share.api.entity.l.FAILED, "download failed: " + ex.getMessage(),
                            ShareResultCode.GENERIC_FAILED);
                });
            }
        });
    }

    /** Writes the image into the media store (Pictures), with the provider's progress view. */
    private static void saveImage(Activity activity, h content, File image, p provider, l listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            listener.onPermissionEvent(granted ? e.GRANTED : e.DENIED, content, permission);
            if (!granted) {
                report(listener, d.IMAGE_SHARE, com.bytedance.ug.sdk.share.api.entity.l.FAILED, "permission denied",
                        ShareResultCode.SAVE_IMAGE_PERMISSION_DENIED);
                return;
            }
        }
        com.bytedance.ug.sdk.share.api.ui.e progress = provider.getShareProgressView(activity);
        progress.show();
        ContentResolver resolver = activity.getContentResolver();
        IO.execute(() -> {
            Uri uri = null;
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, image.getName());
                String mimeType = URLConnection.guessContentTypeFromName(image.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType != null ? mimeType : "image/png");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);
                }
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    throw new IOException("the media store took no image");
                }
                try (InputStream in = new FileInputStream(image); OutputStream out = resolver.openOutputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(uri, values, null, null);
                }
                MAIN.post(() -> {
                    progress.dismiss();
                    toast(activity, content, provider, "image saved", 0);
                    report(listener, d.IMAGE_SHARE, com.bytedance.ug.sdk.share.api.entity.l.SUCCESS, "image saved",
                            ShareResultCode.SAVE_IMAGE_TO_ALBUM_SUCCESS);
                });
            } catch (Exception ex) {
                if (uri != null) {
                    resolver.delete(uri, null, null);
                }
                MAIN.post(() -> {
                    progress.dismiss();
                    toast(activity, content, provider, "image not saved", 1);
                    report(listener, d.IMAGE_SHARE, com.bytedance.ug.sdk.share.api.entity.l.FAILED, "save failed: " + ex.getMessage(),
                            ShareResultCode.SAVE_IMAGE_TO_ALBUM_FAILED);
                });
            }
        });
    }

    /** Hands an ACTION_SEND intent to the system chooser or to the channel's app. */
    private static void send(Activity activity, d channel, h content, File image, l listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (content.title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, content.title);
        }
        String text = content.text == null ? content.targetUrl
                : content.targetUrl == null ? content.text : content.text + " " + content.targetUrl;
        if (text != null) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            if (image != null) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FILE_PROVIDER, image);
                send.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                send.setType("text/plain");
            }
        } catch (IllegalArgumentException ex) {
            report(listener, channel, com.bytedance.ug.sdk.share.api.entity.l.FAILED, "image not shareable: " + ex.getMessage(),
                    ShareResultCode.GENERIC_FAILED);
            return;
        }
        Intent intent;
        if (channel.packageName == null) {
            intent = Intent.createChooser(send, content.title);
        } else {
            listener.onWillLaunchThirdAppEvent(channel);
            intent = send.setPackage(channel.packageName);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            report(listener, channel, com.bytedance.ug.sdk.share.api.entity.l.FAILED, channel.label + " is not available",
                    channel.unavailableCode);
            return;
        }
        String target = channel.packageName != null ? channel.packageName : "the system";
        report(listener, channel, com.bytedance.ug.sdk.share.api.entity.l.SUCCESS, "handed to " + target, 0);
    }

    private static void toast(Activity activity, h content, p provider, String message, int toastType) {
        if (!provider.showToast(activity, content, toastType, 0)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    private static void report(l listener, d channel, int errorCode, String errorMsg, int detailErrorCode) {
        com.bytedance.ug.sdk.share.api.entity.l result = new com.bytedance.ug.sdk.share.api.entity.l();
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        result.detailErrorCode = detailErrorCode;
        result.channelType = channel;
        listener.onShareResultEvent(result);
    }
}
