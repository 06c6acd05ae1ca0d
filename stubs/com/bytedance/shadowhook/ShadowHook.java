// Replacement of the maker's inline-hook library: init in a mode, once per process; this replacement hooks
// nothing itself and has no native part, so it loads no library through the given loader.
package com.bytedance.shadowhook;

public class ShadowHook {

    public enum Mode {
        SHARED
    }

    public interface ILibLoader {
        void loadLibrary(String libName);
    }

    public static class Config {
        final Mode mode;
        final boolean debuggable;
        final ILibLoader libLoader;

        Config(Mode mode, boolean debuggable, ILibLoader libLoader) {
            this.mode = mode;
            this.debuggable = debuggable;
            this.libLoader = libLoader;
        }
    }

    public static class ConfigBuilder {
        private Mode mode = Mode.SHARED;
        private boolean debuggable;
        private ILibLoader libLoader;

        public ConfigBuilder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        /** Debug logging of the hook library. */
        public ConfigBuilder a(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public ConfigBuilder setLibLoader(ILibLoader libLoader) {
            this.libLoader = libLoader;
            return this;
        }

        public Config build() {
            return new Config(mode, debuggable, libLoader);
        }
    }

    private static Config initConfig;

    /** 0: inited (once per process; the first config stays). */
    public static synchronized int init(Config config) {
        if (initConfig == null) {
            initConfig = config;
        }
        return 0;
    }
}
