/*
 * Lists the user's scenes in a pull-to-refresh list. It reloads them on every resume and every
 * pull, and it opens SceneHandleActivity to add or edit a scene and SceneCustomUsedActivity from
 * the sort item. getScenes fetches the scenes for the stored user_id. sceneOrder then reorders
 * them in place by the id list saved under "scene_custom". Each action is then re-parsed through
 * Gson into SceneDelay or SceneAction before the adapter is refreshed. mSceneObj holds the last
 * code-0 response, and both the success and the error path choose the list's view state from it.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.SceneManageAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Scene
import com.torrilor.icommunity.kotlin.struct.SceneAction
import com.torrilor.icommunity.kotlin.struct.SceneDelay
import com.torrilor.icommunity.kotlin.struct.ScenesData
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.ArrayList
import java.util.Collections

/**
 * 场景管理
 */
class SceneManagementActivity : BaseActivity() {

    /**
     * Stays null until the first response with code 0 and is not cleared when a later request
     * fails, so an earlier list can remain on screen.
     */
    private var mSceneObj: ScenesData? = null
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    private var mAdapter: SceneManageAdapter? = null

    override fun onCreate(savedData: Bundle?) {
        super.onCreate(savedData)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)


        val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.scene_setting))

        mViewBinding?.onlyRv?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.addItemDecoration(RecyclerDecoration(this, 0, 0))
            it.isNestedScrollingEnabled = true
            // mSceneObj is still null at this point, so the adapter starts with no scenes; data
            // only reaches it through refresh in getScenes.
            mAdapter = SceneManageAdapter(this, mSceneObj?.scenes, SceneListener())
            it.adapter = mAdapter
        }


        mViewBinding?.pullRefresh?.apply {
            // Starts in view mode 2 with the scene_empty text until a load finds scenes.
            showView(2, getString(R.string.scene_empty))
            setCanLoadMore(false)
            setRefreshListener(object : BaseRefreshListener {
                override fun refresh() {
                    getScenes()
                    // finishRefresh runs right after getScenes starts the request, so the refresh
                    // indicator stops before the response arrives rather than when it does.
                    mViewBinding?.pullRefresh?.finishRefresh()

                }

                override fun loadMore() {
                }
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Reuses the device menu; its add_device item is handled below as "new scene".
        menuInflater.inflate(R.menu.device, menu)

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Forces the sort item visible each time the menu is prepared.
        menu?.findItem(R.id.sort)?.apply {
            this.isVisible = true
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // When isSingleClick returns false, neither branch runs and the item falls through to
        // super without opening a screen.
        if (item.itemId == R.id.add_device && CommonUtils.isSingleClick()) {
            val intent = Intent(this, SceneHandleActivity::class.java)
            startActivity(intent)
            return true
        } else if (item.itemId == R.id.sort && CommonUtils.isSingleClick()) {
            val intent = Intent(this, SceneCustomUsedActivity::class.java)
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here, not only in onCreate, refetches the list and reapplies the saved order
        // each time the user comes back from a screen opened here.
        getScenes()
    }


    /**
     * Describes the request as a Community path and method, runs it on the io scheduler and
     * delivers results on the main thread. The disposable is stored in mDisposable, replacing the
     * previous reference; if RetrofitClient.api() returns null, nothing is requested and
     * mDisposable becomes null.
     */
    private fun getScenes() {
        val community = Community()
        // Only page 1 with 100 per page is requested, so at most 100 scenes are listed; if the
        // preference instance is null, the string "null" is interpolated as user_id.
        community.path =
            "scene?page=1&per_page=100&user_id=${PreferenceUtils.getInstance(this)?.getStringParam("user_id")}"
        community.method = "GET"
        mDisposable = (
            RetrofitClient.api()?.getScenes(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<ScenesData?>(this) {
                    override fun onSuccess(scenesData: ScenesData?) {
                        // Any other code leaves mSceneObj as it was and falls through to the
                        // view-state check below.
                        if (scenesData != null && scenesData.code == 0) {
                            mSceneObj = scenesData
                            // Ordering swaps whole Scene entries only, so running it before the
                            // action conversion does not affect which actions each scene holds.
                            sceneOrder()
                            for ((i, scene) in (mSceneObj?.scenes
                                ?: ArrayList<Scene>()).withIndex()) {
                                for ((j, action) in scene.action.withIndex()) {
                                    // Each action is serialized to JSON and checked for a "delay"
                                    // key; it is rebuilt as SceneDelay if the key is present and
                                    // as SceneAction otherwise, then written back at the same
                                    // [i][j] index, which keeps the list size unchanged during the
                                    // loop.
                                    if (CommonUtils.traverseJson(Gson().toJson(action))["delay"] != null) {//延时
                                        val sceneDelay: SceneDelay =
                                            Gson().fromJson(
                                                Gson().toJson(action),
                                                SceneDelay::class.java
                                            )
                                        //实体类需要转换为相应的实体类型保持获取name和value时可用
                                        mSceneObj!!.scenes!![i].action[j] = sceneDelay
                                    } else {
                                        val sceneAction: SceneAction =
                                            Gson().fromJson(
                                                Gson().toJson(action),
                                                SceneAction::class.java
                                            )
                                        mSceneObj!!.scenes!![i].action[j] = sceneAction
                                    }

                                }
                            }
                            // The adapter receives the reordered and converted list in one call.
                            mAdapter?.refresh(mSceneObj!!.scenes!!)
                        }

                        // This runs even when code is not 0, so a non-zero response still shows an
                        // earlier list in mode 0 if one is held, otherwise mode 2 with
                        // scene_empty.
                        if (mSceneObj != null && mSceneObj?.scenes != null && mSceneObj?.scenes?.size!! > 0) {
                            mViewBinding?.pullRefresh?.showView(0)
                        } else {
                            mViewBinding?.pullRefresh?.showView(2, getString(R.string.scene_empty))
                        }
                    }

                }, Consumer { throwable ->
                    if (mSceneObj != null && mSceneObj?.scenes != null && mSceneObj?.scenes?.size!! > 0) {
                        // On a request or parse failure, the same rule applies: any previously
                        // loaded scenes stay in mode 0; otherwise mode 2 with scene_empty. The
                        // throwable is only logged.
                        mViewBinding?.pullRefresh?.showView(0)
                    } else {
                        mViewBinding?.pullRefresh?.showView(
                            2,
                            getString(R.string.scene_empty)
                        )
                    }
                    LogCatUtil.log_e("throwable=$throwable")
                })
        )
    }

    /**
     * 排序
     */
    private fun sceneOrder() {
        // The saved value is read as a bracketed, comma-separated list: "[3, 1]" has its brackets
        // and spaces stripped and becomes [3, 1] through toInt.
        if (!PreferenceUtils.getInstance(this)?.getStringParam("scene_custom").isNullOrEmpty()) {
            val oldOrderList: List<Int>? = PreferenceUtils.getInstance(this)
                ?.getStringParam("scene_custom")
                ?.removeSurrounding("[", "]")
                ?.replace(" ", "")
                ?.split(",")?.map { it.toInt() }

            if (oldOrderList?.isNotEmpty()!!) {
                // target position, advanced only when a saved id is found among the scenes
                var i = 0
                // Example: scenes with ids [5, 3, 1] and saved order [3, 1]. Id 3 is found at j=1
                // and swapped to 0, giving [3, 5, 1] with i=1. Id 1 is found at j=2 and swapped to
                // 1, giving [3, 1, 5] with i=2. Scenes whose ids are not saved end up behind the
                // matched ones.
                for (oldOrder in oldOrderList) {
                    for ((j, scene) in (mSceneObj?.scenes ?: ArrayList<Scene>()).withIndex()) {
                        if (scene.id != null && scene.id == oldOrder && i != j && i < (mSceneObj?.scenes?.size
                                ?: 0)
                        ) {
                            Collections.swap(
                                mSceneObj!!.scenes,
                                i,
                                j
                            ) //只针对前倒序中 存在，则新的地址替换原来的地址
                            i++
                            break
                        }
                        //新增的直接放后面
                        if (scene.id != null && scene.id == oldOrder && i == j) {
                            i++
                            break
                        }
                    }

                }
            }
        }
    }

    /**
     * Opens SceneHandleActivity with the tapped scene under "page_data"; the cast throws at
     * runtime if Scene is not Serializable.
     */
    inner class SceneListener : SceneManageAdapter.OnListInteractionListener {
        override fun onListInteraction(scene: Scene, view: View) {
            val intent = Intent(this@SceneManagementActivity, SceneHandleActivity::class.java)
            intent.putExtra("page_data", scene as Serializable?)
            startActivity(intent)
        }
    }
}
