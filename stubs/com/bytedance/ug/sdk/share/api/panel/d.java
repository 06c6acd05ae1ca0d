// Replacement of the maker's share library: the share channels (panel items), with each third-party app's package
// and the library's default icon (a plain solid square of the channel's colour).
package com.bytedance.ug.sdk.share.api.panel;

import com.bytedance.ug.sdk.share.R;
import com.bytedance.ug.sdk.share.api.entity.ShareResultCode;

public enum d {
    IMAGE_SHARE(null, "Save image", ShareResultCode.SAVE_IMAGE_TO_ALBUM_FAILED, R.drawable.share_default_image_share),
    SYSTEM(null, "More", ShareResultCode.CHANNEL_NOT_AVAILABLE, R.drawable.share_default_system),
    FACEBOOK("com.facebook.katana", "Facebook", ShareResultCode.FACEBOOK_NOT_INSTALL, R.drawable.share_default_facebook),
    INSTAGRAM("com.instagram.android", "Instagram", ShareResultCode.INSTAGRAM_NOT_INSTALL, R.drawable.share_default_instagram),
    LINE("jp.naver.line.android", "LINE", ShareResultCode.LINE_NOT_INSTALL, R.drawable.share_default_line),
    MESSENGER("com.facebook.orca", "Messenger", ShareResultCode.MESSENGER_NOT_INSTALL, R.drawable.share_default_messenger),
    TWITTER("com.twitter.android", "Twitter", ShareResultCode.TWITTER_NOT_INSTALL, R.drawable.share_default_twitter),
    VK("com.vkontakte.android", "VK", ShareResultCode.VK_NOT_INSTALL, R.drawable.share_default_vk),
    WHATSAPP("com.whatsapp", "WhatsApp", ShareResultCode.WHATSAPP_NOT_INSTALL, R.drawable.share_default_whatsapp);

    /** The app that takes the ACTION_SEND intent, null for the system chooser and the image save. */
    public final String packageName;
    /** The item text when the app's provider gives none. */
    public final String label;
    /** The detail code when the channel cannot take the share. */
    public final int unavailableCode;
    /** The item icon when the app's provider gives none (0). */
    public final int icon;

    d(String packageName, String label, int unavailableCode, int icon) {
        this.packageName = packageName;
        this.label = label;
        this.unavailableCode = unavailableCode;
        this.icon = icon;
    }
}
