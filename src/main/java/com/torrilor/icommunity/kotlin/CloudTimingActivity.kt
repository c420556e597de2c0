/*
 * Shows one device's cloud timers as a swipeable list and lets the user delete, edit or switch
 * each one. Every onResume calls getTimer, which fetches the "time_switch" group and rebuilds
 * mData from the JSON into DeviceInfo rows. Rows are sorted by time and bound to TimingAdapter,
 * whose callbacks lead to deleteTimer, to TimingPickerActivity or to modifyTimer. In mData a type
 * of 0 marks an enabled timer and 1 a disabled one. Each request stores its disposable in
 * mDisposable, replacing the previous one.
 */
package com.torrilor.icommunity.kotlin

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.CloudActivityTimingBinding
import com.torrilor.icommunity.kotlin.adapter.TimingAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.DisplayTimer
import com.torrilor.icommunity.kotlin.struct.PathConfig
import com.torrilor.icommunity.kotlin.struct.TimerCountDown
import com.torrilor.icommunity.kotlin.struct.TimerInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Comparator
import java.util.Date
import java.util.Locale

class CloudTimingActivity : BaseActivity() {
    private var mViewBinding: CloudActivityTimingBinding? = null
    private var mDeviceId: String? = null
    private var mAdapter: TimingAdapter? = null
    /**
     * Weekday abbreviations, indexed by a repeat value minus one, so repeat day 1 reads index 0.
     */
    private lateinit var mDateItems: Array<String>
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Row index recorded by onDel and onEnable; a successful deleteTimer removes the row at this
     * index, not the key it sent.
     */
    private var mPosition = 0
    private val mGson = Gson()
    /**
     * The same list instance is handed to TimingAdapter and to refresh, so changes made here are
     * what the adapter draws.
     */
    private val mData: MutableList<DeviceInfo> = ArrayList()
    private val mComparatorTimed = ComparatorTimed()
    /**
     * Date-only format used to build today's trigger timestamp for one-time timers.
     */
    private lateinit var mDayFormat: SimpleDateFormat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = CloudActivityTimingBinding.inflate(layoutInflater)
        setContentView((mViewBinding as CloudActivityTimingBinding).root)

        // Without an "id" extra, mDeviceId stays null and is passed as-is to every API call and to
        // the picker.
        if (intent.hasExtra("id")) {
            mDeviceId = intent.getStringExtra("id")
        }

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(R.string.wifi_timing)

