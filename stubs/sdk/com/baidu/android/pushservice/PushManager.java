// Stand-in for the Baidu push SDK's client: binds at once and tells the app's receiver, which no server ever messages.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

public class PushManager {

    static final String PREFERENCES = "pushservice", BOUND = "bound";

    /**
     * Sends the bind result (error code 0, a channel id made from the device) to each receiver the
     * manifest declares for PushMessageReceiver.ACTION_RECEIVE.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(BOUND, true).apply();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = String.valueOf(("user" + androidId + Build.MODEL).hashCode() & 0xffffffffL);
        String channelId = String.valueOf(("channel" + androidId + Build.MODEL).hashCode() & 0xffffffffL);
        Intent query = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
            Intent intent = new Intent(query).setClassName(context.getPackageName(), receiver.activityInfo.name)
                    .putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey)
                    .putExtra(PushMessageReceiver.EXTRA_USER_ID, userId)
                    .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId)
                    .putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
            context.sendBroadcast(intent);
        }
    }

    /** Unbinds: the receiver passes no message or notification click on until the next startWork. */
    public static void stopWork(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(BOUND, false).apply();
    }
}
