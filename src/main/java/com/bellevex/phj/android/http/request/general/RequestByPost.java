/*
 * Sends a POST through Volley with the parameters as a form body. It follows the same config,
 * interceptor, Result and retry steps as the GET request, but the URL carries no query string.
 * getParamStr serves only to log the URL together with its parameters.
 */
package com.bellevex.phj.android.http.request.general;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.http.request.Request;
import com.bellevex.phj.android.http.request.RequestConfig;
import com.bellevex.phj.android.http.result.Result;
import com.bellevex.phj.android.http.util.VolleyErrorUtil;

import java.util.Map;

public class RequestByPost extends Request {
    protected RequestByPost(final Builder builder) {
        super(builder);
    }


    @Override
    public void go() {
        RequestConfig.Config config = null;
        // An empty config key skips the lookup, which leaves the raw URL, no interceptors and the
        // fallback policy.
        if (!configKey.equals("")) {
            config = RequestConfig.getInstance().getConfig(configKey);
        }
        String backUrl = url;

        if (config != null) {
            if (config.BaseUrl != null) {
                backUrl = config.BaseUrl + url;
            }


            if (config.getRequestBeforeInterceptor() != null) {
                config.getRequestBeforeInterceptor().run(RequestByPost.this);
            }
        }

        // The posted URL omits the parameters; they travel in the body built from getParams.
        final String requestUrl = backUrl;

        // Logging only: the logged URL includes the parameters, but the URL that is sent does not.
        Log.e("请求URL:", requestUrl+this.getParamStr());
        final RequestConfig.Config finalConfig = config;
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("请求结果:", s + "");

                        Result result = null;
                        // The Result has status 1 and the raw body unless a success interceptor
                        // builds it; a null Result skips the callback.
                        if (finalConfig != null) {
                            if (finalConfig.getRequestSuccessInterceptor() != null) {
                                result = finalConfig.getRequestSuccessInterceptor().run(RequestByPost.this, s);
                            } else {
                                result = new Result(1, s);
                            }
                        } else {
                            result = new Result(1, s);
                        }

                        if (requestCallBack != null) {
                            if (result != null)
                                requestCallBack.onResult(result);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("请求异常:", volleyError.toString() + "");
                VolleyErrorUtil.getMessage(volleyError, BaseApplication.getInstance().getApplicationContext());
                // Failures reach the callback as status 0 with a fixed message instead of the
                // VolleyError.
                if (requestCallBack != null) {
                    requestCallBack.onResult(new Result(0, "网络异常！！！"));
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                // Volley form-encodes this map as the body, in UTF-8 by default; a null or empty
                // map sends no body.
                return params;

            }

        };

        // Set so the request can be cancelled by tag through the queue.
        if (tag != null) {
            request.setTag(tag);
        }

        // The same policy as GET: Timeout per attempt, MaxNumRetries extra tries, and an
        // unchanging timeout because the multiplier is 0. When no config is found, it uses 90
        // seconds and no retries.
        if (config != null) {
            request.setRetryPolicy(new DefaultRetryPolicy(config.Timeout,
                    config.MaxNumRetries, 0.0F));
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(90 * 1000,
                    0, 0.0F));
        }


        queue.add(request);
    }

    /**
     * Uses the same layout as the GET query string, but values are not percent-encoded; for
     * example, {q=a b} logs "?q=a b". Only the log line uses it.
     */
    protected String getParamStr() {
        StringBuilder stringBuilder = new StringBuilder();
        String paramStr = "";

        if (params == null) {
            paramStr = "";
        } else {
            for (String key : params.keySet()) {
                stringBuilder.append("&").append(key).append("=").append(params.get(key));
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


        public RequestByPost build() {
            checkBuilderParams();
            return new RequestByPost(this);
        }
    }
}
