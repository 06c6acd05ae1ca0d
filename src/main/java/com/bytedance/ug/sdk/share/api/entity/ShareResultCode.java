/*
 * Integer result codes for share actions, held as public constants with no behavior. Codes 0 to 12
 * cover copying, saving and generic outcomes; 100 to 114 and 200 to 213 cover apps that are not
 * installed, opened or supported, plus channel availability.
 */
package com.bytedance.ug.sdk.share.api.entity;

public class ShareResultCode {
    /**
     * Success and failure codes share this band: 0, 8 and 11 are successes, so a caller cannot
     * treat every nonzero code as a failure.
     */
    public static final int COPY_LINK_SUCCESS = 0;
    public static final int COPY_LINK_FAILED = 1;
    public static final int SAVE_FILE_CANCEL = 2;
    public static final int SAVE_FILE_FAILED = 3;
    public static final int SAVE_IMAGE_FAILED = 4;
    public static final int SAVE_VIDEO_FAILED = 5;
    public static final int SAVE_VIDEO_CANCEL = 6;
    public static final int SAVE_VIDEO_PERMISSION_DENIED = 7;
    public static final int SAVE_IMAGE_TO_ALBUM_SUCCESS = 8;
    public static final int SAVE_IMAGE_TO_ALBUM_FAILED = 9;
    public static final int SAVE_IMAGE_PERMISSION_DENIED = 10;
    public static final int SAVE_IMAGE_TOKEN_SUCCESS = 11;
    public static final int GENERIC_FAILED = 12;
    public static final int DINGDING_NOT_INSTALL = 100;
    public static final int DOUYIN_NOT_INSTALL = 101;
    //多闪未安装
    public static final int DUOSHAN_NOT_INSTALL = 102;
    public static final int DUOSHAN_NOT_SUPPORT = 103;
    public static final int WEIXIN_NOT_INSTALL = 104;
    public static final int QQ_NOT_INSTALL = 105;
    public static final int WEIBO_NOT_INSTALL = 106;
    public static final int FEILIAO_NOT_INSTALL = 107;
    public static final int FEILIAO_NOT_SUPPORT = 108;
    public static final int FEISHU_NOT_INSTALL = 109;
    public static final int FEISHU_NOT_SUPPORT = 110;
    public static final int TOUTIAO_NOT_INSTALL = 111;
    public static final int ZHIFUBAO_NOT_INSTALL = 112;
    public static final int ZHIFUBAO_NOT_SUPPORT = 113;
    /**
     * Listed after the Zhifubao codes, although its name pairs with DOUYIN_NOT_INSTALL at 101.
     */
    public static final int DOUYIN_NOT_SUPPORT = 114;
    public static final int FACEBOOK_NOT_INSTALL = 200;
    public static final int FACEBOOK_NOT_OPENED = 201;
    public static final int INSTAGRAM_NOT_INSTALL = 202;
    public static final int KAKAO_NOT_INSTALL = 203;
    /**
     * Declared out of numeric order: 210 sits between 203 and 204, so read codes by value. The
     * highest value used is 213, so 214 is the next free one in this band.
     */
    public static final int KAKAO_STORY_NOT_INSTALL = 210;
    public static final int LINE_NOT_INSTALL = 204;
    public static final int MESSENGER_NOT_INSTALL = 205;
    public static final int SNAPCHAT_NOT_INSTALL = 206;
    public static final int TIKTOK_NOT_INSTALL = 207;
    public static final int TWITTER_NOT_INSTALL = 208;
    public static final int WHATSAPP_NOT_INSTALL = 209;
    public static final int VK_NOT_INSTALL = 211;
    public static final int TELEGRAM_NOT_INSTALL = 212;
    public static final int CHANNEL_NOT_AVAILABLE = 213;
}
