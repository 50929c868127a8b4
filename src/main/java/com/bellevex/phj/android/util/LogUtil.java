/*
 * Logs at info level under one fixed tag; a null message logs as "null".
 */
package com.bellevex.phj.android.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "bellevex";

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
