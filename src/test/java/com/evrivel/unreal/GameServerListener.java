package com.evrivel.unreal;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in game server before the first test, so it is up before any app starts (Surefire listener). */
public class GameServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        GameServer.start();
    }
}
