/*
 * Sets up and controls audio capture through native code and the ShadowHook library, keeping the
 * outcome in static state. init runs at most once per process. It checks the device, loads the
 * native library, writes hook config under the cache directory, confirms hooking is enabled, and
 * then starts ShadowHook and the native audio manager. It caches a status code in which 0 means
 * success. startRecord and stopRecord need that success; they switch native capture on or off and
 * add or remove receivers in NativeHacker, while the hook toggles need only the config step.
 */
package com.bytedance.ttgame.audio;

import android.content.Context;
import android.os.Build;

import com.bytedance.shadowhook.ShadowHook;

import java.io.File;

public class AudioHook {
   public static final String LIB_NAME = "ulien_audio";
   private static final String TAG = "AudioHook";
   /**
    * Pushed to the native log level once init has loaded the library; a value set before init only
    * takes effect at that point.
    */
   private static boolean debug = false;
   /**
    * Status codes set here: 1 before init, 4 unsupported device, 1000 library load failed, 3
    * hooking disabled, 2 ShadowHook init failed, 1001 audio manager failed, 0 success, or any
    * nonzero code from initHookConfig.
    */
   private static int initStatus = 1;
   /**
    * Set at the start of the first init, so a failed init is not retried in this process.
    */
   private static boolean inited = false;
   /**
    * True once native hook config succeeded; enableHook, forceDisableHook and isHookEnable depend
    * on it.
    */
   private static boolean isConfigInited = false;

   public AudioHook() {
   }

