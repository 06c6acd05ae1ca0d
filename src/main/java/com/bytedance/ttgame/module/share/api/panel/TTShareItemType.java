package com.bytedance.ttgame.module.share.api.panel;

/** The items of the share panel, with the channel name the share_result event reports. */
public enum TTShareItemType {
    SAVE_IMAGE("save_image"),
    SYSTEM("system"),
    FACEBOOK("facebook"),
    INSTAGRAM("instagram"),
    LINE("line"),
    MESSENGER("messenger"),
    TWITTER("twitter"),
    VK("vk"),
    WHATSAPP("whatsapp");

    private final String channel;

    TTShareItemType(String channel) {
        this.channel = channel;
    }

    /** The channel name, "" when no item was chosen. */
    public static String getChannel(TTShareItemType type) {
        return type == null ? "" : type.channel;
    }
}
