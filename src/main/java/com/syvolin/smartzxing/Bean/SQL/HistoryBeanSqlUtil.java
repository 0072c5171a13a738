/*
 * Stores HistoryBean records in a single SQLite table through one process-wide instance.
 * initDbHelp must run before add, searchByID, searchByType or delByID, since they all go through
 * mHelper, which is null until then. The image list is kept as a JSON text column and converted
 * with Gson on both write and read.
 */
package com.syvolin.smartzxing.Bean.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvolin.smartzxing.Camera.CameraEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The history table, on android.database.sqlite.
 */
public class HistoryBeanSqlUtil {
    private static final HistoryBeanSqlUtil ourInstance = new HistoryBeanSqlUtil();
    private static final String TABLE = "history";
    private SQLiteOpenHelper mHelper;
    private final Gson mGson = new Gson();

    public static HistoryBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private HistoryBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {
        // Using the application context keeps the helper from holding on to the activity that
        // called initDbHelp.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // historyID is the primary key, which is what lets add replace an existing record.
                db.execSQL("CREATE TABLE history (historyID TEXT PRIMARY KEY, cameraType TEXT, imgPath TEXT, imgList TEXT, result TEXT, time TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Inserts the record, or replaces the one with its historyID.
     */
    public void add(HistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("historyID", bean.getHistoryID());
        values.put("cameraType", bean.getCameraType());
        values.put("imgPath", bean.getImgPath());
        // Gson writes the list as JSON text, for example ["a.jpg","b.jpg"].
        values.put("imgList", mGson.toJson(bean.getImgList()));
        values.put("result", bean.getResult());
        values.put("time", bean.getTime());
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public HistoryBean searchByID(String historyID) {
        List<HistoryBean> list = query("historyID = ?", historyID);
        // Returns null when no row has that ID.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The type's records, newest first.
     */
    public List<HistoryBean> searchByType(CameraEnum type) {
        return query("cameraType = ?", type.name());
    }

    public void delByID(String historyID) {
        mHelper.getWritableDatabase().delete(TABLE, "historyID = ?", new String[]{historyID});
    }

    private List<HistoryBean> query(String where, String arg) {
        List<HistoryBean> list = new ArrayList<>();
        // Rows with the same time string fall back to historyID order. Try-with-resources closes
        // the cursor even if converting a row throws.
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, where, new String[]{arg}, null, null, "time DESC, historyID DESC")) {
            while (c.moveToNext()) {
                // A stored JSON array comes back as a List<String>. A null column gives a null
                // list, which the HistoryBean constructor turns into an empty one.
                List<String> imgList = mGson.fromJson(c.getString(c.getColumnIndexOrThrow("imgList")), new TypeToken<List<String>>() {
                }.getType());
                list.add(new HistoryBean(c.getString(c.getColumnIndexOrThrow("historyID")), c.getString(c.getColumnIndexOrThrow("cameraType")),
                        c.getString(c.getColumnIndexOrThrow("imgPath")), imgList, c.getString(c.getColumnIndexOrThrow("result")),
                        c.getString(c.getColumnIndexOrThrow("time"))));
            }
        }
        return list;
    }
}