   /**
    * Rejects API levels below 18 and any ABI string containing x86, logging a warning in each
    * case.
    */
   public static boolean isSupportDevice() {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
         StringBuilder message = new StringBuilder();
         message.append("sdk version:");
         message.append(Build.VERSION.SDK_INT);
         message.append(" < 18");
         AudioLog.w(message.toString());
         return false;
      } else if (Build.CPU_ABI != null && Build.CPU_ABI.contains("x86")) {
         StringBuilder message = new StringBuilder();
         message.append("architecture no supported:");
         message.append(Build.CPU_ABI);
         AudioLog.w(message.toString());
         return false;
      } else {
         return true;
      }
   }

   public static synchronized int init(Context context) {
      if (inited) {
         return initStatus;
      } else {
         // Marked before any step can fail, so later callers get the cached status instead of
         // repeating the setup.
         inited = true;
         if (!isSupportDevice()) {
            initStatus = 4;
         } else {
            setup: {
               boolean loaded;
               try {
                  loaded = NativeLibLoader.load(LIB_NAME);
               } catch (Throwable e) {
                  e.printStackTrace();
                  initStatus = 1000;
                  break setup;
               }

               if (!loaded) {
                  initStatus = 1000;
                  return initStatus;
               }

               // Forwards a debug flag set before init, now that native methods are available.
               setDebug(debug);
               int configResult = initAudioHookConfig(context);
               if (configResult != 0) {
                  initStatus = configResult;
                  return initStatus;
               }

               // Config alone is enough for the hook toggles, even if a later step fails.
               isConfigInited = true;
               if (!NativeHacker.isHookEnable()) {
                  initStatus = 3;
                  return initStatus;
               }

               initStatus = startAudioHook();
               return initStatus;
            }
         }

         return initStatus;
      }
   }

   public static int getInitStatus() {
      return initStatus;
   }

   /**
    * Returns 1 until config has been written, otherwise the native result.
    */
   public static synchronized int enableHook(int hookType, boolean enable) {
      return !isConfigInited ? 1 : NativeHacker.enableHook(hookType, enable);
   }

   public static synchronized int forceDisableHook(int hookType, boolean disable) {
      return !isConfigInited ? 1 : NativeHacker.forceDisableHook(hookType, disable);
   }

   public static synchronized boolean isHookEnable() {
      return !isConfigInited ? false : NativeHacker.isHookEnable();
   }

   public static boolean isDebug() {
      return debug;
   }

   /**
    * Debug maps to native log level 3 and non-debug to 4; before init only the field changes.
    * Native errors are printed, not thrown.
    */
   public static void setDebug(boolean debug) {
      AudioHook.debug = debug;
      if (inited) {
         byte level;
         if (debug) {
            level = 3;
         } else {
            level = 4;
         }

         try {
            NativeHacker.setLogLevel(level);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Releases native capture and the shared buffer, so the next start allocates and registers a
    * new buffer.
    */
   public static void unhook() {
      try {
         NativeHacker.unhook();
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Asks native code only after a successful init.
    */
   public static boolean isSupportAudioCapture() {
      return inited && initStatus == 0 && NativeHacker.native_supportAudioCapture();
   }

   /**
    * Returns the init status when init has not succeeded. Otherwise it returns the native start
    * result, and it registers the callback only when that result is 0, so a failed start leaves no
    * receiver behind.
    */
   public static synchronized int startRecord(AudioCallback callback) {
      if (inited) {
         if (initStatus != 0) {
            return initStatus;
         } else {
            try {
               int result = NativeHacker.changeState(NativeHacker.STATE_START);
               StringBuilder message = new StringBuilder();
               message.append("startRecord: result=");
               message.append(result);
               AudioLog.d(TAG, message.toString());
               if (result == 0) {
                  NativeHacker.registerCallback(callback);
               }
               return result;
            } catch (Throwable e) {
               e.printStackTrace();
            }

            return initStatus;
         }
      } else {
         return initStatus;
      }
   }

   /**
    * Same flow as the AudioCallback overload, but the listener receives the direct buffer itself
    * and also receives state errors.
    */
   public static synchronized int startRecord(AudioDataListener listener) {
      if (inited) {
         if (initStatus != 0) {
            return initStatus;
         } else {
            try {
               int result = NativeHacker.changeState(NativeHacker.STATE_START);
               StringBuilder message = new StringBuilder();
               message.append("startRecord: result=");
               message.append(result);
               AudioLog.d(TAG, message.toString());
               if (result == 0) {
                  NativeHacker.registerCallback(listener);
               }
               return result;
            } catch (Throwable e) {
               e.printStackTrace();
            }

            return initStatus;
         }
      } else {
         return initStatus;
      }
   }

   /**
    * Capture stops only once no AudioCallback or AudioDataListener remains.
    */
   public static synchronized boolean stopRecord(AudioCallback callback) {
      // Returns false without touching native state unless init succeeded.
      if (inited) {
         if (initStatus != 0) {
            return false;
         } else {
            try {
               boolean removed = NativeHacker.unregisterCallback(callback);
               // The native stop is sent whenever the combined count is zero, even when this
               // callback was never registered.
               if (NativeHacker.getAudioCallbackListSize() == 0) {
                  NativeHacker.changeState(NativeHacker.STATE_STOP);
               }
               return removed;
            } catch (Throwable e) {
               e.printStackTrace();
            }

            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * This checks the same count, so capture goes on while any AudioCallback or AudioDataListener
    * remains.
    */
   public static synchronized boolean stopRecord(AudioDataListener listener) {
      if (inited) {
         if (initStatus != 0) {
            return false;
         } else {
            try {
               boolean removed = NativeHacker.unregisterCallback(listener);
               if (NativeHacker.getAudioCallbackListSize() == 0) {
                  NativeHacker.changeState(NativeHacker.STATE_STOP);
               }
               return removed;
            } catch (Throwable e) {
               e.printStackTrace();
            }

            return false;
         }
      } else {
         return false;
      }
   }

   private static synchronized boolean isInitSuccess() {
      return inited && initStatus == 0;
   }

   /**
    * Creates a ulien_audio folder in the app cache directory; init treats any nonzero native
    * result as the failure status.
    */
   private static synchronized int initAudioHookConfig(Context context) {
      File configDir = new File(context.getCacheDir(), "ulien_audio");
      configDir.mkdirs();
      return NativeHacker.initHookConfig(configDir.getAbsolutePath());
   }

   private static synchronized int startAudioHook() {
      // Builds a shared-mode ShadowHook config and passes the debug flag along.
      final ShadowHook.ConfigBuilder builder = (new ShadowHook.ConfigBuilder()).setMode(ShadowHook.Mode.SHARED).a(debug);
      // With a loader listener set, ShadowHook loads its native library through NativeLibLoader,
      // and a failed load is thrown as a RuntimeException.
      if (NativeLibLoader.listener != null) {
         builder.setLibLoader(new ShadowHook.ILibLoader() {
            @Override
            public void loadLibrary(String libName) {
               if (!NativeLibLoader.load(libName)) {
                  throw new RuntimeException("load libshadowhook failed");
               }
            }
         });
      }

      int status = ShadowHook.init(builder.build());
      // A nonzero ShadowHook status becomes 2. After that, 1001 covers both a false return and an
      // exception from initAudioManager.
      if (status != 0) {
         StringBuilder message = new StringBuilder();
         message.append("shadow hook init FAILED, status: ");
         message.append(status);
         AudioLog.e(message.toString());
         return 2;
      } else {
         try {
            if (NativeHacker.initAudioManager()) {
               return 0;
            }
         } catch (Throwable e) {
            e.printStackTrace();
            return 1001;
         }

         AudioLog.e("AudioManager init FAILED");
         return 1001;
      }
   }

   /**
    * Bypasses the init flags and cached status: it loads the library directly and marks hook data
    * available before starting the hook.
    */
   private static boolean startAudioHookForTest(Context context) {
      if (!isSupportDevice()) {
         return false;
      } else {
         System.loadLibrary(LIB_NAME);
         initAudioHookConfig(context);
         NativeHacker.setHookDataAvailable(true);
         return startAudioHook() == 0;
      }
   }
}
