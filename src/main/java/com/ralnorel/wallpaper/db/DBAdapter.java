package com.ralnorel.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.ralnorel.wallpaper.Application;
import com.ralnorel.wallpaper.util.DebugUtils;

/**
 * The app's SQLite database. The database is opened on first use, not in the constructor, so a
 * DBAdapter made before deleteDatabase still opens the new file.
 */
public class DBAdapter extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "OtakuWallpaper.db";
    private static final int DATABASE_VERSION = 1;

    public DBAdapter() {
        super(Application.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(PictureDAO.QUERY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + PictureDAO.TABLE_NAME);
        onCreate(db);
    }

    /**
     * Transactions nest: an inner one commits only with the outermost.
     */
    public void begginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    /**
     * Marks the current transaction as successful and ends it.
     */
    public void setTransacctionSuccesfull() {
        SQLiteDatabase db = getWritableDatabase();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * @return the new row id, or -1 on failure
     */
    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * An empty selection returns every row.
     */
    public Cursor getData(String table, String[] columns, String selection) {
        return getData(table, columns, selection, null, null);
    }

    public Cursor getData(String table, String[] columns, String selection, String groupBy, String having) {
        return getWritableDatabase().query(table, columns, selection, null, groupBy, having, null);
    }

    public void deleteAll(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    /**
     * Runs an UPDATE or DELETE with ? arguments.
     *
     * @return the number of rows changed, or -1 on failure
     */
    public int execSql(String sql, String[] args) {
        try {
            SQLiteStatement statement = getWritableDatabase().compileStatement(sql);
            statement.bindAllArgsAsStrings(args);
            int iRows = statement.executeUpdateDelete();
            statement.close();
            return iRows;
        } catch (SQLException e) {
            DebugUtils.logError("ExecSql", e);
            return -1;
        }
    }

    public static void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }
}
