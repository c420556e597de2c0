/*
 * Lets the user pick a smart device from which to build a scene action. The list can be filtered
 * by location through a dropdown popup. On creation, getLocationInfo loads the locations into
 * mPopupData behind a fixed "all" entry, then chains a request for devices of sceneSmartDevType.
 * Picking a popup entry marks it with type 1, updates the filter title and calls getDevListInfo
 * for that entry. Tapping a device opens a type-specific page with request code 1, and an Action
 * result from that page is passed back to this activity's caller before it closes. Both requests
 * call unsubscribe first and then keep their disposable in mDisposable.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityDeviceManagementLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.DeviceInfoAdapter
import com.torrilor.icommunity.kotlin.adapter.TextViewAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiException
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo.DevicesBean
import com.torrilor.icommunity.kotlin.struct.DeviceType
import com.torrilor.icommunity.kotlin.struct.SceneAction
import com.torrilor.icommunity.kotlin.struct.SceneSmartDevType as sceneSmartDevType
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import com.torrilor.icommunity.kotlin.utils.DevicePageFeatures
import com.torrilor.icommunity.kotlin.utils.HTTP_UNAUTHORIZED
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.ArrayList

class SceneSmartDeviceActivity : BaseActivity() {
    var mViewBinding: ActivityDeviceManagementLayoutBinding? = null
    /**
     * Device list shown by mAdapter; each successful response replaces it and hands the new list
     * to the adapter through refresh.
     */
    var mValues: MutableList<DevicesBean>? = ArrayList()
    /**
     * Popup filter entries: index 0 is the "all" entry added in onCreate, and locations follow it;
     * type 1 marks the selected entry and 0 an unselected one.
     */
    val mPopupData: MutableList<DeviceInfo> = ArrayList()
    /**
     * Maps each device type id to its localized name; filled once by setTypeNameMap.
     */
    private val mTypeName = SparseArray<String>()
    lateinit var mAdapter: DeviceInfoAdapter
    private var mPopupWindow: PopupWindow? = null
    private var mPopupAdapter: TextViewAdapter? = null
    /**
     * The "all" entry's value is empty, so choosing it sends no location filter.
     */
    private var mDefaultAll: DeviceInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityDeviceManagementLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val bar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(bar!!)
        bar.setMyCenterTitle(R.string.add_scene_action)

        mViewBinding?.deviceScenePublicPage?.allDeviceRv?.let {rv ->
            //初始化 RecyclerView
            mAdapter = DeviceInfoAdapter(this, mValues, DeviceListener())
            rv.adapter = mAdapter
            rv.layoutManager = LinearLayoutManager(this)
            rv.addItemDecoration(RecyclerDecoration(this, 0, 0))
        }

        // Stays hidden until a device response decides between the empty view and the list.
        mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility = View.GONE

        setTypeNameMap()

        //创建默认的"全部"选项的类
        mDefaultAll = DeviceInfo(getString(R.string.all_data), "").apply {
            // Starts selected, and image 5 is the same default image given to locations without a
            // configured image.
            type = 1
            image = 5
        }
        // Must be added before getLocationInfo runs, because that request reads mPopupData[0].
        mPopupData.add(mDefaultAll!!)
        mViewBinding?.deviceScenePublicPage?.filterConditionTitle?.text = mDefaultAll!!.title

        getLocationInfo()
        // The popup adapter receives the mPopupData list itself, so locations added later by
        // getLocationInfo show up in it.
        initPopupWindow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is used for every device page started by DeviceListener.
        if (requestCode == 1 &&
            resultCode == SceneHandleActivity.PageHandler.Action.ordinal) {
            // Forwards the chosen action's data unchanged to whoever started this activity.
            setResult(SceneHandleActivity.PageHandler.Action.ordinal, data)
            exit()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /*
    重新刷新所有类型为 Location 的设备，将其类型设置为 0(这样所有设备都不会选中，便于刷新前的默认操作
     */
    private fun clearPopupData() {
        // Deselects every entry, including "all", so that exactly one entry can then be marked.
        mPopupData.forEach {
            it.type = 0
        }
    }

    fun openPopupWindow(view: View) {
        if(mPopupData.size > 0) {
            // Dismissing first avoids showing the same popup twice.
            dismissEntrance()

            openEntranceView(view)
        }
    }

    /*
    处理 PopupWindow 相关事件
     */
    private fun initPopupWindow() {
        val mPopupView: RelativeLayout = LayoutInflater.from(this)
            .inflate(R.layout.recycler_view_layout, null) as RelativeLayout

        mPopupAdapter = TextViewAdapter(this, mPopupData)

        mPopupAdapter?.setOnClickListener(object : TextViewAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // Ignores positions outside the current list.
                if(position < mPopupData.size) {
                    clearPopupData()
                    // For example, tapping entry 2 leaves every other entry at 0 and entry 2 at 1,
                    // sets the title to its name and fetches that location's devices.
                    mPopupData[position].type = 1
                    mViewBinding?.deviceScenePublicPage?.filterConditionTitle?.text = mPopupData[position].title
                    getDevListInfo(mPopupData[position])
                    mPopupAdapter?.refresh(mPopupData)

                    dismissEntrance()
                }
            }
        })

        val rv = mPopupView.findViewById(R.id.single_recycler_view) as RecyclerView
        rv.layoutManager = LinearLayoutManager(this)
        val params = RelativeLayout.LayoutParams(
            rv.layoutParams)
        // With COMPLEX_UNIT_PX the pixel size is returned unchanged, so a 24 px dimension yields
        // an offset of 24.
        val verticalOffset: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            rv.resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat(),
            rv.resources.displayMetrics).toInt()
        // Applies the same gap above and below the popup list.
        params.setMargins(0, verticalOffset, 0, verticalOffset)
        rv.layoutParams = params
        rv.adapter = mPopupAdapter

        mPopupWindow = PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // Outside touches close the popup and are consumed; other touches return false so the list
        // still gets its clicks.
        mPopupWindow?.setTouchInterceptor(
            View.OnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    dismissEntrance()
                    true
                } else {
                    v.performClick()
                    false
                }
            })
    }

    private fun openEntranceView(v: View) {
        mPopupWindow?.let {
            // A background plus outside touchability lets the popup see outside touches; update
            // applies these settings before it is shown.
            it.setBackgroundDrawable(ColorDrawable())
            it.isTouchable = true
            it.isFocusable = true
            it.isOutsideTouchable = true
            it.update()
            it.showAsDropDown(v)
        }
    }

    private fun dismissEntrance() {
        mPopupWindow?.dismiss()
    }

    private fun setTypeNameMap() {
        // DEV_TYPE_ID and DEV_TYPE_NAME are read as parallel arrays paired by index.
        for (i in DeviceManagement.DEV_TYPE_ID.indices) {
            mTypeName.put(DeviceManagement.DEV_TYPE_ID[i], getString(DeviceManagement.DEV_TYPE_NAME[i]))
        }
    }

    private fun getLocationInfo() {
        unsubscribe()
        var dispo: Disposable? = null

        // flatMap turns the location response into the device request, so both run as one chain on
        // the io scheduler.
        RetrofitClient.api()?.getLocationInfoList()?.flatMap { bean ->
            if(bean.code == 0) {
                // Clears the selection flags; after the locations are appended, entry 0 is
                // selected again.
                clearPopupData()

                //生成刷新后的 type==Location 数据
                bean.locations!!.forEach {
                    // The location id becomes the entry's value, which marks the entry as a real
                    // location filter.
                    DeviceInfo(it.name!!, it.id.toString()).apply {
                        image = it.conf?.image ?: 5
                        mPopupData.add(this)
                    }
                }

                mPopupData[0].type = 1
            } else if(bean.code == HTTP_UNAUTHORIZED) {
                return@flatMap Observable.error(ApiException("token error"))
            }

            val map = ArrayMap<String, Any>()
            map["page"] = "1"
            map["per_page"] = "20"
            map["type"] = sceneSmartDevType
            // The location key is added only when entry 0 carries a location id.
            if (!TextUtils.isEmpty(mPopupData[0].value))
                // The location is sent as a one-element array holding the location's title, not
                // its id.
                map["location"] = arrayOf(mPopupData[0].title)

            /*请求对应类别的设备信息*/
            RetrofitClient.api()?.getDeviceInfoList(Gson().toJson(map))!!

        }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
            ApiResponseObserver<DeviceListInfo>(this) {
            override fun onSuccess(value: DeviceListInfo?) {
                // The title is set from entry 0, which is the "all" entry after the refresh above.
                mViewBinding?.deviceScenePublicPage?.filterConditionTitle?.text = mPopupData[0].title
                // Login is started here, but the list below is still updated from the same
                // response.
                if(value?.code == HTTP_UNAUTHORIZED) {
                    CommonUtils.goLogin(this@SceneSmartDeviceActivity)
                }

                mValues = value?.devices
                mAdapter.refresh(mValues)

                // An empty list shows the no-device view in place of the RecyclerView.
                mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility =
                    if(mValues!!.isNotEmpty()) View.GONE else View.VISIBLE

                mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility =
                    if(mValues!!.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }, {
                throwable -> run {
            LogCatUtil.log_e("throwable=$throwable")
            mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility = View.VISIBLE
            mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility = View.GONE
            // Only the "token error" raised in flatMap leads to login; other failures just show
            // the empty view.
            if (throwable is ApiException && "token error" == throwable.message)
                CommonUtils.goLogin(this@SceneSmartDeviceActivity)
        }
        })?.also {
            dispo = it
        }

        mDisposable = (dispo)
    }

    /**
     * Issues the same device request as the second stage of getLocationInfo, filtered by the given
     * popup entry, without reloading locations.
     */
    private fun getDevListInfo(location : DeviceInfo) {
        unsubscribe()
        var dispo: Disposable? = null

        val map = ArrayMap<String, Any>()
        map["page"] = "1"
        map["per_page"] = "20"
        map["type"] = sceneSmartDevType
        if (!TextUtils.isEmpty(location.value))
            map["location"] = arrayOf(location.title)

        RetrofitClient.api()?.getDeviceInfoList(Gson().toJson(map))?.subscribeOn(Schedulers.io())?.observeOn(
            AndroidSchedulers.mainThread())?.subscribe(object :
            ApiResponseObserver<DeviceListInfo>(this) {
            override fun onSuccess(value: DeviceListInfo?) {
                if(value?.code == HTTP_UNAUTHORIZED) {
                    CommonUtils.goLogin(this@SceneSmartDeviceActivity)
                }

                mValues = value?.devices
                mAdapter.refresh(mValues)

                mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility =
                    if(mValues!!.isNotEmpty()) View.GONE else View.VISIBLE

                mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility =
                    if(mValues!!.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }, {
            mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility = View.VISIBLE
            mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility = View.GONE
            // In this request, a NullPointerException is the error that sends the user to login.
            if(it is NullPointerException)
                CommonUtils.goLogin(this)
        })?.also {
            dispo = it
        }

        mDisposable = (dispo)
    }

    inner class DeviceListener : DeviceInfoAdapter.OnListInteractionListener {
        override fun onListInteraction(item: DevicesBean?) {
            // If item is null the action keeps its defaults, no branch of the when below matches,
            // and nothing is started.
            val info = SceneAction()
            info.apply {
                item?.let {
                    type = item.type
                    model = item.model
                    device_id = item.id
                    name = item.name ?: ""
                }
            }
            val intent = Intent()
            intent.putExtra("page", DevicePageFeatures.Scene.value)
            // The cast picks the Serializable overload of putExtra.
            intent.putExtra("page_data", info as Serializable)

            when(item?.type) {
                // All three switch types are routed by model: "UDM20" opens UDM20FunctionActivity
                // and every other model opens WifiSwitchActivity.
                DeviceType.SWITCH.value, DeviceType.WIFI_SWITCH.value, DeviceType.SMART_DPS.value -> {
                    if(item.model == "UDM20") {
                        intent.setClass(this@SceneSmartDeviceActivity, UDM20FunctionActivity::class.java)
                        startActivityForResult(intent, 1)
                    } else {
                        intent.setClass(this@SceneSmartDeviceActivity, WifiSwitchActivity::class.java)
                        startActivityForResult(intent, 1)
                    }
                }

                // Types not listed in this when start no page.
                DeviceType.JALOUSIE.value -> {
                    intent.setClass(this@SceneSmartDeviceActivity, CurtainActivity::class.java)
                    startActivityForResult(intent, 1)
                }

                DeviceType.SMART_IO.value -> {
                    intent.setClass(this@SceneSmartDeviceActivity, SIO16SceneCtrlActivity::class.java)
                    startActivityForResult(intent, 1)
                }

                DeviceType.GATEWAY.value -> {
                    intent.setClass(this@SceneSmartDeviceActivity, AvLinkFunctionActivity::class.java)
                    startActivityForResult(intent, 1)
                }
            }
        }
    }
}
