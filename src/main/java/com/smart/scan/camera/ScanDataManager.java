/*
 * Stores scan results in two places. scan writes the bitmap as a JPEG under files/scan and fills a
 * bean, and saveResult inserts the bean as a row of scan_result in scan_result.db and sets its id.
 * updateBean and deleteBean match rows by id, so a bean must be saved first; an unsaved id of 0
 * matches no AUTOINCREMENT row. Every database call goes through db(), which keeps a single
 * DbHelper in a static field.
 */
package com.smart.scan.camera;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.os.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The store of scan results: each result's image is a file under the app's files folder
 * ("scan/"), and its record a row of the table scan_result in scan_result.db.
 */
public class ScanDataManager {

    private static final String TABLE = "scan_result";
    /**
     * Only read and replaced inside the synchronized db().
     */
    private static DbHelper dbHelper;

    /**
     * Files the bitmap as a JPEG image and returns a bean filled from tmpData. Nothing is stored
     * until saveResult.
     */
    public static ScanResultBean scan(Context context, Bitmap bitmap, TmpData tmpData, int mode) {
        ScanResultBean bean = new ScanResultBean();
        bean.createTime = System.currentTimeMillis();
        bean.type = tmpData.type;
        bean.groupType = tmpData.groupType;
        bean.groupName = tmpData.groupName;
        bean.featureName = tmpData.featureName;
        // An empty category falls back to the group type; CameraActivity passes a null category,
        // so its pictures are filed under their group.
        bean.category = TextUtils.isEmpty(tmpData.category) ? tmpData.groupType : tmpData.category;
        // An empty title becomes the feature name, a space, and the creation time as
        // year-month-day hour:minute in the device's time zone.
        bean.title = TextUtils.isEmpty(tmpData.title)
                ? tmpData.featureName + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(bean.createTime))
                : tmpData.title;
        bean.statisticsType = tmpData.statisticsType;
        bean.tabType = tmpData.tabType;
        bean.mode = mode;
        // A null bitmap, such as a picture file BitmapFactory could not decode, gives a bean with
        // a null path and no file.
        if (bitmap != null) {
            File dir = new File(context.getFilesDir(), "scan");
            // Adding nanoTime to the creation millis keeps two scans made in the same millisecond
            // from sharing a file name.
            File file = new File(dir, "scan_" + bean.createTime + "_" + System.nanoTime() + ".jpg");
            // The folder must exist before FileOutputStream opens the file; mkdirs just returns
            // false when it already exists.
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // path is set only when the stream opened and no IOException was thrown, so a
                // failed write leaves path null.
                bean.path = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Stores the bean with its image at path and the given state.
     */
    public static void saveResult(ScanResultBean bean, String path, int state) {
        // The given path replaces the one scan set; CameraActivity passes result.path back
        // unchanged.
        bean.path = path;
        bean.state = state;
        // insert returns the new row id, or -1 on failure, and that becomes the bean's id.
        bean.id = db().insert(TABLE, null, toValues(bean));
    }

    public static void updateBean(ScanResultBean bean) {
        // Rewrites every column of the row with the bean's id.
        db().update(TABLE, toValues(bean), "id = ?", new String[]{String.valueOf(bean.id)});
    }

    /**
     * Deletes the record and its image file.
     */
    public static void deleteBean(ScanResultBean bean) {
        // The row goes first, then the file; a null or empty path skips the file.
        db().delete(TABLE, "id = ?", new String[]{String.valueOf(bean.id)});
        if (!TextUtils.isEmpty(bean.path)) {
            new File(bean.path).delete();
        }
    }

    /**
     * The stored results of these types, newest first.
     */
    public static List<ScanResultBean> queryByTypes(String[] types) {
        List<ScanResultBean> list = new ArrayList<>();
        // An empty list skips the query, since "IN ()" is not valid SQL.
        if (types == null || types.length == 0) {
            return list;
        }
        // One placeholder per type, so three types give "?,?,?" and the values are bound, not
        // pasted into the SQL.
        String marks = TextUtils.join(",", Collections.nCopies(types.length, "?"));
        try (Cursor cursor = db().query(TABLE, null, "type IN (" + marks + ")",
                types, null, null, "create_time DESC, id DESC")) {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        return list;
    }

    /**
     * Synchronized because scans save from background threads, and two threads must not build two
     * helpers.
     */
    private static synchronized SQLiteDatabase db() {
        // One helper per application instance.
        if (dbHelper == null || dbHelper.context != AppContext.getContext()) {
            dbHelper = new DbHelper(AppContext.getContext());
        }
        // On first use this opens or creates the database file, running DbHelper.onCreate if the
        // file is new.
        return dbHelper.getWritableDatabase();
    }

    /**
     * id is left out, so insert lets AUTOINCREMENT assign it and update leaves it as it is.
     */
    private static ContentValues toValues(ScanResultBean bean) {
        ContentValues values = new ContentValues();
        values.put("path", bean.path);
        values.put("type", bean.type);
        values.put("group_type", bean.groupType);
        values.put("group_name", bean.groupName);
        values.put("feature_name", bean.featureName);
        values.put("category", bean.category);
        values.put("title", bean.title);
        values.put("statistics_type", bean.statisticsType);
        values.put("tab_type", bean.tabType);
        values.put("mode", bean.mode);
        values.put("state", bean.state);
        values.put("create_time", bean.createTime);
        return values;
    }

    /**
     * getColumnIndexOrThrow throws if a column is absent, so the cursor must come from a query
     * that selects all columns.
     */
    private static ScanResultBean fromCursor(Cursor cursor) {
        ScanResultBean bean = new ScanResultBean();
        bean.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        bean.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
        bean.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        bean.groupType = cursor.getString(cursor.getColumnIndexOrThrow("group_type"));
        bean.groupName = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
        bean.featureName = cursor.getString(cursor.getColumnIndexOrThrow("feature_name"));
        bean.category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
        bean.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        bean.statisticsType = cursor.getString(cursor.getColumnIndexOrThrow("statistics_type"));
        bean.tabType = cursor.getString(cursor.getColumnIndexOrThrow("tab_type"));
        bean.mode = cursor.getInt(cursor.getColumnIndexOrThrow("mode"));
        bean.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        bean.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
        return bean;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        private final Context context;

        DbHelper(Context context) {
            // onCreate runs only when no database file exists yet.
            super(context, "scan_result.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // These column names must match the keys in toValues and fromCursor.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, type TEXT,"
                    + " group_type TEXT, group_name TEXT, feature_name TEXT, category TEXT, title TEXT,"
                    + " statistics_type TEXT, tab_type TEXT, mode INTEGER, state INTEGER, create_time INTEGER)");
        }

        /**
         * With the version fixed at 1, an existing file is never older than the helper, so nothing
         * needs to run here.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
