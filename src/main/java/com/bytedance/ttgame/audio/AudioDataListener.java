/*
 * Callback for native capture state errors and for each audio block, delivered with its format in
 * a ByteBuffer.
 */
package com.bytedance.ttgame.audio;

import java.nio.ByteBuffer;

public interface AudioDataListener {
   void onStateError(int state, int errorCode, String msg);

   void onHandleData(long trackId, long userId, int streamId, int channel, int bitWidth, int sampleCounts, int audioFormat, ByteBuffer buffer);
}
