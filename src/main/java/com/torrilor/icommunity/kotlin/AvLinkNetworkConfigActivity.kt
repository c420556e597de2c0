/*
 * Lists nearby Wi-Fi networks so the user can pick one, and returns the chosen or manually typed
 * SSID to the caller. onCreate registers a scan-results receiver, starts a scan, shows a loading
 * dialog if Wi-Fi is on, and seeds the list with a single add-network row. When results arrive,
 * the receiver rebuilds mData from the scan, appends that row again and dismisses the dialog.
 * Tapping a row either opens the manual input dialog or passes the row's title to setResult, which
 * puts it under "ssid_name" with result code 1001 and calls exit(). The receiver is unregistered
 * in onDestroy.
 */
package com.torrilor.icommunity.kotlin

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rengwuxian.materialedittext.MaterialEditText
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.adapter.AddWifiDeviceAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * 扫描附近的 Wi-Fi，返回所选或手动输入的 SSID
 */
class AvLinkNetworkConfigActivity : BaseActivity() {

    private var mWifiManager: WifiManager? = null
    /**
     * The list is filled in onCreate, replaced by the receiver and read by position in the click
     * listener; both fillers append the add-network row, marked with image 2, as the last entry.
     */
    private val mData: MutableList<DeviceInfo> = mutableListOf()
    private var mAdapter: AddWifiDeviceAdapter? = null
    private var mProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avlink_network_config)
        val toolbarNoScroll = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbarNoScroll)
        toolbarNoScroll.setMyCenterTitle(getString(R.string.audio_video_gateway_config))
        val recyclerView = findViewById<RecyclerView>(R.id.av_link_net_config_rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(RecyclerDecoration(this, 0, 0))
        //注册广播接收器
        registerReceiver()
        mWifiManager =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        //开始扫描
        mWifiManager?.startScan()
        if (mWifiManager!!.isWifiEnabled) {
            showLoadingDialog()
        } else {
            if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
        // Until a scan result arrives, the list holds only this row, so the user can still type a
        // network name.
        mData.add(DeviceInfo(getString(R.string.add_network), "").apply {
            isEnable = true
            image = 2
        })
        mAdapter = AddWifiDeviceAdapter(this, mData)
        mAdapter!!.setOnClickListener(object : AddWifiDeviceAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // Only the add-network row sets image to 2; scanned rows leave it unset, so
                // tapping one returns its title as the SSID.
                if (mData[position].image == 2) {
                    showAddNetworkDialog()
                } else {
                    setResult(mData[position].title)
                }
            }
        })
        recyclerView.adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterReceiver()
    }

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogCatUtil.log_i("onReceive: " + intent.action)
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent.action) {
                // Each broadcast rebuilds the list from scratch. For example, a scan with 3
                // networks yields 4 rows: the 3 SSIDs, then the add-network row. SSIDs are added
                // as they come, duplicates and empty names included.
                mData.clear()
                val wifiList = mWifiManager!!.scanResults
                if (wifiList != null) for (sr in wifiList) {
                    val item = DeviceInfo(sr.SSID, "")
                    item.isEnable = true
                    mData.add(item)
                }
                mData.add(DeviceInfo(getString(R.string.add_network), "").apply {
                    isEnable = true
                    image = 2
                })
                mAdapter?.refresh(mData)
                // This runs on every scan result, including later ones that arrive after the
                // dialog is already closed.
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * A registration failure is only logged, so the screen still opens but never gets past the
     * single add-network row.
     */
    private fun registerReceiver() {
        try {
            val filter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            registerReceiver(mReceiver, filter)
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    private fun unRegisterReceiver() {
        try {
            // The catch also covers a receiver that was never registered, for which
            // unregisterReceiver throws.
            unregisterReceiver(mReceiver)
        } catch (e: java.lang.Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * 显示加载框
     */
    private fun showLoadingDialog() {
        val mDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.discovery_loading))
            // With cancel-on-back disabled, the dialog closes only through its Cancel button or
            // the receiver's dismiss.
            setCancelable(false)
            setButton(
                DialogInterface.BUTTON_NEGATIVE, getText(R.string.cancel)
            ) { dialog, which -> }
        }
        mDialog.show()
        mProgressDialog = mDialog
    }

    /**
     * 设置返回结果并退出
     */
    private fun setResult(ssid: String) {
        val intent = Intent().apply {
            putExtra("ssid_name", ssid)
        }
        // The result code is 1001 rather than RESULT_OK, so the caller must check for this value.
        setResult(1001, intent)
        exit()
    }

    /**
     * 显示手动添加网络的输入框
     */
    private fun showAddNetworkDialog() {
        val mDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.DialogTheme)
        val layoutInflater = LayoutInflater.from(this)
        @SuppressLint("InflateParams") val inputView =
            layoutInflater.inflate(R.layout.acp_name_modify_dialog, null)
        val nameEt = inputView.findViewById<MaterialEditText>(R.id.acp_name).apply {
            visibility = View.VISIBLE
        }
        // The layout is shared with other dialogs; hiding these inputs leaves only the name field.
        inputView.findViewById<View>(R.id.acp_rtsp).visibility = View.GONE
        inputView.findViewById<View>(R.id.acp_login).visibility = View.GONE
        inputView.findViewById<View>(R.id.acp_rtmp).visibility = View.GONE
        inputView.findViewById<View>(R.id.acp_get_rtmp).visibility = View.GONE
        mDialogBuilder.setTitle(R.string.add_network)
        mDialogBuilder.setView(inputView)
        mDialogBuilder.setNegativeButton(R.string.cancel) { _, _ -> }
        // The positive listener is set after show() because getButton returns the button only once
        // the dialog is shown. Attaching it directly keeps the dialog from closing by itself.
        // setResult then ends the screen, and empty input is returned as an empty SSID.
        mDialogBuilder.setPositiveButton(R.string.sure, null)
        val dialog: AlertDialog = mDialogBuilder.create()
        dialog.show()
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setOnClickListener {
            setResult(nameEt.text.toString())
        }
    }
}
