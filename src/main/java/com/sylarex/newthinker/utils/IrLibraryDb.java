/*
 * Each public lookup opens the database file read-only, runs one query and closes the database in
 * a finally block, so no connection is kept between calls and the object holds only the Context.
 * The remote type number is pasted into the table name, as in brand_3 or model_3, while row ids
 * are passed as bound arguments. A missing file returns the method's empty default. A failing
 * query is printed, and whatever was read up to that point is returned.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sylarex.newthinker.been.FormatsTableData;
import com.sylarex.newthinker.been.IRLibBrandData;
import com.sylarex.newthinker.been.IntelligentMatchBeen;
import com.sylarex.newthinker.been.ModelTableData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only access to the IR code library database that FileUtils.init puts in the app's database
 * folder. Tables per remote type t: brand_t(brand_id, brand_name, brand_ename, mode_list),
 * model_t(model_id, keyfile, format_id, key_sequence), formats_t(format_id, format_string, crv3),
 * match_t(fid, kfid, kname, format_name, format_string, match_code); key tables tv_index, stb_index,
 * iptv_index(key_index, real_index) and the air conditioner tables ac_index_3000 and
 * ac_index_15000(idx, real_index). Without the database every lookup finds nothing.
 */
public class IrLibraryDb {
    /**
     * FileUtils.init uses this both as the asset to copy and as the target file name, so changing
     * it changes both.
     */
    public static final String DB_NAME = "irlib.db";
    private Context context;

    public IrLibraryDb(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the file is absent instead of letting openDatabase run. Every caller
     * checks for null and returns its default.
     */
    private SQLiteDatabase open() {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            return null;
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Builds one IRLibBrandData per row of brand_<type>, in the order the cursor yields them. A
     * type with no such table makes rawQuery throw, which is caught and leaves the list empty.
     */
    public List<IRLibBrandData> queryBrands(int type) {
        List<IRLibBrandData> list = new ArrayList<>();
        SQLiteDatabase db = open();
        if (db == null) {
            return list;
        }
        try (Cursor cursor = db.rawQuery("SELECT brand_id, brand_name, brand_ename, mode_list FROM brand_" + type, null)) {
            while (cursor.moveToNext()) {
                IRLibBrandData data = new IRLibBrandData();
                data.brand_id = cursor.getString(0);
                data.brandName = cursor.getString(1);
                data.brandEName = cursor.getString(2);
                data.modeList = cursor.getString(3);
                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * Converts the id to text and delegates, because model_id is matched through a bound string
     * argument.
     */
    public ModelTableData getModelData(int modelId, int type) {
        return getModelData(String.valueOf(modelId), type);
    }

    /**
     * Only the first matching row is read. With no match, or no database, the returned
     * ModelTableData keeps the values it had when created.
     */
    public ModelTableData getModelData(String modelId, int type) {
        ModelTableData data = new ModelTableData();
        SQLiteDatabase db = open();
        if (db == null) {
            return data;
        }
        try (Cursor cursor = db.rawQuery("SELECT keyfile, format_id, key_sequence FROM model_" + type + " WHERE model_id = ?",
                new String[]{modelId})) {
            if (cursor.moveToFirst()) {
                data.m_keyfile = cursor.getInt(0);
                data.m_format_id = cursor.getInt(1);
                data.m_key_sequence = cursor.getInt(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return data;
    }

    /**
     * Works like getModelData: it returns format_string and crv3 of the first row with that
     * format_id, or an untouched FormatsTableData.
     */
    public FormatsTableData getFormatData(int formatId, int type) {
        FormatsTableData data = new FormatsTableData();
        SQLiteDatabase db = open();
        if (db == null) {
            return data;
        }
        try (Cursor cursor = db.rawQuery("SELECT format_string, crv3 FROM formats_" + type + " WHERE format_id = ?",
                new String[]{String.valueOf(formatId)})) {
            if (cursor.moveToFirst()) {
                data.format_string = cursor.getString(0);
                data.crv3 = cursor.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return data;
    }

    /**
     * Returns every row of match_<type> as a bean, with all six columns read as strings.
     */
    public ArrayList<IntelligentMatchBeen> getMatchList(int type) {
        ArrayList<IntelligentMatchBeen> list = new ArrayList<>();
        SQLiteDatabase db = open();
        if (db == null) {
            return list;
        }
        try (Cursor cursor = db.rawQuery("SELECT fid, kfid, kname, format_name, format_string, match_code FROM match_" + type, null)) {
            while (cursor.moveToNext()) {
                IntelligentMatchBeen bean = new IntelligentMatchBeen();
                bean.setFid(cursor.getString(0));
                bean.setKfid(cursor.getString(1));
                bean.setKname(cursor.getString(2));
                bean.setFormatName(cursor.getString(3));
                bean.setFormatString(cursor.getString(4));
                bean.setMatch(cursor.getString(5));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * Maps a TV key index to its real_index through tv_index. The STB and IPTV variants below do
     * the same against their own tables.
     */
    public int getTvIndex(int keyIndex) {
        return queryRealIndex("tv_index", "key_index", keyIndex);
    }

    public int getStbIndex(int keyIndex) {
        return queryRealIndex("stb_index", "key_index", keyIndex);
    }

    public int getIptvIndex(int keyIndex) {
        return queryRealIndex("iptv_index", "key_index", keyIndex);
    }

    /**
     * The air conditioner tables are keyed by idx instead of key_index. The 3000 and 15000
     * variants differ only in the table they read.
     */
    public int findRealIndex3000(int index) {
        return queryRealIndex("ac_index_3000", "idx", index);
    }

    public int findRealIndex15000(int index) {
        return queryRealIndex("ac_index_15000", "idx", index);
    }

    /**
     * -1 when the table has no row for index.
     */
    private int queryRealIndex(String table, String column, int index) {
        // -1 is also returned when the database file is missing or the query fails, so callers
        // cannot tell these cases from a missing row.
        int realIndex = -1;
        SQLiteDatabase db = open();
        if (db == null) {
            return realIndex;
        }
        // Table and column names are concatenated because SQL cannot bind them. Only the fixed
        // names from the methods above reach this point, while the index itself is bound.
        try (Cursor cursor = db.rawQuery("SELECT real_index FROM " + table + " WHERE " + column + " = ?",
                new String[]{String.valueOf(index)})) {
            if (cursor.moveToFirst()) {
                realIndex = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return realIndex;
    }
}
