/*
 * Drives AudioHook against the real native library, which delivers a test tone. Frames turns each
 * delivered PCM buffer into a "size peak" string in a blocking queue, so a test can wait up to
 * five seconds for the next item and check both the byte count and that the frame is not silent.
 * Callback feeds it byte arrays; Listener feeds it ByteBuffers and also state errors. Every test
 * starts from a successful init in @Before, then covers stopping capture, capture that goes on
 * after a garbage-collected receiver, and the hook switches that end capture.
 */
package com.bytedance.ttgame.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Game-audio capture with the native audio library built (target/native, on java.library.path): init,
 * hook switches, PCM frames of its tone to callbacks and data listeners, state errors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioHookTest {

    /** 480 samples × 2 channels × 2 bytes: a 10 ms frame of the library's 16-bit stereo tone. */
    private static final int FRAME_BYTES = 1920;

    /** Each delivered frame as "size peak" (size from the call's arguments, peak = largest sample of the frame). */
    private static class Frames {
        /**
         * The queue is unbounded and thread-safe, so a delivering thread can add items while the
         * test thread polls.
         */
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();

        void add(int sampleCounts, int channel, int bitWidth, ByteBuffer pcm) {
            // This is the frame's byte count, with bitWidth taken as bytes per sample: 480 samples
            // × 2 channels × 2 = 1920, the value of FRAME_BYTES.
            int size = sampleCounts * channel * bitWidth;
            // duplicate gives the reader its own position and limit, so reading here leaves the
            // caller's buffer as it was; the 16-bit samples are read in the platform's byte order.
            ByteBuffer frame = pcm.duplicate().order(ByteOrder.nativeOrder());
            // Reading starts at offset 0 and stops at the frame's size, so no bytes past this
            // frame are read.
            frame.rewind().limit(size);
            int peak = 0;
            // Each pair of bytes is one signed 16-bit sample, and a trailing odd byte is skipped.
            // An all-zero frame gives a peak of 0, which the tests treat as silence.
            while (frame.remaining() >= 2) {
                peak = Math.max(peak, Math.abs(frame.getShort()));
            }
            got.add(size + " " + peak);
        }

        String next() {
            String item;
            try {
                // poll returns null when five seconds pass with nothing queued, and the assert
                // below turns that into a failure.
                item = got.poll(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure, so callers need not declare
                // InterruptedException.
                throw new AssertionError(e);
            }
            assertNotNull("nothing arrived", item);
            return item;
        }
    }

    /**
     * The byte array is wrapped so that Frames reads it the same way as a Listener's ByteBuffer.
     */
    private static class Callback extends Frames implements AudioCallback {
        @Override
        public void onHandleData(long trackId, long userId, int streamId, int channel, int bitWidth, int sampleCounts, int audioFormat, byte[] data) {
            add(sampleCounts, channel, bitWidth, ByteBuffer.wrap(data));
        }
    }

    /** Also takes state errors, as "error state code". */
    private static class Listener extends Frames implements AudioDataListener {
        @Override
        public void onHandleData(long trackId, long userId, int streamId, int channel, int bitWidth, int sampleCounts, int audioFormat, ByteBuffer buffer) {
            add(sampleCounts, channel, bitWidth, buffer);
        }

        @Override
        public void onStateError(int state, int errorCode, String msg) {
            got.add("error " + state + " " + errorCode);
        }
    }

    @Before
    public void init() {
        // Every test needs a loaded library, and 0 is the success status here.
        assertEquals(0, AudioHook.init(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void recordsToneFramesUntilStopped() throws Exception {
        assertEquals(0, AudioHook.getInitStatus());
        assertTrue(AudioHook.isSupportAudioCapture());
        Callback callback = new Callback();
        Listener listener = new Listener();

        // A Callback and a Listener can be registered at the same time, and each of them receives
        // frames.
        assertEquals(0, AudioHook.startRecord(callback));
        assertEquals(0, AudioHook.startRecord(listener));
        String frame = callback.next();
        // The frame must be exactly 1920 bytes and must not read "1920 0", which would mean every
        // sample was zero.
        assertTrue(frame, frame.startsWith(FRAME_BYTES + " ") && !frame.equals(FRAME_BYTES + " 0"));
        frame = listener.next();
        assertTrue(frame, frame.startsWith(FRAME_BYTES + " ") && !frame.equals(FRAME_BYTES + " 0"));

        assertTrue(AudioHook.stopRecord(callback));
        assertTrue(AudioHook.stopRecord(listener));
        // A second stop of the same listener returns false because the first stop already removed
        // it.
        assertFalse(AudioHook.stopRecord(listener));
        // Clearing the queues and then waiting 100 ms checks that no frame arrives after both
        // receivers have stopped.
        callback.got.clear();
        listener.got.clear();
        Thread.sleep(100);
        assertTrue(callback.got.isEmpty());
        assertTrue(listener.got.isEmpty());
    }

    @Test
    public void captureGoesOnWhileALiveReceiverRemains() {
        // The dropped callback is created in its own method, so no local variable here keeps it
        // reachable.
        WeakReference<Callback> dropped = startRecordAndDrop();
        Callback callback = new Callback();
        Listener listener = new Listener();
        assertEquals(0, AudioHook.startRecord(callback));
        assertEquals(0, AudioHook.startRecord(listener));

        // Stopping only the callback leaves the listener registered, so frames must keep coming;
        // the clear removes frames queued before the stop.
        assertTrue(AudioHook.stopRecord(callback));
        listener.got.clear();
        assertTrue(listener.next().startsWith(FRAME_BYTES + " "));

        // GC is requested until the weak reference clears. Stopping the last live receiver must
        // then still succeed, even though the dropped one was never stopped.
        while (dropped.get() != null) {
            System.gc();
        }
        assertTrue(AudioHook.stopRecord(listener));
        // capture has stopped, so one more stop is a bad state that a listener hears of
        Listener watcher = new Listener();
        // watcher is registered with NativeHacker directly, so it hears the state error without
        // starting capture.
        NativeHacker.registerCallback(watcher);
        NativeHacker.changeState(NativeHacker.STATE_STOP);
        // The error arrives in the "error state code" form that Listener.onStateError writes.
        assertEquals("error 2 -4", watcher.next());
        NativeHacker.unregisterCallback(watcher);
    }

    private static WeakReference<Callback> startRecordAndDrop() {
        Callback dropped = new Callback();
        assertEquals(0, AudioHook.startRecord(dropped));
        return new WeakReference<>(dropped);
    }

    @Test
    public void disabledHookEndsCaptureAndTellsListeners() {
        // A first argument of 0 gives -1, while 1 gives 0 in the calls that follow.
        assertEquals(-1, AudioHook.enableHook(0, true));
        assertEquals(0, AudioHook.enableHook(1, false));
        assertFalse(AudioHook.isHookEnable());
        assertEquals(0, AudioHook.enableHook(1, true));
        assertTrue(AudioHook.isHookEnable());

        Listener listener = new Listener();
        Callback callback = new Callback();
        assertEquals(0, AudioHook.startRecord(listener));
        // While forceDisableHook(1, true) is in effect, the hook stays off even during capture,
        // and enableHook cannot turn it back on until forceDisableHook(1, false).
        assertEquals(0, AudioHook.forceDisableHook(1, true));
        assertFalse(AudioHook.isHookEnable());
        // Frames already queued are removed, so the next item must be the state error.
        listener.got.removeIf(item -> !item.startsWith("error"));
        assertEquals("error 1 -3", listener.next());

        // While the hook is force-disabled, startRecord returns -3, and the listener that is still
        // registered is told again with the same code.
        assertEquals(-3, AudioHook.startRecord(callback));
        assertEquals("error 1 -3", listener.next());
        assertEquals(0, AudioHook.enableHook(1, true));
        assertFalse(AudioHook.isHookEnable());

        assertEquals(0, AudioHook.forceDisableHook(1, false));
        // Once the force-disable is lifted, capture starts again without another enableHook call.
        assertEquals(0, AudioHook.startRecord(callback));
        assertTrue(callback.next().startsWith(FRAME_BYTES + " "));
        assertTrue(AudioHook.stopRecord(callback));
        assertTrue(AudioHook.stopRecord(listener));
    }
}
