package gsdk.impl.webview.DEFAULT;

/** The media types of the photos and videos a camera writes for a page. */
public final class MimeTypes {

    public static final String MIME_TYPE_IMAGE = "image/jpeg";
    public static final String MIME_TYPE_VIDEO = "video/mp4";

    private MimeTypes() {
    }
}
