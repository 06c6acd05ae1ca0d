/*
 * Gson target for the account server's JSON answer: code, message and a data object. In data,
 * snake_case keys map onto camel-case fields through @SerializedName. Keys missing from the body
 * leave their fields at the Java defaults (0, false, null), so getData() returns null when the
 * answer carries no data. Data has only getters, so its values come from deserialization.
 */
package com.bytedance.ttgame.channel.account;

import com.google.gson.annotations.SerializedName;

/** The account server's answer to a channel login, activation-code retry or logout. */
public class SdkUserInfo {

    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    /**
     * Only code and message have setters; data is filled in just by deserialization.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    /** The SDK session of the channel user, or (on a ban) the appeal page. */
    public static class Data {
        @SerializedName("sdk_open_id")
        private String sdkOpenId;
        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("store_region")
        private String storeRegion;
        /**
         * Read as a whole number; FusionUserInfoDataManager stores it as decimal text.
         */
        @SerializedName("create_time")
        private long createTime;
        @SerializedName("is_verified")
        private boolean verified;
        @SerializedName("age_type")
        private int ageType;
        @SerializedName("delete_account_status")
        private int deleteAccountStatus;
        @SerializedName("appeal_url")
        private String appealUrl;
        @SerializedName("channel_uid")
        private String channelUid;

        public String getSdkOpenId() {
            return sdkOpenId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getStoreRegion() {
            return storeRegion;
        }

        public long getCreateTime() {
            return createTime;
        }

        public boolean isVerified() {
            return verified;
        }

        public int getAgeType() {
            return ageType;
        }

        public int getDeleteAccountStatus() {
            return deleteAccountStatus;
        }

        public String getAppealUrl() {
            return appealUrl;
        }

        /**
         * Getter for the channel_uid key, which FusionUserInfoDataManager saves as channelUserId.
         */
        public String getChannel_uid() {
            return channelUid;
        }
    }
}
