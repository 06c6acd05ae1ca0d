// Replacement of the maker's account library: an account call's request (URL, form parameters, method).
package com.bytedance.sdk.account.execute;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {

    public final String url;
    public final Map<String, String> parameters;
    public final String method;

    private RequestConfig(Builder builder, String method) {
        this.url = builder.url;
        this.parameters = builder.parameters;
        this.method = method;
    }

    public static class Builder {
        private String url;
        private final Map<String, String> parameters = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder parameter(String name, String value) {
            parameters.put(name, value);
            return this;
        }

        public RequestConfig post() {
            return new RequestConfig(this, "POST");
        }
    }
}
