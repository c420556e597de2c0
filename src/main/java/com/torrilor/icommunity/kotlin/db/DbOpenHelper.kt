/*
 * Creates and upgrades community.db at schema version 2, building the call_logs, scene_info and
 * event_log tables from their create statements.
 */
package com.torrilor.icommunity.kotlin.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

class DbOpenHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CallLog.TABLE_CALL_LOGS_CREATE)
        db.execSQL(TABLE_SCENE_INFO_CREATE)
        db.execSQL(TABLE_EVENT_LOG_CREATE)
    }

    /**
     * SQLite数据库更新
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        LogCatUtil.log_w(TAG, "Upgrading database from version $oldVersion to $newVersion")
        if (oldVersion < 1) {
            db.execSQL("DROP TABLE IF EXISTS " + CallLog.TABLE_CALL_LOGS_CREATE)
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCENE_INFO_CREATE)
        }
        /** 版本2新增 */
        if (oldVersion < 2) {
            // Coming from version 1, this adds the account column to call_logs and creates
            // event_log. Because event_log uses IF NOT EXISTS, the later onCreate does not fail on
            // it.
            db.execSQL("ALTER TABLE " + CallLog.TABLE_CALL_LOGS_ADD_COLUMN_ACCOUNT)
            db.execSQL(TABLE_EVENT_LOG_CREATE)
        }
        // onCreate runs after the steps above, and its IF NOT EXISTS statements create only the
        // tables that are still missing, leaving existing rows as they are.
        onCreate(db)
    }

    companion object {
        private const val TAG = "DbOpenHelper"
        /**
         * When this number is raised, SQLiteOpenHelper calls onUpgrade with the old number the
         * next time the database opens.
         */
        private const val DATABASE_VERSION = 2
        private const val DB_NAME = "community.db"

        private const val TABLE_SCENE_INFO_CREATE = "CREATE TABLE IF NOT EXISTS scene_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,server TEXT,user_id TEXT,name TEXT,image INTEGER,timer TEXT,repeat TEXT,action TEXT,enable INTEGER,create_time INTEGER);"
        private const val TABLE_EVENT_LOG_CREATE = "CREATE TABLE IF NOT EXISTS event_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,date INTEGER,type INTEGER,account TEXT);"
    }
}
