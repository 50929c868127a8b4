package com.bellevex.phj.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A small SQLite helper: the statements in createSql run when the database is first created.
 */
public class DbHelper extends SQLiteOpenHelper {
    private final String[] createSql;
    private SQLiteDatabase db;
    private int openCount;

    public DbHelper(Context context, String name, int version, String... createSql) {
        super(context, name, null, version);
        this.createSql = createSql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : createSql) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each open() is matched by a close(); the database closes when the last user closes it, so
     * threads sharing this helper don't close it under each other.
     */
    public synchronized void open() {
        db = getWritableDatabase();
        openCount++;
    }

    @Override
    public synchronized void close() {
        if (openCount > 0 && --openCount == 0)
            super.close();
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    /**
     * The first column of the first row, or "" when there is no row.
     */
    public String getString(String sql, String... args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0))
                return cursor.getString(0);
            return "";
        } finally {
            cursor.close();
        }
    }

    public Cursor query(String sql, String... args) {
        return db.rawQuery(sql, args);
    }
}
