/*
 * Maps component names to ComponentInfo so callers can look up a component's version. The map is
 * filled once, on the first lookup. If the asset gsdk.json can be opened, the platform is taken to
 * be unity and entries come from its dsl.components array, keyed by native name. Otherwise entries
 * come from ModuleManager's suite components, keyed by name, and the platform is android.
 * Double-checked locking on a volatile flag makes the load run once across threads.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.res.AssetManager;

import com.bytedance.ttgame.library.module_manager.Component;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.common.ComponentInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * 缓存组件 GamePlatformName -> Version 的映射缓存
 *
 */
public class ComponentInfoCache {
    private String platform = "";
    /**
     * A concurrent map, with initial capacity 32, so lookups from many threads after loading need
     * no lock.
     */
    private final ConcurrentHashMap<String, ComponentInfo> componentCache = new ConcurrentHashMap<>(32);
    /**
     * Volatile, so a thread that reads true also sees every entry put before the flag was written.
     */
    private volatile boolean initialized = false;
    private Context appContext;

    public ComponentInfoCache(Context context) {
        // Only the application context is kept, so the cache never holds on to an Activity passed
        // in.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns "" with a warning for an unknown name, and for every name when loading found no
     * components.
     */
    public String getComponentVersion(String platformName) {
        ensureLoaded();
        ComponentInfo componentInfo = componentCache.get(platformName);
        if (componentInfo != null) {
            return componentInfo.getVersion();
        }
        Timber.tag("ComponentInfo").w("get component(%s) version, but doesn't cache.", platformName);
        return "";
    }

    private void ensureLoaded() {
        // Avoid the overhead of multi-threaded synchronous loading and locking
        if (initialized) return;
        synchronized (this) {
            // The second check stops a thread that waited for the lock from loading again after
            // another thread finished.
            if (initialized) return;

            AssetManager assetManager = this.appContext.getAssets();
            InputStream in = null;
            try {
                in = assetManager.open("gsdk.json");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in);
            }
            // in stays non-null after closeQuietly, so this test only tells whether opening
            // gsdk.json succeeded; the stream is reopened for parsing.
            if (in != null) { // unity
                platform = "unity";
                loadDslComponents();
            } else { // suite
                loadSuiteComponents();
                platform = "android";
            }
            // Set even when loading found nothing, so an empty load is not retried. A Gson parse
            // exception is not an IOException, so it escapes before this line and the next lookup
            // retries.
            initialized = true;
        }
    }

    private void loadDslComponents() { // unity 抽取 gsdk.json
        AssetManager assetManager = this.appContext.getAssets();
        Gson gson = new Gson();
        JsonObject gsdkJson = null;
        InputStream in = null;
        try {
            in = assetManager.open("gsdk.json");
            gsdkJson = gson.fromJson(new BufferedReader(new InputStreamReader(in)), JsonObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        // Returning here leaves the map empty, and lookups then return "".
        if (gsdkJson == null || !gsdkJson.has("dsl")) {
            Timber.tag("ComponentInfo").w("init component info for platform unity, but json = null or dsl = null.");
            return;
        }
        JsonObject dsl = gsdkJson.getAsJsonObject("dsl");
        if (!dsl.has("components")) {
            Timber.tag("ComponentInfo").w("init component info for platform unity, but dsl.components = null.");
            return;
        }
        JsonArray array = dsl.getAsJsonArray("components");
        Type type = new TypeToken<List<ComponentInfo>>(){}.getType();
        // Entries are keyed by native name; a later component with the same native name replaces
        // an earlier one.
        List<ComponentInfo> components = gson.fromJson(array, type);
        for (ComponentInfo componentInfo : components) {
            componentCache.put(componentInfo.getNativeName(), componentInfo);
        }
    }

    private void loadSuiteComponents() {
        Collection<Component> components = ModuleManager.INSTANCE.getGSDKSuite().getComponents().values();
        for (Component component : components) {
            String name = component.getName();
            String version = component.getVersion();
            ComponentInfo info = new ComponentInfo("", name, version);
            componentCache.put(name, info);
        }
    }

    /**
     * Accepts null and prints, rather than throws, any IOException from close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
