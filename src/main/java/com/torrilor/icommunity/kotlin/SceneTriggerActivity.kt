/*
 * Shows the current user's scenes in a three-column pull-to-refresh grid and runs a scene when it
 * is tapped. On creation the activity binds to MyMqttService, sets up the grid and starts
 * getScenes, which fetches the list over Retrofit/RxJava and turns each action into a SceneDelay
 * or a SceneAction. A tap goes to SceneListener: a scene holding any SceneDelay is started on the
 * server by runScene, and any other scene has its actions published through the bound MQTT
 * interface. runScene and rebootScene form a chain, since a server reply of code 24 opens a dialog
 * that can call rebootScene. The MQTT binding lasts from onCreate to onDestroy.
 */
package com.torrilor.icommunity.kotlin

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.TypedValue
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.SceneTriggerAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Scene
import com.torrilor.icommunity.kotlin.struct.SceneAction
import com.torrilor.icommunity.kotlin.struct.SceneDelay
import com.torrilor.icommunity.kotlin.struct.ScenesData
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.mqtt.MyMqttService
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SceneTriggerActivity : BaseActivity(){

    /**
     * Created in onCreate, and getScenes calls refresh on it, so getScenes must not run before
     * onCreate has set it.
     */
    lateinit var mAdapter: SceneTriggerAdapter
    var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding?=null
    private var mMqttConnection: ServiceConnection?=null
    private var mIMqttAidlInterface: IMqttAidlInterface?=null
    /**
     * Starts as an empty ScenesData, so the first empty check sees no scenes. It is replaced only
     * when a response arrives with code 0.
     */
    var mSceneObj: ScenesData?=ScenesData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        // Bound first so that the MQTT interface has the best chance of being connected before a
        // tap. Until onServiceConnected runs, mIMqttAidlInterface stays null.
        bindMqttService()
        //禁止滚动状态栏
        val mToolbar: TitleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(mToolbar)
        mToolbar.setMyCenterTitle(getString(R.string.scene))
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so both paddings equal
        // the pass_btn_mr pixel size. If that is 24px, the grid gets 24 on the left, top and right
        // and 0 at the bottom.
        val hPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(),
                resources.displayMetrics).toInt()
        val vPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(),
                resources.displayMetrics).toInt()

        mViewBinding?.onlyRv?.let { onlyRv ->
            onlyRv.setPadding(hPadding, vPadding, hPadding, 0)
            val mOrientation: Int = RecyclerView.VERTICAL
            val layoutManager: GridLayoutManager = GridLayoutManager(this, 3)
            layoutManager.orientation = mOrientation
            onlyRv.layoutManager = layoutManager
            // The adapter gets the current scenes list, which can be null at this point. Later
            // data arrives through mAdapter.refresh.
            mAdapter = SceneTriggerAdapter(this, mSceneObj?.scenes, SceneListener())
            onlyRv.adapter = mAdapter
        }
        // Only page 1 is ever requested, so load-more is turned off.
        mViewBinding?.pullRefresh?.setCanLoadMore(false)
        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                getScenes()
                // This runs right after the request is started, not when it finishes, so the
                // indicator closes before the data returns.
                mViewBinding?.pullRefresh?.finishRefresh()
            }
            override fun loadMore() {
            }
        })
        getScenes()
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindMqttService()
    }

    private fun getScenes(){
        // The empty or content state is chosen from the data already held. With the initial empty
        // ScenesData, showView gets 2 and the scene_empty text.
        if(null==mSceneObj?.scenes || 0 >=mSceneObj!!.scenes!!.size){
            mViewBinding?.pullRefresh?.showView(2, getString(R.string.scene_empty))
        }else{
            mViewBinding?.pullRefresh?.showView(0)
        }
        // Called from BaseActivity before each new request. The new subscription's disposable is
        // then stored in mDisposable.
        unsubscribe()
        val community = Community()
        // Asks for the first 20 scenes of the user_id saved in preferences.
        community.path="scene?page=1&per_page=20&user_id=${PreferenceUtils.getInstance(this)?.getStringParam("user_id")}"
        community.method="GET"
        RetrofitClient.api()?.getScenes(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object: ApiResponseObserver<ScenesData>(this) {
                    override fun onSuccess(t: ScenesData?) {
                        // Any other code, or a null body, leaves mSceneObj and the adapter
                        // unchanged.
                        if (null != t && 0 == t.code) {
                            mSceneObj = t
                            for (i in 0 until t.scenes!!.size) {
                                for (j in 0 until t.scenes!![i].action!!.size) {
                                    val action = t.scenes!![i].action!![j]
                                    val jsonstr = Gson().toJson(action)
                                    // Gson gives the actions back as generic objects, so each one
                                    // is serialised and re-read as a concrete type. This lets
                                    // SceneListener test with "is". The check is a plain substring
                                    // match on the whole JSON text, so "delay" in any key or value
                                    // makes it a SceneDelay.
                                    if (jsonstr.contains("delay")) {
                                        t.scenes!![i].action!![j] = Gson().fromJson(Gson().toJson(action), SceneDelay::class.java)
                                    } else {
                                        t.scenes!![i].action!![j] = Gson().fromJson(Gson().toJson(action), SceneAction::class.java)
                                    }
                                }
                            }
                            // The actions are replaced in place before this line, so the adapter
                            // gets the typed lists.
                            mAdapter.refresh(mSceneObj?.scenes)
                        }
                        // Runs after every response, successful or not, so the view always matches
                        // what mSceneObj now holds.
                        if(null==mSceneObj?.scenes || 0 >=mSceneObj!!.scenes!!.size){
                            mViewBinding?.pullRefresh?.showView(2, getString(R.string.scene_empty))
                        }else{
                            mViewBinding?.pullRefresh?.showView(0)
                        }
                    }
                },{
                    // On a network error the old data is kept, and the view shows its empty or
                    // content state.
                    if(null==mSceneObj?.scenes || 0 >=mSceneObj!!.scenes!!.size){
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.scene_empty))
                    }else {
                        mViewBinding?.pullRefresh?.showView(0)
                    }
                    LogCatUtil.log_e("throwable="+it)
                }).apply { mDisposable=this }
    }

    /**
     * 开始延时场景
     */
    private fun runScene(sceneId: Int){
        // Asks the server to start the scene. This path is used only for scenes with a delay
        // action.
        val community = Community()
        community.path="scene/run/$sceneId"
        community.method="PUT"
        RetrofitClient.api()?.rpcSceneB(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object: ApiResponseObserver<Any>(this) {
                    // Gives the base observer a BasicMessage rebuilt from the raw response, not
                    // the raw object.
                    override fun accept(t: Any) {
                        super.accept(Gson().fromJson(Gson().toJson(t), BasicMessage::class.java))
                    }
                    override fun onSuccess(t: Any?) {
                        val basicMessage: BasicMessage? = Gson().fromJson(Gson().toJson(t), BasicMessage::class.java)
                        // A code of 24 leads to a confirmation dialog instead of a failure toast.
                        // A null message or any other nonzero code shows scene_failed_open.
                        when (basicMessage?.code) {
                            0 -> showSingleToast(R.string.scene_is_on)
                            24-> reconfirmReboot(sceneId)
                            else-> showSingleToast(R.string.scene_failed_open)
                        }
                    }
                },{
                    showSingleToast(R.string.network_error)
                    LogCatUtil.log_e("throwable="+it)
                }).apply { mDisposable=this }
    }

    /**
     * Reached only from the positive button in reconfirmReboot. It sends a PUT to the scene's
     * reboot path.
     */
    private fun rebootScene(sceneId: Int){
        val community = Community()
        community.path="scene/reboot/$sceneId"
        community.method="PUT"
        RetrofitClient.api()?.rpcSceneB(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object: ApiResponseObserver<Any>(this) {
                    override fun accept(t: Any) {
                        super.accept(Gson().fromJson(Gson().toJson(t), BasicMessage::class.java))
                    }
                    // Only code 0 counts as success here, and there is no second confirmation
                    // step.
                    override fun onSuccess(t: Any?) {
                        val basicMessage: BasicMessage? = Gson().fromJson(Gson().toJson(t), BasicMessage::class.java)
                        when (basicMessage?.code) {
                            0 -> showSingleToast(R.string.scene_reopened)
                            else-> showSingleToast(R.string.scene_failed_open)
                        }
                    }
                },{
                    showSingleToast(R.string.network_error)
                    LogCatUtil.log_e("throwable="+it)
                }).apply { mDisposable=this }
    }

    /**
     * 再次确定是否重新开启场景提醒
     */
    fun reconfirmReboot(sceneId: Int){
        // Cancel just closes the dialog. Sure calls rebootScene with the same id.
        AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.scene_running_whether_reopen)
                .setNegativeButton(R.string.cancel) { _, _ ->
                }
                .setPositiveButton(R.string.sure) { _, _ ->
                    rebootScene(sceneId)
                }
                .create().show()
    }

    /**
     * Chooses how a tapped scene runs, based on the action types that getScenes set up.
     */
    inner class SceneListener : SceneTriggerAdapter.OnListInteractionListener {
        override fun onListInteraction(item: Scene) {
            if (item == null) return
            val action = item.action ?: return
            // A single SceneDelay anywhere in the list sends the whole scene to the server and
            // returns, so no MQTT messages go out. A delay scene with a null id does nothing.
            action.forEach {
                if(it is SceneDelay){
                    item.id?.let { id -> runScene(id) }
                    return
                }
            }
            // Each SceneAction's topic and message are published in order. The first false result
            // shows operate_failure and stops the loop. A RemoteException is logged and the loop
            // goes on to the next action.
            action.forEach {
                if(it is SceneAction){
                    try{
                        // If the service is not connected yet, the call is skipped and no error is
                        // shown.
                        if(mIMqttAidlInterface != null && !mIMqttAidlInterface?.setMqttMessage(it.topic, it.message)!!){
                            showSingleToast(R.string.operate_failure)
                            return
                        }
                    }catch (e: RemoteException){
                        LogCatUtil.log_exception(e)
                    }
                }
            }
            // Shown whenever the loop finishes without a false result, including when nothing was
            // published because the interface was null.
            showSingleToast(R.string.operate_successfully)
        }
    }

    private fun bindMqttService(){
        LogCatUtil.log_d("bindMqttService")
        val mIntent = Intent(
                this,
                MyMqttService::class.java
        )
        // A new connection object is made on each bind, so the field always holds the one that
        // unbindMqttService must release.
        mMqttConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                LogCatUtil.log_d("onServiceConnected=$name")
                mIMqttAidlInterface = IMqttAidlInterface.Stub.asInterface(service)
            }
            // Rebinds on its own by first releasing the old connection and then starting a fresh
            // bind.
            override fun onServiceDisconnected(name: ComponentName) {
                LogCatUtil.log_d("onServiceDisconnected=$name")
                unbindMqttService()
                bindMqttService()
            }
        }
        // BIND_AUTO_CREATE starts MyMqttService if it is not running. The result is only logged.
        val ret = bindService(mIntent, mMqttConnection!!, Context.BIND_AUTO_CREATE)
        LogCatUtil.log_d("bindMqttService ret=$ret")
    }

    private fun unbindMqttService(){
        LogCatUtil.log_d("unbindMqttService mMqttConnection=$mMqttConnection")
        // Does nothing when not bound. The interface is cleared and the field set to null, so a
        // second call, such as from onDestroy after a rebind failed, does not unbind twice.
        mMqttConnection?.let {
            mIMqttAidlInterface = null
            unbindService(it)
            mMqttConnection = null
        }
    }

}
