/*
 * A hook handed a request before its URL is built and before it is queued.
 */
package com.bellevex.phj.android.http.interceptor;

import com.bellevex.phj.android.http.request.Request;

public interface RequestBeforeInterceptor {
    public void run(Request request);
}
