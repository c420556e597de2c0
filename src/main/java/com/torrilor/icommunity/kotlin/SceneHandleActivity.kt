/*
 * Lets the user create or edit a scene (a name, an icon, an optional timer and an ordered list of
 * device actions and delays), then saves it or deletes it through the scene RPC. onCreate picks
 * add or modify mode from the "page_data" extra, fills three settings rows in mValues and binds
 * them and sceneObj's action list to two RecyclerViews. Each row tap or task tap opens a dialog, a
 * popup or a child activity. onActivityResult matches the request code (a Select ordinal) and the
 * result code (a PageHandler ordinal), writes the returned value into sceneObj and mValues, and
 * refreshes the matching adapter item. sceneObj is the one shared model, and modifyScene sends it
 * as the PUT body.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.rengwuxian.materialedittext.MaterialEditText
import com.rengwuxian.materialedittext.validation.METValidator
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityHandleSceneBinding
import com.torrilor.icommunity.kotlin.adapter.SceneConfigAdapter
import com.torrilor.icommunity.kotlin.adapter.SceneImageAdapter
import com.torrilor.icommunity.kotlin.adapter.SceneTaskAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.DeviceType
import com.torrilor.icommunity.kotlin.struct.DisplayTimer
import com.torrilor.icommunity.kotlin.struct.Scene
import com.torrilor.icommunity.kotlin.struct.SceneAction
import com.torrilor.icommunity.kotlin.struct.SceneDelay
import com.torrilor.icommunity.kotlin.struct.SceneInfo
import com.torrilor.icommunity.kotlin.struct.SceneItemBean
import com.torrilor.icommunity.kotlin.struct.SceneBgImage as sceneBgImage
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DevicePageFeatures
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.TimeZone
import org.apache.commons.lang3.StringUtils

/**
 * Holds one scene under edit in sceneObj. The settings rows and the task list both show parts of
 * it, so every change must update the model and also notify the adapter that displays it.
 */
class SceneHandleActivity : BaseActivity() {
    var mViewBinding: ActivityHandleSceneBinding? = null

