/*
 * Sends a GET through Volley with the parameters percent-encoded into the query string. go
 * resolves the named config, prefixes its base URL and runs the before-interceptor, then queues a
 * StringRequest. On success that request builds a Result, through the success interceptor when one
 * is set. On error it reports a status-0 Result.
 */
package com.bellevex.phj.android.http.request.general;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.http.request.Request;
import com.bellevex.phj.android.http.request.RequestConfig;
import com.bellevex.phj.android.http.result.Result;
import com.bellevex.phj.android.http.util.VolleyErrorUtil;
import com.bellevex.phj.android.util.LogUtil;

public class RequestByGet extends Request {
    protected RequestByGet(final Builder builder) {
        super(builder);
    }

    @Override
    public void go() {

        RequestConfig.Config config = null;
        // An empty config key means no config: the plain URL, no interceptors, and the built-in
        // 90-second policy with no retries.
        if (!configKey.equals("")) {
            config = RequestConfig.getInstance().getConfig(configKey);
        }
        String backUrl = url;

        if (config != null) {
            // BaseUrl defaults to "", so a config without one leaves the URL unchanged; for
            // example, BaseUrl "base/" with url "list" gives "base/list".
            if (config.BaseUrl != null) {
                backUrl = config.BaseUrl + url;
            }
            // Runs before getParamStr, so the query string reflects the request as this hook
            // leaves it.
            if (config.getRequestBeforeInterceptor() != null) {
                config.getRequestBeforeInterceptor().run(RequestByGet.this);
            }
        }

        String requestUrl = backUrl + this.getParamStr();
        LogUtil.i("请求URL:" + requestUrl);

        // The anonymous listener can only capture an effectively final copy of config.
        final RequestConfig.Config finalConfig = config;
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.i("请求结果:" + s);

                        Result result = null;
                        // Without a success interceptor, every response body becomes a Result with
                        // status 1 that holds the raw text.
                        if (finalConfig != null) {
                            if (finalConfig.getRequestSuccessInterceptor() != null) {
                                result = finalConfig.getRequestSuccessInterceptor().run(RequestByGet.this, s);
                            } else {
                                result = new Result(1, s);
                            }
                        } else {
                            result = new Result(1, s);
                        }

                        if (requestCallBack != null) {
                            // A null Result from the interceptor suppresses the callback entirely.
                            if (result != null)
                                requestCallBack.onResult(result);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.i("请求异常:" + volleyError.getMessage());
                VolleyErrorUtil.getMessage(volleyError, BaseApplication.getInstance().getApplicationContext());
                // Any Volley error, including a timeout, reaches the callback as status 0 with a
                // fixed message; the VolleyError itself is not passed on.
                if (requestCallBack != null) {
                    requestCallBack.onResult(new Result(0, "网络异常"));
                }
            }

        });

        // The tag lets callers cancel this request through the queue's cancelAll(tag).
        if (tag != null) {
            request.setTag(tag);
        }

        // A backoff multiplier of 0 keeps every retry at the same timeout; for example, Timeout
        // 30000 with MaxNumRetries 2 allows up to three 30-second attempts.
        if (config != null) {
            request.setRetryPolicy(new DefaultRetryPolicy(config.Timeout,
                    config.MaxNumRetries, 0.0F));
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(90 * 1000,
                    0, 0.0F));
        }


        // Volley runs the request off the main thread and delivers both listeners back on it.
        queue.add(request);

    }

    /**
     * Builds the query string in map iteration order, each value percent-encoded as UTF-8. Example:
     * {a=1, b=2} gives "&a=1&b=2", and substring(1) turns that into "?a=1&b=2"; "a b&c" is sent
     * as "a%20b%26c". A null or empty map gives "".
     */
    protected String getParamStr() {
        StringBuilder stringBuilder = new StringBuilder();
        String paramStr = "";

        if (params == null) {
            paramStr = "";
        } else {
            for (String key : params.keySet()) {
                stringBuilder.append("&").append(key).append("=").append(Uri.encode(params.get(key)));
            }
            if (stringBuilder.length() > 0)
                paramStr = "?" + stringBuilder.toString().substring(1);
        }

        return paramStr;
    }

    public static class Builder extends Request.Builder<Builder> {

        public Builder(String url) {
            super(url);
        }


        public RequestByGet build() {
            checkBuilderParams();
            return new RequestByGet(this);
        }
    }
}
