// Stand-in for the engine's native callbacks (JNI into the engine): it records and logs what reaches the engine.
package com.evrivel.unreal;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeCallBack {

    /** The deep links handed to the engine, in order. */
    public static final List<String> deepLinks = new CopyOnWriteArrayList<>();

    public static void OnGetDeepLink(String url) {
        Log.d("UE_NativeCallBack", "OnGetDeepLink " + url);
        deepLinks.add(url);
    }
}
