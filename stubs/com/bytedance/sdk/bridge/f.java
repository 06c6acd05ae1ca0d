// Replacement of the maker's web bridge library: keeps the global bridge modules.
package com.bytedance.sdk.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class f {

    public static final f INSTANCE = new f();

    private final List<Object> modules = new CopyOnWriteArrayList<>();

    public void registerGlobalBridge(Object module) {
        modules.add(module);
    }
}
