/*
 * Holds what an HTTP request needs (url, text params, tag, config key, callback) and a fluent
 * Builder that subclasses extend to collect it. A subclass builder passes itself to the
 * constructor, which copies the builder's fields and takes the queue from BaseApplication; before
 * the application's onCreate has run, getInstance() returns null and the constructor throws
 * NullPointerException. Subclasses implement go() to send the request.
 */
package com.bellevex.phj.android.http.request;

import com.android.volley.RequestQueue;
import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.http.callback.RequestCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the requests. Their settings come from the config stored under the key "Default".
 */
public abstract class Request {
    protected String url;
    protected Map<String, String> params;
    protected String tag;
    protected String configKey;
    protected RequestQueue queue;
    protected RequestCallBack requestCallBack;

    protected Request(Builder<?> builder) {
        this.url = builder.url;
        this.params = builder.params;
        this.tag = builder.tag;
        this.configKey = builder.configKey;
        this.queue = BaseApplication.getInstance().getRequestQueue();
        this.requestCallBack = builder.requestCallBack;
    }

    public abstract void go();

    /**
     * Self-typed builder: T is the concrete builder, so chained calls return it and its own
     * methods stay available.
     */
    public static abstract class Builder<T extends Builder<T>> {
        private final String url;
        /**
         * LinkedHashMap keeps parameters in the order added; a repeated key overwrites the value
         * but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private String tag;
        private final String configKey = "Default";
        private RequestCallBack requestCallBack;

        public Builder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            // The unchecked cast holds only when a subclass names itself as T, as in Foo extends
            // Builder<Foo>.
            return (T) this;
        }

        /**
         * Values are sent as text; null is sent as "".
         */
        public T addParam(String key, Object value) {
            // Example: addParam("page", 2) stores "2", and addParam("q", null) stores "".
            params.put(key, value == null ? "" : String.valueOf(value));
            return self();
        }

        public T addParams(Map<String, Object> params) {
            // A null map adds nothing; each entry goes through addParam, so the same null-to-""
            // rule applies.
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    addParam(entry.getKey(), entry.getValue());
                }
            }
            return self();
        }

        public T setTag(String tag) {
            this.tag = tag;
            return self();
        }

        public T setRequestCallBack(RequestCallBack requestCallBack) {
            this.requestCallBack = requestCallBack;
            return self();
        }

        /**
         * Only a null url is rejected; an empty url, no params, no tag or no callback all pass.
         */
        protected void checkBuilderParams() {
            if (url == null)
                throw new IllegalArgumentException("url is null");
        }
    }
}
