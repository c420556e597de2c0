/*
 * Lists the user's smart-home devices and lets the user filter them by location through a
 * drop-down popup. onCreate seeds the popup with an "all" entry and then calls getLocationInfo,
 * which loads the locations and chains straight into the first device request. Later popup picks,
 * and every onResume after the first, reload the list through getDevListInfo. Each request
 * replaces the one tracked in mDisposable, and each successful response rebuilds mDevMap. State
 * messages from MassMessage patch rows through that map and post a refresh to a main-looper
 * handler, while row toggles publish control messages through switchDevice.
 */
package com.torrilor.icommunity.kotlin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.text.TextUtils
import android.util.ArrayMap
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityDeviceManagementLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.DeviceControlAdapter
import com.torrilor.icommunity.kotlin.adapter.TextViewAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.AllLocationInfoResult
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiException
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import com.torrilor.icommunity.kotlin.utils.HTTP_UNAUTHORIZED
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.MassMessage
import com.torrilor.icommunity.kotlin.utils.OnMessageListener
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.getIPhoneDeviceID
import com.torrilor.icommunity.mqtt.AppMqttAidlInterface

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

/**
 * describe：设备管理页面
 * des:显示用户所有的iot设备
 */
class SmartDeviceActivity : BaseActivity() {
    var mViewBinding: ActivityDeviceManagementLayoutBinding? = null
    /**
     * Rows currently shown; each successful response replaces the whole list, and the positions
     * stored in mDevMap index into it.
     */
    var mData = ArrayList<DeviceListInfo.DevicesBean>()
    lateinit var mAdapter: DeviceControlAdapter
    /**
     * Stays false until the first onResume; onCreate already starts the first load, so only later
     * resumes reload.
     */
    private var mMark: Boolean = false
    /**
     * Index in mPopupData of the location last picked in the popup, which onResume reloads; it
     * starts at 0, the "all" entry.
     */
    private var mPosition:Int = 0
    private lateinit var mPopupWindow: PopupWindow
    /**
     * Popup entries: index 0 is the "all" entry added in initData, and locations are appended
     * after it; type 1 marks the selected entry and 0 the others.
     */
    val mPopupData: ArrayList<DeviceInfo> = ArrayList()
    private val mListener = MessageListener()
    /**
     * Maps a device id to its index in mData so MessageListener can find the row a pushed topic
     * refers to; e.g. devices [a, b] give {a: 0, b: 1}.
     */
    val mDevMap: ArrayMap<String, Int> = ArrayMap()
    /**
     * Device type id to localized name, filled by setTypeNameMap.
     */
    private val mTypeName = SparseArray<String>()

    /**
     * Holds this activity only weakly, so a message still queued after the activity is gone is
     * dropped rather than delivered.
     */
    private val mHandler = NoLeakHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = ActivityDeviceManagementLayoutBinding.inflate(this.layoutInflater)
        //设置显示屏的布局为Activity这个类的默认布局
        setContentView(mViewBinding?.root)

        val titleBar:TitleBar = findViewById(R.id.toolbar_no_scroll)
        titleBar.setMyCenterTitle(this.resources.getString(R.string.cloud_device))

        // 默认的主要功能UI
        mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility = View.GONE
        mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility = View.VISIBLE

