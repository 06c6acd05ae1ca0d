/*
 * Serializable bean pairing a share channel's display name with its string identifier; Gson maps
 * the JSON keys "name" and "id" onto them, and either may be null when absent.
 */
package com.bytedance.ug.sdk.share.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareChannelInfo implements Serializable {

    /**
     * 渠道名称
     */
    @SerializedName("name")
    private String name;

    /**
     * 渠道标识
     */
    @SerializedName("id")
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
