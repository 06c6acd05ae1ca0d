/*
 * Tagged debug, info and error lines for one module's log.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

/** A module's log. */
public interface IModuleLogger {

    void d(String tag, String message);

    void i(String tag, String message);

    void e(String tag, String message);
}
