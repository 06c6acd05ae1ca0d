package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ug.sdk.share.api.panel.d;

/** The share library's channels as the game's panel items. */
public class ShareChannelConverter {

    /** Null when no channel was chosen. */
    public static TTShareItemType toItemType(d channel) {
        if (channel == null) {
            return null;
        }
        switch (channel) {
            case IMAGE_SHARE:
                return TTShareItemType.SAVE_IMAGE;
            case SYSTEM:
                return TTShareItemType.SYSTEM;
            case FACEBOOK:
                return TTShareItemType.FACEBOOK;
            case INSTAGRAM:
                return TTShareItemType.INSTAGRAM;
            case LINE:
                return TTShareItemType.LINE;
            case MESSENGER:
                return TTShareItemType.MESSENGER;
            case TWITTER:
                return TTShareItemType.TWITTER;
            case VK:
                return TTShareItemType.VK;
            case WHATSAPP:
                return TTShareItemType.WHATSAPP;
            default:
                return null;
        }
    }
}
