package com.bytedance.ttgame.audio;

/**
 * Loads the audio hook's native libraries: through the host's listener when one is set (a host that keeps its
 * libraries elsewhere), else from java.library.path.
 */
public class NativeLibLoader {

    /** A host's own library loader; it throws UnsatisfiedLinkError when it cannot load the library. */
    public interface Listener {
        void loadLibrary(String libName);
    }

    public static volatile Listener listener;

    /** False when the library is absent or cannot be linked. */
    public static synchronized boolean load(String libName) {
        try {
            Listener hostLoader = listener;
            if (hostLoader != null) {
                hostLoader.loadLibrary(libName);
            } else {
                System.loadLibrary(libName);
            }
            return true;
        } catch (UnsatisfiedLinkError e) {
            AudioLog.e("load " + libName + " failed: " + e.getMessage());
            return false;
        }
    }
}
