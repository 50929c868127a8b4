/*
 * Turns a raw response into a Result; if it returns null, the requests skip their callback.
 */
package com.bellevex.phj.android.http.interceptor;

import com.bellevex.phj.android.http.request.Request;
import com.bellevex.phj.android.http.result.Result;

public interface RequestSuccessInterceptor {
    public Result run(Request request, String response);
}