        mDateItems = resources.getStringArray(R.array.timed_date_abbreviation_list)
        mDayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        mViewBinding?.timingRv?.apply {
            layoutManager = LinearLayoutManager(this@CloudTimingActivity)
            addItemDecoration(
                RecyclerDecoration(
                    this@CloudTimingActivity, 0,
                    0
                )
            )
            // On finger lift, closes any swipe menu held in SwipeMenuLayout.swipeViewCache;
            // returning false leaves the event unconsumed, so scrolling and item touches still
            // work.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    val cache = SwipeMenuLayout.swipeViewCache
                    cache?.smoothClose()
                }
                false
            }
        }
    }

    /**
     * Reloading here means changes saved in TimingPickerActivity appear when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        getTimer()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.device, menu)
        return true
    }

    /**
     * Opens the picker without a "page" extra, unlike onOpen; if isSingleClick rejects the tap,
     * handling falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.add_device) {
            if (CommonUtils.isSingleClick()) {
                val intent = Intent(this@CloudTimingActivity, TimingPickerActivity::class.java)
                intent.putExtra("id", mDeviceId)
                startActivity(intent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reuses the device menu and only retitles its add item.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.add_device).setTitle(getString(R.string.add_timing))
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Sends the row at position as a TimerCountDown under the path ["time_switch", key]. onEnable
     * has already flipped the row's type, so enable is taken from the new type. A null repeat
     * throws at the !! below.
     */
    internal fun modifyTimer(position: Int) {
        val config = PathConfig()

        config.path = listOf("time_switch", mData[position].name.toString())

        val timer =
            TimerCountDown()
        timer.time = mData[position].title
        timer.repeat = mData[position].repeat!!
        timer.enable = mData[position].type == 0

        timer.switch = mData[position].tag.toString()
        val timeFormat = SimpleDateFormat(
            getString(R.string.cloud_datetime_format),
            Locale.getDefault()
        )
        // Resetting create_time to now matters for one-time timers: getTimer measures a day from
        // this value when deciding whether such a timer still counts as on.
        timer.create_time = timeFormat.format(Date(System.currentTimeMillis()))
        config.data = timer

        val disposable = RetrofitClient.api()?.modifyConfig(mDeviceId, config)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage?>(this) {
                override fun onSuccess(value: BasicMessage?) {
                    // A null reply or non-zero code undoes the optimistic flip made by onEnable: 0
                    // becomes 1 and 1 becomes 0, while any other type is left as it is.
                    if (value == null || value.code != 0) {
                        // The rollback uses the position argument, the row whose change was
                        // sent. The range check stops a list reloaded in the meantime from
                        // causing an IndexOutOfBoundsException.
                        if (position in 0..<mData.size) {
                            if (mData[position].type == 0) {
                                mData[position].type = 1
                            } else if (mData[position].type == 1) {
                                mData[position].type = 0
                            }
                        }
                        mAdapter?.refresh(mData)
                        showSingleToast(R.string.to_modify_fail)
                    }
                }
            }) { throwable: Throwable ->
                if (position in 0..<mData.size) {
                    // Network failure undoes the flip in the same way as a rejected reply, then
                    // shows a network error instead.
                    if (mData[position].type == 0) {
                        mData[position].type = 1
                    } else if (mData[position].type == 1) {
                        mData[position].type = 0
                    }
                }
                mAdapter?.refresh(mData)
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            }
        mDisposable = (disposable)
    }

    /**
     * params[0] is the group and params[1] the timer key, sent as a JSON array such as
     * ["time_switch","k1"]. Fewer than two params throws ArrayIndexOutOfBoundsException. The
     * caller must set mPosition first, because success removes that row.
     */
    internal fun deleteTimer(vararg params: String) {
        val disposable = RetrofitClient.api()?.deleteTimer(
            mDeviceId,
            mGson.toJson(listOf(params[0], params[1]))
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage?>(this) {
                override fun onSuccess(value: BasicMessage?) {
                    // Closes the dialog that onDel opened through showLoadingDialog, whatever the
                    // outcome.
                    if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                        mProgressDialog!!.dismiss()
                    }
                    if (value == null || value.code != 0) {
                        showSingleToast(R.string.clean_fail)
                    } else {
                        // The range check protects against mPosition going stale if the list was
                        // reloaded while the delete was in flight.
                        if (mPosition in 0..<mData.size) {
                            mData.removeAt(mPosition)
                            mAdapter?.notifyItemRemoved(mPosition)
                        }
                        // Only the empty placeholder is shown here; the RecyclerView's visibility
                        // is left unchanged.
                        if (mData.isEmpty()) {
                            mViewBinding?.timingEmpty?.visibility = View.VISIBLE
                        }
                    }
                }
            }) { throwable: Throwable ->
                if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                    mProgressDialog!!.dismiss()
                }
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            }
        mDisposable = (disposable)
    }

    /**
     * Expects a body like {"code":0,"data":{"k1":{...}}}, where each key under data is one timer.
     * Code 0 rebuilds mData and code 102 goes to login. Any other code or a parse failure leaves
     * mData as it was, but the adapter is still bound or refreshed below.
     */
    private fun getTimer() {
        unsubscribe()

        val disposable = RetrofitClient.api()?.getTimer(
            mDeviceId,
            "[\"time_switch\"]"
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ body: ResponseBody? ->
            val result = body?.string()
            if (!result.isNullOrEmpty()) {
                // Starting at -1 means a body that fails to parse matches no branch of the when.
                var code = -1
                var data: JSONObject? = null
                var iterator: MutableIterator<String?>? = null
                try {
                    val resultObject = JSONObject(result)
                    code = resultObject.getInt("code")
                    data = resultObject.getJSONObject("data")
                    iterator = data?.keys()
                } catch (e: Exception) {
                    LogCatUtil.log_e("Gson Exception=$e")
                }
                when (code) {
                    0 -> {
                        // The list is cleared only on success, so a failed load keeps the previous
                        // rows on screen.
                        mData.clear()
                        val gc = Date()
                        val dateFormat = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                        )
                        while (iterator != null && iterator.hasNext()) {
                            val key = iterator.next().toString()
                            var timer: TimerInfo.Data? = null
                            try {
                                timer = mGson.fromJson(data!!.getString(key), TimerInfo.Data::class.java)
                            } catch (e: JSONException) {
                                LogCatUtil.log_exception(e)
                            } catch (e: JsonParseException) {
                                LogCatUtil.log_exception(e)
                            }
                            // Entries whose JSON fails to parse are skipped, so one bad timer does
                            // not drop the rest.
                            if (timer == null) {
                                continue
                            }
                            val builder = StringBuilder()
                            val deviceInfo = DeviceInfo("", "")
                            deviceInfo.name = key
                            deviceInfo.tag = timer.switch
                            deviceInfo.repeat = timer.repeat
                            // A repeat set with one to six days lists its days, for example repeat
                            // [1,3] gives mDateItems[0] and mDateItems[2] joined by a comma. For
                            // these timers, and for every-day timers below, type follows enable
                            // directly.
                            if ((!timer.repeat.isEmpty() && timer.repeat.size != 7)) {
                                if (timer.enable) {
                                    deviceInfo.type = 0
                                } else {
                                    deviceInfo.type = 1
                                }
                                for (index in timer.repeat) {
                                    builder.append(mDateItems[index - 1]).append(",")
                                }
                                if (builder.isNotEmpty()) {
                                    // Drops the trailing comma left by the loop.
                                    builder.deleteCharAt(builder.length - 1)
                                }
                            } else if (timer.repeat.isEmpty()) {
                                // One-time timer: a disabled one is type 1. An enabled one stays
                                // on only until its trigger time today is 24 hours or more after
                                // create_time.
                                try {
                                    if (timer.enable) {
                                        // A one-time timer counts as off once today's trigger time is a day or more past its creation
                                        gc.time = System.currentTimeMillis()
                                        val todayDate = dateFormat.parse(
                                            mDayFormat.format(gc) +
                                                    " " + timer.time + ":00"
                                        )
                                        val todayMillis = todayDate!!.time
                                        val createTimeDate = dateFormat.parse(timer.create_time)
                                        val createTimeMillis = createTimeDate!!.time
                                        // Example: a timer created at 08:00 with time 09:00. On
                                        // that day, today's 09:00 is 1 hour after creation, so
                                        // type is 0. On the next day the gap is 25 hours, so type
                                        // is 1.
                                        if (todayMillis - createTimeMillis >= (24 * 60 * 60 * 1000)) {
                                            deviceInfo.type = 1
                                        } else {
                                            deviceInfo.type = 0
                                        }
                                    } else {
                                        deviceInfo.type = 1
                                    }
                                } catch (e: ParseException) {
                                    // On a parse failure, type keeps whatever value DeviceInfo("",
                                    // "") gave it.
                                    LogCatUtil.log_exception(e)
                                }
                                builder.append(getString(R.string.only_once))
                            } else if (timer.repeat.size == 7) {
                                if (timer.enable) {
                                    deviceInfo.type = 0
                                } else {
                                    deviceInfo.type = 1
                                }
                                builder.append(getString(R.string.every_day))
                            }
                            // Appends the on or off label; any other switch value adds no suffix.
                            if ("on" == timer.switch) {
                                builder.append(" ").append(getString(R.string.timed_on))
                            } else if ("off" == timer.switch) {
                                builder.append(" ").append(getString(R.string.timed_off))
                            }
                            // title holds the timer's time, the value ComparatorTimed parses as
                            // HH:mm.
                            deviceInfo.title = timer.time
                            deviceInfo.value = builder.toString()
                            mData.add(deviceInfo)
                        }
                        mData.sortWith(mComparatorTimed)
                    }

                    // Code 102 sends the user to login.
                    102 -> CommonUtils.goLogin(this)
                }
            }
            // The adapter and its listener are created once, on the first response; later loads
            // only call refresh with the same list.
            if (mAdapter == null) {
                mAdapter = TimingAdapter(this, mData)
                mAdapter!!.setOnDelListener(object : TimingAdapter.OnSwipeListener {
                    // Records the row in mPosition before the request, because deleteTimer's
                    // success handler removes mPosition. A null name skips the request, and the
                    // loading dialog then stays up.
                    override fun onDel(pos: Int) {
                        mPosition = pos
                        showLoadingDialog()
                        mData[pos].name?.let { deleteTimer("time_switch", it) }
                    }

                    // Opens the picker on the Timer page with a DisplayTimer copy of the row. Its
                    // repeatInfo label follows the same three cases as the list text.
                    override fun onOpen(pos: Int) {
                        val intent = Intent(this@CloudTimingActivity, TimingPickerActivity::class.java)
                        intent.putExtra("id", mDeviceId)
                        intent.putExtra("page", TimingPickerActivity.Page.Timer.ordinal)
                        val timer = DisplayTimer()
                        timer.enable = mData[pos].type == 0
                        timer.repeat = mData[pos].repeat!! as MutableSet<Int>
                        timer.switch = mData[pos].tag.toString()
                        timer.time = mData[pos].title
                        timer.key = mData[pos].name.toString()
                        val values: Array<String> = resources.getStringArray(R.array.timed_date_abbreviation_list)
                        if (timer.repeat.isNotEmpty() && timer.repeat.size != 7) {
                            for (index in timer.repeat) {
                                timer.repeatInfo = timer.repeatInfo + values[index - 1] + ","
                            }
                            // Cuts off the last character, the trailing comma added in the loop.
                            timer.repeatInfo = timer.repeatInfo.substring(0, timer.repeatInfo.lastIndex)
                        } else if (timer.repeat.isEmpty()) {
                            timer.repeatInfo = getString(R.string.only_once)
                        } else if (timer.repeat.size == 7) {
                            timer.repeatInfo = getString(R.string.every_day)
                        }
                        intent.putExtra("page_data", timer)
                        startActivity(intent)
                    }

                    // Flips the row's type before sending, so the switch shows the new state at
                    // once; modifyTimer flips it back if the server rejects the change or the
                    // request fails.
                    override fun onEnable(pos: Int, bool: Boolean) {
                        mPosition = pos
                        if (bool) {
                            mData[pos].type = 0
                        } else {
                            mData[pos].type = 1
                        }
                        modifyTimer(pos)
                    }
                })
                mViewBinding?.timingRv?.adapter = mAdapter
            } else {
                mAdapter!!.refresh(mData)
            }
            // Swaps between the empty placeholder and the list, based on the rows present after
            // this load.
            if (mData.isEmpty()) {
                mViewBinding?.timingEmpty?.visibility = View.VISIBLE
                mViewBinding?.timingRv?.visibility = View.GONE
            } else {
                mViewBinding?.timingEmpty?.visibility = View.GONE
                mViewBinding?.timingRv?.visibility = View.VISIBLE
            }
        }) { throwable: Throwable ->
            showSingleToast(R.string.network_error)
            LogCatUtil.log_e("throwable=$throwable")
        }
        mDisposable = (disposable)
    }

    /**
     * The dialog is created on first use and reused afterwards. It is not cancelable, so it stays
     * up until deleteTimer's callback dismisses it.
     */
    internal fun showLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this)
            mProgressDialog!!.setMessage(getString(R.string.deleting_loading))
            mProgressDialog!!.setCancelable(false)
        }
        mProgressDialog!!.show()
    }

    /**
     * Orders rows by their HH:mm title, earliest first. It returns 1 only when the first title is
     * strictly later, for example "09:30" against "08:00". Equal times and unparsable titles
     * return -1, and it never returns 0.
     */
    private class ComparatorTimed : Comparator<DeviceInfo> {
        var date: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        override fun compare(object1: DeviceInfo, object2: DeviceInfo): Int {
            val s1 = object1.title
            val s2 = object2.title
            try {
                val endD = date.parse(s2)
                val startD = date.parse(s1)
                if (endD!!.compareTo(startD) < 0) {
                    return 1
                }
            } catch (e: ParseException) {
                LogCatUtil.log_exception(e)
            }
            return -1
        }
    }
}
