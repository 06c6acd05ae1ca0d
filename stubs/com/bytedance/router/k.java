// Replacement of the maker's router library: keeps the route table (route to activity class name).
package com.bytedance.router;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class k {

    private static final Map<String, String> routes = new ConcurrentHashMap<>();

    public static void init(Context context, Map<String, String> routeMap) {
        routes.putAll(routeMap);
    }
}
