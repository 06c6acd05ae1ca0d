package com.bytedance.ttgame.module.share.api.entity;

/** The content a game shares. */
public class TTShareModel {

    public TTShareContentType contentType;
    public String title;
    public String text;
    public String targetUrl;
    /** For IMAGE: a file in the app's files or cache folder, or an http(s) URL. */
    public String imageUrl;
}
