/*
 * Writes chat messages to a local SQLite table and counts how many pages they fill. Every instance
 * shares one static open helper, built on the first construction from the application context.
 * insert maps each ChatMessageBean field to a column, and getPages reads the row count.
 */
package com.mivoria.z1.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivoria.z1.UniKongApp;

/**
 * 聊天记录本地库（chat.db 的 chat_message 表）。
 */
public class ChatDbManager {
    /**
     * Shared by all instances and created lazily under the class lock, so two threads constructing
     * at once still get one helper.
     */
    private static Helper helper;

    public ChatDbManager() {
        synchronized (ChatDbManager.class) {
            if (helper == null) {
                // Uses the application context, so the helper holds no activity.
                helper = new Helper(UniKongApp.appContext);
            }
        }
    }

    /**
     * 保存一条消息
     */
    public void insert(ChatMessageBean bean) {
        // _id is left out, so SQLite assigns the next autoincrement key.
        ContentValues cv = new ContentValues();
        cv.put("user_id", bean.getUserId());
        cv.put("user_name", bean.getUserName());
        cv.put("time", bean.getTime());
        cv.put("type", bean.getType());
        cv.put("user_content", bean.getUserContent());
        cv.put("image_icon_url", bean.getImageIconUrl());
        cv.put("image_url", bean.getImageUrl());
        cv.put("image_local", bean.getImageLocal());
        cv.put("user_voice_path", bean.getUserVoicePath());
        cv.put("user_voice_url", bean.getUserVoiceUrl());
        // A null duration is stored as SQL NULL.
        cv.put("user_voice_time", bean.getUserVoiceTime());
        cv.put("send_state", bean.getSendState());
        cv.put("exception_type", bean.getExceptionType());
        cv.put("sender_type", bean.getSenderType());
        cv.put("device_version", bean.getDeviceVersion());
        helper.getWritableDatabase().insert("chat_message", null, cv);
    }

    /**
     * 按每页 number 条计算的总页数
     */
    public long getPages(int number) {
        long count = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "chat_message");
        // Ceiling division: 45 rows at 20 per page gives (45+19)/20 = 3. A page size of 0 or less
        // returns 0 instead of dividing by zero.
        return number <= 0 ? 0 : (count + number - 1) / number;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Database file chat.db at schema version 1.
            super(context, "chat.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column types follow the bean: TEXT for strings, INTEGER for int fields and REAL for
            // the voice duration.
            db.execSQL("CREATE TABLE chat_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, user_name TEXT,"
                    + " time TEXT, type INTEGER, user_content TEXT, image_icon_url TEXT, image_url TEXT, image_local TEXT,"
                    + " user_voice_path TEXT, user_voice_url TEXT, user_voice_time REAL, send_state INTEGER,"
                    + " exception_type INTEGER, sender_type INTEGER, device_version TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
