/*
 * Adds or edits a timed schedule in one of two modes chosen by the "page" extra: a device timer
 * mode that saves through a network call, and a scene mode that hands the edited DisplayTimer back
 * to the caller as an activity result. onCreate reads the extras, fills mValues (the rows the list
 * adapter shows) and sets the time picker. Row clicks open the repeat or switch dialogs, which
 * write into mTimerPara and refresh the row text. The save menu item reads the picker back into
 * mTimerPara, stamps a creation time, and then either returns the timer or sends it, with
 * mOperationCheck letting only one save run at a time.
 */
package com.torrilor.icommunity.kotlin

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.CloudActivityAddTimingBinding
import com.torrilor.icommunity.kotlin.adapter.ListTextAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.CustomMultiChoiceItems
import com.torrilor.icommunity.kotlin.customwidget.CustomSingleChoiceItems
import com.torrilor.icommunity.kotlin.customwidget.DatePickerLayout
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.DisplayBean
import com.torrilor.icommunity.kotlin.struct.DisplayTimer
import com.torrilor.icommunity.kotlin.struct.TimerInfo
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class TimingPickerActivity : BaseActivity() {
    /**
     * Each ordinal serves as both a DisplayBean id and an index into mValues, so rows must be
     * added in enum order: Repeat at 0, Switch at 1.
     */
    enum class Select {
        Repeat,
        Switch
    }

    /**
     * These ordinals are compared with the int "page" extra: Timer is 0 and Scene is 1.
     */
    enum class Page {
        Timer,
        Scene
    }

    private var mTimerPicker: DatePickerLayout? = null
    private var mAdapter: ListTextAdapter? = null
    /**
     * The adapter is given this same list instance, so changing an item's content and then calling
     * notifyDataSetChanged updates the visible row.
     */
    private val mValues: MutableList<DisplayBean> = ArrayList()
    /**
     * Stays 0, the Timer page, when the intent has no "page" extra.
     */
    private var mCurrentPage = 0
    /**
     * Replaced by a fresh DisplayTimer when no "page_data" extra arrives, so it is non-null after
     * onCreate for either known page.
     */
    var mTimerPara: DisplayTimer? = null
    private var mDeviceId: String? = null
    /**
     * Gate for the save item: true means a save may start.
     */
    var mOperationCheck = false
    private var mViewBinding: CloudActivityAddTimingBinding? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = CloudActivityAddTimingBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val mIntent = intent
        if (mIntent.hasExtra("page")) {
            mCurrentPage = mIntent.getIntExtra("page", Page.Timer.ordinal)
        }
        if (mIntent.hasExtra("page_data")) {
            mTimerPara = mIntent.getSerializableExtra("page_data") as DisplayTimer
        }
        if (mIntent.hasExtra("id")) {
            mDeviceId = mIntent.getStringExtra("id")
        }
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        mTimerPicker = findViewById(R.id.cloud_time_picker)
        mTimerPicker?.showSpecificTime(true, false)
        mOperationCheck = true
        val rlEnable = findViewById<RelativeLayout>(R.id.timer_enable_rl)
        // Added first so that index 0 matches Select.Repeat.ordinal.
        mValues.add(DisplayBean(Select.Repeat.ordinal, getString(R.string.timing_repeat), ""))
        if (mCurrentPage == Page.Timer.ordinal) {
            // Only timer mode has a Switch row, so in scene mode mValues holds one row and
            // setSwitchXState must not run there.
            mValues.add(DisplayBean(Select.Switch.ordinal, getString(R.string.text_switch), ""))
            if (mTimerPara != null) {
                toolbar.myCenterTitle = getString(R.string.modify_timing)
                if (mTimerPara?.time != null) mTimerPicker?.show(mTimerPara!!.time)
                // The enable row is hidden in both timer branches, so the user cannot change
                // enable in this mode.
                rlEnable.visibility = View.GONE
                mValues[Select.Repeat.ordinal].content = mTimerPara!!.repeatInfo
                setSwitchXState()
            } else {
                toolbar.myCenterTitle = getString(R.string.add_timing)
                rlEnable.visibility = View.GONE
                mTimerPara = DisplayTimer()
                mTimerPara!!.switch = "on"
                mTimerPara!!.enable = true
                mTimerPara!!.repeatInfo = getString(R.string.only_once)
                mValues[Select.Repeat.ordinal].content = mTimerPara!!.repeatInfo
                mValues[Select.Switch.ordinal].content = getString(R.string.timed_on)
                // The default is the current time as "HH:mm", for example 09:05.
                mTimerPara?.time = SimpleDateFormat(
                    "HH:mm",
                    Locale.getDefault()
                ).format(System.currentTimeMillis())
                if (mTimerPara?.time != null) mTimerPicker?.show(mTimerPara!!.time)
            }
        } else if (mCurrentPage == Page.Scene.ordinal) {
            toolbar.myCenterTitle = getString(R.string.scene_timing)
            val switchEnable = findViewById<SwitchCompat>(R.id.timer_enable_switch)
            if (mTimerPara != null) {
                switchEnable.isChecked = mTimerPara!!.enable
                mValues[Select.Repeat.ordinal].content = mTimerPara!!.repeatInfo
                if (mTimerPara!!.time != null) mTimerPicker?.show(mTimerPara!!.time)
            } else {
                switchEnable.isChecked = true
                mTimerPara = DisplayTimer()
                mTimerPara!!.enable = true
                mTimerPara!!.repeatInfo = getString(R.string.only_once)
                mValues[Select.Repeat.ordinal].content = mTimerPara!!.repeatInfo
                mTimerPara?.time = SimpleDateFormat(
                    "HH:mm",
                    Locale.getDefault()
                ).format(System.currentTimeMillis())
                if (mTimerPara?.time != null) mTimerPicker?.show(mTimerPara!!.time)
            }
            // In scene mode, enable follows the switch directly, with no confirm step.
            switchEnable.setOnCheckedChangeListener { _, isChecked ->
                mTimerPara?.enable = isChecked
            }
            rlEnable.visibility = View.VISIBLE
        }

        val mRecyclerView = mViewBinding?.addTimingRv
        mRecyclerView?.run {
            layoutManager = LinearLayoutManager(this@TimingPickerActivity)
            addItemDecoration(
                RecyclerDecoration(
                    this@TimingPickerActivity, 0,
                    0
                )
            )
            mAdapter = ListTextAdapter(this@TimingPickerActivity, mValues, TextListener())
            adapter = mAdapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.ring_setup, menu)
        return true
    }

    @SuppressLint("NonConstantResourceId")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // When the gate is closed, the tap falls through to the superclass handler.
            R.id.save -> if (mOperationCheck) {
                // prevent from multi click
                mOperationCheck = false
                saveTimer()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    inner class TextListener : ListTextAdapter.OnListInteractionListener {
        override fun onListInteraction(item: DisplayBean) {
            when (item?.id) {
                Select.Repeat.ordinal -> showDateDialog()
                Select.Switch.ordinal -> showSwitchDialog()
            }
        }
    }

    fun showSwitchDialog() {
        val list = resources.getStringArray(R.array.time_switch_list)
        // Maps the stored value to a position in time_switch_list: "on" gives 0, and anything
        // else, null included, gives 1.
        var select = if (mTimerPara?.switch == "on") {
            0
        } else {
            1
        }
        val builder = AlertDialog.Builder(this, R.style.MyRadioCheckBoxTheme)
        builder.setTitle(R.string.text_switch)
        // The live selection only updates the local select; mTimerPara changes only on the
        // positive button, so cancel discards the choice.
        builder.setView(CustomSingleChoiceItems(this, list, select) { _, i -> select = i })
        builder.setNegativeButton(R.string.cancel) { _, _ -> }
        builder.setPositiveButton(R.string.sure) { _, _ ->
            when (select) {
                0 -> mTimerPara?.switch = "on"
                1 -> mTimerPara?.switch = "off"
            }
            setSwitchXState()
            mAdapter?.notifyDataSetChanged()
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun showDateDialog() {
        // One slot per weekday; repeat holds 1-based day numbers, so entries must be non-null and
        // in 1..7, with day 1 mapping to index 0.
        val select = BooleanArray(7)
        mTimerPara?.repeat!!.forEach {
            select[it - 1] = true
        }
        val item = resources.getStringArray(R.array.timed_date_list)
        val dialog = AlertDialog.Builder(this, R.style.MyRadioCheckBoxTheme)
        dialog.setTitle(R.string.timing_repeat)
        // The callback does nothing; the positive button reads only the select array passed in
        // here.
        dialog.setView(CustomMultiChoiceItems(this, item, select) { _: DialogInterface?, _: Int, _: Boolean -> })
        dialog.setNegativeButton(R.string.cancel) { _, _ -> }
        dialog.setPositiveButton(R.string.sure) { _, _ ->
            mTimerPara?.repeat?.clear()
            for (i in select.indices) {
                if (select[i]) mTimerPara?.repeat?.add(i + 1)
            }
            displayDate()
            mAdapter?.notifyDataSetChanged()
        }
        val dialogFinish = dialog.create()
        dialogFinish.show()
    }

    private fun saveTimer() {
        // The picker time is read only at save, so dialogs never change the time.
        mTimerPara?.time = getPickerTime()
        mTimerPara?.create_time = getCreateTime()
        if (mCurrentPage == Page.Scene.ordinal) {
            mOperationCheck = true
            val intent = Intent()
            intent.putExtra("page_data", mTimerPara)
            // The result code is the TimerRefresh ordinal, not RESULT_OK, and the extra carries
            // the whole edited timer.
            setResult(SceneHandleActivity.PageHandler.TimerRefresh.ordinal, intent)
            exit()
        } else {
            // a timer without a key is new and starts enabled
            mTimerPara?.enable = if (mTimerPara?.key == null || mTimerPara!!.key!!
                    .isEmpty()
            ) true else mTimerPara!!.enable
            editTimer()
        }
    }

    private fun getPickerTime(): String {
        // Hour and minute are joined without zero padding: hour 9 and minute 5 give "9:5", unlike
        // the "HH:mm" default set in onCreate.
        return mTimerPicker?.hour.toString() + ':' + mTimerPicker?.minute
    }

    @SuppressLint("SimpleDateFormat")
    private fun getCreateTime(): String {
        val date = Date(System.currentTimeMillis())
        // Local time to the second, in the device's default locale.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return simpleDateFormat.format(date)
    }

    /**
     * Only the row text changes; a switch value other than "on" or "off" leaves the previous text.
     */
    private fun setSwitchXState() {
        if ("on" == mTimerPara?.switch) {
            mValues[Select.Switch.ordinal].content = getString(R.string.timed_on)
        } else if ("off" == mTimerPara?.switch) {
            mValues[Select.Switch.ordinal].content = getString(R.string.timed_off)
        }
    }

    /**
     * Rebuilds repeatInfo from repeat: empty gives only_once, all seven days give every_day, and
     * otherwise the abbreviations are joined in list order. For example, [1, 3] becomes date[0] +
     * "," + date[2] + ",", and the substring up to lastIndex drops the final comma.
     */
    private fun displayDate() {
        val date = resources.getStringArray(R.array.timed_date_abbreviation_list)
        mTimerPara?.repeatInfo = ""
        mTimerPara?.let {
            mTimerPara?.repeat!!.run {
                if (isEmpty() || mTimerPara!!.repeat!!.size == 7) {
                    if (isEmpty()) mTimerPara!!.repeatInfo = getString(R.string.only_once)
                    else if (mTimerPara!!.repeat!!.size == 7) mTimerPara!!.repeatInfo =
                        getString(R.string.every_day)
                    // Skips the join, leaving the label set above for the row update below.
                    return@run
                }
                mTimerPara?.repeat?.forEach {
                    mTimerPara?.let { d ->
                        d.repeatInfo = d.repeatInfo + date[it - 1] + ','
                    }
                }
                mTimerPara?.repeatInfo =
                    mTimerPara!!.repeatInfo!!.substring(0, mTimerPara!!.repeatInfo!!.lastIndex)
            }
            mValues[Select.Repeat.ordinal].content = mTimerPara!!.repeatInfo
        }
    }

    private fun editTimer() {
        // Drops any earlier request before a new one is assigned to mDisposable.
        unsubscribe()
        // Copies only the fields the request needs; repeatInfo and key are not sent in data.
        val timerInfo = TimerInfo()
        timerInfo.data.create_time = mTimerPara!!.create_time
        timerInfo.data.enable = mTimerPara!!.enable
        timerInfo.data.repeat = mTimerPara!!.repeat
        timerInfo.data.switch = mTimerPara!!.switch
        timerInfo.data.time = mTimerPara!!.time
        // The path is "time_switch" followed by the timer key, so an existing key edits that
        // entry, while an empty key gets a new millisecond-based one.
        timerInfo.path = listOf(
            "time_switch",
            // new timers get the current time as their key
            if (mTimerPara!!.key!!.isEmpty()) System.currentTimeMillis()
                .toString() else mTimerPara!!.key!!
        )
        // The request runs on the io scheduler and its callbacks on the main thread, so UI calls
        // inside them are on the UI thread.
        mDisposable = RetrofitClient.api()?.run {
            editTimer(mDeviceId, timerInfo)?.subscribeOn(
                Schedulers.io()
            )?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                ApiResponseObserver<BasicMessage?>(this@TimingPickerActivity) {
                public override fun onSuccess(value: BasicMessage?) {
                    // Only a non-null reply with code 0 counts as saved.
                    if (value != null && value.code == 0) {
                        showSingleToast(R.string.saved_done)
                        val handler = Handler(Looper.getMainLooper())
                        // Exits after 2000 ms so the toast can be seen; the gate stays closed, so
                        // no further save starts before exit.
                        handler.postDelayed({ exit() }, 2000)
                    } else {
                        mOperationCheck = true
                        // An existing key means an edit failed; an empty key means an add failed,
                        // reported with account_binding_exist.
                        showSingleToast(if (mTimerPara!!.key!!.isNotEmpty()) R.string.to_modify_fail else R.string.account_binding_exist)
                    }
                }
            }, { throwable ->
                mOperationCheck = true
                // A transport error reopens the gate so the user can retry.
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            })
        }
    }
}
