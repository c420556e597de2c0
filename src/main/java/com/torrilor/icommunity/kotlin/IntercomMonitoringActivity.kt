/*
 * Shows a three-column grid of devices loaded page by page from the backend, in one of two modes
 * chosen by the Int extra "page_data", which holds an IntercomMonitoringPage ordinal. In intercom
 * mode the activity binds SipService over AIDL in onCreate and unbinds it in onDestroy. A tap
 * there checks audio and phone-state permissions and then places a SIP call through the binder. In
 * monitoring mode a tap opens MonitorActivity instead. Pull-to-refresh requests page 1 and
 * load-more requests indexPage. getDevices resets the paging state for page 1, and its success
 * handler appends results, advances indexPage and uses isExist to decide whether more pages
 * remain.
 */
package com.torrilor.icommunity.kotlin

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.provider.Settings
import android.util.ArrayMap
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.torrilor.icommunity.ISipAidlInterface
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.DeviceAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo.DevicesBean
import com.torrilor.icommunity.kotlin.struct.DeviceType
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener
import com.torrilor.icommunity.service.SipInfo
import com.torrilor.icommunity.service.SipService
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class IntercomMonitoringActivity : BaseActivity() {
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    /**
     * Holds an IntercomMonitoringPage ordinal. The default 0 is Intercom's ordinal, so a missing
     * extra means intercom mode.
     */
    private var mCurrentPage: Int = 0
    /**
     * Null until onServiceConnected runs and null again after unbindSipService;
     * checkVoipPermission shows a failure toast while it is null.
     */
    private var mISipAidlInterface: ISipAidlInterface? = null
    private var mSipConnection: ServiceConnection? = null
    /**
     * Accumulates devices across pages; getDevices(1) replaces it with a new list, which reaches
     * the adapter through refresh.
     */
    private var mDeviceObj: MutableList<DevicesBean>? = ArrayList()
    private lateinit var mDeviceAdapter: DeviceAdapter
    /**
     * Next page for load-more to request; it only advances while isExist is true.
     */
    private var indexPage = 1
    private var perPage = 20
    /**
     * Whether more pages remain; load-more requests nothing while it is false.
     */
    private var isExist = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)
        if (intent.hasExtra("page_data"))
            mCurrentPage = intent.getIntExtra("page_data", 0)
        val toolbarNoScroll: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbarNoScroll)
        if (mCurrentPage == IntercomMonitoringPage.Intercom.ordinal) {
            toolbarNoScroll.setMyCenterTitle(getString(R.string.intercom))
            bindSipService()
        } else if (mCurrentPage == IntercomMonitoringPage.Monitoring.ordinal) {
            toolbarNoScroll.setMyCenterTitle(getString(R.string.monitor))
        }
        // getDimensionPixelSize already returns pixels, and applyDimension with COMPLEX_UNIT_PX
        // returns its input unchanged, so a 24 px dimension stays 24.
        val passBtnMr: Float = resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat()
        val passBtnMrPx: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            passBtnMr,
            resources.displayMetrics,
        ).toInt()
        val registerLayoutMa: Float
        val registerLayoutMaPx: Int
        registerLayoutMa = resources.getDimensionPixelSize(R.dimen.register_layout_ma).toFloat()
        registerLayoutMaPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            registerLayoutMa,
            resources.displayMetrics,
        ).toInt()
        val mRecyclerView = mViewBinding?.onlyRv
        // Horizontal padding comes from pass_btn_mr, top padding from register_layout_ma, and the
        // bottom padding is 0.
        mRecyclerView?.setPadding(passBtnMrPx, registerLayoutMaPx, passBtnMrPx, 0)
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        mRecyclerView?.layoutManager = layoutManager
        // The adapter starts with the empty initial list; later pages reach it through refresh.
        mDeviceAdapter = DeviceAdapter(mDeviceObj, DeviceListener())
        mRecyclerView?.adapter = mDeviceAdapter
        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener {
            // The finish call is posted right away and does not wait for the network response,
            // which is observed later on the main thread.
            override fun refresh() {
                getDevices(1)
                Handler(Looper.getMainLooper()).post {
                    mViewBinding?.pullRefresh?.finishRefresh()
                }
            }

            // Nothing is requested or finished here once isExist is false.
            override fun loadMore() {
                if (isExist) {
                    getDevices(indexPage)
                    Handler(Looper.getMainLooper()).post {
                        mViewBinding?.pullRefresh?.finishLoadMore()
                    }
                }
            }
        })
        // Initial load; it also resets the paging state.
        getDevices(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only intercom mode bound the service in onCreate.
        if (mCurrentPage == IntercomMonitoringPage.Intercom.ordinal) {
            unbindSipService()
        }
    }

    private fun getDevices(dataPage: Int) {
        // unsubscribe comes from BaseActivity and is called before mDisposable is replaced by the
        // new subscription.
        unsubscribe()
        val device: Observable<DeviceListInfo>?
        val map: MutableMap<String, Any> = ArrayMap()
        // Page numbers and sizes are sent as strings.
        map["page"] = dataPage.toString()
        map["per_page"] = perPage.toString()
        // Intercom filters by the IN_HOUSE type and sends the whole map as one Gson JSON string,
        // while monitoring passes the map as is. Any other mode leaves device null, so the
        // safe-call chain below makes no request and sets mDisposable to null.
        if (mCurrentPage == IntercomMonitoringPage.Intercom.ordinal) {
            map["type"] = intArrayOf(DeviceType.IN_HOUSE.value)
            val json: String = Gson().toJson(map)
            device = RetrofitClient.api()?.getDeviceInfoList(json)
        } else if (mCurrentPage == IntercomMonitoringPage.Monitoring.ordinal) {
            device = RetrofitClient.api()?.getCameraInfoList(map)
        } else {
            device = null
        }
        // Page 1 resets paging and starts a new list before subscribing; the adapter keeps the old
        // items until the response arrives.
        if (dataPage == 1) {
            indexPage = 1
            isExist = true
            mDeviceObj = ArrayList()
        }
        mDisposable = device?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<DeviceListInfo>(this@IntercomMonitoringActivity) {
                override fun onSuccess(value: DeviceListInfo?) {
                    // Only a non-null body with code 0 appends devices; other codes skip straight
                    // to the checks below.
                    if (value != null && value.code == 0) {
                        mDeviceObj?.addAll(value.devices)
                        mDeviceAdapter.refresh(mDeviceObj)
                        // When total is a multiple of perPage, the last page is the one where
                        // indexPage*perPage equals total: with total 40, perPage 20 and indexPage
                        // 2, 40 == 40 sets isExist false. Otherwise a short page ends paging: with
                        // total 45, the third page returns 5 items, and 5 < 20. A null total
                        // counts as 0 here, but it never equals the product, so isExist stays
                        // true.
                        if ((value.total ?: 0) % perPage == 0) {
                            if (value.total  == indexPage * perPage) {
                                isExist = false
                            }
                        } else {
                            if (value.devices.size < perPage) {
                                isExist = false
                            }
                        }
                        // The first page re-enables load-more, and the next check disables it
                        // again when fewer than perPage items have arrived in total.
                        if (indexPage == 1) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(true)
                        }
                        if ((mDeviceObj as ArrayList<DevicesBean>).size < perPage) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        // Advancing only while more data exists makes the next loadMore request
                        // the following page.
                        if (isExist) {
                            indexPage += 1
                        }
                        mViewBinding?.pullRefresh?.showView(0)
                    }
                    // This sits outside the success check, so it also runs for a nonzero code or a
                    // null body.
                    if (!isExist) {
                        mViewBinding?.pullRefresh?.setCanLoadMore(false)
                    }
                    // An empty or null list shows the no_bonded message in the refresh layout.
                    if (mDeviceObj == null || mDeviceObj!!.size <= 0) {
                        mViewBinding?.pullRefresh?.showView(2,
                            getString(R.string.no_bonded))
                    }
                }
            }, { _: Throwable ->
                if (mDeviceObj == null || mDeviceObj!!.size <= 0) {
                    // On error, an empty list (for example after a page-1 reset) is pushed to the
                    // adapter and the empty message is shown; a non-empty list is left as it is.
                    mDeviceAdapter.refresh(mDeviceObj)
                    mViewBinding?.pullRefresh?.showView(2,
                        getString(R.string.no_bonded))
                }
            })
    }

    private fun bindSipService() {
        LogCatUtil.log_d("bindSipService")
        val intent = Intent(this, SipService::class.java)
        // The connection is stored so that unbindSipService can unbind it later.
        mSipConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                mISipAidlInterface = ISipAidlInterface.Stub.asInterface(service)
            }

            // On disconnect, the activity unbinds the old connection and binds again with a new
            // connection object.
            override fun onServiceDisconnected(name: ComponentName) {
                LogCatUtil.log_d("onServiceDisconnected=$name")
                unbindSipService()
                bindSipService()
            }
        }
        // A false result is only logged; mISipAidlInterface then stays null.
        val ret: Boolean =
            bindService(intent, mSipConnection!!, BIND_AUTO_CREATE)
        LogCatUtil.log_d("bindSipService ret=$ret")
    }

    /**
     * The null check makes repeated calls unbind only once. The binder reference is dropped before
     * unbinding.
     */
    private fun unbindSipService() {
        LogCatUtil.log_d("unbindSipService mSipConnection=$mSipConnection")
        if (mSipConnection != null) {
            mISipAidlInterface = null
            unbindService(mSipConnection!!)
            mSipConnection = null
        }
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * If either permission is missing, a top-aligned explanation dialog shows while RxPermissions
     * asks for both. On grant, the dialog is dismissed and a SIP call is placed if the network is
     * up and the binder is connected. On denial, the dialog closes after 2 seconds and a snackbar
     * links to the app settings.
     */
    private fun checkVoipPermission(device: DevicesBean?) {
        var promptDialog: AlertDialog? = null
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        )
        {
            promptDialog = AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(R.string.phone_permission_alert).create()
            // Together with the TOP gravity below, y = 0 places the dialog at the top edge.
            promptDialog?.window?.attributes?.y = 0
            promptDialog?.window?.attributes = promptDialog?.window?.attributes
            promptDialog?.show()
            promptDialog?.window?.setGravity(Gravity.TOP)  //显示在顶部
        }

        // The request runs even when both permissions are already granted; with several
        // permissions, RxPermissions.request emits a single boolean that is true only if all of
        // them are granted.
        val rxPermission = RxPermissions(this)
        rxPermission.request(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO)
            .subscribe(
                { granted: Boolean ->
                    LogCatUtil.log_d("{accept}granted=$granted")
                    if (!granted) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            promptDialog?.dismiss()
                        }, 2000)
                        showPromptAction(getString(R.string.permission_deny), getString(R.string.settings))
                    } else {
                        promptDialog?.dismiss()
                        if (isNetworkAvailable()) {
                            mISipAidlInterface?.let {
                                try {
                                    // device is nullable, so each SipInfo field may be null.
                                    val sipInfo = SipInfo(device?.name, device?.sip_id, device?.id, device?.model)
                                    it.sipCall(sipInfo)
                                } catch (e: RemoteException) {
                                    LogCatUtil.log_exception(e)
                                    val mToast = Toast.makeText(getApplicationContext(),null, Toast.LENGTH_SHORT)
                                    mToast.setText(R.string.operate_failure)
                                    mToast.show()
                                }
                            } ?: let {
                                val mToast = Toast.makeText(getApplicationContext(),null, Toast.LENGTH_SHORT)
                                mToast.setText(R.string.operate_failure)
                                mToast.show()
                            }
                        } else {
                            val mToast = Toast.makeText(getApplicationContext(),null, Toast.LENGTH_SHORT)
                            mToast.setText(R.string.network_error)
                            mToast.show()
                        }
                    }
                },
                { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // An error in the permission stream still removes the explanation dialog.
                    promptDialog?.dismiss()
                },
                { LogCatUtil.log_e("{run}") }
            )
    }

    /**
     * Routes grid taps by mode: intercom taps go to the permission check and call, monitoring taps
     * open MonitorActivity.
     */
    inner class DeviceListener : DeviceAdapter.OnListInteractionListener {
        override fun onListInteraction(device: DevicesBean) {
            if (mCurrentPage == IntercomMonitoringPage.Intercom.ordinal) {
                LogCatUtil.log_d("mISipAidlInterface=$mISipAidlInterface")
                checkVoipPermission(device)
            } else if (mCurrentPage == IntercomMonitoringPage.Monitoring.ordinal) {
                val intent = Intent()
                intent.setClass(this@IntercomMonitoringActivity, MonitorActivity::class.java)
                // Passes the tapped device under the "page_data" key.
                intent.putExtra("page_data", device)
                startActivity(intent)
            }
        }
    }

    /**
     * Shows a themed snackbar whose action opens the system app-details settings for the fixed
     * package name, adding the extras "permissionList" (the two requested permissions) and
     * "isGetPermission".
     */
    @SuppressLint("NonConstantResourceId")
    private fun showPromptAction(content: String, actionName: String) {
        val rootLayout = findViewById<View>(android.R.id.content)
        val snackbar = Snackbar.make(rootLayout, content, Snackbar.LENGTH_SHORT)
        val view = snackbar.view
        view.setBackgroundColor(ContextCompat.getColor(this,R.color.theme_color))
        snackbar.setActionTextColor(ContextCompat.getColor(this,R.color.snack_bar_action))
        snackbar.setAction(actionName) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", "com.torrilor.icommunity", null)
            intent.data = uri
            val bundle = Bundle()
            val permissionList: ArrayList<String> = ArrayList()
            permissionList.add(Manifest.permission.READ_PHONE_STATE)
            permissionList.add(Manifest.permission.RECORD_AUDIO)
            bundle.putStringArrayList("permissionList", permissionList)
            intent.putExtras(bundle)
            intent.putExtra("isGetPermission", true)
            startActivity(intent)
        }
        snackbar.show()
    }

    /**
     * The ordinals are what "page_data" carries: Intercom is 0 and Monitoring is 1.
     */
    enum class IntercomMonitoringPage {
        Intercom,
        Monitoring
    }
}
