package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/** A new media store entry (Android 10 on) in Pictures, for a camera to write a photo or a video into. */
public class MediaStoreUriCreator {

    private final Uri uri;

    private MediaStoreUriCreator(Uri uri) {
        this.uri = uri;
    }

    /**
     * Inserts an entry named displayName of the given type into the image or the video collection; pending
     * entries stay hidden from other apps until cleared.
     */
    public static MediaStoreUriCreator create(String displayName, String mimeType, boolean pending, Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        values.put(MediaStore.MediaColumns.IS_PENDING, pending ? 1 : 0);
        Uri collection = mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return new MediaStoreUriCreator(activity.getContentResolver().insert(collection, values));
    }

    /** The entry's content Uri, or null when the media store took none. */
    public Uri getUri() {
        return uri;
    }
}
