/*
 * Carries the author details of a share as a serializable bean: Gson fills the four fields from
 * the snake_case JSON keys named in each @SerializedName, and the getters and setters read and
 * write them with no checks.
 */
package com.bytedance.ug.sdk.share.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareAuthorInfo implements Serializable {

    /**
     * 授权方的昵称
     */
    @SerializedName("name")
    private String name;

    /**
     * 授权方的user_id
     */
    @SerializedName("user_id")
    private long userId;

    /**
     * 打开分享源端作者的详情页
     */
    @SerializedName("source_open_url")
    private String sourceOpenUrl;

    /**
     * 授权方的头像url
     */
    @SerializedName("avatar_url")
    private String avatarUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A primitive long, so when "user_id" is missing from the JSON the value stays 0, while the
     * string fields stay null.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSourceOpenUrl() {
        return sourceOpenUrl;
    }

    public void setSourceOpenUrl(String sourceOpenUrl) {
        this.sourceOpenUrl = sourceOpenUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
