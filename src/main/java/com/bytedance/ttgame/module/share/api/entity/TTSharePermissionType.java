package com.bytedance.ttgame.module.share.api.entity;

/** The outcome of the permission check before an image is saved. */
public enum TTSharePermissionType {
    GRANTED,
    DENIED
}
