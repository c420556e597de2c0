/*
 * Reads and writes the scene_info table through its own SqlBrite wrapper over DbOpenHelper. It
 * shares the database file with DbManager but not DbManager's change notifications. Most queries
 * filter by server and user id, and SqlBrite re-runs them after writes made through this wrapper.
 * Writes return either the new id or the number of rows affected.
 */
package com.torrilor.icommunity.kotlin.db

import android.content.Context
import android.os.Build
import com.squareup.sqlbrite2.BriteDatabase
import com.squareup.sqlbrite2.SqlBrite
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 情景SQLiteManager
 *
 * **/

class SceneSQLiteManager private constructor(private val context: Context) {

    private val briteDatabase: BriteDatabase = SqlBrite.Builder()
            .logger { message -> LogCatUtil.log_i("$TAG==$message") }
            .build()
            .wrapDatabaseHelper(DbOpenHelper(context), Schedulers.io())

    init {
        briteDatabase.setLoggingEnabled(!"user".equals(Build.TYPE));
    }

    /**
     * 查询单个情景
     */
    fun queryOneScene(sceneID: Long):Observable<UserScene> {
        // The id is placed directly into the SQL text instead of being bound. mapToOne emits
        // nothing while no row has this id.
        val query = String.format("SELECT * FROM " + "scene_info" +
                " WHERE " + "_id" + "=" + sceneID)
        val observable = briteDatabase.createQuery("scene_info", query)
                .mapToOne(UserScene.USER_SCENE_MAPPER)
        return observable
    }

    /**
     * 查询所有情景
     */
    fun queryAllScene(server:String, userId:String):Observable<List<UserScene>> {
        val query = String.format("SELECT * FROM " + "scene_info" +
                " WHERE " + "server" + "=?" +
                " AND " + "user_id" + "=?" +
                " ORDER BY " + "_id")
        // Sorting by _id ascending lists scenes in insertion order.
        val observable = briteDatabase.createQuery("scene_info", query, server, userId)
                .mapToList(UserScene.USER_SCENE_MAPPER)
        return observable
    }

    /**
     * 查询必要执行定时的情景
     */
    fun querySceneTiming(server: String, userId: String): Observable<List<UserScene>> {
        // Only scenes whose enable column is exactly 1 are returned.
        val query = String.format("SELECT * FROM " + "scene_info" +
                " WHERE " + "server" + "=?" +
                " AND " + "user_id" + "=?" +
                " AND " + "enable" + "=1")
        val observable = briteDatabase.createQuery("scene_info", query, server, userId)
                .mapToList(UserScene.USER_SCENE_MAPPER)
        return observable
    }

    /**
     * 查询已保存情景数量
     */
    fun querySceneQuantity(server:String, userId:String):Observable<Int> {
        val query = String.format("SELECT COUNT(*) FROM " + "scene_info" +
                " WHERE " + "server" + "=?" +
                " AND " + "user_id" + "=?")
        val observable = briteDatabase.createQuery("scene_info", query, server, userId)
                .mapToOne(UserScene.USER_SCENE_QUANTITY)
        return observable
    }

    /**
     * 添加情景
     */
    fun addScene(scene: UserScene): Long {
        val id = briteDatabase.insert("scene_info", scene.toContentValues())
        LogCatUtil.log_d("sqlite_id=$id")
        return id
    }

    /**
     *
     * 更新情景信息
     */
    fun updateScene(scene: UserScene, sceneID: Long): Int {
        // The update matches on the sceneID argument, not on any id inside scene, and a return of
        // 0 means no row had that id.
        val rows = briteDatabase.update("scene_info",
                scene.toUpdateContentValues(), "_id" + "=?", sceneID.toString())
        return rows
    }

    /**
     *
     * 更新情景执行/取消状态
     */
    fun updateSceneEnable(scene: UserScene, sceneID: Long): Int {
        // Only the columns from toEnableContentValues are written, and the rest of the row stays
        // as it is.
        val rows = briteDatabase.update("scene_info",
                scene.toEnableContentValues(), "_id" + "=?", sceneID.toString())
        return rows
    }

    /**
     * 删除情景
     */
    fun delScene(sceneID: Long): Int {
        return briteDatabase.delete("scene_info", "_id" + "=?", sceneID.toString())
    }

    /**
     * 删除所有通话记录
     */
    fun delAllCallLogs(): Int {
        // Clears call_logs for every account through DbManager, whose connection the call-log
        // query observes.
        return DbManager.instance(context)!!.delAllCallLogs()
    }

    companion object {
        private const val TAG = "SceneSQLiteManager"
        private val DATA_LIMIT = 300
        private var mSceneSQLiteManager: SceneSQLiteManager? = null
        /**
         * Unlike DbManager, no context is kept per call, so the first caller's application context
         * is used for the life of the process.
         */
        fun instance(context: Context): SceneSQLiteManager? {
            if (mSceneSQLiteManager == null) {
                mSceneSQLiteManager = SceneSQLiteManager(context.applicationContext)
            }
            return mSceneSQLiteManager
        }
    }

}
