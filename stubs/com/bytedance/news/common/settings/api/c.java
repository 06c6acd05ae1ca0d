// Replacement of the maker's settings library: the service that requests the app's settings (given by the app).
package com.bytedance.news.common.settings.api;

public interface c {

    /** Requests the settings; blocks the calling thread. */
    d request();
}
