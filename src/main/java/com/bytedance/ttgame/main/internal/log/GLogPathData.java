/*
 * Builds a log record of a path, class, method, step and optional JSON extra, and renders it as
 * one text line. The Builder takes the path in its constructor and the other parts through chained
 * setters, each of which returns the builder. build copies the builder's current fields, so setter
 * calls made afterwards do not change a record that was already built.
 */
package com.bytedance.ttgame.main.internal.log;

import org.json.JSONObject;

/** A structured log record: where in the SDK (class, method, step) and extra data. */
public class GLogPathData {

    private final String path;
    private final String currentClass;
    private final String currentMethod;
    private final String currentLogic;
    private final JSONObject extra;

    private GLogPathData(Builder builder) {
        path = builder.path;
        currentClass = builder.currentClass;
        currentMethod = builder.currentMethod;
        currentLogic = builder.currentLogic;
        extra = builder.extra;
    }

    @Override
    public String toString() {
        // Unset parts print as "null": path "login" with only method "start" gives "login
        // null.start: null". The extra is appended only when set.
        return path + " " + currentClass + "." + currentMethod + ": " + currentLogic + (extra == null ? "" : " " + extra);
    }

    public static class Builder {
        private final String path;
        private String currentClass;
        private String currentMethod;
        private String currentLogic;
        private JSONObject extra;

        public Builder(String path) {
            this.path = path;
        }

        public Builder setCurrentClass(String currentClass) {
            this.currentClass = currentClass;
            return this;
        }

        public Builder setCurrentMethod(String currentMethod) {
            this.currentMethod = currentMethod;
            return this;
        }

        public Builder setCurrentLogic(String currentLogic) {
            this.currentLogic = currentLogic;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public GLogPathData build() {
            return new GLogPathData(this);
        }
    }
}
