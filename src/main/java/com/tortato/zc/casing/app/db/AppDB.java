package com.tortato.zc.casing.app.db;

import android.content.Context;

import com.bellevex.phj.android.db.DbHelper;

/**
 * The app's database: the offline copies of the home and mall replies (Cache, types 1 to 5, only
 * ever updated), the search history and the unread push message ids.
 */
public class AppDB {
    private static DbHelper dbHelper;

    public static void init(Context context) {
        dbHelper = new DbHelper(context, "app.db", 1,
                "CREATE TABLE Cache (type INTEGER, text TEXT)",
                "INSERT INTO Cache (type, text) VALUES (1, ''), (2, ''), (3, ''), (4, ''), (5, '')",
                "CREATE TABLE SearchRecord (type INTEGER, text TEXT)",
                "CREATE TABLE UnreadMessage (type TEXT, id TEXT, PRIMARY KEY (type, id))");
    }

    public static DbHelper getDbHelper() {
        return dbHelper;
    }
}
