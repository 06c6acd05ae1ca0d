package com.bytedance.ttgame.channel.account;

/** The account server's channel-login codes that stop the player with a dialog instead of a toast. */
public class ChannelLoginErrorCode {

    /** The account is banned; the answer may carry an appeal page. */
    public static final int ACCOUNT_BANNED = -1060;

    public static boolean isFailNeedDialog(int extraCode) {
        return extraCode == ACCOUNT_BANNED;
    }
}
