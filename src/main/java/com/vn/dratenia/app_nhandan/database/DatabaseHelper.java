/*
 * Gives the app access to a prebuilt SQLite file shipped in the assets, which holds search history
 * and video categories. checkDatabase copies that file into the app's database path once, and it
 * must run before any query, because onCreate and onUpgrade build no tables. All queries and
 * inserts share one connection, mDatabase, which openDatabase opens on first use and reopens after
 * closeDatabase. Reads turn cursor rows into History or VideoCategory objects, and inserts report
 * whether SQLite returned a row id.
 */
package com.vn.dratenia.app_nhandan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.vn.dratenia.app_nhandan.model.History;
import com.vn.dratenia.app_nhandan.model.VideoCategory;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "nhandan.sqlite";
    private static String DB_FOLDER_PATH = "/data/data/com.vn.dratenia.app_nhandan/databases/";
    private static final String TABLE_HISTORY = "tbl_history";
    private static final String TABLE_CATEGORY = "tbl_category";
    private static final String _ID_CATE = "id_cate";
    private static final String _CATE_NAME = "title";
    private static final String _PARENT_ID = "parent_id";
    private static final String _KEY_WORD = "key_word";
    private static final String _COUNT = "count";
    private static final String _ID_USER = "id_user";
    /**
     * The single shared connection; it is null until openDatabase runs and is closed again by
     * mDeleteCategory.
     */
    SQLiteDatabase mDatabase;
    Context context;

    public DatabaseHelper(Context context) {
        // The version is 1 and onCreate and onUpgrade are empty, so the schema comes only from the
        // copied asset file.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }


    public void openDatabase() {
        // Reuses an open connection, so repeated calls cost nothing, and opens a new one after a
        // close. Inserts also go through this handle, which SQLiteOpenHelper normally returns
        // writable.
        if (mDatabase != null && mDatabase.isOpen()) return;
        mDatabase = getReadableDatabase();
    }


    public void closeDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) mDatabase.close();
    }

    // On first run, copies the bundled database from the assets
    public void checkDatabase(Context context) {
        // Only the presence of the file is checked, so a file from an earlier run is kept as it is
        // even if the bundled asset changes.
        boolean isExist = context.getApplicationContext().getDatabasePath(DB_NAME).exists();
        if (!isExist) {
            // Opening first makes the helper create the databases directory and an empty file,
            // which the copy then overwrites.
            this.getReadableDatabase();
            boolean succeeded = copyDatabase(context);
            if (succeeded)
                Log.e("SUCCESS_COPY_DB", "Copy database thành công");
            else Log.e("ERROR_DB", "Lỗi copy database");
        }
    }

    private boolean copyDatabase(Context context) {
        try {
            InputStream inputStream = context.getAssets().open(DB_NAME);
            String outfile = context.getApplicationContext().getDatabasePath(DB_NAME).getPath();
            OutputStream outputStream = new FileOutputStream(outfile);
            // Copies in 1 KB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buf = new byte[1024];
            int leng = inputStream.read(buf);
            while (leng > 0) {
                outputStream.write(buf, 0, leng);
                leng = inputStream.read(buf);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            return true;
        } catch (Exception ex) {
        }
        // Reached when opening or copying throws; checkDatabase then only logs the failure.
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public List<History> mSelectHistories() {
        openDatabase();
        List<History> histories = new ArrayList<>();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_HISTORY, null);
        try {
            // Each row becomes a History built from its key_word and count columns; columns are
            // looked up by name, so their order in the table does not matter.
            while (cursor.moveToNext()) {
                String key_word = cursor.getString(cursor.getColumnIndex(_KEY_WORD));
                int count = cursor.getInt(cursor.getColumnIndex(_COUNT));
                History it = new History(key_word, count);
                histories.add(it);
            }
        } catch (Exception ex) {
            Log.e("ERROR_DB_NHANDAN", ex.toString());
        } finally {
            cursor.close();
        }
        Log.i("DB_NHANDAN", cursor.getCount() + "");
        return histories;
    }

    public List<VideoCategory> mSelectVideoCate(int id) {
        openDatabase();
        List<VideoCategory> categories = new ArrayList<>();

        // Matches rows whose id_cate equals the given id; the id is an int, so it goes into the
        // SQL text as plain digits, and an unknown id yields an empty list.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_CATEGORY + " WHERE " + _ID_CATE + "=" + id, null);
        try {
            while (cursor.moveToNext()) {
                int id_cate = cursor.getInt(cursor.getColumnIndex(_ID_CATE));
                String cate_name = cursor.getString(cursor.getColumnIndex(_CATE_NAME));
                int parent_id = cursor.getInt(cursor.getColumnIndex(_PARENT_ID));
                VideoCategory it = new VideoCategory(id_cate,cate_name,parent_id);
                categories.add(it);
            }
        } catch (Exception ex) {
            Log.e("ERROR_DB_STYLIST", ex.toString());
        } finally {
            cursor.close();
        }
        Log.i("DB_STYLIST", cursor.getCount() + "");
        return categories;
    }
    /**
     * Same row mapping as the overload above, but for every row of the category table.
     */
    public List<VideoCategory> mSelectVideoCate() {
        openDatabase();
        List<VideoCategory> categories = new ArrayList<>();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_CATEGORY, null);
        try {
            while (cursor.moveToNext()) {
                int id_cate = cursor.getInt(cursor.getColumnIndex(_ID_CATE));
                String cate_name = cursor.getString(cursor.getColumnIndex(_CATE_NAME));
                int parent_id = cursor.getInt(cursor.getColumnIndex(_PARENT_ID));
                VideoCategory it = new VideoCategory(id_cate,cate_name,parent_id);
                categories.add(it);
            }
        } catch (Exception ex) {
            Log.e("ERROR_DB_STYLIST", ex.toString());
        } finally {
            cursor.close();
        }
        Log.i("DB_STYLIST", cursor.getCount() + "");
        return categories;
    }

    public boolean insertHistory(History history) {
        boolean ketqua = false;
        openDatabase();
        ContentValues ctv = new ContentValues();
        ctv.put(_KEY_WORD, history.getKey_word());
        ctv.put(_COUNT, history.getCount());
        try {
            // insert returns -1 when SQLite rejects the row, for example on a constraint
            // violation, and that becomes false.
            ketqua = mDatabase.insert(TABLE_HISTORY, null, ctv) != -1;
        } catch (Exception e) {
            ketqua = false;
            Log.e("ERROS_THEMHISTORY", e.toString());
        }
        return ketqua;
    }

    public boolean insertCateVideo( VideoCategory videoCategory) {
        boolean ketqua = false;
        openDatabase();
        ContentValues ctv = new ContentValues();
        ctv.put(_ID_CATE, videoCategory.getId_cate());
        ctv.put(_CATE_NAME, videoCategory.getCate_name());
        ctv.put(_PARENT_ID, videoCategory.getCate_parent());
        try {
            ketqua = mDatabase.insert(TABLE_CATEGORY, null, ctv) != -1;
        } catch (Exception e) {
            ketqua = false;
            Log.e("ERROS_THEMCATE", e.toString());
        }
        return ketqua;
    }

    public void mDeleteCategory() {
        openDatabase();
        try {
            // A null where clause and null arguments delete every row of the category table.
            mDatabase.delete(TABLE_CATEGORY, null, null);
            // The connection is closed afterwards; the next query or insert reopens it through
            // openDatabase.
            closeDatabase();
        } catch (Exception e) {
            Log.e("ERROR_Delete", e + "");
        }
    }
}
