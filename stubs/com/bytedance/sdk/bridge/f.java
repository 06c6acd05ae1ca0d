// Replacement of the maker's web bridge library: keeps the global bridge modules and runs a page's calls on them
// (a web view's JavaScript interface "bridge": call(func, params JSON text) answers the result as JSON text).
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.b;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class f {

    public static final f INSTANCE = new f();

    private final List<Object> modules = new CopyOnWriteArrayList<>();

    public void registerGlobalBridge(Object module) {
        modules.add(module);
    }

    /** Gives the web view's pages the "bridge" interface to the registered modules. */
    public void attach(WebView webView) {
        webView.addJavascriptInterface(new Page(), "bridge");
    }

    public class Page {
        @JavascriptInterface
        public String call(String func, String params) {
            b result;
            try {
                result = f.this.call(func, new JSONObject(params));
            } catch (JSONException e) {
                result = b.Companion.createParamsErrorResult(e.getMessage(), new JSONObject());
            }
            try {
                return new JSONObject().put("code", result.getCode()).put("msg", result.getMsg())
                        .put("data", result.getData()).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A page's call: the registered module method whose @BridgeMethod is func, with each
     * @BridgeParam taken from params by name.
     */
    public b call(String func, JSONObject params) {
        for (Object module : modules) {
            for (Method method : module.getClass().getMethods()) {
                BridgeMethod bridgeMethod = method.getAnnotation(BridgeMethod.class);
                if (bridgeMethod != null && bridgeMethod.value().equals(func)) {
                    return invoke(module, method, params);
                }
            }
        }
        return b.Companion.createMethodNotFoundResult("no bridge method " + func, new JSONObject());
    }

    private b invoke(Object module, Method method, JSONObject params) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BridgeParam) {
                    Object value = params.opt(((BridgeParam) annotation).value());
                    args[i] = value == JSONObject.NULL ? null : value;
                }
            }
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return b.Companion.createParamsErrorResult("wrong type of param " + i + " of " + method.getName(), new JSONObject());
            }
        }
        try {
            return (b) method.invoke(module, args);
        } catch (InvocationTargetException e) {
            return b.Companion.createErrorResult(String.valueOf(e.getCause()), new JSONObject());
        } catch (IllegalAccessException e) {
            return b.Companion.createErrorResult(e.toString(), new JSONObject());
        }
    }
}
