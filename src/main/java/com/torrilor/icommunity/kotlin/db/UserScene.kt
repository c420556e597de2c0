/*
 * Models one row of the scene_info SQLite table and converts it to and from database form. The
 * companion object holds the CREATE TABLE statement, the column names and two RxJava Function
 * mappers: one turns the current Cursor row into a UserScene, the other reads a single number. In
 * the other direction, three methods build ContentValues for a full insert, an update of the
 * editable fields, or an enable-only update. An id of -1 tells toContentValues to leave _id out,
 * so SQLite's AUTOINCREMENT assigns it.
 */
package com.torrilor.icommunity.kotlin.db

import android.content.ContentValues
import android.database.Cursor
import android.provider.BaseColumns
import io.reactivex.functions.Function

class UserScene {

    companion object {
        const val SCENEINFO_TABLE_NAME = "scene_info"
        const val TABLE_SCENEINFO_CREATE =
            "CREATE TABLE IF NOT EXISTS $SCENEINFO_TABLE_NAME (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "server TEXT," +
                    "user_id TEXT," +
                    "name TEXT," +
                    "image INTEGER," +
                    "timer TEXT," +
                    "repeat TEXT," +
                    "action TEXT," +
                    "enable INTEGER," +
                    "create_time INTEGER" +
                    ");"
        const val SERVER = "server"
        const val _ID = BaseColumns._ID
        const val USER_ID = "user_id"
        private const val NAME = "name"
        private const val IMAGE = "image"
        private const val TIMER = "timer"
        private const val REPEAT = "repeat"
        private const val ACTION = "action"
        private const val CREATE_TIME = "create_time"
        const val IS_ENABLE = "enable"

        /**
         * Reads every column except server, so a mapped scene always has a null server, and it
         * calls the id-taking constructor, which never sets server.
         */
        var USER_SCENE_MAPPER = Function<Cursor, UserScene> { cursor ->
            val id = Db.getLong(cursor, _ID)
            val userID = Db.getString(cursor, USER_ID)
            val name = Db.getString(cursor, NAME)
            val image = Db.getInt(cursor, IMAGE)
            val timer = Db.getString(cursor, TIMER)
            val repeat = Db.getString(cursor, REPEAT)
            val action = Db.getString(cursor, ACTION)
            val enable = Db.getBoolean(cursor, IS_ENABLE)
            val createTime = Db.getLong(cursor, CREATE_TIME)
            UserScene(id, userID, name, image, timer, repeat, action, enable, createTime)
        }

        /**
         * Ignores the result of moveToFirst and reads column 0 of the first row, so the query must
         * return its number in the first column.
         */
        var USER_SCENE_QUANTITY = Function<Cursor, Int> { cursor ->
            cursor.moveToFirst()
            cursor.getInt(0)
        }
    }

    var id: Long = 0
    var server: String? = null
    var user_id: String? = null
    var name: String? = null
    var image: Int = 0
    var timer: String? = null
    var repeat: String? = null
    var action: String? = null
    /**
     * Java callers see the getter as isEnable() rather than getEnable().
     */
    @get:JvmName("isEnable")
    var enable: Boolean = false
    var create_time: Long = 0

    /**
     * Sets only enable and leaves id at 0 and every string at null; that state fits
     * toEnableContentValues, which writes only the enable column.
     */
    constructor(enable: Boolean) {
        this.enable = enable
    }

    constructor(
        server: String?,
        user_id: String?,
        name: String?,
        image: Int,
        timer: String?,
        repeat: String?,
        action: String?,
        enable: Boolean,
        create_time: Long
    ) {
        // -1 marks a scene that has no row yet, so toContentValues omits _id. Every other
        // constructor leaves id at 0, so toContentValues writes _id = 0 for those scenes.
        this.id = -1L
        this.server = server
        this.user_id = user_id
        this.name = name
        this.image = image
        this.timer = timer
        this.repeat = repeat
        this.action = action
        this.enable = enable
        this.create_time = create_time
    }

    constructor(
        id: Long,
        user_id: String?,
        name: String?,
        image: Int,
        timer: String?,
        repeat: String?,
        action: String?,
        enable: Boolean,
        create_time: Long
    ) {
        this.id = id
        this.user_id = user_id
        this.name = name
        this.image = image
        this.timer = timer
        this.repeat = repeat
        this.action = action
        this.enable = enable
        this.create_time = create_time
    }

    /**
     * Sets neither id nor server nor user_id, so those keep their defaults of 0, null and null.
     */
    constructor(
        name: String?,
        image: Int,
        timer: String?,
        repeat: String?,
        action: String?,
        enable: Boolean,
        create_time: Long
    ) {
        this.name = name
        this.image = image
        this.timer = timer
        this.repeat = repeat
        this.action = action
        this.enable = enable
        this.create_time = create_time
    }

    override fun toString(): String {
        return "UserScene{" +
                "id=" + id +
                ", server='" + server + '\''.toString() +
                ", user_id='" + user_id + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", image=" + image +
                ", timer='" + timer + '\''.toString() +
                ", repeat=" + repeat +
                ", action=" + action +
                ", enable=" + enable +
                ", create_time=" + create_time +
                '}'.toString()
    }

    fun toContentValues(): ContentValues {
        val values = ContentValues()
        // With id 7, _id = 7 is written and that row is targeted. With id -1, _id is omitted and
        // SQLite picks the next key.
        if (id != -1L) {
            values.put(_ID, id)
        }
        values.put(SERVER, server)
        values.put(USER_ID, user_id)
        values.put(NAME, name)
        values.put(IMAGE, image)
        values.put(TIMER, timer)
        values.put(REPEAT, repeat)
        values.put(ACTION, action)
        // The Boolean is stored as integer 1 or 0 in the INTEGER enable column.
        values.put(IS_ENABLE, enable)
        values.put(CREATE_TIME, create_time)
        return values
    }

    /**
     * Leaves out _id, server and user_id, so an update that uses these values keeps the row's key
     * and owner as they are.
     */
    fun toUpdateContentValues(): ContentValues {
        val values = ContentValues()
        values.put(NAME, name)
        values.put(IMAGE, image)
        values.put(TIMER, timer)
        values.put(REPEAT, repeat)
        values.put(ACTION, action)
        values.put(IS_ENABLE, enable)
        values.put(CREATE_TIME, create_time)
        return values
    }

    fun toEnableContentValues(): ContentValues {
        val values = ContentValues()
        values.put(IS_ENABLE, enable)
        return values
    }

}
