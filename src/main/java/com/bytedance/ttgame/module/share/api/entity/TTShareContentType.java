package com.bytedance.ttgame.module.share.api.entity;

/** What a share carries: text (with an optional link) or an image. */
public enum TTShareContentType {
    TEXT,
    IMAGE
}
