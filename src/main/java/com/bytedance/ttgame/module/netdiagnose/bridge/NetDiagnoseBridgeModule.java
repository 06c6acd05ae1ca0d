package com.bytedance.ttgame.module.netdiagnose.bridge;

/** The web pages' network diagnosis bridge module. */
public class NetDiagnoseBridgeModule {
}
