// Replacement of the event-log library's event verification switch (the SDK maker's library).
package com.ss.android.common.applog;

public class EventVerify {

    private static final EventVerify INSTANCE = new EventVerify();
    private volatile String url;
    private volatile boolean enabled;

    public static EventVerify inst() {
        return INSTANCE;
    }

    public void setEventVerifyUrl(String url) {
        this.url = url;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }
}
