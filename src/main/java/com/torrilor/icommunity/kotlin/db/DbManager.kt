/*
 * Gives shared access to the call_logs and event_log tables through a SqlBrite wrapper over
 * DbOpenHelper, with queries run on the io scheduler. Each query emits the newest DATA_LIMIT rows
 * for the account read from the "phone" preference. Each insert then deletes one older row by id.
 * The query methods read that preference through the context stored by instance, so instance must
 * be called first.
 */
package com.torrilor.icommunity.kotlin.db

import android.content.Context
import android.os.Build
import com.squareup.sqlbrite2.BriteDatabase
import com.squareup.sqlbrite2.SqlBrite
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * SQLite数据管理器
 *
 * **/

class DbManager private constructor(context: Context) {

    /**
     * SqlBrite re-runs createQuery observables after writes made through this wrapper to the
     * watched table, so writes must go through this instance for the lists to refresh.
     */
    private val briteDatabase: BriteDatabase = SqlBrite.Builder()
            .logger { message -> LogCatUtil.log_i("$TAG==$message") }
            .build()
            .wrapDatabaseHelper(DbOpenHelper(context), Schedulers.io())

    init {
        /** enable SQL logging on non-user builds */
        briteDatabase.setLoggingEnabled(!"user".equals(Build.TYPE))
    }

    fun queryCallLog(): Observable<List<CallLog>> {
        return queryCallLog(DATA_LIMIT, 0)
    }

    /**
     * Rows are sorted by _id descending, so with limit 100 and offset 0 the newest 100 ids are
     * emitted, highest first.
     */
    private fun queryCallLog(limit: Int, offset: Int): Observable<List<CallLog>> {
        val observable = briteDatabase.createQuery(CallLog.CALL_LOGS_TABLE_NAME,
                "SELECT * FROM " + CallLog.CALL_LOGS_TABLE_NAME + " WHERE " + CallLog.ACCOUNT + "=?" +
                        " ORDER BY " + CallLog._ID + " DESC" +
                        " LIMIT " + limit + " OFFSET " + offset,
                mContext?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }.toString())
                .mapToList(CallLog.CALL_LOG_MAPPER)
        return observable
    }

    /**
     * After the insert, the row whose id is exactly 100 below the new id is deleted. For example,
     * inserting id 150 deletes id 50, and ids up to 100 delete nothing.
     */
    fun addCallLog(callLog: CallLog): Long {
        val id = briteDatabase.insert(CallLog.CALL_LOGS_TABLE_NAME, callLog.toContentValues())
        val delID = id - DATA_LIMIT
        if (delID > 0) {
            val sql = String.format("SELECT * FROM %s WHERE %s=?", CallLog.CALL_LOGS_TABLE_NAME, CallLog._ID)
            LogCatUtil.log_d("sql=$sql")
            val ret = briteDatabase.delete(CallLog.CALL_LOGS_TABLE_NAME, CallLog._ID + "=?", delID.toString())
            LogCatUtil.log_d(String.format(Locale.getDefault(), "del id=%d, ret=%d", delID, ret))
        }
        return id
    }

    fun delCallLog(callLog: CallLog): Int {
        return briteDatabase.delete(CallLog.CALL_LOGS_TABLE_NAME, CallLog._ID + "=?", callLog.id.toString())
    }

    /**
     * A null where clause deletes every row for every account.
     */
    fun delAllCallLogs(): Int {
        return briteDatabase.delete(CallLog.CALL_LOGS_TABLE_NAME, null)
    }

    fun queryEventLog(): Observable<List<EventLog>> {
        return queryEventLog(DATA_LIMIT, 0)
    }

    /**
     * This uses the same paging and order as the call-log query, but on event_log. A missing
     * context or preference instance throws here through the !! operators.
     */
    private fun queryEventLog(limit: Int, offset: Int): Observable<List<EventLog>> {
        val observable = briteDatabase.createQuery("event_log",
                "SELECT * FROM " + "event_log" + " WHERE " + "account" + "=?" +
                        " ORDER BY " + CallLog._ID + " DESC" +
                        " LIMIT " + limit + " OFFSET " + offset,
                PreferenceUtils.getInstance(mContext!!)!!.getStringParam("phone").toString())
                .mapToList(EventLog.EVENT_LOG_MAPPER)
        return observable
    }

    fun addEventLog(eventLog: EventLog): Long {
        val id = briteDatabase.insert("event_log", eventLog.toContentValues())
        val delID = id - DATA_LIMIT
        if (delID > 0) {
            val sql = String.format("SELECT * FROM %s WHERE %s=?", "event_log", "_id")
            LogCatUtil.log_d("sql=$sql")
            val ret = briteDatabase.delete("event_log", "_id" + "=?", delID.toString())
            LogCatUtil.log_d(String.format(Locale.getDefault(), "del id=%d, ret=%d", delID, ret))
        }
        return id
    }

    fun delEventLog(eventLog: EventLog): Int {
        return briteDatabase.delete("event_log", "_id" + "=?", eventLog.id.toString())
    }

    fun delAllEventLogs(): Int {
        return briteDatabase.delete("event_log", null)
    }

    companion object {
        private const val TAG = "DbManager"
        private const val DATA_LIMIT = 100
        private var dbManager: DbManager? = null
        private var mContext: Context? = null
        /**
         * Every call replaces the stored context, even when an existing instance is returned, so
         * queries read the preference through the latest caller's context.
         */
        fun instance(context: Context): DbManager? {
            mContext = context
            if (dbManager == null) {
                dbManager = DbManager(context.applicationContext)
            }
            return dbManager
        }
    }
}
