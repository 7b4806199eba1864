package com.sylarex.newthinker.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Reads the code rules of one downloaded IR code file (a database with table rules(idx, data)).
 */
public class RuleReader {
    private Context context;
    private String fileName;

    public RuleReader(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    /**
     * The comma-separated hex bytes stored for index, or null when the file or the row is missing.
     */
    public String readRuleData(int index) {
        File file = context.getDatabasePath(fileName);
        if (!file.exists()) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT data FROM rules WHERE idx = ?", new String[]{String.valueOf(index)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            db.close();
        }
    }
}
