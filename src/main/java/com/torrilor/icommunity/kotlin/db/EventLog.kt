/*
 * Row model for the event_log table. It has a converter to ContentValues for writes and a cursor
 * mapper for reads. An id of -1 marks an entry that has not been stored yet.
 */
package com.torrilor.icommunity.kotlin.db

import android.content.ContentValues
import android.database.Cursor
import io.reactivex.functions.Function

/**
 * One entry of the smart-home event log (a scene run, a door opened, a device switched), kept in
 * the event_log table per account (the user's phone). type 0: device action, 1: scene.
 */
class EventLog(val id: Long, var name: String?, var date: Long, var type: Int, var account: String?) {

    /**
     * For new entries: an id of -1 keeps _id out of the written values.
     */
    constructor(name: String?, date: Long, type: Int, account: String?) : this(-1, name, date, type, account)

    fun toContentValues(): ContentValues {
        val values = ContentValues()
        // Leaving _id out means an insert does not supply one.
        if (id != -1L)
            values.put(_ID, id)
        values.put(NAME, name)
        values.put(DATE, date)
        values.put(TYPE, type)
        values.put(ACCOUNT, account)
        return values
    }

    override fun toString(): String {
        return "EventLog{id=$id, name='$name', date=$date, type=$type, account=$account}"
    }

    companion object {
        private const val _ID = "_id"
        private const val NAME = "name"
        private const val DATE = "date"
        private const val TYPE = "type"
        private const val ACCOUNT = "account"

        /**
         * Maps one cursor row to an EventLog as an RxJava Function. getColumnIndexOrThrow throws
         * IllegalArgumentException if the name or account column is missing.
         */
        var EVENT_LOG_MAPPER: Function<Cursor, EventLog> = Function { cursor: Cursor ->
            EventLog(
                Db.getLong(cursor, _ID),
                cursor.getString(cursor.getColumnIndexOrThrow(NAME)),
                Db.getLong(cursor, DATE),
                Db.getInt(cursor, TYPE),
                cursor.getString(cursor.getColumnIndexOrThrow(ACCOUNT))
            )
        }
    }
}
