/*
 * Maps each level straight to android.util.Log with the tag unchanged. GLogPathData is printed
 * through its string form.
 */
package gsdk.impl.main.DEFAULT;

import android.util.Log;

import com.bytedance.ttgame.main.internal.log.GLogPathData;
import com.bytedance.ttgame.main.internal.log.IGLogService;

/** The SDK log, written to the system log. */
public class GLogService implements IGLogService {

    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void d(String tag, GLogPathData data) {
        // String.valueOf turns a null data into "null" instead of throwing.
        Log.d(tag, String.valueOf(data));
    }

    @Override
    public void d(String tag, String message, GLogPathData data) {
        // The message and the data are joined by a single space.
        Log.d(tag, message + " " + data);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void w(String tag, GLogPathData data) {
        Log.w(tag, String.valueOf(data));
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void e(String tag, Throwable throwable) {
        // The throwable's text becomes the message, and Log.e appends its stack trace.
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    @Override
    public void e(String tag, GLogPathData data) {
        Log.e(tag, String.valueOf(data));
    }

    @Override
    public void e(String tag, String message, GLogPathData data) {
        Log.e(tag, message + " " + data);
    }
}
