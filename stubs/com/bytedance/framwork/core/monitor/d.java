// Replacement of the maker's monitor library: common monitor records go to the log.
package com.bytedance.framwork.core.monitor;

import android.util.Log;

import org.json.JSONObject;

public class d {

    public static void monitorCommonLog(String name, JSONObject data) {
        Log.i("monitor", name + " " + data);
    }
}
