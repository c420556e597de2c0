/*
 * Shows the user's devices in a list that can be filtered by device type, with a dropdown popup
 * for choosing the type and a bottom menu of ways to add a device. On each resume the popup list
 * is cut back to the "all" entry, and getUserInfo fetches the user's device types. It appends one
 * popup entry per type, restores or resets the selected type, and chains the device list request
 * for that type into the same stream. Choosing a popup entry calls getDevListInfo, which reloads
 * only the list. Popup entries use type as a selected flag (1 or 0) and image as the device type
 * id, while list rows use type as the device type and image as a drawable.
 */
package com.torrilor.icommunity.kotlin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.ArrayMap
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityDeviceManagementLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.DeviceListAdapter
import com.torrilor.icommunity.kotlin.adapter.TextViewAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.BottomMenuDialog
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.model.GetUserInfoResult
import com.torrilor.icommunity.kotlin.network.ApiException
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import com.torrilor.icommunity.kotlin.utils.HTTP_UNAUTHORIZED
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class DeviceManagementActivity : BaseActivity() {
    /**
     * Entries for the type popup, shared by reference with mPopupAdapter, so any change here needs
     * a refresh call. onResume puts the "all" entry at index 0, and getUserInfo relies on that
     * index existing when it falls back.
     */
    private val mPopupData: MutableList<DeviceInfo> = ArrayList()
    private var mPopupAdapter: TextViewAdapter? = null
    private var mDefaultAll: DeviceInfo? = null
    private var mPopupWindow: PopupWindow? = null
    /**
     * The selected popup entry. It is kept across resumes so that getUserInfo can flag the new
     * entry with the same image id.
     */
    private var mCurrentType: DeviceInfo? = null
    private var mViewBinding: ActivityDeviceManagementLayoutBinding? = null
    private var mAdapter: DeviceListAdapter? = null
    /**
     * Current device rows. The row click handler indexes into this list by adapter position, so it
     * is replaced together with each mAdapter.refresh.
     */
    private var mData: MutableList<DeviceInfo>? = null
    /**
     * Maps a device type id to its display name. Lookups for ids that setTypeNameMap never put
     * return null.
     */
    private val mTypeName = SparseArray<String>()
    /**
     * True only until the first successful getUserInfo result. That result shows the title of
     * popup entry 0, and later results show mCurrentType's title.
     */
    private var mMark = true
    private var mBottomMenuDialog: BottomMenuDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityDeviceManagementLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(R.string.device_management)
        val activity: Context = this
        // mData is still null here, so the adapter starts empty and rows arrive later through
        // refresh.
        mAdapter = DeviceListAdapter(activity, mData)
        mAdapter?.setOnClickListener(object : DeviceListAdapter.OnClickListener {
            override fun onClick(position: Int) {
                val intent = Intent(activity, DeviceModifyActivity::class.java)
                // The selected row is sent as a DevicesBean, and the cast picks the Serializable
                // overload of putExtra.
                intent.putExtra("page_data", DeviceListInfo.DevicesBean().apply {
                    // Opening the detail page requires the row's value to be non-null. tag comes
                    // from MODEL_TO_UI for the device model, and the model is sent empty when
                    // that map has no entry.
                    id = mData!![position].value!!
                    type = mData!![position].type
                    model = mData!![position].tag ?: ""
                } as Serializable)
                // The title is the row's type name taken from mTypeName, so it can be null for an
                // unmapped type.
                intent.putExtra("title", mData!![position].title)
                startActivity(intent)
            }
        })

        mViewBinding?.deviceScenePublicPage?.allDeviceRv?.run {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(RecyclerDecoration(activity, 0, 0))
        }

        // The empty view stays hidden until a load result chooses between it and the list.
        mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility = View.GONE

        // This must run before mDefaultAll is built and before any load, since popup titles and
        // row titles are looked up in mTypeName.
        setTypeNameMap()
        // type = 1 makes the "all" entry start out as the selected one, and its title seeds the
        // filter header.
        mDefaultAll = DeviceInfo(getString(R.string.all_data), "").apply {
            type = 1
        }
        mViewBinding?.deviceScenePublicPage?.filterConditionTitle?.text = mDefaultAll?.title
        // The popup and the bottom sheet are built once per activity. Only their data changes
        // after that.
        initPopupWindow()
        initBottomSheet()
    }

    override fun onResume() {
        super.onResume()
        // getUserInfo appends the type entries, so without this reset every resume would duplicate
        // them.
        mPopupData.clear()
        mDefaultAll?.let {
            mPopupData.add(it)
        }
        getUserInfo()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.scan, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.scan && CommonUtils.isSingleClick()) {
            startActivity(Intent(this@DeviceManagementActivity, CaptureActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    //清空主页面里type的选择状态
    private fun clearPopupData() {
        // Sets the flag to 0 on every entry, including "all", so the click handler can then flag
        // exactly one entry.
        mPopupData.forEach {
            it.type = 0
        }
    }


    /**
     * Does nothing while mPopupData is empty. Otherwise it dismisses any popup that is showing and
     * reopens it below view.
     */
    fun openPopupWindow(view: View) {
        if (mPopupData.size > 0) {
            dismissEntrance()
            openEntranceView(view)
        }
    }

    private fun initPopupWindow() {
        val context = this@DeviceManagementActivity
        val inflate = LayoutInflater.from(context).inflate(R.layout.recycler_view_layout, null)
        val recyclerLayout = inflate as RelativeLayout
        val recyclerView = recyclerLayout.findViewById<RecyclerView>(R.id.single_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val layoutParams = RelativeLayout.LayoutParams(recyclerView.layoutParams)
        // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the margin equals
        // the dimension's pixel size.
        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat(),
            resources.displayMetrics
        ).toInt()
        layoutParams.setMargins(0, margin, 0, margin)
        recyclerView.layoutParams = layoutParams
        mPopupAdapter = TextViewAdapter(context, mPopupData)
        mPopupAdapter?.apply {
            setOnClickListener(object : TextViewAdapter.OnClickListener {
                override fun onClick(position: Int) {
                    // Skips positions past the end of the list.
                    if (position < mPopupData.size) {
                        // The flags are cleared before the tapped entry is marked, so only one
                        // entry shows as selected. The list is then reloaded for that entry alone.
                        clearPopupData()
                        mPopupData[position].type = 1

                        mViewBinding?.deviceScenePublicPage?.filterConditionTitle?.text =
                            mPopupData[position].title
                        mCurrentType = mPopupData[position]
                        getDevListInfo(mPopupData[position])
                        mPopupAdapter?.refresh(mPopupData)
                        dismissEntrance()
                    }
                }
            })
        }
        recyclerView.adapter = mPopupAdapter
        mPopupWindow = PopupWindow(recyclerLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow?.apply {
            // An ACTION_OUTSIDE touch closes the popup and is consumed. Every other event calls
            // performClick and returns false, so the popup still handles it.
            setTouchInterceptor { v, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    dismissEntrance()
                    true
                } else {
                    v.performClick()
                    false
                }
            }
        }
    }

    private fun openEntranceView(view: View) {
        mPopupWindow?.apply {
            // The flags are set and update() is applied before showAsDropDown, so the window opens
            // focusable and touchable below the anchor view.
            setBackgroundDrawable(ColorDrawable())
            isTouchable = true
            isFocusable = true
            isOutsideTouchable = true
            update()
            showAsDropDown(view)
        }
    }

    private fun dismissEntrance() {
        mPopupWindow?.dismiss()
    }

    private fun setTypeNameMap() {
        // DEV_TYPE_ID and DEV_TYPE_NAME are paired by index, so DEV_TYPE_NAME needs at least as
        // many entries as DEV_TYPE_ID.
        DeviceManagement.DEV_TYPE_ID.forEachIndexed { index, id ->
            mTypeName.put(id, getString(DeviceManagement.DEV_TYPE_NAME[index]))
        }
    }


    /**
     * 获取用户相关信息,去更新UI上层标题中的弹出框选项
     */
    private fun getUserInfo() {
        // unsubscribe() runs before the new chain is stored in mDisposable, which the other loader
        // also writes.
        unsubscribe()
        val disposable = RetrofitClient.api()?.getUserInfo()?.observeOn(AndroidSchedulers.mainThread())?.run {
            // The device request depends on the type list from user info, so it is chained inside
            // flatMap and both calls run as one stream. The popup list is appended to and
            // refreshed on the main thread.
            flatMap { result: GetUserInfoResult ->
                if (result.code == 0) {
                    if (result.device_types != null) {
                        for (deviceType in result.device_types!!) {
                            // Type ids 3 and 14 get no popup entry, matching the rows that map
                            // drops below.
                            if (deviceType.toInt() == 3 || deviceType.toInt() == 14) continue
                            // image holds the type id, and this id becomes the request's type
                            // parameter when the entry is selected.
                            DeviceInfo(mTypeName[deviceType.toInt()], "").apply {
                                image = deviceType.toInt()
                                mPopupData.add(this)
                            }
                        }
                    }
                } else if (result.code == HTTP_UNAUTHORIZED) {
                    // An unauthorized code ends the stream with ApiException, and the error
                    // handler turns it into goLogin. Any other non-zero code still requests
                    // devices, with only the "all" entry available.
                    return@flatMap Observable.error<DeviceListInfo>(ApiException("token error"))
                }
                // Only the first page of 20 devices is requested.
                val params = ArrayMap<String, Any?>()
                params["page"] = "1"
                params["per_page"] = "20"
                // Reselects by image id. For example, if type 5 was chosen before and the new type
                // list still contains 5, that new entry gets type = 1; otherwise index 0 is used.
                if (mCurrentType != null) {
                    var found = false
                    for (data in mPopupData) {
                        if (mCurrentType!!.image == data.image) {
                            data.type = 1
                            found = true
                            break
                        }
                    }
                    // the previously selected type is gone, fall back to the first entry
                    if (!found) {
                        mCurrentType = mPopupData[0]
                        mPopupData[0].type = 1
                    }
                } else {
                    mCurrentType = mPopupData[0]
                    mPopupData[0].type = 1
                }
                // An image of 0 requests DeviceManagement.ALL_DEV_TYPE. Otherwise a one-element
                // array is sent, so image 5 becomes "type":[5] in the JSON.
                if (mCurrentType!!.image == 0) {
                    params["type"] = DeviceManagement.ALL_DEV_TYPE
                } else {
                    params["type"] = intArrayOf(mCurrentType!!.image)
                }
                // Gson turns the parameter map into the JSON string that getDeviceInfoList takes,
                // and the inner request is subscribed on the io scheduler.
                RetrofitClient.api()!!.getDeviceInfoList(Gson().toJson(params))!!.subscribeOn(Schedulers.io())
            }?.map { deviceListInfo: DeviceListInfo ->
                val list: MutableList<DeviceInfo> = ArrayList()
                if (deviceListInfo.code == 0) {
                    deviceListInfo.devices.forEach {
                        if (it.type == 3 || it.type == 14) return@forEach
                        // it.id becomes the row's value, which the click handler sends as the id.
                        DeviceInfo(mTypeName[it.type], it.id).apply {
                            name = it.name
                            // MODEL_TO_UI can return null for a model, and the click handler
                            // replaces null with an empty string.
                            tag = DeviceManagement.MODEL_TO_UI[it.model]
                            type = it.type
                            // Model UDM20 takes its drawable from the type: type 13 gets
                            // device_udm and any other type gets device_curtain. Other models use
                            // IMAGE_MAP, and a model missing from it keeps DeviceInfo's default
                            // image.
                            if ("UDM20" == it.model) {
                                if (it.type == 13) {
                                    image = R.drawable.device_udm
                                } else {
                                    image = R.drawable.device_curtain
                                }
                            } else {
                                if (DeviceManagement.IMAGE_MAP[it.model] != null) {
                                    image = DeviceManagement.IMAGE_MAP.get(it.model) as Int
                                }
                            }
                            list.add(this)
                        }
                    }
                }
                list
            }?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ s: MutableList<DeviceInfo> ->
                    mData = s
                    if (mMark) {
                        mViewBinding?.deviceScenePublicPage?.filterConditionTitle?.text = mPopupData[0].title
                        mMark = false
                    } else {
                        mViewBinding?.deviceScenePublicPage?.filterConditionTitle?.text = mCurrentType?.title
                    }
                    mPopupAdapter?.refresh(mPopupData)
                    mAdapter?.refresh(s)
                    // An empty result shows noDeviceRl and hides the list, which is the same view
                    // state the error path sets.
                    mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility =
                        if (s.isEmpty()) View.VISIBLE else View.GONE
                    mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility =
                        if (s.isEmpty()) View.GONE else View.VISIBLE
                }) { throwable: Throwable ->
                    mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility = View.VISIBLE
                    mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility = View.GONE
                    // Only ApiException sends the user to login. Any other error is only logged.
                    if (throwable is ApiException) {
                        CommonUtils.goLogin(this@DeviceManagementActivity)
                    }
                    LogCatUtil.log_e("throwable=$throwable")
                }
        }
        mDisposable = disposable
    }

    /**
     * Reloads the list for one popup entry without fetching user info again, using the same image
     * rule as getUserInfo.
     */
    private fun getDevListInfo(location: DeviceInfo) {
        unsubscribe()
        val params = ArrayMap<String, Any?>()
        params["page"] = "1"
        params["per_page"] = "20"
        if (location.image == 0) {
            params["type"] = DeviceManagement.ALL_DEV_TYPE
        } else {
            params["type"] = intArrayOf(location.image)
        }
        mDisposable = RetrofitClient.api()?.getDeviceInfoList(Gson().toJson(params))
            ?.map { deviceListInfo: DeviceListInfo ->
                val list: MutableList<DeviceInfo> = ArrayList()
                if (deviceListInfo.code == 0) {
                    deviceListInfo.devices.forEach {
                        if (it.type == 3 || it.type == 14) return@forEach
                        DeviceInfo(mTypeName[it.type], it.id).apply {
                            name = it.name
                            tag = DeviceManagement.MODEL_TO_UI[it.model]
                            type = it.type
                            if ("UDM20" == it.model) {
                                if (it.type == 13) {
                                    image = R.drawable.device_udm
                                } else {
                                    image = R.drawable.device_curtain
                                }
                            } else {
                                if (DeviceManagement.IMAGE_MAP[it.model] != null) {
                                    image = (DeviceManagement.IMAGE_MAP.get(it.model)) as Int
                                }
                            }
                            list.add(this)
                        }
                    }
                } else if (deviceListInfo.code == HTTP_UNAUTHORIZED) {
                    // The exception is thrown inside map, so RxJava passes it to the error
                    // handler, which calls goLogin.
                    throw ApiException("token error")
                }
                list
            }?.unsubscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ list: Any ->
                mData = list as MutableList<DeviceInfo>
                mAdapter?.refresh(list)
                mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility =
                    if (list.size > 0) View.GONE else View.VISIBLE
                mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility =
                    if (list.size > 0) View.VISIBLE else View.GONE
            }) { throwable: Throwable ->
                mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility = View.VISIBLE
                mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility = View.GONE
                if (throwable is ApiException) {
                    CommonUtils.goLogin(this)
                }
                LogCatUtil.log_e("throwable=$throwable")
            }
    }


    /**
     * Each menu entry starts its screen and then dismisses the dialog. The manual entry passes
     * type 0 to CloudChangePasswordActivity.
     */
    private fun initBottomSheet() {
        mBottomMenuDialog = BottomMenuDialog.Builder(this)
            .setTitle(getString(R.string.add_device))
            .addMenu(getString(R.string.qrcode_scan)) { _ ->
                startActivity(Intent(this@DeviceManagementActivity, CaptureActivity::class.java))
                mBottomMenuDialog?.dismiss()
            }
            .addMenu(getString(R.string.manual_addition)) { _ ->
                val intent = Intent(this@DeviceManagementActivity, CloudChangePasswordActivity::class.java)
                intent.putExtra("type", 0)
                startActivity(intent)
                mBottomMenuDialog?.dismiss()
            }
            .addMenu(getString(R.string.device_scan)) { _ ->
                startActivity(Intent(this@DeviceManagementActivity, CloudDeviceScanActivity::class.java))
                mBottomMenuDialog?.dismiss()
            }
            .create()
    }
}
