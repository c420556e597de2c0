/*
 * Shows a paged, pull-to-refresh list of alarm-module devices loaded from the server, and lets the
 * user arm or disarm each one over MQTT. On creation it binds the MQTT service and requests page
 * 1. A refresh reloads page 1, and load-more asks for the next page while isExist stays true.
 * Results build up in mDeviceObjc, which the adapter renders. Taps publish a control message
 * through the bound AIDL interface, and replies that arrive on the registered listener are matched
 * to listed devices by topic and shown as a toast through the view model's communityInfo LiveData.
 */
package com.torrilor.icommunity.kotlin

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.AlarmModuleAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.DeviceType
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.mqtt.MyMqttService
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class AlarmModuleActivity : BaseActivity() {

    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    private var mIMqttAidlInterface: IMqttAidlInterface? = null
    private var mOnNewMqttArrivedListener: OnNewMqttArrivedListener? = null
    private var mMqttConnection: ServiceConnection? = null
    /**
     * A new list replaces this one whenever page 1 is requested, and the adapter is handed the
     * current list through refresh after each successful response.
     */
    private var mDeviceObjc: MutableList<DeviceListInfo.DevicesBean> = mutableListOf()
    private lateinit var mDeviceAdapter: AlarmModuleAdapter
    /**
     * Next page number for load-more. It moves forward only after a successful response while more
     * pages may remain.
     */
    private var indexPage = 1
    private var perPage = 20
    /**
     * Whether more pages may exist. Once it is false, loadMore does nothing until a refresh calls
     * getDevices(1), which resets it.
     */
    private var isExist = true
    private var mViewModel: HomeViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)
        // Binding starts before any devices are loaded. Messages that arrive before the first
        // response find an empty list and are ignored.
        bindMqttService()

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.alarm))

        mViewBinding?.onlyRv?.apply {
            addItemDecoration(RecyclerDecoration(this@AlarmModuleActivity, 0, 0))
            layoutManager = LinearLayoutManager(this@AlarmModuleActivity)
            mDeviceAdapter = AlarmModuleAdapter(this@AlarmModuleActivity,
                    mDeviceObjc, AlarmListener())
            adapter = mDeviceAdapter
        }

        //下拉刷新布局
        mViewBinding?.pullRefresh?.apply {
            setRefreshListener(object : BaseRefreshListener() {
                // The refresh spinner is finished right after the request is issued, not when the
                // response arrives.
                override fun refresh() {//刷新
                    getDevices(1)
                    mViewBinding?.pullRefresh?.finishRefresh()
                }

                override fun loadMore() {//上拉加载
                    if (isExist) {
                        getDevices(indexPage)
                        mViewBinding?.pullRefresh?.finishLoadMore()
                    }

                }
            })
        }
        //获取数据
        getDevices(1)

        // The observer below is the only consumer of communityInfo. Values are posted from
        // receivedMessage when MQTT replies arrive.
        mViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        // first item: string resource id, second item: device name
        mViewModel?.communityInfo?.observe(this@AlarmModuleActivity, {
            // it[0] is a string resource id stored as decimal text, so it is converted back to Int
            // and formatted with the device name it[1].
            showSingleToast(getString(it[0].toInt(), it[1]))
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        unbindMqttService()
    }

    private fun getDevices(dataPage: Int) {
        unsubscribe()
        // Gson serialises this as page and per_page strings plus a one-element type array holding
        // the alarm-module value.
        val myStatsBody = mutableMapOf(
                "page" to dataPage.toString(),
                "per_page" to perPage.toString(),
                "type" to intArrayOf(DeviceType.ALARM_MODULE.value)
        )
        val myStats = Gson().toJson(myStatsBody)
        // Page 1 resets paging and starts an empty list, so a refresh drops previously loaded
        // items instead of appending to them.
        if (dataPage == 1) {
            indexPage = 1
            isExist = true
            mDeviceObjc = mutableListOf()
        }
        val mSession = RetrofitClient.api()
                ?.getDeviceInfoList(myStats)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<DeviceListInfo>(this) {

                    override fun onSuccess(value: DeviceListInfo?) {
                        if (value != null && value.code == 0) {
                            mDeviceObjc.addAll(value.devices as List<DeviceListInfo.DevicesBean>)
                            mDeviceAdapter.refresh(mDeviceObjc)

                            // Example with perPage 20: for total 40, after page 2 indexPage is 2
                            // and 40 == 2*20, so isExist becomes false. For total 45, page 3
                            // returns 5 devices, fewer than 20, so the other branch clears it.
                            if ((value.total ?: 0) % perPage == 0) {
                                if (value.total == indexPage * perPage) {
                                    isExist = false
                                }
                            } else {
                                if (value.devices.size < perPage) {
                                    isExist = false
                                }
                            }
                            // The load-more footer is enabled after the first page, then turned
                            // off again below when fewer than one page of devices exists in total.
                            if (indexPage == 1) {
                                //一页之上就有footerview，1页以下完全不显示底部
                                mViewBinding?.pullRefresh?.setCanLoadMore(true)
                            }
                            if (mDeviceObjc.size < perPage) {
                                //如果数据总数没有一页多，隐藏底部footview
                                mViewBinding?.pullRefresh?.setCanLoadMore(false)
                            }

                            // indexPage is advanced only while more remain, so the next loadMore
                            // requests the following page and a finished list keeps its last page
                            // number.
                            if (isExist) {
                                indexPage += 1
                            }
                            mViewBinding?.pullRefresh?.showView(0)
                        }
                        // This runs even when the response is null or has a non-zero code.
                        if (!isExist) {
                            //显示了已无更多，不显示底部
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        // The list is shown if it holds any devices; otherwise the empty state
                        // appears with the no_bonded message.
                        if (mDeviceObjc.size > 0) {
                            mViewBinding?.pullRefresh?.showView(0)
                        } else {
                            mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_bonded))
                        }
                    }
                }, {
                    // Error handler: items already loaded stay visible. With none, the adapter is
                    // refreshed so rows left over from before a page-1 reset are cleared, then the
                    // empty state is shown.
                    if (mDeviceObjc.size > 0) {
                        mViewBinding?.pullRefresh?.showView(0)
                    } else {
                        mDeviceAdapter.refresh(mDeviceObjc)
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_bonded))
                    }
                })
        // The subscription is kept in mDisposable, inherited from BaseActivity.
        mDisposable = (mSession)
    }

    private fun bindMqttService() {
        LogCatUtil.log_d("bindMqttService")
        val serviceIntent = Intent(this, MyMqttService::class.java)
        // On connect, the listener stub is registered with the service. The stub holds the
        // activity only weakly.
        mMqttConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                LogCatUtil.log_d("onServiceConnected=$name")
                mIMqttAidlInterface = IMqttAidlInterface.Stub.asInterface(service)
                try {
                    mOnNewMqttArrivedListener = OnNewMqttArrivedListener(this@AlarmModuleActivity)
                    mIMqttAidlInterface?.registerListener(mOnNewMqttArrivedListener)
                } catch (e: RemoteException) {
                    LogCatUtil.log_exception(e)
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                LogCatUtil.log_d("onServiceDisconnected=$name")
                // On disconnect, the old connection is unbound and a new ServiceConnection is
                // bound. The unregister step is skipped there because the binder is no longer
                // alive.
                unbindMqttService()
                bindMqttService()
            }
        }

        val ret = bindService(
                serviceIntent, mMqttConnection!!,
                BIND_AUTO_CREATE
        )
        LogCatUtil.log_d("bindMqttService ret=$ret")
    }

    private fun unbindMqttService() {
        LogCatUtil.log_d("unbindMqttService mMqttConnection=$mMqttConnection")
        if (null != mMqttConnection) {
            // The listener is unregistered only while the remote binder is alive, and a
            // RemoteException is logged rather than thrown.
            if (mIMqttAidlInterface?.asBinder()?.isBinderAlive ==true) {
                try {
                    mIMqttAidlInterface?.unregisterListener(mOnNewMqttArrivedListener)
                } catch (e: RemoteException) {
                    LogCatUtil.log_exception(e)
                }
            }
            mOnNewMqttArrivedListener = null
            mIMqttAidlInterface = null
            // mMqttConnection is nulled after unbinding, so a repeated call, such as onDestroy
            // after the connection was dropped, returns without unbinding twice.
            this.unbindService(mMqttConnection!!)
            mMqttConnection = null
        }
    }

    /**
     * The service calls this stub through the binder. The WeakReference lets the activity be
     * collected after it is destroyed, and get() then returns null so messages are dropped.
     */
    private class OnNewMqttArrivedListener(activity: Activity) : IOnNewMqttArrivedListener.Stub() {

        private val mActivity: WeakReference<Activity>

        init {
            mActivity = WeakReference(activity)
        }

        override fun onNewMqttArrived(topic: String, message: String) {
            LogCatUtil.log_d("arrived topic=$topic, message=$message")
            (mActivity.get() as AlarmModuleActivity?)?.receivedMessage(topic, message)
        }
    }

    /**
     * Each device whose id occurs in the topic gets the message parsed. The message must contain
     * action, plus an event object holding an int eventType and a boolean result.
     */
    private fun receivedMessage(topic: String, message: String) {
        for (item in mDeviceObjc) {
            if (topic.contains(item.id)) {
                val parser = JsonParser()
                val jsonObject = parser.parse(message) as JsonObject
                val action = jsonObject.get("action").asString
                val event = jsonObject.get("event").asJsonObject
                val eventType = event.get("eventType").asInt
                val result = event.get("result").asBoolean
                LogCatUtil.log_d("action=$action,event=$event,eventType=$eventType,result=$result")
                // Example: result true with the ARM eventType and device name "Gate" gives the
                // list ["<arm_succeed id>", "Gate"], which the observer turns into a formatted
                // toast.
                val list: MutableList<String> = mutableListOf()
                if (result) {
                    if (eventType == AlarmModuleAdapter.Select.ARM.value) {
                        // The resource id is stored as its decimal string because the LiveData
                        // carries strings. The observer parses it back with toInt.
                        list.add(R.string.arm_succeed.toString())
                    } else if (eventType == AlarmModuleAdapter.Select.DISARM.value) {
                        list.add(R.string.disarm_succeed.toString())
                    }
                } else {
                    if (eventType == AlarmModuleAdapter.Select.ARM.value) {
                        list.add(R.string.arm_fail.toString())
                    } else if (eventType == AlarmModuleAdapter.Select.DISARM.value) {
                        list.add(R.string.disarm_fail.toString())
                    }
                }
                // With no device name the list holds only one entry and is not posted, since the
                // observer reads it[1].
                item.name?.let { list.add(it) }
                //show toast
                if (list.size == 2) mViewModel?.communityInfo?.postValue(list)
            }
        }
    }

    /**
     * The adapter calls this when an item's arm or disarm control is used. handle is sent as the
     * eventType of the command.
     */
    inner class AlarmListener : AlarmModuleAdapter.OnListInteractionListener {
        override fun onListInteraction(item: DeviceListInfo.DevicesBean?, handle: Int) {
            // send the arm / disarm control command to the device
            mIMqttAidlInterface?.let {
                // The JSON is built by hand with the current time in milliseconds as tag. No
                // command is sent while the service is not connected.
                val infraredLightMsg =
                        "{" +
                                "\"action\": " + "\"CTRL\"," +
                                "\"tag\":" + System.currentTimeMillis().toString() + "," +
                                "\"event\":" +
                                "{" +
                                "\"eventType\":" + handle +
                                "}" +
                                "}"

                try {
                    // Commands go to the topic "<device id>/ctrl". A false return from the service
                    // shows the MQTT time-out toast.
                    if (!it.setMqttMessage("${item?.id}/ctrl", infraredLightMsg)) {
                        showSingleToast(R.string.mqtt_time_out)
                    }
                } catch (e: RemoteException) {
                    LogCatUtil.log_exception(e)
                }
            }
        }
    }
}
