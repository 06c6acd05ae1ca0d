package com.bytedance.ttgame.module.share.api.entity;

/** The state of the download of a share image given by URL. */
public enum TTDownloadStatus {
    START,
    SUCCESS,
    FAILED
}
