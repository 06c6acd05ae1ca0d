/*
 * Leveled log service taking a tag and a message; debug, warning and error also accept a
 * GLogPathData record, and error also takes a Throwable.
 */
package com.bytedance.ttgame.main.internal.log;

public interface IGLogService {

    void d(String tag, String message);

    void d(String tag, GLogPathData data);

    void d(String tag, String message, GLogPathData data);

    void i(String tag, String message);

    void w(String tag, String message);

    void w(String tag, GLogPathData data);

    void e(String tag, String message);

    void e(String tag, Throwable throwable);

    void e(String tag, GLogPathData data);

    void e(String tag, String message, GLogPathData data);
}
