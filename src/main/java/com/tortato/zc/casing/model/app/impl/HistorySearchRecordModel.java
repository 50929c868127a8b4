/*
 * Stores search texts per integer type in the SearchRecord table through the shared AppDB helper.
 * Each method opens the helper, runs its SQL and closes it in finally, so a failing statement
 * still closes it. Order comes from SQLite's rowid: a row inserted later gets a larger rowid, so
 * reading in descending rowid gives newest first.
 */
package com.tortato.zc.casing.model.app.impl;

import android.database.Cursor;

import com.bellevex.phj.android.app.model.BaseModelImpl;
import com.bellevex.phj.android.db.DbHelper;
import com.tortato.zc.casing.app.db.AppDB;
import com.tortato.zc.casing.model.app.IHistorySearchRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史搜索记录, kept in the SearchRecord table. Newest first; searching a text again moves it to
 * the top.
 */
public class HistorySearchRecordModel extends BaseModelImpl implements IHistorySearchRecordModel {

    @Override
    public List<String> getRecords(int recordType) {
        List<String> records = new ArrayList<>();
        DbHelper helper = AppDB.getDbHelper();
        helper.open();
        try {
            // Only the asked-for type is read. An empty table gives an empty list, not null.
            Cursor cursor = helper.query("SELECT text FROM SearchRecord WHERE type = ? ORDER BY rowid DESC", String.valueOf(recordType));
            while (cursor.moveToNext()) {
                records.add(cursor.getString(0));
            }
            cursor.close();
        } finally {
            helper.close();
        }
        return records;
    }

    @Override
    public void insertRecord(int recordType, String record) {
        DbHelper helper = AppDB.getDbHelper();
        helper.open();
        try {
            Object[] args = {recordType, record};
            // Delete then insert, so a text is kept once and gets a fresh rowid. Example: history
            // [b, a]; searching a again gives [a, b].
            helper.execSQL("DELETE FROM SearchRecord WHERE type = ? AND text = ?", args);
            helper.execSQL("INSERT INTO SearchRecord (type, text) VALUES (?, ?)", args);
        } finally {
            helper.close();
        }
    }

    @Override
    public void deleteRecord(int recordType) {
        DbHelper helper = AppDB.getDbHelper();
        helper.open();
        try {
            // Clears only the given type; other types' histories stay.
            helper.execSQL("DELETE FROM SearchRecord WHERE type = ?", new Object[]{recordType});
        } finally {
            helper.close();
        }
    }
}
