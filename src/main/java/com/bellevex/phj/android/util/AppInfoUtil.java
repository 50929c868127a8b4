/*
 * Reads this app's own version name and version code from the package manager.
 */
package com.bellevex.phj.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {
    /**
     * The installed version name, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Looks up the app's own package name with no extra flags.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns 0 when the package can't be found, mirroring the "" fallback above.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
