/*
 * Checks AudioHook when its native library cannot be loaded, by pointing NativeLibLoader.listener
 * at an app directory that holds no library file. Before init, every call gives its
 * not-initialised answer of 1 or false. After init, getInitStatus and startRecord report 1000,
 * while enableHook still answers 1 and the boolean calls stay false.
 */
package com.bytedance.ttgame.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Game-audio capture without the native audio library: a host loader whose folder lacks it. The answers before init, then
 * status 1000 for good (no retry).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioHookAbsentTest {

    @Test
    public void answersNotInitialisedThen1000() {
        // The directory holds no library file, so System.load on the path built from it fails.
        File emptyDir = RuntimeEnvironment.getApplication().getDir("libs", 0);
        // mapLibraryName turns the bare library name into the platform's file name, so only the
        // directory differs from a normal load.
        NativeLibLoader.listener = libName -> System.load(new File(emptyDir, System.mapLibraryName(libName)).getPath());
        AudioDataListener listener = new AudioDataListener() {
            @Override
            public void onStateError(int state, int errorCode, String msg) {
            }

            @Override
            public void onHandleData(long trackId, long userId, int streamId, int channel, int bitWidth, int sampleCounts, int audioFormat, ByteBuffer buffer) {
            }
        };

        // These seven calls come before any init: the int results give 1 and the boolean ones give
        // false.
        assertEquals(1, AudioHook.getInitStatus());
        assertEquals(1, AudioHook.enableHook(1, true));
        assertEquals(1, AudioHook.forceDisableHook(1, true));
        assertFalse(AudioHook.isHookEnable());
        assertFalse(AudioHook.isSupportAudioCapture());
        assertEquals(1, AudioHook.startRecord(listener));
        assertFalse(AudioHook.stopRecord(listener));

        assertEquals(1000, AudioHook.init(RuntimeEnvironment.getApplication()));
        // The second init also gives 1000, so the failed load is the stable result.
        assertEquals(1000, AudioHook.init(RuntimeEnvironment.getApplication()));
        assertEquals(1000, AudioHook.getInitStatus());
        // enableHook keeps answering 1, but startRecord now passes on the init status 1000.
        assertEquals(1, AudioHook.enableHook(1, true));
        assertFalse(AudioHook.isHookEnable());
        assertFalse(AudioHook.isSupportAudioCapture());
        assertEquals(1000, AudioHook.startRecord(listener));
        assertFalse(AudioHook.stopRecord(listener));
    }
}
