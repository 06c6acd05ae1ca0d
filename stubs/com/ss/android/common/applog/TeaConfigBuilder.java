// Replacement of the event-log library's config builder (the SDK maker's library).
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.AppContext;

import org.json.JSONObject;

/**
 * Each setter stores its option in a package-private field and returns the builder for chaining.
 * build hands the builder itself to TeaConfig, which reads those fields. create ignores its
 * autoStart argument.
 */
public class TeaConfigBuilder {

    public interface EncryptConfig {
        boolean isEncrypt();
    }

    /** Told how long the advertising-id lookup took and what it found. */
    public interface GaidMonitor {
        void onGaidResult(long time, boolean limited, boolean success);
    }

    final Context context;
    final AppContext appContext;
    final UrlConfig urlConfig;
    JSONObject customHeader = new JSONObject();
    GaidMonitor gaidMonitor;
    EncryptConfig encryptConfig;
    String releaseBuild;
    boolean anonymous;
    int retryCount;
    long gaidTimeout;

    private TeaConfigBuilder(Context context, UrlConfig urlConfig, AppContext appContext) {
        this.context = context;
        this.urlConfig = urlConfig;
        this.appContext = appContext;
    }

    public static TeaConfigBuilder create(Context context, boolean autoStart, UrlConfig urlConfig, AppContext appContext) {
        return new TeaConfigBuilder(context, urlConfig, appContext);
    }

    public TeaConfigBuilder setEncryptConfig(EncryptConfig encryptConfig) {
        this.encryptConfig = encryptConfig;
        return this;
    }

    public TeaConfigBuilder setReleaseBuild(String releaseBuild) {
        this.releaseBuild = releaseBuild;
        return this;
    }

    public TeaConfigBuilder setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
        return this;
    }

    public TeaConfigBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public TeaConfigBuilder setCustomerHeader(JSONObject customHeader) {
        this.customHeader = customHeader;
        return this;
    }

    public TeaConfigBuilder setGaidTimeOut(long timeout) {
        this.gaidTimeout = timeout;
        return this;
    }

    public TeaConfigBuilder setGaidMonitor(GaidMonitor monitor) {
        this.gaidMonitor = monitor;
        return this;
    }

    public TeaConfig build() {
        return new TeaConfig(this);
    }
}
