package com.bytedance.ttgame.module.common;

/** A component's name on the engine side (native name), its SDK name and its version; read from gsdk.json by Gson. */
public class ComponentInfo {

    private String nativeName;
    private String name;
    private String version;

    public ComponentInfo(String nativeName, String name, String version) {
        this.nativeName = nativeName;
        this.name = name;
        this.version = version;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getVersion() {
        return version;
    }
}
