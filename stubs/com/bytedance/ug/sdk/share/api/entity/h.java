// Replacement of the maker's share library: the content of a share.
package com.bytedance.ug.sdk.share.api.entity;

public class h {

    public String title;
    public String text;
    public String targetUrl;
    /** A file path or an http(s) URL; null for a text share. */
    public String imageUrl;
}
