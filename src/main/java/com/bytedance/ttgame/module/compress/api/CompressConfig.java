/*
 * Immutable settings for the compression module, built through Builder. A field the builder never
 * set stays null.
 */
package com.bytedance.ttgame.module.compress.api;

import android.content.SharedPreferences;

public class CompressConfig {

    public final SharedPreferences preferences;
    public final IMonitor monitor;

    private CompressConfig(Builder builder) {
        preferences = builder.preferences;
        monitor = builder.monitor;
    }

    public static class Builder {
        private SharedPreferences preferences;
        private IMonitor monitor;

        public Builder preferences(SharedPreferences preferences) {
            this.preferences = preferences;
            return this;
        }

        public Builder monitor(IMonitor monitor) {
            this.monitor = monitor;
            return this;
        }

        /**
         * Copies the builder's current values, so later builder calls don't change a config that
         * was already built.
         */
        public CompressConfig build() {
            return new CompressConfig(this);
        }
    }
}