        // Subscribes to keys shaped "<user_id>/+/state"; MessageListener reads the middle segment
        // of each key as a device id. onDestroy removes this listener.
        MassMessage.get()?.registerMessageListener("${PreferenceUtils.getInstance(this)?.getStringParam("user_id")}/+/state", mListener)
        //初始化
        initData()
        //侧边栏位置标题点击事件
        val filterConditionTitle = mViewBinding?.deviceScenePublicPage?.filterConditionTitle
        // The guard is defensive: initData always adds the "all" entry, so the list is not empty
        // after onCreate.
        filterConditionTitle?.setOnClickListener {
            if(mPopupData.isNotEmpty()) {
                openPopupWindow(it)
            }
        }
        //设备列表控制的adapter
        mAdapter = DeviceControlAdapter(this, mData, ControlListener())
        //allDeviceRv点击进入子功能页面
        mViewBinding?.deviceScenePublicPage?.allDeviceRv?.let {
            //设置适配器
            it.adapter = this.mAdapter
            //设置列表的显示样式
            it.layoutManager = LinearLayoutManager(this)
            //添加cell之间的间隔
            it.addItemDecoration(RecyclerDecoration(this,0,0))
        }
    }

    override fun onResume() {
        super.onResume()

        // The first resume directly follows onCreate, whose request is already in flight, so it
        // only arms mMark.
        if(mMark) {
            // Bounds check, so a stale mPosition can never index past the popup list.
            if(mPopupData.size > mPosition) {
                val deviceInfo = mPopupData[mPosition]

                getDevListInfo(deviceInfo)
            }
        }else{
            mMark = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases both the tracked request and the message listener, the counterparts of what
        // getLocationInfo/getDevListInfo and onCreate set up.
        unsubscribe()

        MassMessage.get()?.unregisterMessageListener(mListener)
    }

    /**
     * @describe 初始化
     */
    private fun initData() {
        setTypeNameMap()

        // An empty value means that requests built from this entry send no location filter; image
        // 5 is the same default used for locations without conf.
        val deviceInfo = DeviceInfo("${this.resources.getString(R.string.all_data)}", "")
        deviceInfo.type = 1
        deviceInfo.image = 5
        mPopupData.add(deviceInfo)

        val filterConditionTitle = mViewBinding?.deviceScenePublicPage?.filterConditionTitle
        filterConditionTitle?.text = deviceInfo.title

        // Must run before any click handler uses mPopupWindow, because it is lateinit.
        initPopupWindow()

        getLocationInfo()
    }

    private fun clearPopupData() {
        // Resets every selection flag, so that a single entry can be marked afterwards.
        for(index in 0 until mPopupData.size) {
            mPopupData[index].type = 0

        }
    }

    /**
     * @describe 打开弹出列表
     * @param  view
     */
    private fun openPopupWindow(view: View) {
        dismissEntrance()

        openEntranceView(view)
    }

    /**
     * @describe 关闭弹出列表
     */
    private fun dismissEntrance() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    /**
     * @describe 初始化弹出列表
     */
    private fun initPopupWindow() {
        val inflater = LayoutInflater.from(this)
        // Inflated without a parent, because the PopupWindow supplies the container.
        @SuppressLint("InflateParams") val vPopupWindow = inflater.inflate(R.layout.recycler_view_layout, null) as RelativeLayout
        val recyclerView = vPopupWindow.findViewById<RecyclerView>(R.id.single_recycler_view)

        // 设置布局管理器
        recyclerView.layoutManager = LinearLayoutManager(this)

        val params = RelativeLayout.LayoutParams(recyclerView.layoutParams)
        // COMPLEX_UNIT_PX returns its input unchanged, so the margin is just the dimension's pixel
        // size; e.g. 30px gives a 30px top and bottom margin.
        val layoutMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                this.resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat(),
                this.resources.displayMetrics).toInt()

        params.setMargins(0, layoutMargin, 0, layoutMargin)
        recyclerView.layoutParams = params

        val popupAdapter = TextViewAdapter(this, mPopupData)

        popupAdapter.setOnClickListener(object : TextViewAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // On a pick, the code marks only that entry, updates the title, remembers it for
                // onResume, reloads the devices, redraws the popup and closes it.
                if (position < mPopupData.size) {
                    clearPopupData()
                    mPopupData[position].type = 1

                    val filterConditionTitle = mViewBinding?.deviceScenePublicPage?.filterConditionTitle
                    filterConditionTitle?.text = mPopupData[position].title

                    mPosition = position

                    getDevListInfo(mPopupData[position])

                    popupAdapter.refresh(mPopupData)

                    dismissEntrance()
                }

            }
        })

        recyclerView.adapter = popupAdapter

        mPopupWindow = PopupWindow(vPopupWindow,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

        // A touch outside the popup closes it and is consumed; any other touch is passed on
        // (returning false), so the list rows still receive their clicks.
        mPopupWindow.setTouchInterceptor { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                dismissEntrance()
                return@setTouchInterceptor true
            }

            v.performClick()
            return@setTouchInterceptor false
        }
    }

    /**
     * @describe 打开弹出列表
     */
    private fun openEntranceView(view: View) {

        // Color 0 is fully transparent, so the popup shows only its inflated layout.
        mPopupWindow.setBackgroundDrawable(ColorDrawable(0))

        // 使其聚集
        mPopupWindow.isTouchable = true
        mPopupWindow.isFocusable = true
        // Outside-touchable lets the window receive the ACTION_OUTSIDE events that the touch
        // interceptor uses to dismiss.
        mPopupWindow.isOutsideTouchable = true
        // 刷新状态
        mPopupWindow.update()

        // 设置windown的显示位置
        mPopupWindow.showAsDropDown(view)
    }

    /**
     * @describe 建立设备类型与名称的对应表
     */
    private fun setTypeNameMap() {
        // DEV_TYPE_ID and DEV_TYPE_NAME are parallel arrays paired by index, so DEV_TYPE_NAME
        // needs at least as many entries.
        for(index in DeviceManagement.DEV_TYPE_ID.indices) {
            mTypeName.put(DeviceManagement.DEV_TYPE_ID[index], this.resources.getString(DeviceManagement.DEV_TYPE_NAME[index]))
        }
    }

    /**
     * @describe 获取位置信息，再获取第一个位置的设备列表
     */
    private fun getLocationInfo() {
        // Drops the previous request first, so a late response cannot overwrite the list after
        // this newer one.
        unsubscribe()

        // flatMap runs the device request only after the location response has been handled, both
        // on the io scheduler.
        val mDisposable =  RetrofitClient.api()?.getLocationInfoList()?.flatMap(Function<AllLocationInfoResult, Observable<DeviceListInfo>> {

            // Location entries are appended after the existing ones (clearPopupData only resets
            // flags), and index 0 is then marked selected again.
            if(it.code == 0) {
                clearPopupData()
                for(location in it.locations!!) {
                    val deviceBean = location.name?.let {title-> DeviceInfo(title, "${location.id}")}!!

                    if(location.conf != null)
                        deviceBean.image = location.conf!!.image
                    else
                        deviceBean.image =  5

                    mPopupData.add(deviceBean)
                }

                mPopupData[0].type = 1
            } else if(it.code == HTTP_UNAUTHORIZED) {
                // Turns an unauthorized reply into an error; the error consumer recognizes it by
                // the message "token error" and sends the user to login. Any other non-zero code
                // still goes on to the device request.
                return@Function Observable.error(ApiException("token error"))
            }

            // Gson serializes this map to JSON, e.g. {"page":"1","per_page":"20","type":…}, and
            // passes that as the request argument.
            val mParam = ArrayMap<String, Any>()

            mParam["page"] = "1"
            mParam["per_page"] = "20"

            mParam["type"] = DeviceManagement.DEV_SMART_HOME_TYPE

            // Index 0 is the "all" entry, whose value is empty, so this first request carries no
            // location filter.
            if (!TextUtils.isEmpty(mPopupData[0].value)) {
                mParam["location"] = arrayOf(mPopupData[0].title)
            }

            return@Function  RetrofitClient.api()?.getDeviceInfoList(Gson().toJson(mParam))!!

        })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<DeviceListInfo?>(this) {
                    public override fun onSuccess(value: DeviceListInfo?) {

                        // The title is reset to entry 0, matching the selection flag set in the
                        // flatMap.
                        mViewBinding?.deviceScenePublicPage?.filterConditionTitle?.text = mPopupData[0].title

                        if(value?.code == 0) {

                            // Rebuilt only for code 0, so that pushed states map to the new row
                            // positions.
                            mDevMap.clear()
                            var index = 0
                            value.devices.forEach {
                                mDevMap[it.id] = index++
                            }

                        } else if(value?.code == HTTP_UNAUTHORIZED) {
                            CommonUtils.goLogin(this@SmartDeviceActivity)
                        }

                        mData = value!!.devices
                        //界面刷新
                        mAdapter.refresh(mData)

                        // An empty list shows the no-device view instead of the list.
                        mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility = if(mData.isEmpty()) View.VISIBLE else View.GONE
                        mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility = if(mData.isEmpty()) View.GONE else View.VISIBLE

                    }

                }, Consumer<Throwable> {
                    // Any failure in either request lands here and switches to the no-device view.
                    LogCatUtil.log_e("throwable=$it")
                    mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility = View.VISIBLE
                    mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility = View.GONE

                    if(it is ApiException){
                        if("token error" == it.message){
                            CommonUtils.goLogin(this@SmartDeviceActivity)
                        }
                    }
                })

        // Kept so that the next request or onDestroy can release this one.
        this.mDisposable = mDisposable
    }


    /**
     * @describe 获取设备信息
     * @param  location {type:位置}
     */
    private fun getDevListInfo(location: DeviceInfo) {
        unsubscribe()

        val mParam = ArrayMap<String, Any>()

        mParam["page"] = "1"
        mParam["per_page"] = "20"

        mParam["type"] = DeviceManagement.DEV_SMART_HOME_TYPE

        // The location is filtered by its title inside a one-element array, not by the id stored
        // in value.
        if (!TextUtils.isEmpty(location.value)) {
            mParam["location"] = arrayOf(location.title)
        }

        val mDisposable = RetrofitClient.api()?.getDeviceInfoList(Gson().toJson(mParam))?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<DeviceListInfo?>(this) {
                    public override fun onSuccess(value: DeviceListInfo?) {

                        if(value?.code == 0) {
                            mDevMap.clear()
                            var index = 0
                            value.devices.forEach {
                                mDevMap[it.id] = index++
                            }
                        } else if(value?.code == HTTP_UNAUTHORIZED){
                            CommonUtils.goLogin(this@SmartDeviceActivity)
                        }

                        mData = value!!.devices

                        mAdapter.refresh(mData)

                        mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility = if(mData.isEmpty()) View.VISIBLE else View.GONE
                        mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility = if(mData.isEmpty()) View.GONE else View.VISIBLE
                    }

                }, Consumer<Throwable> {
                    mViewBinding?.deviceScenePublicPage?.noDeviceRl?.visibility = View.VISIBLE
                    mViewBinding?.deviceScenePublicPage?.allDeviceRv?.visibility = View.GONE

                    // In this path it is a NullPointerException, not the "token error"
                    // ApiException, that sends the user to login.
                    if(it is NullPointerException) {
                        CommonUtils.goLogin(this@SmartDeviceActivity)
                    }

                    LogCatUtil.log_e("throwable=$it")
                })

        this.mDisposable = mDisposable
    }

    /**
     * @describe 控制
     */
    inner class ControlListener : DeviceControlAdapter.OnClickListener {
        /**
         * Builds an intent only for recognized models; without a component set, nothing is
         * started.
         */
        override fun onClick(item: DeviceListInfo.DevicesBean) {
            LogCatUtil.log_e("onClickonClickonClickonClick")
            val intent =Intent()
            // Each model maps to its own control page; an unmatched item opens no page.
            if (item.model == "UDM10" || item.model == "SNT20" || item.model == "SST10") {
                intent.setClass(this@SmartDeviceActivity, WifiSwitchActivity::class.java)
                intent.putExtra("page_data", item)
            }else if (item.model == "JAL10") {
                intent.setClass(this@SmartDeviceActivity,CurtainActivity::class.java)
                intent.putExtra("page_data", item)
            }else if (item.model == "AV-LINK"){
                intent.setClass(this@SmartDeviceActivity, AvLinkFunctionActivity::class.java)
                intent.putExtra("page_data", item)
            }else if(item.model == "UDM20"){
                // For UDM20 the target depends on type: 13 opens the UDM20 page and 12 the curtain
                // page; any other type opens nothing.
                if (item.type == 13){
                    intent.setClass(this@SmartDeviceActivity,UDM20FunctionActivity::class.java)
                    intent.putExtra("page_data", item)
                }else if (item.type == 12){
                    intent.setClass(this@SmartDeviceActivity,CurtainActivity::class.java)
                    intent.putExtra("page_data", item)
                }
            }else if (item.type == 15){ //智能IO
                intent.setClass(this@SmartDeviceActivity,SmartIoActivity::class.java)
                intent.putExtra("page_data", item)
            }
            if (intent.component != null) {
                startActivity(intent)
            }
        }

        /**
         * The toggle is delegated to switchDevice, which other screens also call.
         */
        override fun onEnable(item: DeviceListInfo.DevicesBean, bool: Boolean) {
            switchDevice(this@SmartDeviceActivity, item, bool)
        }
    }

    /**
     * @describe socket端推送的消息
     */
    inner class MessageListener : OnMessageListener {
        /**
         * Example: key "u1/dev9/state" gives topic[1] = "dev9", which is looked up in mDevMap; ids
         * not in the current list are ignored.
         */
        override fun onMessage(key: String, msg: Any) {
            LogCatUtil.log_e("")

            val topic = key?.split("/")?.toTypedArray()
            if (topic != null && topic.size > 1) {
                val jsonParser = JsonParser()
                val element = jsonParser.parse(msg.toString())
                val jsonObj = element as JsonObject
                val action = jsonObj["action"].asString
                val pos = mDevMap[topic[1]]
                if (pos != null) {
                    val index: Int = pos
                    // Only STATE actions for SNT20, SST10 or UDM10 rows are applied; their
                    // event.switch value is copied into the row.
                    if ("STATE" == action && (mData[index].model.contains("SNT20")
                                    || mData[index].model.contains("SST10")
                                    || mData[index].model.contains("UDM10"))) {
                        if (mDevMap[topic[1]] != null) {
                            val event = jsonObj["event"].asJsonObject
                            val tSwitch = event["switch"].asString
                            mData[index].info.switch = tSwitch
                        }
                        // The refresh is posted through the main-looper handler, so the adapter is
                        // redrawn on the main thread whatever thread delivered the message.
                        mHandler.sendEmptyMessage(WIFI_STATUS)
                    }
                }
            }
        }
    }

    /**
     * @describe 处理message
     */
    private fun handleMessage(msg: Message) {
        // WIFI_STATUS is the only message handled; it redraws all rows from mData.
        when (msg.what) {
            WIFI_STATUS -> {
                mAdapter.refresh(mData)
            }
        }
    }

    private class NoLeakHandler(activity: Activity) : Handler(Looper.getMainLooper()) {
        private val mActivity: WeakReference<Activity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Returns null once the activity has been collected, and the message is then dropped.
            val activity = mActivity.get() as SmartDeviceActivity?
            if (activity != null) {
                activity.handleMessage(msg)
            }
        }
    }

    companion object {
        private const val WIFI_STATUS = 0

        /**
         * Switches a device on or off over the app's MQTT session ({id}/ctrl, action CTRL): the
         * device list here and the smart-home tab's favourite devices.
         */
        fun switchDevice(context: Context, item: DeviceListInfo.DevicesBean, bool: Boolean) {
            var topic = ""
            var value = ""

            // Only types 7, 8 and 13 build a topic and payload; for any other type both stay empty
            // and nothing is sent.
            when (item.type) {
                7, 8,13 -> {
                    val tSwitch = if (bool) "on" else "off"
                    // The row's switch is set before publishing, so the list shows the new state
                    // even if the send fails.
                    item.info.switch = tSwitch
                    topic = item.id + "/ctrl"
                    // Example: bool true and id "d1" give topic "d1/ctrl" and the payload {"from":
                    // "<phone id>", "action": "CTRL", "event":{"switch":"on"}}.
                    value = "{\"from\": \"${getIPhoneDeviceID()}" + "\", \"action\": \"CTRL\", \"event\":{\"switch\":\"$tSwitch\"}}"
                }
            }

            if ((AppMqttAidlInterface != null) && (!TextUtils.isEmpty(topic)) && (!TextUtils.isEmpty(value))) {
                try {
                    // A false result from setMqttMessage shows the mqtt_time_out toast, using the
                    // application context; a RemoteException from the call is only logged.
                    if (!AppMqttAidlInterface!!.setMqttMessage(topic, value)) {
                        val toast = Toast.makeText(context.applicationContext, null, Toast.LENGTH_SHORT)
                        toast.setText(R.string.mqtt_time_out)
                        toast.show()
                    }
                } catch (e: RemoteException) {
                    LogCatUtil.log_exception(e)
                }
            }
        }
    }
}
