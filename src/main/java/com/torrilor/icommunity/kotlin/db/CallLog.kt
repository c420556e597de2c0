/*
 * Models one row of the call_logs table and converts it both ways. CALL_LOG_MAPPER reads a
 * positioned Cursor into a CallLog through the Db column helpers, and toContentValues turns a
 * CallLog back into column values for an insert. The create statement, the mapper and the
 * converter all use the same column constants, so renaming a column means changing all three uses.
 */
package com.torrilor.icommunity.kotlin.db

import android.content.ContentValues
import android.database.Cursor
import io.reactivex.functions.Function

class CallLog(val id: Long, val name: String, val date: Long,
              val duration: Long, val number: String, val type: Int,
              val isRead: Boolean, val account: String) {
    companion object {
        const val CALL_LOGS_TABLE_NAME = "call_logs"

        const val _ID = "_id"
        private const val CACHED_NAME = "name"
        private const val DATE = "date"
        private const val DURATION = "duration"
        private const val NUMBER = "number"
        private const val TYPE = "type"
        private const val IS_READ = "is_read"
        const val ACCOUNT = "account"

        /**
         * The table is created with IF NOT EXISTS, so onCreate can run again after an upgrade
         * without failing on the existing table.
         */
        const val TABLE_CALL_LOGS_CREATE = "CREATE TABLE IF NOT EXISTS " + CALL_LOGS_TABLE_NAME +
                " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                CACHED_NAME + " TEXT," + DATE + " INTEGER," + DURATION + " INTEGER," +
                NUMBER + " TEXT," + TYPE + " INTEGER," + IS_READ + " INTEGER," +
                ACCOUNT + " TEXT);"

        /**
         * This is only the tail of an ALTER TABLE statement, and the caller prepends "ALTER TABLE
         * ".
         */
        const val TABLE_CALL_LOGS_ADD_COLUMN_ACCOUNT = CALL_LOGS_TABLE_NAME + " ADD COLUMN " +
                ACCOUNT + " text"

        /**
         * Columns are looked up by name, so the cursor must be on a row that contains every listed
         * column, or getColumnIndexOrThrow throws.
         */
        var CALL_LOG_MAPPER: Function<Cursor, CallLog> = Function { cursor: Cursor ->
            val id = Db.getLong(cursor, _ID)
            val name = Db.getString(cursor, CACHED_NAME)
            val date = Db.getLong(cursor, DATE)
            val duration = Db.getLong(cursor, DURATION)
            val number = Db.getString(cursor, NUMBER)
            val type = Db.getInt(cursor, TYPE)
            val isRead = Db.getBoolean(cursor, IS_READ)
            val account = Db.getString(cursor, ACCOUNT)
            CallLog(id, name, date, duration, number, type, isRead, account)
        }
    }

    /**
     * This builds a record that is not stored yet, and its id of -1 tells toContentValues to leave
     * _id out.
     */
    constructor(name: String, date: Long, duration: Long, number: String, type: Int,
                isRead: Boolean, account: String) : this(-1, name, date, duration, number,
            type, isRead, account)

    override fun toString(): String {
        return "CallLog{" +
                "id=" + id +
                ", name='" + name + '\''.toString() +
                ", date=" + date +
                ", duration=" + duration +
                ", number='" + number + '\''.toString() +
                ", type=" + type +
                ", isRead=" + isRead + '\''.toString() +
                ", account=" + account +
                '}'
    }

    fun toContentValues(): ContentValues {
        val values = ContentValues()
        // Leaving _id out lets AUTOINCREMENT assign it, so the insert gets a fresh id.
        if (id != -1L)
            values.put(_ID, id)
        values.put(CACHED_NAME, name)
        values.put(DATE, date)
        values.put(DURATION, duration)
        values.put(NUMBER, number)
        values.put(TYPE, type)
        values.put(IS_READ, isRead)
        values.put(ACCOUNT, account)
        return values
    }
}
