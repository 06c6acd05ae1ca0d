// Replacement of the maker's share library: the share channels (panel items), with each third-party app's package.
package com.bytedance.ug.sdk.share.api.panel;

import com.bytedance.ug.sdk.share.api.entity.ShareResultCode;

public enum d {
    IMAGE_SHARE(null, "Save image", ShareResultCode.SAVE_IMAGE_TO_ALBUM_FAILED),
    SYSTEM(null, "More", ShareResultCode.CHANNEL_NOT_AVAILABLE),
    FACEBOOK("com.facebook.katana", "Facebook", ShareResultCode.FACEBOOK_NOT_INSTALL),
    INSTAGRAM("com.instagram.android", "Instagram", ShareResultCode.INSTAGRAM_NOT_INSTALL),
    LINE("jp.naver.line.android", "LINE", ShareResultCode.LINE_NOT_INSTALL),
    MESSENGER("com.facebook.orca", "Messenger", ShareResultCode.MESSENGER_NOT_INSTALL),
    TWITTER("com.twitter.android", "Twitter", ShareResultCode.TWITTER_NOT_INSTALL),
    VK("com.vkontakte.android", "VK", ShareResultCode.VK_NOT_INSTALL),
    WHATSAPP("com.whatsapp", "WhatsApp", ShareResultCode.WHATSAPP_NOT_INSTALL);

    /** The app that takes the ACTION_SEND intent, null for the system chooser and the image save. */
    public final String packageName;
    /** The item text when the app's provider gives none. */
    public final String label;
    /** The detail code when the channel cannot take the share. */
    public final int unavailableCode;

    d(String packageName, String label, int unavailableCode) {
        this.packageName = packageName;
        this.label = label;
        this.unavailableCode = unavailableCode;
    }
}