    /**
     * Settings rows shown by SceneConfigAdapter. They are read and written by position using
     * Select ordinals, so the three rows must stay in the order Name (0), ImageIcon (1), Timer
     * (2).
     */
    private val mValues: MutableList<SceneItemBean> = ArrayList()
    /**
     * The scene being edited. onCreate sets it to the passed scene or to a new one, and later code
     * relies on it being set.
     */
    private var sceneObj: Scene? = null
    private var mHandleAdapter: SceneConfigAdapter? = null
    private var mTaskAdapter: SceneTaskAdapter? = null
    private var mPopupWindow: PopupWindow? = null
    /**
     * Position of the task being edited. TaskListener sets it before launching an editor, and it
     * goes back to -1 after the Modify result. While it is -1, no replacement is written.
     */
    private var mIndex = -1
    /**
     * Holds the Add or Modify ordinal. It picks the rename dialog title and the failure toast in
     * modifyScene.
     */
    var mCurrentPage = Select.Add.ordinal
    /**
     * Cleared while a save request is in flight and set again when the request answers or fails,
     * so repeated taps on add or save send only one PUT.
     */
    var mModifyEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = ActivityHandleSceneBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)

        // The order of these rows fixes the indexes used throughout the class: Name at 0,
        // ImageIcon at 1 starting with the first built-in image, and Timer at 2.
        mValues.add(
            SceneItemBean(
                Select.Name.ordinal,
                getString(R.string.bonded_device_name),
                "",
                R.drawable.icon_edit
            )
        )
        mValues.add(
            SceneItemBean(
                Select.ImageIcon.ordinal,
                getString(R.string.scene_icon),
                "",
                -1,
                sceneBgImage[0]
            )
        )
        mValues.add(
            SceneItemBean(
                Select.Timer.ordinal,
                getString(R.string.wifi_timing),
                "",
                R.drawable.icon_thenext
            )
        )

        // isSingleClick debounces rapid taps, and modifyScene also refuses to run while a request
        // is pending.
        mViewBinding?.addBtn?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                modifyScene()
            }
        }
        // The delete button disables itself instead of debouncing. deleteScene turns it back on
        // when the request answers or fails.
        mViewBinding?.delBtn?.setOnClickListener {
            it.isEnabled = false
            deleteScene()
        }

        // Opens the sorting screen with the current action list under the ImageIcon request code.
        // An EditRefresh result then replaces the whole list in onActivityResult.
        mViewBinding?.editText?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val intent = Intent(this, SceneTaskSortActivity::class.java)
                intent.putExtra("page_data", sceneObj?.action)
                startActivityForResult(intent, Select.ImageIcon.ordinal)
            }
        }

        // A scene passed in as "page_data" means modify mode. Without it, a blank scene is built
        // below.
        if (intent.hasExtra("page_data")) {
            sceneObj = intent.getSerializableExtra("page_data") as Scene
        }
        if (sceneObj != null) {
            toolbar.setMyCenterTitle(getString(R.string.modify_scene))
            mCurrentPage = Select.Modify.ordinal
            val item: SceneItemBean = mValues[Select.Name.ordinal]
            item.content = sceneObj!!.info.name
            // A custom image path wins over the built-in index, so the row shows the path with
            // icon -1. Otherwise the stored index picks the image and falls back to index 0 when
            // out of range. For example, image 12 with a 10-entry sceneBgImage shows entry 0.
            if (!TextUtils.isEmpty(sceneObj!!.info.image_path)) {
                mValues[Select.ImageIcon.ordinal].icon = -1
                mValues[Select.ImageIcon.ordinal].content = sceneObj!!.info.image_path
            } else {
                mValues[Select.ImageIcon.ordinal].icon = if (sceneObj!!.info.image < sceneBgImage.size) {
                    sceneBgImage[sceneObj!!.info.image]
                } else {
                    sceneBgImage[0]
                }
            }
            setTimerDescription()
            mViewBinding?.addBtn?.visibility = View.GONE
            mViewBinding?.delBtn?.visibility = View.VISIBLE
        } else {
            // For a new scene, info starts empty and user_id comes from the stored preference. The
            // timer row starts as none because no timer is set yet.
            toolbar.setMyCenterTitle(getString(R.string.add_scene))
            mCurrentPage = Select.Add.ordinal
            val scene = Scene()
            scene.info = SceneInfo()
            val userId = PreferenceUtils.getInstance(this)?.getStringParam("user_id")
            scene.user_id = userId.toString()
            sceneObj = scene
            mValues[Select.Timer.ordinal].content = getString(R.string.none)
            mViewBinding?.addBtn?.visibility = View.VISIBLE
            mViewBinding?.delBtn?.visibility = View.GONE
        }
        // The sort entry is shown only with at least two tasks, since one task has no order to
        // change. The same check runs again after every list change.
        if (sceneObj?.action != null && sceneObj?.action!!.size > 1) {
            mViewBinding?.editText?.visibility = View.VISIBLE
        } else {
            mViewBinding?.editText?.visibility = View.INVISIBLE
        }
        // Adding a task goes through SceneTaskOPTActivity with the Add request code, and the
        // result comes back as an Action or a Delay.
        mViewBinding?.addTaskLayout?.setOnClickListener {
            val intent = Intent(this, SceneTaskOPTActivity::class.java)
            startActivityForResult(intent, Select.Add.ordinal)
        }
        // initData runs last because SceneTaskAdapter is given sceneObj's action list, which is
        // only settled after the branch above.
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The save menu is inflated only for a scene that already has an id. A new scene has no id
        // and saves through addBtn instead.
        if (sceneObj?.id != null) {
            menuInflater.inflate(R.menu.ring_setup, menu)
        }
        return true
    }
    /**
     * Save from the menu goes through the same debounce and the same modifyScene path as the add
     * button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.save && CommonUtils.isSingleClick()) {
            modifyScene()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * The ordinals are used as activity result codes: Default 0, TimerRefresh 1, Action 2, Delay
     * 3, EditRefresh 4, EditSceneIcon 5. RESULT_CANCELED is also 0 and RESULT_OK is -1, so a
     * cancelled or plain OK result matches no branch in onActivityResult and leaves the scene
     * unchanged.
     */
    enum class PageHandler {
        Default,
        TimerRefresh,
        Action,
        Delay,
        EditRefresh,
        EditSceneIcon
    }

    /**
     * The ordinals serve three roles. They are settings row ids and indexes into mValues (Name 0,
     * ImageIcon 1, Timer 2), request codes for child activities, and the page mode kept in
     * mCurrentPage (Add 3, Modify 4).
     */
    enum class Select {
        Name,
        ImageIcon,
        Timer,
        Add,
        Modify
    }

    /**
     * Dispatches on the request code first, then on the result code. Each branch updates sceneObj,
     * mirrors the change into mValues where a row shows it, and notifies only the affected adapter
     * item or list.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Select.Timer.ordinal) {
            if (resultCode == PageHandler.TimerRefresh.ordinal) {
                var timer: DisplayTimer
                // Copies the returned time, enable flag and repeat days onto the scene, then
                // rebuilds the timer row text from them.
                timer = data?.getSerializableExtra("page_data") as DisplayTimer
                if (sceneObj != null) {
                    sceneObj!!.info.timer = timer.time
                    sceneObj!!.enable = timer.enable
                    sceneObj!!.info.repeat = timer.repeat
                }
                setTimerDescription()
            }
        } else if (requestCode == Select.Add.ordinal) {
            // New tasks are appended, so they run after the existing ones, and the whole task list
            // is refreshed.
            if (resultCode == PageHandler.Action.ordinal) {
                if (data?.hasExtra("page_data") == true) {
                    sceneObj!!.action.add((data.getSerializableExtra("page_data") as SceneAction))
                }
                mTaskAdapter?.refresh(sceneObj?.action)
            } else if (resultCode == PageHandler.Delay.ordinal) {
                data?.let {
                    sceneObj!!.action.add(it.getSerializableExtra("page_data") as SceneDelay)
                }
                mTaskAdapter?.refresh(sceneObj?.action)
            }
            if (sceneObj?.action != null && sceneObj?.action!!.size > 1) {
                mViewBinding?.editText?.visibility = View.VISIBLE
            } else {
                mViewBinding?.editText?.visibility = View.INVISIBLE
            }
        } else if (requestCode == Select.Modify.ordinal) {
            // An edited task replaces the one at mIndex in place, so it keeps its position in the
            // run order.
            if (resultCode == PageHandler.Action.ordinal) {
                if (mIndex != -1) {
                    sceneObj?.action?.let { it[mIndex] = data?.getSerializableExtra("page_data") as SceneAction }
                    mTaskAdapter?.notifyItemChanged(mIndex)
                }
            } else if (resultCode == PageHandler.Delay.ordinal) {
                if (mIndex != -1) {
                    sceneObj?.action?.let { it[mIndex] = data?.getSerializableExtra("page_data") as SceneDelay }
                    mTaskAdapter?.notifyItemChanged(mIndex)
                }
            }
            // Reset after every Modify result, including results with other codes, so a stale
            // position is not reused by a later result.
            mIndex = -1
        } else if (requestCode == Select.ImageIcon.ordinal) {
            if (resultCode == PageHandler.EditRefresh.ordinal) {
                if (sceneObj != null) {
                    // The sort screen returns the whole reordered list. That list replaces the
                    // scene's list before the adapter is refreshed.
                    sceneObj?.action = data?.getSerializableExtra("page_data") as ArrayList<Any>
                }
                mTaskAdapter?.refresh(sceneObj?.action)
            } else if (resultCode == PageHandler.EditSceneIcon.ordinal) {
                // Reads an image path and an index. An index inside sceneBgImage shows that
                // built-in image, and any other index is stored as the row icon unchanged. The
                // scene stores 0 for negative indexes. For example, index -1 with a path gives
                // icon -1, image 0 and image_path set to the path.
                val url = data?.getStringExtra("page_data") as String
                val index = data?.getIntExtra("index", -1)

                mValues[Select.ImageIcon.ordinal].icon =
                    if (index!! >= 0 && sceneBgImage.size > index) {
                        sceneBgImage[index]
                    } else {
                        index
                    }
                mValues[Select.ImageIcon.ordinal].content = url
                sceneObj?.info?.image = if (index >= 0) index else 0
                sceneObj?.info?.image_path = url
                mHandleAdapter?.notifyItemChanged(Select.ImageIcon.ordinal)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Sets up both lists: the settings rows report taps to TextListener, and the task list reports
     * taps and deletes to TaskListener.
     */
    private fun initData() {
        if (mViewBinding?.sceneSettingRv != null) {
            val recyclerView = mViewBinding?.sceneSettingRv
            recyclerView!!.layoutManager = LinearLayoutManager(this)
            recyclerView.addItemDecoration(
                RecyclerDecoration(
                    this,
                    0,
                    0
                )
            )
            recyclerView.isNestedScrollingEnabled = false
            mHandleAdapter = SceneConfigAdapter(this, mValues, TextListener())
            recyclerView.adapter = mHandleAdapter
        }
        if (mViewBinding?.sceneTaskRv != null) {
            val recyclerView = mViewBinding?.sceneTaskRv
            recyclerView!!.layoutManager = LinearLayoutManager(this)
            recyclerView.addItemDecoration(
                RecyclerDecoration(
                    this,
                    0,
                    0
                )
            )
            recyclerView.isNestedScrollingEnabled = false
            mTaskAdapter = SceneTaskAdapter(this, sceneObj?.action, TaskListener())
            recyclerView.adapter = mTaskAdapter
        }
    }
    /**
     * Builds the timer row text from sceneObj. A missing or disabled timer shows none. With 1 to 6
     * repeat days, each day number d (1-based) picks tweek[d - 1], the trailing comma is cut and
     * the time is appended: repeat [1, 3] with "08:00" gives the first and third abbreviations
     * joined by a comma, then " 08:00". Seven days puts the every-day text before the time, and no
     * days shows only the time.
     */
    private fun setTimerDescription() {
        sceneObj.let {
            if (it == null || !it.enable) {
                mValues[Select.Timer.ordinal].content = getString(R.string.none)
            } else if (it.info.repeat.isNotEmpty() && it.info.repeat.size != 7) {
                val tweek = resources.getStringArray(R.array.timed_date_abbreviation_list)
                var content = ""
                for (d in it.info.repeat) {
                    content += tweek[d - 1] + ","
                }
                // lastIndex is the position of the final comma, so substring drops exactly that
                // comma.
                content = content.substring(0, content.lastIndex)
                content = "$content ${it.info.timer}"
                mValues[Select.Timer.ordinal].content = getString(R.string.execution, content)
            } else {
                var content = ""
                if (it.info.repeat.size == 7) {
                    mValues[Select.Timer.ordinal].content = getString(R.string.none)
                    content = getString(R.string.every_day)
                }
                content = "$content ${it.info.timer}"
                mValues[Select.Timer.ordinal].content = getString(R.string.execution, content)
            }
        }
        mHandleAdapter?.notifyItemChanged(Select.Timer.ordinal)
    }
    /**
     * Edits the scene name in a shared dialog layout where only the name field stays visible.
     * selectContent pre-fills the field with the current row text.
     */
    private fun showModifyDialog(selectContent: String?) {
        val mDialog = AlertDialog.Builder(this, R.style.DialogTheme)
        val emptyView = LayoutInflater.from(this)
            .inflate(R.layout.acp_name_modify_dialog, null)
        val etDialog = emptyView.findViewById<MaterialEditText>(R.id.acp_name)
        etDialog.setText(selectContent)
        if (mCurrentPage == Select.Add.ordinal) {
            mDialog.setTitle(R.string.add_name)
        } else if (mCurrentPage == Select.Modify.ordinal) {
            mDialog.setTitle(R.string.modify_bonded_device_name)
        }
        etDialog.visibility = View.VISIBLE
        emptyView.findViewById<View>(R.id.acp_rtsp).visibility = View.GONE
        emptyView.findViewById<View>(R.id.acp_login).visibility = View.GONE
        emptyView.findViewById<View>(R.id.acp_rtmp).visibility = View.GONE
        emptyView.findViewById<View>(R.id.acp_get_rtmp).visibility = View.GONE
        mDialog.setView(emptyView)
        mDialog.setNegativeButton(R.string.cancel) { dialog, which -> }
        mDialog.setPositiveButton(R.string.sure, null)
        val dialog = mDialog.create()
        dialog.show()
        // Handled on the button directly so an invalid name keeps the dialog open
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { p0 ->
            if (verifyEmpty(etDialog)) {
                // The name is stripped of surrounding whitespace and written to both the row and
                // sceneObj, so the saved name matches what is shown.
                mValues[Select.Name.ordinal].content = StringUtils.strip(etDialog.text.toString())
                sceneObj?.info?.name = mValues[Select.Name.ordinal].content
                mHandleAdapter?.notifyItemChanged(Select.Name.ordinal)
                dialog.dismiss()
            }
        }
    }
    /**
     * Shows the built-in images in a five-column grid inside a popup anchored below the tapped
     * row. BgImageListener stores the choice and closes the popup.
     */
    private fun openEntranceView(view: View) {
        var popView = LayoutInflater.from(this)
            .inflate(R.layout.recycler_view_layout, null) as RelativeLayout
        val recyclerView =
            popView.findViewById<View>(R.id.single_recycler_view) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        val params = RelativeLayout.LayoutParams(recyclerView.layoutParams)
        // TYPE_NULL is 0, the same value as COMPLEX_UNIT_PX, so applyDimension returns the pixel
        // size unchanged and the margin equals the dimension in pixels.
        val margin = TypedValue.applyDimension(
            TypedValue.TYPE_NULL,
            recyclerView.resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(),
            recyclerView.resources.displayMetrics
        )
            .toInt()
        params.setMargins(margin, margin, margin, 0)
        recyclerView.layoutParams = params
        val adapter = SceneImageAdapter(sceneBgImage, BgImageListener())
        recyclerView.adapter = adapter
        val pw = PopupWindow(
                popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A touch reported as ACTION_OUTSIDE closes the popup and is consumed. Every other touch
        // passes through to the popup content.
        pw.setTouchInterceptor { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                dismissEntrance()
                return@setTouchInterceptor true
            }
            false
        }
        pw.setBackgroundDrawable(ColorDrawable(0))
        pw.isTouchable = true
        pw.isOutsideTouchable = true
        pw.update()
        pw.showAsDropDown(view)
        // Kept so that dismissEntrance can close the popup after a pick or an outside touch.
        mPopupWindow = pw
    }
    private fun dismissEntrance() {
        mPopupWindow?.dismiss()
    }

    /**
     * Opens the timing picker for the scene. When a timer time exists, the current enable flag,
     * time, repeat days and a readable repeat text go along as page_data. With no time, the picker
     * opens without it. The Timer request code routes the TimerRefresh result back to
     * onActivityResult.
     */
    private fun editTimer() {
        val intent = Intent()
        intent.setClass(this, TimingPickerActivity::class.java)
        if (sceneObj?.info?.timer?.isNotEmpty()!!) {
            val timer = DisplayTimer()
            timer.enable = sceneObj!!.enable
            timer.time = sceneObj!!.info.timer
            timer.repeat = sceneObj!!.info.repeat
            timer.repeatInfo = ""
            val tweek = resources.getStringArray(R.array.timed_date_abbreviation_list)
            // Builds the repeat text: 1 to 6 days join their abbreviations with commas, no days
            // means once, and seven days means every day.
            if (timer.repeat.isNotEmpty() && timer.repeat.size != 7) {
                for (d in timer.repeat) {
                    timer.repeatInfo += tweek[d - 1] + ","
                }
                timer.repeatInfo =
                        timer.repeatInfo.substring(0, timer.repeatInfo.lastIndex)
            } else {
                if (timer.repeat.isEmpty()) {
                    timer.repeatInfo = getString(R.string.only_once)
                } else {
                    if (timer.repeat.size == 7) {
                        timer.repeatInfo = getString(R.string.every_day)
                    }
                }
            }
            intent.putExtra("page_data", timer)
        }
        // Tells the picker that it was opened for a scene.
        intent.putExtra("page", TimingPickerActivity.Page.Scene.ordinal)
        startActivityForResult(intent, Select.Timer.ordinal)
    }

    /**
     * Validates the scene and sends all of it as a PUT to "scene". The name must be non-blank
     * after stripping and the action list must not be empty. Either failure shows a toast and
     * sends nothing, and mModifyEnabled blocks a second submission until the reply arrives.
     */
    private fun modifyScene() {
        if (!mModifyEnabled) {
            return
        }

        val name = StringUtils.strip(sceneObj?.info?.name)
        if (name.isEmpty()) {
            showSingleToast(R.string.dev_name_not_null)
            return
        }
        if (sceneObj?.action != null && sceneObj?.action!!.size == 0) {
            showSingleToast(R.string.please_add_action)
            return
        }
        mModifyEnabled = false
        // The device time zone and its id are stamped on the scene just before it is sent.
        val tz = TimeZone.getDefault()
        sceneObj?.info?.timezone = CommonUtils.currentTimeZone
        sceneObj?.info?.local = tz.id

        val community = Community()
        community.path = "scene"
        community.method = "PUT"
        community.data = sceneObj!!
        mDisposable = RetrofitClient.api()?.rpcSceneB(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                object : ApiResponseObserver<Any>(this) {
                    // Reply code 0 closes the screen and 23 shows the scene-limit message. Any
                    // other code shows a failure text that depends on add or modify mode. In every
                    // case, saving is enabled again.
                    override fun onSuccess(result: Any?) {
                        val bean = Gson().fromJson(Gson().toJson(result), BasicMessage::class.java)
                        if (bean?.code != null && bean.code == 0) {
                            exit()
                        } else if (bean?.code != null && bean.code == 23) {
                            showSingleToast(R.string.scene_limit)
                        } else {
                            var msg = -1
                            if (mCurrentPage == Select.Add.ordinal) {
                                msg = R.string.account_binding_exist
                            } else if (mCurrentPage == Select.Modify.ordinal) {
                                msg = R.string.to_modify_fail
                            }
                            showSingleToast(msg)
                        }
                        mModifyEnabled = true
                    }
                    // Converts the raw reply to BasicMessage with a Gson round trip before handing
                    // it to the base observer.
                    override fun accept(result: Any) {
                        super.accept(Gson().fromJson(Gson().toJson(result), BasicMessage::class.java))
                    }
                }
            ) { throwable ->
                mModifyEnabled = true
                // A network error re-enables saving, shows a toast and logs the throwable.
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            }
    }

    /**
     * Deletes the scene with a DELETE whose path holds the stored user id and the scene id. Code 0
     * closes the screen, and in every case the delete button is enabled again.
     */
    private fun deleteScene() {
        val community = Community()
        community.path = "scene/${PreferenceUtils.getInstance(this)?.getStringParam("user_id")}/${sceneObj?.id}"
        community.method = "DELETE"
        mDisposable = RetrofitClient.api()?.rpcSceneB(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<Any>(this) {
                override fun onSuccess(result: Any?) {
                    val bean = Gson().fromJson(Gson().toJson(result), BasicMessage::class.java)
                    if (bean != null && bean.code == 0) {
                        exit()
                    }
                    mViewBinding?.delBtn?.isEnabled = true
                }
                override fun accept(result: Any) {
                    super.accept(Gson().fromJson(Gson().toJson(result), BasicMessage::class.java))
                }
            }
            ) { throwable ->
                mViewBinding?.delBtn?.isEnabled = true
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            }
    }

    /**
     * Routes taps on the settings rows by row id: Name opens the rename dialog, ImageIcon opens
     * the image popup anchored at the tapped view, and Timer opens the timing picker.
     */
    inner class TextListener : SceneConfigAdapter.OnListInteractionListener {
        override fun onListInteraction(item: SceneItemBean, view: View) {
            when (item?.id) {
                Select.Name.ordinal -> {
                    showModifyDialog(mValues[Select.Name.ordinal].content)
                }
                Select.ImageIcon.ordinal -> {
                    view?.let { openEntranceView(it) }
                }
                Select.Timer.ordinal -> {
                    editTimer()
                }
            }
        }
    }

    inner class TaskListener : SceneTaskAdapter.OnListInteractionListener {
        /**
         * Records the tapped position in mIndex, then opens the editor that matches the task. A
         * SceneDelay gets the delay picker, and a SceneAction gets a screen chosen by device type,
         * with UDM20 switches going to their own screen. All of them use the Modify request code,
         * so the result replaces the task at mIndex.
         */
        override fun onListInteraction(item: Serializable, position: Int) {
            LogCatUtil.log_e("position=$position")
            mIndex = position
            when (item) {
                is SceneDelay -> {
                    startActivityForResult(
                        Intent(this@SceneHandleActivity,
                            DelayPickerActivity::class.java
                        ).apply { putExtra("page_data", item) },
                        Select.Modify.ordinal
                    )
                }
                is SceneAction -> {
                    val intent = Intent()
                    intent.putExtra("page", DevicePageFeatures.Scene.value)
                    intent.putExtra("page_data", item)
                    when (item.type) {
                        DeviceType.WIFI_SWITCH.value -> {
                            if (item.model == "UDM20") {
                                intent.setClass(
                                    this@SceneHandleActivity,
                                    UDM20FunctionActivity::class.java
                                )
                                startActivityForResult(intent, Select.Modify.ordinal)
                            } else {
                                intent.setClass(this@SceneHandleActivity, WifiSwitchActivity::class.java)
                                startActivityForResult(intent, Select.Modify.ordinal)
                            }
                        }
                        // Smart DPS devices and plain switches use the same screens as Wi-Fi
                        // switches.
                        DeviceType.SMART_DPS.value,
                        DeviceType.SWITCH.value -> {
                            if (item.model == "UDM20") {
                                intent.setClass(
                                    this@SceneHandleActivity,
                                    UDM20FunctionActivity::class.java
                                )
                                startActivityForResult(intent, Select.Modify.ordinal)
                            } else {
                                intent.setClass(this@SceneHandleActivity, WifiSwitchActivity::class.java)
                                startActivityForResult(intent, Select.Modify.ordinal)
                            }
                        }
                        DeviceType.JALOUSIE.value -> {
                            intent.setClass(this@SceneHandleActivity, CurtainActivity::class.java)
                            startActivityForResult(intent, Select.Modify.ordinal)
                        }
                        DeviceType.GATEWAY.value -> {
                            intent.setClass(
                                this@SceneHandleActivity,
                                AvLinkFunctionActivity::class.java
                            )
                            startActivityForResult(intent, Select.Modify.ordinal)
                        }
                        DeviceType.SMART_IO.value -> {
                            intent.setClass(
                                this@SceneHandleActivity,
                                SIO16SceneCtrlActivity::class.java
                            )
                            startActivityForResult(intent, Select.Modify.ordinal)
                        }
                    }
                }
            }
        }

        override fun onStartDrags(holder: RecyclerView.ViewHolder) {
        }

        /**
         * The index is checked against the list size, so an out-of-range position removes nothing.
         * Afterwards, the sort entry visibility is recomputed.
         */
        override fun onDelete(index: Int) {
            if ((sceneObj?.action?.size ?: 0) > index) {
                sceneObj?.action?.removeAt(index)
                mTaskAdapter?.notifyItemRemoved(index)
            }
            if (sceneObj?.action != null && sceneObj?.action!!.size > 1) {
                mViewBinding?.editText?.visibility = View.VISIBLE
            } else {
                mViewBinding?.editText?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Receives the built-in image index picked in the popup opened by openEntranceView.
     */
    inner class BgImageListener : SceneImageAdapter.OnListInteractionListener {
        override fun onListInteraction(item: Int?) {
            // item is an index into sceneBgImage and is stored as the scene image. Any custom
            // image_path is cleared so the built-in image is used.
            mValues[Select.ImageIcon.ordinal].icon = sceneBgImage[item!!]
            mValues[Select.ImageIcon.ordinal].content = ""
            sceneObj?.info?.image = item
            sceneObj?.info?.image_path = ""
            mHandleAdapter?.notifyItemChanged(Select.ImageIcon.ordinal)
            dismissEntrance()
        }
    }

    /**
     * validateWith returns false when the stripped text is blank and marks the field with the
     * non-null error, which keeps the rename dialog open.
     */
    private fun verifyEmpty(et: MaterialEditText): Boolean {
        val emptyValidator = EmptyValidator(getString(R.string.non_null))
        return et.validateWith(emptyValidator)
    }

    /**
     * Text counts as empty after stripping whitespace, so a name of only spaces is rejected. The
     * library's isEmpty flag is not used.
     */
    private class EmptyValidator(errorMessage: String) : METValidator(errorMessage) {
        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            return !TextUtils.isEmpty(StringUtils.strip(text.toString()))
        }
    }
}
