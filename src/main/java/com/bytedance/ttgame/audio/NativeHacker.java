/*
 * Bridges native capture code and Java receivers. A single direct ByteBuffer is allocated on the
 * first start and handed to native code. Each notifyHandleByteBuffer call then copies the leading
 * bytes of that buffer for AudioCallbacks and passes the buffer itself to AudioDataListeners.
 * Receivers are held in two copy-on-write lists of weak references, with duplicates detected by
 * identity, and their combined count decides when AudioHook stops capture.
 */
package com.bytedance.ttgame.audio;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeHacker {
   /**
    * Capacity in bytes of the direct buffer: 409600 is 400 times 1024.
    */
   private static int MAX_SIZE = 409600;
   public static final int STATE_START = 1;
   public static final int STATE_STOP = 2;
   /**
    * Created lazily by ensureJavaCapture and cleared by unhook; data for both receiver kinds is
    * read from its start.
    */
   public static ByteBuffer directByteBuffer;
   /**
    * Weak references mean a receiver that nothing else holds drops out without unregistering.
    * Copy-on-write lets the dispatch loops iterate while other threads register or remove
    * receivers.
    */
   private static List<WeakReference<AudioCallback>> sAudioCallbackList = new CopyOnWriteArrayList<>();
   private static List<WeakReference<AudioDataListener>> sAudioDataListenerList = new CopyOnWriteArrayList<>();
   /**
    * Reused across blocks and only ever grown, so every AudioCallback receives the same array,
    * which the next block overwrites and which may be longer than the current data.
    */
   public static byte[] target;

   static native void setHookDataAvailable(boolean available);

   static native void setLogLevel(int level);

   static native boolean initAudioManager();

   static native int initHookConfig(String configDir);

   static native int enableHook(int hookType, boolean enable);

   static native int forceDisableHook(int hookType, boolean disable);

   static native boolean isHookEnable();

   static native boolean native_supportAudioCapture();

   private static native int captureData(boolean start);

   private static native void captureHook(ByteBuffer buffer);

   private static native void captureUnhook();

   public static void unhook() {
      captureUnhook();
      directByteBuffer = null;
   }

   /**
    * START makes sure the buffer exists and is registered before native capture begins. Any state
    * other than 1 or 2 returns -1 without a native call.
    */
   public static int changeState(int state) {
      int result = -1;
      switch(state) {
      case STATE_START:
         ensureJavaCapture();
         result = captureData(true);
         break;
      case STATE_STOP:
         result = captureData(false);
      }

      return result;
   }

   /**
    * Logs the block details only in debug mode, and returns true in every case.
    */
   public static boolean notifyHandleByteBuffer(int streamId, int channel, int bitWidth, int sampleCounts, int audioFormat, long trackId, long userId) {
      StringBuilder message;
      if (AudioHook.isDebug()) {
         message = new StringBuilder();
         message.append("notifyHandleByteBuffer:");
         message.append(streamId);
         message.append(", sampleCounts:");
         message.append(sampleCounts);
         message.append(", channel:");
         message.append(channel);
         message.append(" bitWdith:");
         message.append(bitWidth);
         message.append("audioFormat:");
         message.append(audioFormat);
         message.append(", trackId:");
         message.append(trackId);
         message.append(", userId:");
         message.append(userId);
         AudioLog.v(message.toString());
      }

      handleData(trackId, userId, streamId, channel, bitWidth, sampleCounts, audioFormat);
      return true;
   }

   private static void handleData(long trackId, long userId, int streamId, int channel, int bitWidth, int sampleCounts, int audioFormat) {
      if (!sAudioCallbackList.isEmpty()) {
         // Treats bitWidth as bytes per sample: 480 samples, 2 channels and width 2 give 1920
         // bytes.
         int size = sampleCounts * channel * bitWidth;
         if (target == null || target.length < size) {
            target = new byte[size];
         }

         ((Buffer) directByteBuffer).rewind();
         directByteBuffer.get(target, 0, size);

         for(WeakReference<AudioCallback> reference : sAudioCallbackList) {
            AudioCallback callback = reference.get();
            if (callback != null) {
               callback.onHandleData(trackId, userId, streamId, channel, bitWidth, sampleCounts, audioFormat, target);
            }
         }
      }

      // Listeners get the direct buffer itself, positioned at 0, without a copy, so they read the
      // memory that was handed to native code rather than a snapshot.
      if (!sAudioDataListenerList.isEmpty()) {
         ((Buffer) directByteBuffer).rewind();

         for(WeakReference<AudioDataListener> reference : sAudioDataListenerList) {
            AudioDataListener listener = reference.get();
            if (listener != null) {
               listener.onHandleData(trackId, userId, streamId, channel, bitWidth, sampleCounts, audioFormat, directByteBuffer);
            }
         }
      }

   }

   /**
    * Only AudioDataListeners are told of native state errors; AudioCallbacks receive nothing.
    */
   static void onNativeStateError(int state, int errorCode, String msg) {
      if (AudioHook.isDebug()) {
         StringBuilder message = new StringBuilder();
         message.append("onNativeStateError: state=");
         message.append(state);
         message.append(", errorCode=");
         message.append(errorCode);
         message.append(", msg=");
         message.append(msg);
         AudioLog.v(message.toString());
      }

      for(WeakReference<AudioDataListener> reference : sAudioDataListenerList) {
         AudioDataListener listener = reference.get();
         if (listener != null) {
            listener.onStateError(state, errorCode, msg);
         }
      }

   }

   /**
    * Counts both lists, AudioCallbacks and AudioDataListeners, after dropping collected ones.
    */
   public static int getAudioCallbackListSize() {
      sAudioCallbackList.removeIf(ref -> ref.get() == null);
      sAudioDataListenerList.removeIf(ref -> ref.get() == null);
      return sAudioCallbackList.size() + sAudioDataListenerList.size();
   }

   /**
    * Null is ignored, and an instance that is already registered is not added twice. Callers must
    * keep their own strong reference, because only a weak one is stored.
    */
   public static void registerCallback(AudioCallback callback) {
      if (callback != null) {
         int found = -1;

         for(int index = 0; index < sAudioCallbackList.size(); ++index) {
            if (sAudioCallbackList.get(index).get() == callback) {
               found = index;
               break;
            }
         }

         if (found == -1) {
            sAudioCallbackList.add(new WeakReference<>(callback));
         }

      }
   }

   /**
    * Same rules as the AudioCallback overload, applied to the listener list.
    */
   public static void registerCallback(AudioDataListener listener) {
      if (listener != null) {
         int found = -1;

         for(int index = 0; index < sAudioDataListenerList.size(); ++index) {
            if (sAudioDataListenerList.get(index).get() == listener) {
               found = index;
               break;
            }
         }

         if (found == -1) {
            sAudioDataListenerList.add(new WeakReference<>(listener));
         }

      }
   }

   /**
    * Removes the first identity match only. Cleared weak references are pruned when
    * getAudioCallbackListSize counts.
    */
   public static boolean unregisterCallback(AudioCallback callback) {
      int found;
      if (callback != null) {
         found = -1;

         for(int index = 0; index < sAudioCallbackList.size(); ++index) {
            if (sAudioCallbackList.get(index).get() == callback) {
               found = index;
               break;
            }
         }
      } else {
         found = -1;
      }

      if (found >= 0) {
         sAudioCallbackList.remove(found);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Mirrors the AudioCallback overload: a null or unknown listener returns false.
    */
   public static boolean unregisterCallback(AudioDataListener listener) {
      int found;
      if (listener != null) {
         found = -1;

         for(int index = 0; index < sAudioDataListenerList.size(); ++index) {
            if (sAudioDataListenerList.get(index).get() == listener) {
               found = index;
               break;
            }
         }
      } else {
         found = -1;
      }

      if (found >= 0) {
         sAudioDataListenerList.remove(found);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Allocation and native registration happen once until unhook clears the buffer. The method is
    * synchronized so two concurrent starts cannot both allocate a buffer.
    */
   private static synchronized void ensureJavaCapture() {
      if (directByteBuffer == null) {
         directByteBuffer = ByteBuffer.allocateDirect(MAX_SIZE).order(ByteOrder.nativeOrder());
         captureHook(directByteBuffer);
      }

   }
}
