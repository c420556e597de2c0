/*
 * One screen shows a list in one of three modes, chosen by the "category" int extra. Mode 0 loads
 * locations from the server and lets the user rename or delete them; modes 1 and 2 show fixed
 * lists of titles built from string resources. In mode 0, onResume calls getLocation, which
 * fetches on the io scheduler, maps the reply through parseLocation and refreshes the adapter on
 * the main thread. The adapter's delete and click callbacks open dialogs whose confirm buttons
 * call deleteLocation or modifyLocation, and a successful reply calls getLocation again. Each
 * request stores its subscription in the inherited mDisposable, replacing the previous one.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rengwuxian.materialedittext.MaterialEditText
import com.rengwuxian.materialedittext.validation.METValidator
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.adapter.LocationAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.AllLocationInfoResult
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.model.LocationInfoResult
import com.torrilor.icommunity.kotlin.network.ApiException
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.HTTP_UNAUTHORIZED
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.apache.commons.lang3.StringUtils

class LocationActivity : BaseActivity() {
    private var mRecyclerView: RecyclerView? = null
    /**
     * Shown instead of the list when no location was returned or loading failed.
     */
    private var mEmptyView: View? = null
    private var mAdapter: LocationAdapter? = null
    // 0 Location Management, 1 Settings, 2 Personal Center
    private var mType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calllog)
        // Without the extra, mType stays 0, so the screen opens in location mode.
        if (intent.hasExtra("category")) {
            mType = intent.getIntExtra("category", 0)
        }
        val toolbar = findViewById<View>(R.id.toolbar_no_scroll) as TitleBar
        initToolbar(toolbar)
        val title = when (mType) {
            0 -> this.getString(R.string.location_setting)
            1 -> this.getString(R.string.settings)
            2 -> this.getString(R.string.elder_my)
            else -> this.getString(R.string.location_setting)
        }
        toolbar.setMyCenterTitle(title)

        mEmptyView = findViewById(R.id.empty)
        var tv: TextView = findViewById(R.id.empty_alert)
        tv.text = getString(R.string.location_empty)

        mRecyclerView = findViewById(R.id.rv)
        if (mType != 0) {
            // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the top padding
            // equals the pixel size of pass_btn_mr. Only non-location modes get this padding.
            val padding: Int =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(), resources.displayMetrics).toInt()
            mRecyclerView?.setPadding(0, padding, 0, 0)
        }
        ViewCompat.setNestedScrollingEnabled(mRecyclerView!!, true)
        mRecyclerView?.setLayoutManager(LinearLayoutManager(this))
        mRecyclerView?.addItemDecoration(RecyclerDecoration(this, 0, 0))
        // In mode 0 the list starts empty and is filled later by getLocation from onResume.
        var list: MutableList<DeviceInfo> = ArrayList()
        if (mType == 1) {
            var deviceManagement: String = getString(R.string.device_management)
            list.add(DeviceInfo(deviceManagement))
            var sceneSettingTitle: String = getString(R.string.scene_setting)
            list.add(DeviceInfo(sceneSettingTitle))
            var locationSettingTitle: String = getString(R.string.location_setting)
            list.add(DeviceInfo(locationSettingTitle))
            var ringSetupTitle: String = getString(R.string.ring_setup)
            list.add(DeviceInfo(ringSetupTitle))
            var generalTitle = getString(R.string.general)
            list.add(DeviceInfo(generalTitle))
        } else if (mType == 2) {
            var workTitle = getString(R.string.my_work_order)
            list.add(DeviceInfo(workTitle))
            var orderTitle = getString(R.string.my_order)
            list.add(DeviceInfo(orderTitle))
            var bookingTitle = getString(R.string.my_booking)
            list.add(DeviceInfo(bookingTitle))
            var postsTitle = getString(R.string.my_posts)
            list.add(DeviceInfo(postsTitle))
            var httmTitle = getString(R.string.second_hand_market)
            list.add(DeviceInfo(httmTitle))
            var shareTitle = getString(R.string.my_share)
            list.add(DeviceInfo(shareTitle))
        }
        // The two flags are mType != 0 and mType == 0, so for modes 0 to 2 exactly one of them is
        // true.
        mAdapter = LocationAdapter(this, list, mType != 0, mType == 0)
        mAdapter!!.setOnDelListener(object : LocationAdapter.OnSwipeListener {
            // The Int reported by the adapter passes unchanged through showDeleteDialog to
            // deleteLocation, which sends it to the server as the location id.
            override fun onDel(pos: Int) {
                showDeleteDialog(pos)
            }

        })
        mAdapter!!.setOnClickListener(object : LocationAdapter.OnClickListener {
            override fun onClick(data: DeviceInfo?) {
                // The item's title pre-fills the rename field, and its type field carries the
                // server id that parseLocation stored there.
                showModifyDialog(data)
            }

        })
        mRecyclerView?.setAdapter(mAdapter)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The add item exists only in mode 0. Returning true still lets the other modes show an
        // empty menu.
        if (mType == 0) {
            menuInflater.inflate(R.menu.device, menu)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The tap is handled only in mode 0 and only when CommonUtils.isSingleClick() returns
        // true. Otherwise it falls through to the superclass.
        if (mType == 0 && item.itemId == R.id.add_device && CommonUtils.isSingleClick()) {
            val intent = Intent(this, LocationOperationActivity::class.java)
            getIntent().putExtra("type", 0)
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the list is fetched again whenever the screen returns to
        // the foreground, including after LocationOperationActivity closes.
        if (mType == 0)
            getLocation()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (mType == 0) {
            val item = menu.findItem(R.id.add_device)
            item.title = getString(R.string.add_location)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The dialog calls this with the location id, which is sent to the server.
     */
    private fun deleteLocation(id: Int) {
        // If api() returns null, the whole chain yields null and no request is made.
        val disposable = RetrofitClient.api()
            ?.deleteLocation(id)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage>(this@LocationActivity) {
                override fun onSuccess(value: BasicMessage?) {
                    // A reply code of 0 counts as success and triggers a reload. Any other code,
                    // including a null reply, shows the failure toast.
                    if (value?.code == 0) {
                        getLocation()
                    } else {
                        showSingleToast(R.string.clean_fail)
                    }
                }
            }, { throwable ->
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            })
        mDisposable = disposable
    }

    fun getLocation() {
        // parseLocation runs inside map on the io thread, so an exception it throws reaches the
        // error callback below.
        mDisposable = RetrofitClient.api()
            ?.getLocationInfoList()
            ?.map { parseLocation(it) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ list ->
                mAdapter?.refresh(list)
                mRecyclerView?.visibility = View.VISIBLE
                // When the code is 0, parseLocation always puts a header row first, so a size of 1
                // means no locations. For example, 3 locations give a size of 4, which hides the
                // empty view. Any other code yields an empty list, and the empty view is shown.
                mEmptyView?.visibility = if (list.size > 1) View.GONE else View.VISIBLE
            }, { throwable ->
                //显示空白视图
                mEmptyView?.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.GONE
                // Only the ApiException that parseLocation throws for HTTP_UNAUTHORIZED leads to
                // the login screen. Other errors just show the empty view and log.
                if (throwable is ApiException) {
                    CommonUtils.goLogin(this@LocationActivity)
                }
                LogCatUtil.log_e("throwable=" + throwable)

            })
    }

    private fun parseLocation(allLocation: AllLocationInfoResult): MutableList<DeviceInfo> {
        //初始化数据
        var list: MutableList<DeviceInfo> = ArrayList()
        if (allLocation.code == 0) {
            val title_index = getString(R.string.location_setting_des)
            DeviceInfo(title_index).run {
                // index = 1 marks this entry as the description header, unlike the location rows
                // below.
                index = 1
                list.add(this)
            }
            // A null locations list throws here. That error is not an ApiException, so it ends in
            // the empty view without a login redirect.
            allLocation.locations!!
                .forEach {
                    // A null name becomes an empty title. The location id goes into type, which
                    // later identifies the row for rename and delete.
                    DeviceInfo(it.name ?: "", "").run {
                        type = it.id
                        if (it.conf != null)
                            // Without conf, the fixed value 5 is used as the image.
                            image = it.conf!!.image
                        else
                            image = 5
                        list.add(this)
                    }
                }
        } else if (allLocation.code == HTTP_UNAUTHORIZED) {
            val error = getString(R.string.add_device_code_err)
            throw ApiException(error)
        }
        return list
    }

    private fun modifyLocation(name: String, id: Int) {
        // Only the name is set on the request body, and the id travels as a separate argument.
        val locationInfo = LocationInfoResult()
        locationInfo.name = name
        mDisposable = RetrofitClient.api()
            ?.modifyLocation(id, locationInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage>(this@LocationActivity) {
                override fun onSuccess(value: BasicMessage?) {
                    // On success the list is reloaded and the saved toast is shown. Any other code
                    // shows the modify-failed toast.
                    val message = if (value?.code == 0) {
                        getLocation()
                        R.string.saved_done
                    } else {
                        R.string.to_modify_fail
                    }
                    showSingleToast(message)
                }
            }, { throwable ->
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            })
    }

    private fun showDeleteDialog(id: Int) {
        // The negative button's empty lambda only lets the dialog close by default.
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.confirm_deletion)
            .setNegativeButton(R.string.cancel) { dialog, which ->
            }
            .setPositiveButton(R.string.sure) { dialog, which ->
                //delete
                deleteLocation(id)
            }
        builder.create().show()
    }

    private fun showModifyDialog(data: DeviceInfo?) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setTitle(R.string.modify_bonded_device_name)
        val view = LayoutInflater.from(this).inflate(R.layout.acp_name_modify_dialog, null)
        // These four rows of the shared layout are hidden so that only the name field is shown.
        view.findViewById<View>(R.id.acp_login).visibility = View.GONE
        view.findViewById<View>(R.id.acp_rtsp).visibility = View.GONE
        view.findViewById<View>(R.id.acp_rtmp).visibility = View.GONE
        view.findViewById<View>(R.id.acp_get_rtmp).visibility = View.GONE
        val et = view.findViewById<MaterialEditText>(R.id.acp_name)
        et.setText(data?.title)
        builder.setView(view)
        builder.setNegativeButton(R.string.cancel) { dialog, which -> }
        // The positive listener is left null here and replaced after show(), because getButton
        // returns null before show(). The replaced listener also stops the dialog from closing
        // automatically when validation fails.
        builder.setPositiveButton(R.string.sure, null)
        val dialog = builder.create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // The text is stripped of surrounding whitespace before it is sent, so "  Hall " is
            // saved as "Hall".
            val nickName = StringUtils.strip(et.text.toString())
            if (verifyEmpty(et)) {
                // With null data, nothing is sent, but the dialog still closes.
                if (data != null) {
                    modifyLocation(nickName, data.type)
                }
                dialog.dismiss()
            }
        }
    }

    private fun verifyEmpty(et: MaterialEditText): Boolean {
        val t = getString(R.string.non_null)
        // validateWith shows the non_null message on the field and returns false when the
        // validator rejects the text.
        return et.validateWith(EmptyValidator(t))
    }

    private inner class EmptyValidator(errorMessage: String) : METValidator(errorMessage) {
        /**
         * The isEmpty flag is ignored. The text is stripped first, so input made only of spaces is
         * also rejected.
         */
        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            val sl = StringUtils.strip(text.toString())
            return !TextUtils.isEmpty(sl)
        }
    }
}
