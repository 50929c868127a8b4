/*
 * Holds named request settings in one shared registry: a base URL, a timeout, a retry count and
 * two interceptors. Requests look up a Config by their config key when they are sent.
 */
package com.bellevex.phj.android.http.request;

import com.bellevex.phj.android.http.interceptor.RequestBeforeInterceptor;
import com.bellevex.phj.android.http.interceptor.RequestSuccessInterceptor;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig {
    private static RequestConfig instance;
    private Map<String, Config> configs = new HashMap<>();

    private RequestConfig() {
    }

    public static RequestConfig getInstance() {
        if (instance == null)
            instance = new RequestConfig();
        return instance;
    }

    public void setDefaultConfig(Config config) {
        // Stored under the key "Default", so it applies to requests whose config key is exactly
        // that string.
        configs.put("Default", config);
    }

    /**
     * Returns the entry stored by setDefaultConfig, or null if none was set.
     */
    public Config getDefaultConfig(Config config) {
        return !configs.containsKey("Default") ? null : configs.get("Default");
    }

    public void addConfig(String key, Config config) {
        configs.put(key, config);
    }

    public Config getConfig(String key) {
        return !configs.containsKey(key) ? null : configs.get(key);
    }

    /**
     * Config is an inner, non-static class, so it needs an outer RequestConfig instance; this
     * method supplies the singleton as that instance.
     */
    public Config createConfig() {
        return new Config();
    }

    public class Config {
        public String BaseUrl = "";
        /**
         * Milliseconds, passed to Volley's DefaultRetryPolicy as the timeout for each attempt.
         */
        public int Timeout = 90000;
        /**
         * The number of extra attempts after the first; 0 means a single try.
         */
        public int MaxNumRetries = 0;
        private RequestBeforeInterceptor requestBeforeInterceptor;
        private RequestSuccessInterceptor requestSuccessInterceptor;

        public void setRequestBeforeInterceptor(RequestBeforeInterceptor requestBeforeInterceptor) {
            this.requestBeforeInterceptor = requestBeforeInterceptor;
        }

        public void setRequestSuccessInterceptor(RequestSuccessInterceptor requestSuccessInterceptor) {
            this.requestSuccessInterceptor = requestSuccessInterceptor;
        }

        public RequestBeforeInterceptor getRequestBeforeInterceptor() {
            return this.requestBeforeInterceptor;
        }

        public RequestSuccessInterceptor getRequestSuccessInterceptor() {
            return this.requestSuccessInterceptor;
        }
    }
}
