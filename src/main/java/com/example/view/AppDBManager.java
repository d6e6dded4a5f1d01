/*
 * Moves app records between the userInfo table of a DBHelper database and model objects: writes
 * take AppModel.Date and reads build AppDate. The helper and the open database sit in static
 * fields shared by every instance. Constructing an AppDBManager therefore replaces the helper for
 * all users, including the static queryone, which needs at least one instance created first. Each
 * method opens the database, runs one operation and closes it again.
 */
package com.example.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.model.AppDate;
import com.example.model.AppModel;

import java.util.ArrayList;

public class AppDBManager {

    static DBHelper mDBHelper;
    static SQLiteDatabase db;

    public AppDBManager(Context mContext) {
        mDBHelper = new DBHelper(mContext);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long AddData(AppModel.Date date) {
        db = mDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", date.getId());

        cv.put("app_name", date.getApp_name());
        cv.put("app_logo", date.getApp_logo());
        cv.put("num", date.getNum());
        cv.put("end_time", date.getEnd_time());
        cv.put("salary", date.getSalary());
        cv.put("news", date.getNews());
        long length = db.insert("userInfo", null, cv);
        db.close();
        return length;
    }


    public ArrayList<AppDate> QueryAll() {
        db = mDBHelper.getWritableDatabase();
        // Each row is inserted at index 0, so the list is reversed against query order: rows A, B,
        // C yield [C, B, A]. An empty table gives an empty list.
        ArrayList<AppDate> list = new ArrayList<AppDate>();
        Cursor mCursor = db.query("userInfo", null, null, null, null,
                null, null);
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                AppDate model = new AppDate();
                model.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
                model.setApp_name(mCursor.getString(mCursor.getColumnIndex("app_name")));
                model.setApp_logo(mCursor.getString(mCursor.getColumnIndex("app_logo")));
                model.setNum(mCursor.getString(mCursor.getColumnIndex("num")));
                model.setEnd_time(mCursor.getString(mCursor.getColumnIndex("end_time")));
                model.setSalary(mCursor.getString(mCursor.getColumnIndex("salary")));
                model.setNews(mCursor.getString(mCursor.getColumnIndex("news")));

                //设置数据
                list.add(0, model);//添加方式从前部addFirst
            }
            mCursor.close();
        }
        db.close();
        return list;
    }


    /**
     * Returns null when no row has this id. If several rows match, the last one read wins, because
     * each loop pass replaces use.
     */
    public static AppDate queryone(int sid) {
        db = mDBHelper.getWritableDatabase();
        AppDate use=null;
        // sid is bound as a text argument, so 7 becomes "7", matching the id column through
        // SQLite's type affinity.
        Cursor mCursor = db.query("userInfo", null, "id=?", new String[]{""+sid}, null, null, null);
        if (mCursor != null) {

            while (mCursor.moveToNext()) {
                use=new AppDate();
                use.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
                use.setApp_name(mCursor.getString(mCursor.getColumnIndex("app_name")));
                use.setApp_logo(mCursor.getString(mCursor.getColumnIndex("app_logo")));
                use.setNum(mCursor.getString(mCursor.getColumnIndex("num")));
                use.setEnd_time(mCursor.getString(mCursor.getColumnIndex("end_time")));
                use.setSalary(mCursor.getString(mCursor.getColumnIndex("salary")));
                use.setNews(mCursor.getString(mCursor.getColumnIndex("news")));
            }
            mCursor.close();
        }
        db.close();
        return use;
    }


    /**
     * Returns the number of rows deleted, which is 0 when no row has that id.
     */
    public long delete(int uid) {
        db = mDBHelper.getReadableDatabase();
        long num = db.delete("userInfo", "id=?", new String[]{uid + ""});
        db.close();
        return num;
    }

}
