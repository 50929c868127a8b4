/*
 * Maps a Volley error to a fixed Chinese message chosen by its type; the context is not used.
 */
package com.bellevex.phj.android.http.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * A readable text for a Volley failure.
 */
public class VolleyErrorUtil {
    public static String getMessage(VolleyError error, Context context) {
        // The checks run in order and the first matching type wins; any other error, including
        // null, gets the generic message.
        if (error instanceof TimeoutError)
            return "连接服务器超时";
        if (error instanceof NoConnectionError)
            return "无法连接服务器，请检查网络";
        if (error instanceof AuthFailureError)
            return "服务器拒绝访问";
        if (error instanceof ServerError)
            return "服务器异常";
        if (error instanceof ParseError)
            return "数据解析失败";
        return "网络异常";
    }
}
