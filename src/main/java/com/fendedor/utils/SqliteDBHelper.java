package com.fendedor.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * With either constructor, the name is both the database file and the table created in
 * onCreate.
 */
public class SqliteDBHelper extends SQLiteOpenHelper {

    private static final String TAG = "123456";
    private static int VERSION = 1;

    /**
     * 构造函数
     *
     * @param context         上下文对象
     * @param table           数据库名，同时用作表名
     * @param version         数据库版本
     */
    public SqliteDBHelper(Context context, String table, int version) {
        super(context, table, null, version);
        this.VERSION = version;
    }

    public SqliteDBHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "onCreate: " + getDatabaseName());
        // The name is concatenated into the SQL, so it must be a valid table identifier.
        String strSQL = "create table " + getDatabaseName() + "(id integer primary key autoincrement,date varchar(20),site varchar(20),time long,mileage integer,height integer,speed integer,photos integer,videos integer)";
        db.execSQL(strSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
