package com.i12320.doctor.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.i12320.doctor.db.ReplyHintsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply templates in the app's SQLite database (table REPLY_HINTS_BEAN), keyed by a row id kept on the bean.
 */
public class ReplyHintsBeanDaoUtil {

    private static final String TABLE = "REPLY_HINTS_BEAN";

    private final SQLiteOpenHelper helper;

    public ReplyHintsBeanDaoUtil(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "doctor.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, USER_NAME TEXT, HINT_TEXT TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static ContentValues values(ReplyHintsBean bean) {
        ContentValues v = new ContentValues();
        v.put("USER_NAME", bean.getUserName());
        v.put("HINT_TEXT", bean.getHintText());
        return v;
    }

    public boolean insertReplyHintsBean(ReplyHintsBean bean) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values(bean));
        bean.setId(id);
        return id != -1;
    }

    public boolean deleteReplyHintsBean(ReplyHintsBean bean) {
        return helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(bean.getId())}) > 0;
    }

    public boolean updateReplyHintsBean(ReplyHintsBean bean) {
        return helper.getWritableDatabase().update(TABLE, values(bean), "_id = ?", new String[]{String.valueOf(bean.getId())}) > 0;
    }

    /**
     * @return every template, oldest first, in a list the caller may change
     */
    public List<ReplyHintsBean> queryAllReplyHintsBean() {
        List<ReplyHintsBean> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"_id", "USER_NAME", "HINT_TEXT"},
                null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                ReplyHintsBean bean = new ReplyHintsBean();
                bean.setId(c.getLong(0));
                bean.setUserName(c.getString(1));
                bean.setHintText(c.getString(2));
                list.add(bean);
            }
        }
        return list;
    }
}
