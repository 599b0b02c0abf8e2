/*
 * Keeps one shared DBUtils that reads and writes user records in a SQLite table, one row per
 * UserDataBean, with the date column as the key for lookup, update and delete. Every method
 * fetches a database from dbHelper afresh rather than holding one. insert and delete close both
 * the database and the helper, queryAll and find close only the database, and updata closes
 * neither.
 */
package com.fendedor.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fendedor.activity.MyApplication;
import com.fendedor.mode.UserDataBean;

import java.util.ArrayList;

public class DBUtils {
    /**
     * Created on the first newInstances call and returned by every later one.
     */
    private static DBUtils manager;
    private static final String TAG="DBUtils";

    /**
     * Column names shared by the insert, query, update and delete code; the id column is not read
     * or written by these methods.
     */
    public static String ID = "tid";
    public static String DATE = "date";
    public static String SITE = "site";
    public static String TIME = "time";
    public static String MILEAGE = "mileage";
    public static String HEIGHT = "height";
    public static String SPEED = "speed";
    public static String PHOTOS = "photos";
    public static String VIDEOS = "videos";
    /**
     * Passed to the helper at construction and also used as the table name in every query.
     */
    private  String TableName = "logic_db";

    private final SqliteDBHelper dbHelper;

    private DBUtils() {
         super();
         dbHelper = new SqliteDBHelper(MyApplication.context, TableName,1);
         // Asks for a writable database once, before any method runs; the returned handle is not
         // kept.
         if (dbHelper != null) dbHelper.getWritableDatabase();
    }
    public static DBUtils newInstances() {
        if (manager == null) {
            manager = new DBUtils();
        }
        return manager;
    }

    public SqliteDBHelper getDataBase(){
        return dbHelper;
    }

    /**
     * Writes every field of the bean as a new row, zeros and nulls included, so two beans with the
     * same date give two rows, which the later date-keyed calls treat together.
     */
    public void insert(UserDataBean dataBean) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        /* 向该对象中插入键值对，其中键是列名，值是希望插入到这一列的值，值必须和数据库当中的数据类型一致 */
        ContentValues contentValues = new ContentValues();
        contentValues.put(DATE, dataBean.getDate());
        contentValues.put(SITE, dataBean.getSite());
        contentValues.put(TIME, dataBean.getTime());
        contentValues.put(MILEAGE, dataBean.getMileage());
        contentValues.put(HEIGHT, dataBean.getHeight());
        contentValues.put(SPEED, dataBean.getSpeed());
        contentValues.put(PHOTOS, dataBean.getPhotos());
        contentValues.put(VIDEOS, dataBean.getVideos());
        /* 调用insert方法，将数据插入数据库 */
        sqLiteDatabase.insert(TableName, null, contentValues);
        /* 关闭数据库 */
        sqLiteDatabase.close();
        dbHelper.close();
    }

    /**
     * Reads all rows in table order. Each column is found by name, so column order in the table
     * does not matter, and an empty table gives an empty list.
     */
    public ArrayList<UserDataBean> queryAll() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        /* 查询获得游标 */
        Cursor cursor = sqLiteDatabase.query(TableName, null, null, null, null, null, null, null);
        ArrayList<UserDataBean> beanArrayList = new ArrayList<>();
        /* 遍历游标 */
        while (cursor.moveToNext()) {
            String date = cursor.getString(cursor.getColumnIndex(DATE));
            String site = cursor.getString(cursor.getColumnIndex(SITE));
            long time = cursor.getLong(cursor.getColumnIndex(TIME));
            int mileage = cursor.getInt(cursor.getColumnIndex(MILEAGE));
            int height  = cursor.getInt(cursor.getColumnIndex(HEIGHT));
            int speed = cursor.getInt(cursor.getColumnIndex(SPEED));
            int photo = cursor.getInt(cursor.getColumnIndex(PHOTOS));
            int video = cursor.getInt(cursor.getColumnIndex(VIDEOS));

            UserDataBean userDataBean = new UserDataBean(date, site, time, mileage,
                    height, speed, photo, video);
            beanArrayList.add(userDataBean);
            Log.e(TAG, "query:  "+date+" "+site+" "+mileage+" "+height+" "+speed+" "+photo+" "+video);
        }
        /* 关闭游标，防止内存泄露 */
        cursor.close();
        sqLiteDatabase.close();
        return beanArrayList;
    }

    public void delete(String deleteDate) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Removes every row whose date equals the argument; finding no matching row is not an
        // error.
        sqLiteDatabase.delete(TableName, DATE + "=?", new String[]{deleteDate});
        sqLiteDatabase.close();
        dbHelper.close();
    }

    /**
     * Changes only the columns whose bean value is set, treating null strings and zero numbers as
     * unset. For example, a bean with only speed 40 updates just the speed of the rows dated
     * updataDate, and a real value of zero can never be written this way.
     */
    public void updata(String updataDate, UserDataBean dataBean) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        /* 创建ContentValues对象 */
        ContentValues contentValues = new ContentValues();
        /* 向该对象中插入键值对，其中键是列名，值是希望插入到这一列的值，只写入已设置的字段 */
        if (dataBean.getDate() != null)
            contentValues.put(DATE, dataBean.getDate());
        if (dataBean.getSite() != null)
            contentValues.put(SITE, dataBean.getSite());
        if (0 != dataBean.getTime())
            contentValues.put(TIME, dataBean.getTime());
        if (0 != dataBean.getMileage())
            contentValues.put(MILEAGE, dataBean.getMileage());
        if (0 != dataBean.getHeight())
            contentValues.put(HEIGHT, dataBean.getHeight());
        if (0 != dataBean.getSpeed())
            contentValues.put(SPEED, dataBean.getSpeed());
        if (0 != dataBean.getPhotos())
            contentValues.put(PHOTOS, dataBean.getPhotos());
        if (0 != dataBean.getVideos())
            contentValues.put(VIDEOS, dataBean.getVideos());
        /* 调用update()方法，更新数据库 */
        sqLiteDatabase.update(TableName, contentValues, DATE + "=?", new String[]{updataDate});
    }

    /**
     * Reports whether at least one row has the given date, since moveToNext is false on an empty
     * cursor.
     */
    public boolean find(String date) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        /* 查询获得游标 */
        Cursor cursor = sqLiteDatabase.query(TableName, null, DATE+ "=?", new String[]{date}, null, null, null);
        /* 判断游标是否为空 */
        boolean found = cursor.moveToNext();
        cursor.close();
        sqLiteDatabase.close();
        return found;
    }
}
