package com.bellevex.phj.android.app.application;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Application base: keeps the running instance and one Volley queue shared by every request, so
 * requests can be cancelled by tag.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private RequestQueue requestQueue;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }
}
