/*
 * A hook handed a request and an integer error id that returns a boolean.
 */
package com.bellevex.phj.android.http.interceptor;

import com.bellevex.phj.android.http.request.Request;

public interface RequestErrorInterceptor {
    public boolean run(Request request, int errId);
}
