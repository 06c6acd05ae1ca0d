package com.bytedance.ttgame.sdk.module.ui

// The dialogs on screen by tag (main thread). singleTask(tag) answers whether the tagged dialog is up;
// when it is not, the next dialog shown takes the tag.

private val dialogs = HashMap<String, NBDialog>()
private var claimedTag: String? = null

fun singleTask(tag: String): Boolean {
    val up = dialogs[tag]?.isUp() == true
    if (!up) {
        claimedTag = tag
    }
    return up
}

internal fun dialogShown(dialog: NBDialog): String? {
    val tag = claimedTag ?: return null
    claimedTag = null
    dialogs[tag] = dialog
    return tag
}

internal fun dialogDismissed(tag: String?, dialog: NBDialog) {
    if (tag != null) {
        dialogs.remove(tag, dialog)
    }
}
