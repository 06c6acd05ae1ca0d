package com.bytedance.ttgame.module.bridge.base;

/** The web pages' account bridge module. */
public class AccountBridgeModule {
}
