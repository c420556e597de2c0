/*
 * Holds static Cursor read helpers that fetch a column by name rather than by position. The class
 * cannot be instantiated, because its init block throws.
 */
package com.torrilor.icommunity.kotlin.db

import android.database.Cursor

class Db private constructor() {
    init {
        throw AssertionError("No instances.")
    }

    companion object {

        private const val BOOLEAN_FALSE = 0

        fun getString(cursor: Cursor, columnName: String): String {
            val columnIndex = cursor.getColumnIndexOrThrow(columnName)
            return cursor.getString(columnIndex)
        }

        /**
         * Booleans are stored as integers: 0 reads as false, and any other value, such as 1 or -1,
         * reads as true.
         */
        fun getBoolean(cursor: Cursor, columnName: String): Boolean {
            return getInt(cursor, columnName) != BOOLEAN_FALSE
        }

        fun getLong(cursor: Cursor, columnName: String): Long {
            val columnIndex = cursor.getColumnIndexOrThrow(columnName)
            return cursor.getLong(columnIndex)
        }

        fun getInt(cursor: Cursor, columnName: String): Int {
            val columnIndex = cursor.getColumnIndexOrThrow(columnName)
            return cursor.getInt(columnIndex)
        }

    }
}
