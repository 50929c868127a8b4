// Stand-in for the Baidu push SDK's settings; the stand-in has no debug output.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

    public static void enableDebugMode(Context context, boolean debugEnabled) {
    }
}
