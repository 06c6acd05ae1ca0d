package com.bytedance.ttgame.channel.account.pojo;

/** What a channel login sends: the channel, the channel SDK's login data (JSON object text) and the user. */
public class VerifyLoginParams {

    private final String channelId;
    private final String data;
    private final int userType;
    private final long userId;
    private final boolean quote;

    public VerifyLoginParams(String channelId, String data, int userType, long userId, boolean quote) {
        this.channelId = channelId;
        this.data = data;
        this.userType = userType;
        this.userId = userId;
        this.quote = quote;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getData() {
        return data;
    }

    public int getUserType() {
        return userType;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isQuote() {
        return quote;
    }
}
