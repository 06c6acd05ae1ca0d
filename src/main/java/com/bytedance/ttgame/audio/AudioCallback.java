package com.bytedance.ttgame.audio;

/**
 * Receives captured audio as a copy: data holds sampleCounts × channel × bitWidth bytes of PCM at its start.
 */
public interface AudioCallback {
    void onHandleData(long trackId, long userId, int streamId, int channel, int bitWidth, int sampleCounts, int audioFormat, byte[] data);
}
